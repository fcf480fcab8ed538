/*
 * Remote input event, read from JSON or built in code, that inherits x and y. Any field a
 * constructor skips keeps its default: 0, false or null.
 */
package com.tencent.tcgsdk.bean;

import com.google.gson.annotations.SerializedName;

public class RemoteEvent extends Location {
    @SerializedName("key")
    public int key;
    @SerializedName("down")
    public boolean down;
    @SerializedName("type")
    public String type;

    public RemoteEvent() {
    }

    public RemoteEvent(String type, int key, boolean down) {
        this.type = type;
        this.down = down;
        this.key = key;
    }

    public RemoteEvent(String type, boolean down) {
        this.type = type;
        this.down = down;
    }

    /**
     * Pointer move: type is fixed to "mousemove", while key stays 0 and down stays false.
     */
    public RemoteEvent(int x, int y) {
        this.type = "mousemove";
        this.x = x;
        this.y = y;
    }
}
