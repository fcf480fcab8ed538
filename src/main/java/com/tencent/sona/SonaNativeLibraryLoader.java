/*
 * Loads the native core library at most once per process and checks that the version it reports
 * agrees with the Java-side version constant. loadLibIfNeeded and setLibLoader both run loadLib
 * under isLibLoadedLock; loadLib either hands off to an installed external loader or calls
 * System.loadLibrary, then asks the native getSonaCoreVersion for a version to compare. A success
 * is cached in isLibLoaded so later calls skip loading, while a failure is retried on the next
 * call. isLibLoaded logs the failure exception and reports the cached flag, and getCoreVersion
 * returns an empty string if the native call throws.
 */
package com.tencent.sona;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.sona.api.ISonaNativeExternalLoader;
import com.tencent.sona.utils.SonaLog;

/**
 * Native For Sona
 *
 */
public class SonaNativeLibraryLoader {

    private static final String TAG = "[Sona]SonaNativeLibraryLoader";

    private final static String LIB_SONA_CORE_PREFIX = "sona";
    private final static String SONA_CORE_VERSION = "1.1.2.00010";
    /**
     * Guards isLibLoaded and serializes load attempts, so concurrent callers cannot run loadLib
     * twice.
     */
    private static Object isLibLoadedLock = new Object();
    private static boolean isLibLoaded = false;
    /**
     * Optional external loader; when it is null, loadLib falls back to System.loadLibrary.
     */
    private static ISonaNativeExternalLoader mLibLoader = null;


    /**
     * Calling the native method before the library is loaded throws UnsatisfiedLinkError, which is
     * caught here so the result stays an empty string.
     */
    public static String getCoreVersion() {
        String version = "";
        try {
            version = getSonaCoreVersion();
        } catch (Throwable e) {
            SonaLog.i(TAG, e.getMessage());
        }
        return version;
    }

    /**
     * Runs a load attempt first, so this can load the library as a side effect; the exception
     * thrown on failure is logged, and the flag is then read under the lock.
     */
    public static boolean isLibLoaded() {
        try {
            loadLibIfNeeded(null);
        } catch (Throwable e) {
            SonaLog.i(TAG, "TPNativeLibraryLoader isLibLoaded error:" + e.getMessage());
        }

        synchronized (isLibLoadedLock) {
            return isLibLoaded;
        }
    }

    /**
     * Compares only the first four characters, ignoring case. For example, Java "1.1.2.00010" and
     * native "1.1.3.00001" both start with "1.1." and match, while "1.2.0.00001" does not. Null or
     * empty versions never match, and a native string shorter than four characters fails
     * regionMatches.
     */
    private static boolean isMatchJavaAndSonaCore(
            final String javaMonetCoreVer, final String nativeMonetCoreVer) {
        if (TextUtils.isEmpty(javaMonetCoreVer) || TextUtils.isEmpty(nativeMonetCoreVer)) {
            return false;
        }

        return javaMonetCoreVer.regionMatches(true, 0, nativeMonetCoreVer, 0, 4);
    }

    @SuppressWarnings("unused")
    private static boolean loadLib(Context context) {
        boolean isLoaded;
        if (mLibLoader != null) {
            isLoaded = mLibLoader.loadLib(LIB_SONA_CORE_PREFIX, SONA_CORE_VERSION);
        } else {
            isLoaded = loadLibDefault(LIB_SONA_CORE_PREFIX);
        }

        // The version check runs only after a successful load, because getSonaCoreVersion is
        // native and needs the library; a mismatch turns a loaded library into a failed result.
        if (isLoaded) {
            String nativeMonetCoreVer = getSonaCoreVersion();
            isLoaded = isMatchJavaAndSonaCore(SONA_CORE_VERSION, nativeMonetCoreVer);
            if (!isLoaded) {
                SonaLog.i(TAG, "nativeMonetCoreVer(" + nativeMonetCoreVer + ") doesn't match javaMonetCoreVer:(" + SONA_CORE_VERSION + ")");
            }
        }
        if (isLoaded) {
            SonaLog.i(TAG, "native libs loaded successfully");
        } else {
            SonaLog.i(TAG, "failed to load native libs");
        }
        return isLoaded;
    }

    /**
     * Any Throwable from System.loadLibrary, such as UnsatisfiedLinkError, is caught and reported
     * as false instead of propagating.
     */
    private static boolean loadLibDefault(String libName) {
        boolean isLoaded = false;
        try {
            SonaLog.i(TAG, "loadLibDefault loading " + libName);
            System.loadLibrary(libName);
            isLoaded = true;
            SonaLog.i(TAG, "loadLibDefault " + libName + " loaded successfully");
        } catch (Throwable e) {
            SonaLog.i(TAG, "loadLibDefault failed to load " + libName + "," + e.getMessage());
        }

        return isLoaded;
    }

    /**
     * Tries to load only while the cached flag is false, so a failed attempt is repeated on every
     * call. It throws UnsupportedOperationException if the library is still unloaded;
     * SonaManager.initSdk and SonaProcessNative's static block catch it.
     */
    public static void loadLibIfNeeded(final Context context) {
        synchronized (isLibLoadedLock) {
            if (!isLibLoaded) {
                isLibLoaded = loadLib(context);
                if (isLibLoaded) {
                    SonaLog.i(TAG, "SonaNativeLibraryLoader load lib successfully");
                } else {
                    SonaLog.i(TAG, "SonaNativeLibraryLoader load lib failed");
                }
            }
            if (!isLibLoaded) {
                throw new UnsupportedOperationException("Failed to load native library");
            }
        }
    }

    private static native String getSonaCoreVersion();

    /**
     * Stores the loader before taking the lock, then tries a load at once if none has succeeded;
     * unlike loadLibIfNeeded it does not throw on failure. After a successful load, a newly set
     * loader is stored but no reload happens.
     */
    public static void setLibLoader(ISonaNativeExternalLoader loader) {
        mLibLoader = loader;

        synchronized (isLibLoadedLock) {
            if (isLibLoaded == false) {
                isLibLoaded = loadLib(null);
                if (isLibLoaded) {
                    SonaLog.i(TAG, "setLibLoader load lib successfully");
                } else {
                    SonaLog.i(TAG, "setLibLoader load lib failed");
                }
            }
        }
    }
}
