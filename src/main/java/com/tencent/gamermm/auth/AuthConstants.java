/*
 * Holds the auth module's log tag and two key strings equal to their own names.
 */
package com.tencent.gamermm.auth;

public class AuthConstants {
    public static final String TAG = "auth";
    public static final String KEY_MIDAS_EVN = "KEY_MIDAS_EVN";
    public static final String KEY_MIDAS_DEBUG_LOG = "KEY_MIDAS_DEBUG_LOG";
}
