/*
 * Pairs a display string with a seq value; toString prints both fields in ExtraDisplay{...} form.
 */
package com.tencent.mirora.model.bean;

public class ExtraDisplay {
    public String display;
    public int seq;

    @Override
    public String toString() {
        return "ExtraDisplay{" +
                "display='" + display + '\'' +
                ", seq=" + seq +
                '}';
    }
}
