/*
 * Stand-in for the tsupportlibrary adapter library, which no registry serves (see README).
 */
package it.pelvevo.tsupportlibrary.adapter.model;

public abstract class AdapterDataGenericElementWithValue<T> extends AdapterDataGenericElement {
    private final T value;

    public AdapterDataGenericElementWithValue(int id, T value) {
        super(id);
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
