/*
 * Returns user identifiers from XTokenManager and forwards custom extras to UploadClient. Each
 * getter asks XTokenManager for a result and returns the status code string when the status is not
 * SUCCESS. The uid and xid getters first fall back to the last value saved in preferences.
 */
package com.belmeno.mgpa.token.provider;

import android.text.TextUtils;

import com.belmeno.mgpa.token.file.PrefsUtils;
import com.belmeno.mgpa.token.file.UploadClient;
import com.belmeno.mgpa.token.xtoken.XTokenManager;
import com.belmeno.mgpa.token.xtoken.XTokenResult;
import com.belmeno.mgpa.token.xtoken.XTokenStatus;

import java.util.HashMap;
import java.util.Map;

public class UserIdProvider {

    /**
     * 获取mgpa_xtoken值.
     */
    public static String getXToken() {
        XTokenResult result = XTokenManager.queryXToken();
        if (result.status == XTokenStatus.SUCCESS) {
            return result.value;
        }
        return result.status.getStrCode();
    }

    /**
     * 设置用户自定义信息.
     */
    public static void reportExtras(HashMap<String, String> extras) {
        HashMap<String, String> newExtras = new HashMap<>();
        // Keys and values are converted with String.valueOf, so a null entry becomes the text
        // "null".
        for (Map.Entry entry : extras.entrySet()) {
            newExtras.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        UploadClient.setExtras(newExtras);
    }

    /**
     * 获取用户uid.
     */
    public static String getUid() {
        XTokenResult result = XTokenManager.queryUid();
        if (result.status == XTokenStatus.SUCCESS) {
            // The uid comes from XTokenManager.getUid, not from result.value. It is saved under
            // UID so that a later failed query can still return it.
            String uid = XTokenManager.getUid();
            PrefsUtils.putPref("UID", uid);
            return uid;
        } else {
            String uid = PrefsUtils.getPref("UID", null);
            // If the cached uid is missing or empty, the status code text is returned instead.
            return TextUtils.isEmpty(uid) ? result.status.getStrCode() : uid;
        }
    }

    /**
     * 获取用户xid.
     */
    public static String getXid() {
        XTokenResult result = XTokenManager.queryXid();
        if (result.status == XTokenStatus.SUCCESS) {
            // Same pattern as getUid, using the XID preference key.
            String xid = XTokenManager.getXid();
            PrefsUtils.putPref("XID", xid);
            return xid;
        } else {
            String xid = PrefsUtils.getPref("XID", null);
            return TextUtils.isEmpty(xid) ? result.status.getStrCode() : xid;
        }
    }
}
