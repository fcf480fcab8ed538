/*
 * Java side of the native processing engine. The static initializer tries the library load once,
 * when the class is initialized, and records the outcome in sonaLoadSucess; every public wrapper
 * checks that flag before calling its native method. The wrappers catch Throwables from native
 * calls, log them and return false or null instead. initProcess receives a weak reference to this
 * object, and the static onPrintLog converts native log callbacks into SonaLog calls by level.
 */
package com.tencent.sona.core;

import android.util.Log;

import com.tencent.sona.SonaNativeLibraryLoader;
import com.tencent.sona.api.SonaPacket;
import com.tencent.sona.utils.SonaLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SonaProcessNative {
    public static String TAG = "SonaProcessNative";
    private static boolean sonaLoadSucess = false;

    public SonaProcessNative() {
        Log.i(TAG, "SonaProcessNative!");
    }

    static {
        // The load result is fixed at class initialization; if loading fails here, instances never
        // call native code, even if the library is loaded later elsewhere.
        try {
            SonaNativeLibraryLoader.loadLibIfNeeded(null);
            sonaLoadSucess = true;
        } catch(UnsupportedOperationException e) {
            SonaLog.e(TAG, "load sona so failed! " + e.toString());
            sonaLoadSucess = false;
        } catch (UnsatisfiedLinkError linkError) {
            SonaLog.e(TAG, "load sona so failed! " + linkError.toString());
            sonaLoadSucess = false;
        }

    }

    private long nativeSonaContext = 0;

    /**
     * Level codes map 0 to error, 1 to warning, 2 to info, 3 to debug and 4 to verbose; any other
     * level is dropped. Only the first tagLen and txtLen bytes are decoded as UTF-8, and any
     * error, including OutOfMemoryError, is caught and logged.
     */
    private static void onPrintLog(int level, byte[] tag, int tagLen, byte[] txt, int txtLen) {
        try {
            String strTag = new String(tag, 0, tagLen, "UTF-8");
            String strTxt = new String(txt, 0, txtLen, "UTF-8");

            if (level == 0) {
                SonaLog.e(strTag, strTxt);
            } else if (1 == level) {
                SonaLog.w(strTag, strTxt);
            } else if (2 == level) {
                SonaLog.i(strTag, strTxt);
            } else if (3 == level) {
                SonaLog.d(strTag, strTxt);
            } else if (4 == level) {
                SonaLog.v(strTag, strTxt);
            }
        } catch (OutOfMemoryError e) {
            SonaLog.e(TAG, e.toString());
        } catch (Throwable e) {
            SonaLog.e(TAG, e.toString());
        }
    }

    /**
     * A null byteArray throws NullPointerException at byteArray.length, and the catch turns it
     * into false.
     */
    public boolean initSonaProcess(final byte[] byteArray) {
        if (!sonaLoadSucess) {
            Log.e(TAG, "initSonaProcess failed! so load failed!");
            return false;
        }

        try {
            return initProcess(new WeakReference<SonaProcessNative>(this), byteArray, byteArray.length);
        } catch (Throwable t) {
            Log.e(TAG, "initSonaProcess failed:" + t.toString());
            return false;
        }
    }

    public ArrayList<SonaPacket> processSonaData(ArrayList<SonaPacket> inputbuffer) {
        if (!sonaLoadSucess) {
            Log.e(TAG, "initSonaProcess failed! so load failed!");
            return null;
        }

        try {
            return processData(inputbuffer);
        } catch (Throwable t) {
            Log.e(TAG, "processSonaData failed:" + t.toString());
            return null;
        }
    }

    /**
     * Returns true whenever the library loaded, even if the native release throws.
     */
    public boolean releaseSona() {
        if (!sonaLoadSucess) {
            Log.e(TAG, "initSonaProcess failed! so load failed!");
            return false;
        }

        try {
            release();
        } catch (Throwable t) {
            Log.e(TAG, "releaseSona failed:" + t.toString());
        }
        return true;
    }

    /**
     * Unlike releaseSona, a throw from the native flush yields false.
     */
    public boolean flushSona() {
        if (!sonaLoadSucess) {
            Log.e(TAG, "initSonaProcess failed! so load failed!");
            return false;
        }

        try {
            flush();
        } catch (Throwable t) {
            Log.e(TAG, "releaseSona failed:" + t.toString());
            return false;
        }
        return true;

    }


    private native boolean initProcess(Object this_ref, byte[] byteArray, int byteSize);

    private native ArrayList<SonaPacket> processData(ArrayList<SonaPacket> inputbuffer);

    private native void release();

    private native void flush();
}
