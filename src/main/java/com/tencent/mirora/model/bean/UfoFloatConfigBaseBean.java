package com.tencent.mirora.model.bean;

/**
 * Holds the float config under the key "game".
 */
public class UfoFloatConfigBaseBean {
    public UfoFloatConfigBean game;

}
