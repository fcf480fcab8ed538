// Stand-in for uvccamera's preview size (a USB camera library served by no registry).
package com.lgh.uvccamera.bean;

public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
