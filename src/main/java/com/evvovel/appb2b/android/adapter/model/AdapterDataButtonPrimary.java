/*
 * Button row model that passes the BUTTON element type to AdapterDataElementClass.addADET and uses
 * the returned int as its id.
 */
package com.evvovel.appb2b.android.adapter.model;

import com.evvovel.appb2b.android.adapter.ADET;
import com.evvovel.appb2b.android.adapter.data.ButtonValue;

import it.pelvevo.tsupportlibrary.adapter.model.AdapterDataElementClass;

public class AdapterDataButtonPrimary extends AdapterDataButton {
    public AdapterDataButtonPrimary(ButtonValue value) {
        super(AdapterDataElementClass.addADET(ADET.BUTTON.getAdet()), value);
    }
}
