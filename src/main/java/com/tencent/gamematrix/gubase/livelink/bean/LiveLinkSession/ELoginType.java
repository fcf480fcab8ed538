/*
 * Plain int codes for login type, with 0 meaning none; the class carries no instance state.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkSession;

import java.io.Serializable;

public class ELoginType implements Serializable {
    public static final int _EM_LOGIN_TYPE_NONE = 0;
    public static final int _EM_LOGIN_TYPE_QQ = 1;
    public static final int _EM_LOGIN_TYPE_WX = 2;
}
