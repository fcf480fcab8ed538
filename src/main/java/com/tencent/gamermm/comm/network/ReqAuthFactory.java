/*
 * Supplies request identity strings: a user agent of the form "Android/Gamer-" followed by
 * SystemUtil.getVersion for the app context, e.g. "Android/Gamer-1.2.0". The cookie and custom
 * token builders both return null.
 */
package com.tencent.gamermm.comm.network;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;

public class ReqAuthFactory {

    public ReqAuthFactory() {

    }

    public String buildUserAgent() {
        return "Android" + "/" + "Gamer-" + SystemUtil.getVersion(LibraryHelper.getAppContext());
    }

    public String buildCookie(){
        return null;
    }

    public String buildCustomToken(){
        return null;
    }

}
