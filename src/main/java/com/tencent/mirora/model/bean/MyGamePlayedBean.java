/*
 * Holds one played game's listing data plus its cloud-play settings, and turns flag fields into
 * tags for display. getZennoRioInfo picks between the normal and the lease config by iEnableLease,
 * and isGiveTime relies on that choice. getZennoRioPlayTypeArray reads both configs directly.
 * getTagViewList puts image tags for the child-guard and 60 fps flags first, then text tags from
 * the play-type labels, and keeps at most four views.
 */
package com.tencent.mirora.model.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.tag.ImageTagBuilder;
import com.tencent.gamermm.ui.widget.tagnew.TextTagView;

import java.util.ArrayList;
import java.util.List;

public class MyGamePlayedBean {

    public long iGameID;
    public String szGameName;
    public String szGameTags;
    public int iScore;
    public long iCommonFrameGameID;
    public int iGameType;
    public String szGameIcon;
    public String szDownloadUrl;
    public String dtActionTime;
    public int iHighFrame;

    // 云游戏信息
    public int iEnableStatus;
    public int iEnableZennoRio;
    public int iEnableAutoLogin;
    public int iCloudType;
    // 1 时取递延游戏信息，0 时取普通云游戏信息
    public int iEnableLease;
    public ZennoRioConfigBean zennoRioInfo;
    // 递延游戏信息
    public ZennoRioConfigBean leaseZennoRioInfo;
    public int iPayReward;
    public int iChildGuard;

    public ZennoRioConfigBean getZennoRioInfo() {
        if (iEnableLease == 1) {
            return leaseZennoRioInfo;
        } else if (iEnableLease == 0) {
            return zennoRioInfo;
        }
        return null;
    }

    /**
     * The two checks are independent, so if both configs have iEnableAutoLogin 0 the same label is
     * added twice. The normal config counts only when iEnableZennoRio is 1, and the lease config
     * only when iEnableLease is 1. A non-null lease config adds the second label whatever its
     * auto-login value.
     */
    public List<String> getZennoRioPlayTypeArray() {
        List<String> zennoRioPlayTypeArray = new ArrayList<>();
        if (iEnableZennoRio == 1) {
            if (zennoRioInfo != null && zennoRioInfo.iEnableAutoLogin == 0) {
                zennoRioPlayTypeArray.add("免号玩");
            }
        }

        if (iEnableLease == 1) {
            if (leaseZennoRioInfo != null) {
                if (leaseZennoRioInfo.iEnableAutoLogin == 0) {
                    zennoRioPlayTypeArray.add("免号玩");
                }
                zennoRioPlayTypeArray.add("支持放置");
            }
        }
        return zennoRioPlayTypeArray;
    }


    public String[] getTags() {
        // split takes a regex, so the pipe is escaped: "a|b" gives two tags, and a null or empty
        // string gives an empty array.
        return TextUtils.isEmpty(szGameTags) ? new String[]{} : szGameTags.split("\\|");
    }

    public List<View> getTagViewList(Context context) {
        List<View> tagViewList = new ArrayList<>();

        // 成长守护
        if (isNonageProtect()) {
            tagViewList.add(new ImageTagBuilder(context, R.mipmap.app_tag_icon_nonage_protect, DisplayUtil.DP2PX(46), DisplayUtil.DP2PX(14)).build());
        }
        // 支持60帧
        if (isSupport60Fps()) {
            tagViewList.add(new ImageTagBuilder(context, R.mipmap.app_tag_icon_60_fps, DisplayUtil.DP2PX(47), DisplayUtil.DP2PX(14)).build());
        }

        // Each play-type label becomes a rounded text tag, with its size given in dp and converted
        // to pixels.
        List<String> zennoRioTypeArray = getZennoRioPlayTypeArray();
        for (String zennoRioType : zennoRioTypeArray) {

            int cornerRadius = DisplayUtil.DP2PX(3);
            int textSize = DisplayUtil.DP2PX(10);

            View tagView = new TextTagView(context, zennoRioType)
                    .setTextSize(textSize)
                    .setTextColor(R.color.gu_skin_color_000)
                    .setBackgroundColor(R.color.gu_skin_color_000)
                    .setCornerRadius(cornerRadius)
                    .build();
            tagViewList.add(tagView);
        }
        // subList returns a view of the first four entries. For example, both image tags plus
        // three labels make five views, and the last label is dropped.
        return tagViewList.size() > 4 ? tagViewList.subList(0, 4) : tagViewList;
    }

    public boolean isNonageProtect() {
        return iChildGuard == 1;
    }

    public boolean isSupport60Fps() {
        return iHighFrame == 1;
    }

    /**
     * Follows the same iEnableLease choice as getZennoRioInfo, so it is false whenever no config
     * is chosen.
     */
    public boolean isGiveTime() {
        ZennoRioConfigBean zennoRioInfo = getZennoRioInfo();
        return zennoRioInfo != null && zennoRioInfo.isGiveTime();
    }
}
