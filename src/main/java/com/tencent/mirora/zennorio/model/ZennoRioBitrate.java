/*
 * Wraps one stream-quality config as a serializable bitrate option, or builds a disabled option
 * that has only a name and id -1. Equality goes by id alone, so any two options with the same id
 * compare equal.
 */
package com.tencent.mirora.zennorio.model;

import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;

import java.io.Serializable;

public class ZennoRioBitrate implements Serializable {

    /**
     * Transient, so a deserialized copy holds null here. That copy then reports isDisable() as
     * true and takes the -1 branch of equals, even though its id, name and flags survive
     * serialization.
     */
    public final transient GmCgGameStreamQualityCfg streamQualityCfg;

    private final int id;
    private final String name;
    private final boolean forVip;
    private final boolean isDefault;

    /**
     * cfg must be non-null, since its fields are read right away.
     */
    private ZennoRioBitrate(GmCgGameStreamQualityCfg cfg) {
        streamQualityCfg = cfg;

        id = streamQualityCfg.pId;
        name = streamQualityCfg.pName;
        forVip = streamQualityCfg.pForVip;
        isDefault = streamQualityCfg.pIsDefault;
    }

    private ZennoRioBitrate(String bName) {
        streamQualityCfg = null;

        id = -1;
        name = bName;
        forVip = false;
        isDefault = false;
    }

    public static ZennoRioBitrate bitrate(GmCgGameStreamQualityCfg cfg) {
        return new ZennoRioBitrate(cfg);
    }

    public static ZennoRioBitrate disable(String name) {
        return new ZennoRioBitrate(name);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ZennoRioBitrate) {
            // Example: a config-backed option with pId 3 equals any option whose getId() is 3. A
            // disabled option equals any option whose id is -1.
            return streamQualityCfg != null ?
                    streamQualityCfg.pId == ((ZennoRioBitrate) obj).getId() :
                    ((ZennoRioBitrate) obj).getId() == -1;
        }
        // Any other type falls to identity comparison, which cannot match here, so the result is
        // false.
        return super.equals(obj);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isDisable() {
        return streamQualityCfg == null;
    }

    public boolean isVip() {
        return forVip;
    }

    /**
     * The tip is picked from the name passed in, not from this option's own name. Any name outside
     * the two listed cases gets the wifi advice.
     */
    public String getBitrateTip(String bName) {
        switch (bName) {
            case "标清":
                return "操作过程更流畅";
            case "自动":
                return "根据网络状况自动调节";
            default:
                return "建议在wifi环境使用";
        }
    }

}
