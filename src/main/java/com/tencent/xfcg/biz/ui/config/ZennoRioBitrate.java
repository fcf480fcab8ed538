/*
 * Quality option that either wraps a stream quality config or is a disabled placeholder. A wrapped
 * option copies the config's id, name, VIP flag and default flag; a placeholder has id -1 and only
 * a name. The config is transient, so a copy made by Java serialization keeps its id and name but
 * reports isDisable() as true.
 */
package com.tencent.xfcg.biz.ui.config;

import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;

import java.io.Serializable;

public class ZennoRioBitrate implements Serializable {

    public final transient GmCgGameStreamQualityCfg streamQualityCfg;

    private final int id;

    private final String name;

    private final boolean forVip;
    private final boolean isDefault;

    private ZennoRioBitrate(GmCgGameStreamQualityCfg cfg) {
        this.streamQualityCfg = cfg;
        id = cfg.pId;
        name = cfg.pName;
        forVip = cfg.pForVip;
        isDefault = cfg.pIsDefault;
    }

    private ZennoRioBitrate(String name) {
        this.streamQualityCfg = null;
        id = -1;
        this.name = name;
        forVip = false;
        isDefault = false;
    }

    public static ZennoRioBitrate bitrate(GmCgGameStreamQualityCfg cfg) {
        return new ZennoRioBitrate(cfg);
    }

    public static ZennoRioBitrate disable(String name) {
        return new ZennoRioBitrate(name);
    }

    public boolean isDisable() {
        return streamQualityCfg == null;
    }

    /**
     * Uses the argument, not this option's name. Unknown names get the third tip, and a null
     * argument throws in the switch.
     */
    public String getBitrateTip(String name) {
        switch (name) {
            case "自动":
                return "根据网络状况自动调节";
            case "标清":
                return "操作过程更流畅";
            default:
                return "建议在wifi环境使用";
        }
    }


    public int getId() {
        return id;
    }

    public boolean isVip() {
        return forVip;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        // Config-backed options match by id, and a placeholder matches any option with id -1.
        // Objects of other types fall back to identity comparison.
        if (obj instanceof ZennoRioBitrate) {
            if (streamQualityCfg != null) {
                return streamQualityCfg.pId == ((ZennoRioBitrate) obj).getId();
            } else {
                return ((ZennoRioBitrate) obj).getId() == -1;
            }
        }
        return super.equals(obj);
    }
}
