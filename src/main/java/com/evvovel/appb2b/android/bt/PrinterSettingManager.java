package com.evvovel.appb2b.android.bt;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the port name of the printer the user chose, so later prints go straight to it.
 */
public class PrinterSettingManager {
    private static final String PREFERENCES = "printer_settings";
    private static final String PORT_NAME = "port_name";

    private final SharedPreferences preferences;

    public PrinterSettingManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * @return the saved port name, or null when no printer was chosen yet
     */
    public String getPrinterSettings() {
        return preferences.getString(PORT_NAME, null);
    }

    public void savePrinterSettings(String portName) {
        preferences.edit().putString(PORT_NAME, portName).apply();
    }
}
