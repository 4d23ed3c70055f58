/*
 * Abstract base for button rows that carry a ButtonValue. Its package-private constructor means
 * only classes in this package can supply the id.
 */
package com.evvovel.appb2b.android.adapter.model;

import com.evvovel.appb2b.android.adapter.data.ButtonValue;

import it.pelvevo.tsupportlibrary.adapter.model.AdapterDataGenericElementWithValue;

public abstract class AdapterDataButton extends AdapterDataGenericElementWithValue<ButtonValue> {
    AdapterDataButton(int id, ButtonValue value) {
        super(id, value);
    }
}
