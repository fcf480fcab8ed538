/*
 * Holds one local picture file path in a public, mutable field.
 */
package com.tencent.gamermm.upload.bean;

public class LocalPicPathBean {
    public String path;
}
