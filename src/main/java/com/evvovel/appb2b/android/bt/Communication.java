package com.evvovel.appb2b.android.bt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;

import java.util.Map;

/**
 * Talks to a StarIO port on a background thread and answers on the main thread.
 */
public class Communication {

    public interface FirmwareInformationCallback {
        void onFirmwareInformation(Map<String, String> firmwareInformationMap);
    }

    public interface SendCallback {
        void onStatus(boolean result);
    }

    /**
     * Opens the port, writes the commands and releases the port; the callback hears whether all
     * of it went through.
     */
    public static void sendCommands(final Object lock, final byte[] commands, final String portName,
                                    final String portSettings, final int timeout, final Context context,
                                    final SendCallback callback) {
        new Thread() {
            @Override
            public void run() {
                boolean result = false;
                synchronized (lock) {
                    StarIOPort port = null;
                    try {
                        port = StarIOPort.getPort(portName, portSettings, timeout, context);
                        port.writePort(commands, 0, commands.length);
                        result = true;
                    } catch (StarIOPortException e) {
                        result = false;
                    } finally {
                        if (port != null) {
                            try {
                                StarIOPort.releasePort(port);
                            } catch (StarIOPortException e) {
                            }
                        }
                    }
                }
                final boolean status = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        callback.onStatus(status);
                    }
                });
            }
        }.start();
    }
}
