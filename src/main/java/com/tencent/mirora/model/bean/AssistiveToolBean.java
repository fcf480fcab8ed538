/*
 * Describes a downloadable tool and formats its byte size as megabytes on first request.
 */
package com.tencent.mirora.model.bean;

import java.util.Locale;

public class AssistiveToolBean {
    public int iToolID;
    public String szToolName;
    public int iToolSize;
    public String szToolPic;
    public String szToolUrl;
    public String dtAddTime;
    public String dtUpdateTime;
    private String sizeMb;

    public String getSizeMB() {
        if (null == sizeMb) {
            // For example, 1572864 bytes gives 1.50MB; the text is cached, so later iToolSize
            // changes are not reflected.
            sizeMb = String.format(Locale.getDefault(), "%.2f", (float) iToolSize / 1024 / 1024) + "MB";
        }
        return sizeMb;
    }
}
