/*
 * Abstract base whose one requirement is that subclasses supply their stored string form.
 */
package com.tencent.mirora.launch;

public abstract class LaunchResBean {

    /**
     * 持久化存储转成字符串
     */
    public abstract String asString();
}
