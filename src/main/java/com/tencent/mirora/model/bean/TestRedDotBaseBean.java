/*
 * Holds red-dot data for a test feature: apply items that each carry a banner, a QQ group list
 * with an unspecified element type, and a user flag.
 */
package com.tencent.mirora.model.bean;

import app.game.model.ActivityResponse;

import java.io.Serializable;
import java.util.List;

public class TestRedDotBaseBean implements Serializable {
    public List<NcApplyItem> nc_appyly_list;
    public List<?> qq_group_list;
    public NcUserInfo user;

    public static class NcUserInfo {
        public int is_nc_user;
    }

    public static class NcApplyItem {

        public int iBannerID;
        public ActivityResponse.BannerDetail object;
    }
}
