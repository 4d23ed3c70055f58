/*
 * Stand-in for the tsupportlibrary adapter library, which no registry serves (see README).
 */
package it.pelvevo.tsupportlibrary.adapter.model;

/**
 * One row of a HomeAdapter; its id is the view type that AdapterDataElementClass gave its type.
 */
public abstract class AdapterDataGenericElement {
    private final int id;

    public AdapterDataGenericElement(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
