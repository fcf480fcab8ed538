/*
 * Decides whether a position type may use the resource feature by reading an SDK setting, and
 * looks up the Velen module API through PublicApiHelper.
 */
package com.qq.e.comm.plugin.velen;

import android.text.TextUtils;

import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.settings.SettingsManager;

import java.util.Arrays;

public class VelenHelper {


    /**
     * 判断资源化总开关是否开启
     */
    public static boolean isEnabled() {
        return false;
    }

    /**
     * 判断 posType 是否可以使用资源化功能
     */
    public static boolean isPosTypeEnabled(int posType) {
        // The setting is a comma-separated list matched exactly, so "1,5,9" enables posType 5, and
        // an empty value gives false.
        String posIds = SettingsManager.getString(null, "velen_switch_for_pos_type", "");
        String posTypeStr = String.valueOf(posType);
        try {
            return !TextUtils.isEmpty(posIds) && Arrays.asList(posIds.split(",")).contains(posTypeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static PublicApi.VelenApi getVelenApi() {
        return PublicApiHelper.getModuleApi(PublicApi.VelenApi.class);
    }


}
