/*
 * Stand-in for the tsupportlibrary adapter library, which no registry serves (see README).
 */
package it.pelvevo.tsupportlibrary.adapter.model;

import it.pelvevo.tsupportlibrary.adapter.AdapterDataViewHolderAbstractFactory;

public interface IAdapterDataElementType {
    String getName();

    AdapterDataViewHolderAbstractFactory getFactory();
}
