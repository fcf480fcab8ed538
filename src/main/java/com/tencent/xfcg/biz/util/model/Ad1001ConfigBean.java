/*
 * Gson-bound ad configuration whose "Banner2List" JSON key fills banner2List. The nested Item is a
 * separate shape for one popup entry, holding image, link, text, target game, orientation,
 * placement, device support, user type and frequency.
 */
package com.tencent.xfcg.biz.util.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Ad1001ConfigBean {
    @SerializedName("Banner2List")
    public List<XfMasterConfigTemplate> banner2List;

    public static class Item {
        /**
         * szImgUrl and szUrl hold the popup image and the link it opens.
         */
        public String szImgUrl;
        public String szUrl;
        public String txt;
        /**
         * 游戏id, 1表示通用, 非1表示游戏id
         */
        public int iGameID;
        /**
         * 弹窗显示的竖屏pic还是横屏pic, 0竖向, 1横向
         */
        public int iFrameType;
        /**
         * 弹窗显示位置, upperpagetop表示游戏排队页
         */
        public String szPopType;
        /**
         * 设备支持的类型（默认上传为0）
         * 对应AdConfigHandler的 DEVICE_SUPPORT_XXX
         */
        public int iDeviceSupport;

        /**
         * 游戏名字
         */
        public String szGameName;

        /**
         * 0:每日首次打开弹框, 1:游戏排队弹列表
         */
        public int iUserType;

        /**
         * 显示概率
         */
        public int frequency;
    }
}
