/*
 * Bytes and a type tag; PrintObject.getBuffer returns only the data.
 */
package com.evvovel.appb2b.android.model;

import java.io.Serializable;

public class PrintBuffer implements Serializable {
    String type;
    byte[] data;
}
