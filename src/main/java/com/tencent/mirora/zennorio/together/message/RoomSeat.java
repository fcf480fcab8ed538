/*
 * One seat in a room's seat list, holding its occupant and a list of IPs checked by containIp.
 * Occupancy is decided by userId alone.
 */
package com.tencent.mirora.zennorio.together.message;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.util.List;

public class RoomSeat {

    public int index;
    public String shareCode;
    public String isTaken;
    public int useCode;

    public String userId;
    public String userName;
    public String headUrl;
    public String deviceId;

    @Expose(serialize = false, deserialize = false)
    public int action;

    public List<String> areaIps;

    /**
     * Ignores the isTaken string and useCode; a null or empty userId means the seat is free.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(userId);
    }

    @Override
    public String toString() {
        return "RoomSeat{" +
                "index=" + index +
                ", shareCode='" + shareCode + '\'' +
                ", useCode=" + useCode +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }

    /**
     * Exact string match against areaIps; returns false when the list is null.
     */
    public boolean containIp(String ip) {
        if (areaIps == null) return false;
        return areaIps.contains(ip);
    }
}
