/*
 * Printer row model carrying a PrinterValue. Its id is the int that
 * AdapterDataElementClass.addADET returns for the PRINTER element type, whose factory is
 * PrinterFactory. ViewHolderPrinter casts to this class when binding.
 */
package com.evvovel.appb2b.android.adapter.model;

import com.evvovel.appb2b.android.adapter.ADET;
import com.evvovel.appb2b.android.adapter.data.PrinterValue;

import it.pelvevo.tsupportlibrary.adapter.model.AdapterDataElementClass;
import it.pelvevo.tsupportlibrary.adapter.model.AdapterDataGenericElementWithValue;

public class AdapterDataPrinter extends AdapterDataGenericElementWithValue<PrinterValue> {
    public AdapterDataPrinter(PrinterValue value) {
        super(AdapterDataElementClass.addADET(ADET.PRINTER.getAdet()), value);
    }
}
