/*
 * Holds beginner-guide settings: guide and device type plus a list of Guide entries, each giving
 * one popup's position, visibility, index, title, text and image.
 */
package com.tencent.gamerevacommon.bussiness.config.model;

import java.util.List;

public class BeginnerGuideInfo {
    //新手引导类型，1:云手游新手引导 2：tgpa新手引导
    public int iGuideType;
    public int iDeviceType;
    public List<Guide> guideList;

    public static class Guide{
        public String szGuidePos;//引导弹框位置名称
        public int enable;//0:不展示，1:展示
        public int iKeyVal;//关键值
        public int index;//第几个点
        public String title;//标题
        public String txt;//文本
        public String szImgUrl;//图片url
    }
}
