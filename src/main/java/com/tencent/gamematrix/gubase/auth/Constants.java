/*
 * Holds one shared tag string, "auth", for this package.
 */
package com.tencent.gamematrix.gubase.auth;

public class Constants {

    public final static String GU_TAG = "auth";
}
