/*
 * Wraps one boolean result in its own bean, with no other state.
 */
package com.tencent.mirora.model.bean;

public class UserIsClearBean {
    /** 玩家当前页面是否被清理 */
    public boolean isClear;
}
