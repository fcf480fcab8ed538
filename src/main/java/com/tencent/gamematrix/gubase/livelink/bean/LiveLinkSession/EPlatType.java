/*
 * Plain int codes for platform type: -1 marks an unknown platform, 0 stands for all platforms, and
 * 1 through 6 each name one platform.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkSession;

import java.io.Serializable;

public class EPlatType implements Serializable {
    public static final int _EM_PLAT_TYPE_UNKOWN = -1;
    public static final int _EM_PLAT_TYPE_ALL = 0;
    public static final int _EM_PLAT_TYPE_ANDROID = 1;
    public static final int _EM_PLAT_TYPE_IOS = 2;
    public static final int _EM_PLAT_TYPE_MAC = 3;
    public static final int _EM_PLAT_TYPE_WIN = 4;
    public static final int _EM_PLAT_TYPE_LINUX = 5;
    public static final int _EM_PLAT_TYPE_IPAD = 6;
}
