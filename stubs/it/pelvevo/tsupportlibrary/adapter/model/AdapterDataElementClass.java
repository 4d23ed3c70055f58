/*
 * Stand-in for the tsupportlibrary adapter library, which no registry serves (see README).
 */
package it.pelvevo.tsupportlibrary.adapter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives each element type, told apart by name, one view type id, the same on every call.
 */
public class AdapterDataElementClass {
    private static final List<IAdapterDataElementType> types = new ArrayList<>();

    public static synchronized int addADET(IAdapterDataElementType type) {
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).getName().equals(type.getName())) {
                return i;
            }
        }
        types.add(type);
        return types.size() - 1;
    }

    public static synchronized IAdapterDataElementType getADET(int id) {
        return types.get(id);
    }
}
