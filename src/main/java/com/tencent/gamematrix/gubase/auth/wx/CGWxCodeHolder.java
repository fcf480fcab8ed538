/*
 * Process-wide holder that maps an identity string to a WeChat code. The single instance is
 * created lazily. The map is created on the first setWxCode and dropped by clearAll, so each
 * reader treats a missing map like a missing key. The map is a plain HashMap with no locking of
 * its own.
 */
package com.tencent.gamematrix.gubase.auth.wx;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class CGWxCodeHolder {
    public static volatile CGWxCodeHolder instance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance.
     */
    public static CGWxCodeHolder get() {
        if (instance == null) {
            synchronized (CGWxCodeHolder.class) {
                if (instance == null) {
                    instance = new CGWxCodeHolder();
                }
            }
        }
        return instance;
    }

    public Map<String, String> wxCodes;

    public void clearAll() {
        if (wxCodes != null) {
            wxCodes.clear();
        }
        wxCodes = null;
    }

    public void clearWxCode(@NonNull String identity) {
        if (wxCodes != null) {
            wxCodes.remove(identity);
        }
    }

    public String getWxCode(@NonNull String identity) {
        // An absent map or an absent identity yields an empty string rather than null.
        if (wxCodes == null || !wxCodes.containsKey(identity)) {
            return "";
        }
        return wxCodes.get(identity);
    }

    public void setWxCode(@NonNull String identity, @NonNull String code) {
        if (wxCodes == null) {
            wxCodes = new HashMap<>();
        }
        wxCodes.put(identity, code);
    }
}
