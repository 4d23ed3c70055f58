/*
 * Registers the two row kinds, printer and button, each as an IAdapterDataElementType. Its name is
 * the enum constant's name and its factory builds the matching view holder. The model classes pass
 * getAdet() to AdapterDataElementClass.addADET to get the int id of their row kind.
 */
package com.evvovel.appb2b.android.adapter;

import com.evvovel.appb2b.android.adapter.factory.ButtonFactory;
import com.evvovel.appb2b.android.adapter.factory.PrinterFactory;

import it.pelvevo.tsupportlibrary.adapter.AdapterDataViewHolderAbstractFactory;
import it.pelvevo.tsupportlibrary.adapter.model.IAdapterDataElementType;

public enum ADET {

    PRINTER(new IAdapterDataElementType() {
        @Override
        public String getName() {
            return PRINTER.name();
        }

        @Override
        public AdapterDataViewHolderAbstractFactory getFactory() {
            // A new factory instance is returned on each call; nothing is cached.
            return new PrinterFactory();
        }
    }),

    BUTTON(new IAdapterDataElementType() {
        @Override
        public String getName() {
            return BUTTON.name();
        }

        @Override
        public AdapterDataViewHolderAbstractFactory getFactory() {
            return new ButtonFactory();
        }
    });

    private IAdapterDataElementType adet;

    ADET(IAdapterDataElementType adet) {
        this.adet = adet;
    }

    public IAdapterDataElementType getAdet() {
        return adet;
    }
}
