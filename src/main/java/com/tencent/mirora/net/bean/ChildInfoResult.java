/*
 * Holds two integers, ret and age, and has no logic.
 */
package com.tencent.mirora.net.bean;

public class ChildInfoResult {
    public int ret;
    public int age;
}
