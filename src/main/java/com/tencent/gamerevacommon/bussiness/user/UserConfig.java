/*
 * Holds the user log tag and a snapshot string that init logs.
 */
package com.tencent.gamerevacommon.bussiness.user;

class UserConfig {
    public static final String TAG = "UFO-USER";

    public static String snapShot() {
        return new StringBuilder()
                .toString();
    }
}
