package com.evvovel.appb2b.android.model;

public class PrintBuffer {
    String type;
    byte[] data;
}
