/*
 * Holds one device and game record and stores it per account as a JSON string under a fixed key in
 * GamerProvider storage. save writes the current object, load reads and parses it back, and delete
 * removes it, each for the account signed in at the time of the call. isValid checks only the
 * device id and control key.
 */
package com.tencent.mirora.elsavia;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.interfaze.GamerProvider;

public class HangDeviceRecord {
    /**
     * A single key, so each account holds at most one record and each save overwrites the last
     * one.
     */
    private static final String KEY = "KEY_HANG_DEVICE_RECORD";

    public String pDeviceId;
    public long pGameId;
    public String pGameIconUrl;
    public String pGameName;
    public String pControlKey;
    public int pScreenOrientation;

    public HangDeviceRecord(String pDeviceId,
                            long pGameId,
                            String pGameName,
                            String pGameIconUrl,
                            String pControlKey,
                            int pScreenOrientation) {
        this.pDeviceId = pDeviceId;
        this.pGameId = pGameId;
        this.pGameIconUrl = pGameIconUrl;
        this.pGameName = pGameName;
        this.pControlKey = pControlKey;
        this.pScreenOrientation = pScreenOrientation;
    }

    /**
     * Needs both the device id and the control key to be non-empty; the game id, name, icon and
     * orientation are not checked.
     */
    public boolean isValid() {
        return StringUtil.notEmpty(pDeviceId) && StringUtil.notEmpty(pControlKey);
    }

    @Override
    @NonNull
    public String toString() {
        return "CGElsaViaRecord[deviceId: " + pDeviceId + " gameId: " + pGameId
                + " gameIconUrl: " + pGameIconUrl + " controlKey: " + pControlKey +
                "screenOrientation: " + pScreenOrientation + "]";
    }

    public static void delete() {
        // Removes the record only for the account that is signed in when this is called.
        GamerProvider.provideStorage().removeStorage(GamerProvider.provideAuth().getAccountId(), KEY);
    }

    public void save() {
        // The whole object, all six public fields included, is serialized to JSON and stored under
        // the current account id.
        String result = toJsonString(this);
        GamerProvider.provideStorage().putStorage(GamerProvider.provideAuth().getAccountId(), KEY, result);
    }

    /**
     * 注意，可能为空
     * @return HangDeviceRecord
     */
    @Nullable
    public static HangDeviceRecord load() {
        // An empty string is the default when nothing is stored, and it is passed on to fromJson
        // unchanged.
        String json = GamerProvider.provideStorage().getStringStorage(GamerProvider.provideAuth().getAccountId(), KEY, "");
        return fromJson(json);
    }


    public static HangDeviceRecord fromJson(String json) {
        // Parses with JsonUtil into a new instance, so the result does not share state with
        // whatever object was saved.
        return JsonUtil.fromJson2(json, HangDeviceRecord.class);
    }



    public static String toJsonString(HangDeviceRecord record) {
        return JsonUtil.toJson(record);
    }

}
