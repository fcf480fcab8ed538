/*
 * Plain holder for two integer type codes plus a game name and icon string.
 */
package com.tencent.pioneer.lite.bean;

public class AnonymityLoginBean {

    public int logOnType;
    public int empowerType;
    public String gameName;
    public String gameIcon;
}
