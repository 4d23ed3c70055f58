/*
 * Worker thread that opens a StarIO port, reads its firmware information map and delivers the map
 * to a callback on the main thread. The open, read and release steps all run while holding the
 * lock passed in, so threads sharing that lock never use a port at the same time. A null port
 * name, a null port or a StarIOPortException each lead to the callback receiving null.
 */
package com.evvovel.appb2b.android.bt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;

import java.util.Map;

class GetFirmwareInformationThread extends Thread
{
    private StarIOPort mPort = null;
    private String mPortName = null;
    private String mPortSettings;
    private int mTimeout;
    private Context mContext;
    private Communication.FirmwareInformationCallback mCallback;
    /**
     * Supplied by the caller; threads that synchronize on the same object are kept from touching
     * ports together.
     */
    private final Object mLock;

    GetFirmwareInformationThread(Object lock, String portName, String portSettings, int timeout, Context context, Communication.FirmwareInformationCallback callback) {
        mPortName = portName;
        mPortSettings = portSettings;
        mTimeout = timeout;
        mContext = context;
        mCallback = callback;
        mLock = lock;
    }

    public void run() {
        Map<String, String> firmwareInformationMap = null;

        synchronized (mLock) {
            try {
                // mPort starts null and is cleared after release, so each run opens its own port.
                if (mPort == null) {
                    if (mPortName != null) {
                        mPort = StarIOPort.getPort(mPortName, mPortSettings, mTimeout, mContext);
                    }
                    else {
                        resultSendCallback(null, mCallback);
                        return;
                    }
                }

                if (mPort != null) {
                    firmwareInformationMap = mPort.getFirmwareInformation();
                }
                else {
                    resultSendCallback(null, mCallback);
                    return;
                }
            }
            catch (StarIOPortException e) {
                firmwareInformationMap = null;
            }

            // Release errors are swallowed, so the callback is still delivered.
            if (mPort != null && mPortName != null) {
                try {
                    StarIOPort.releasePort(mPort);
                }
                catch (StarIOPortException e) {
                }
                mPort = null;
            }

            resultSendCallback(firmwareInformationMap, mCallback);
        }
    }

    /**
     * The Handler targets the main looper, so onFirmwareInformation runs on the UI thread, not on
     * this worker. A null callback skips delivery. The post happens while the lock is held, but
     * the callback itself runs later on the main thread.
     */
    private static void resultSendCallback(final Map<String, String> firmwareInformationMap,
                                           final Communication.FirmwareInformationCallback callback)
    {
        if (callback != null) {
            Handler handler = new Handler(Looper.getMainLooper());

            handler.post(new Runnable() {
                public void run() {
                    callback.onFirmwareInformation(firmwareInformationMap);
                }
            });
        }
    }
}
