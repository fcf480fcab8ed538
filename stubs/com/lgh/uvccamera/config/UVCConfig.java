// Stand-in for uvccamera's configuration (a USB camera library served by no registry).
package com.lgh.uvccamera.config;

import com.lgh.uvccamera.bean.PicturePath;

public class UVCConfig {
    private boolean debug;
    private PicturePath picturePath = PicturePath.APPCACHE;
    private String dirName = "uvccamera";
    private int productId;
    private int vendorId;

    public UVCConfig isDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public UVCConfig setPicturePath(PicturePath picturePath) {
        this.picturePath = picturePath;
        return this;
    }

    public UVCConfig setDirName(String dirName) {
        this.dirName = dirName;
        return this;
    }

    public UVCConfig setProductId(int productId) {
        this.productId = productId;
        return this;
    }

    public UVCConfig setVendorId(int vendorId) {
        this.vendorId = vendorId;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public PicturePath getPicturePath() {
        return picturePath;
    }

    public String getDirName() {
        return dirName;
    }

    /** 0 matches any product. */
    public int getProductId() {
        return productId;
    }

    /** 0 matches any vendor. */
    public int getVendorId() {
        return vendorId;
    }
}
