/*
 * Level data: level, iUFOExp experience, and the experience still needed to level up.
 */
package com.tencent.mirora.model.bean;

public class UserLevelInfoQlBean {
    public int iLevel;
    public int iUFOExp;
    public int iNeedExpToNextLevel;
}
