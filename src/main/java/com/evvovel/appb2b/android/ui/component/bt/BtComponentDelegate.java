package com.evvovel.appb2b.android.ui.component.bt;

/**
 * Asked to search the Bluetooth printers again.
 */
public interface BtComponentDelegate {
    void rescan();
}
