/*
 * Lists two basic adapter element types, each wrapping an IAdapterDataElementType whose name
 * matches the constant and whose getFactory returns a PaddingFactory or TextFactory.
 */
package it.pelvevo.tsupportlibrarycommon.adapter;

import it.pelvevo.tsupportlibrary.adapter.AdapterDataViewHolderAbstractFactory;
import it.pelvevo.tsupportlibrary.adapter.model.IAdapterDataElementType;
import it.pelvevo.tsupportlibrarycommon.adapter.factory.PaddingFactory;
import it.pelvevo.tsupportlibrarycommon.adapter.factory.TextFactory;

/**
 * ADET di base
 */
public enum TSLCommonADET
{

    /**
     * View senza funzionalità ma che serve per dare spazio
     */
    PADDING(new IAdapterDataElementType() {
        @Override
        public String getName() {
            return "PADDING";
        }

        @Override
        public AdapterDataViewHolderAbstractFactory getFactory() {
            // A new factory is created on every call; none is cached.
            return new PaddingFactory();
        }
    }),
    /**
     * View semplice per gestire una stringa ed uno stile
     */
    TEXT(new IAdapterDataElementType() {
        @Override
        public String getName() {
            return "TEXT";
        }

        @Override
        public AdapterDataViewHolderAbstractFactory getFactory() {
            // Like PADDING, returns a fresh factory each call.
            return new TextFactory();
        }
    });


    /**
     * Set once by the constructor and never reassigned.
     */
    private IAdapterDataElementType adet;

    TSLCommonADET(IAdapterDataElementType adet)
    {
        this.adet = adet;
    }

    /**
     * Callers reach the name and factory through this wrapped object, not through the enum itself.
     */
    public IAdapterDataElementType getAdet() {
        return adet;
    }
}
