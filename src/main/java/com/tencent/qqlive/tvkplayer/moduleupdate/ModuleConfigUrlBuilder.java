/*
 * Builds the query URL for a module-config request by adding fixed and per-call parameters to a
 * base URL. The SDK version, QQ, guid and platform come from global SDK parameters, and both
 * version fields are rewritten into a "V_" prefixed form.
 */
package com.tencent.qqlive.tvkplayer.moduleupdate;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.tools.baseinfo.SdkInfo;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.utils.UrlBuilder;

/**
 * 模块升级接口针对不同端需求处理参数接口
 */
public final class ModuleConfigUrlBuilder {
    private Context context;

    public ModuleConfigUrlBuilder(@NonNull Context context) {
        this.context = context;
    }

    private String getSdkVersion() {
        return SdkInfo.getSdkVersion();
    }

    private String getGuid() {
        return TVKCommParams.getStaGuid();
    }

    private String getQq() {
        return TVKCommParams.getQQ();
    }

    private String getPlatform() {
        return SdkInfo.getPlatform();
    }

    public String buildConfigUrl(String url, String moduleName, String moduleVer) {
        String sdkVer = TextUtils.isEmpty(getSdkVersion()) ? "V_0.0.0.0" :
                getSdkVersion().replace("V", "V_");
        String subver =
                moduleVer.equalsIgnoreCase("V0.0.0.0") ? moduleVer.replace("V", "V_") : "V_"
                        + moduleVer;
        return new UrlBuilder()
                .setUrl(url)
                .addParam("cmd", "tecent_video_player")
                .addParam("name", moduleName)
                .addParam("ver", sdkVer)
                .addParam("subver", subver)
                .addParam("qq", getQq())
                .addParam("guid", getGuid())
                .addParam("platform", getPlatform())
                .build();
    }
}
