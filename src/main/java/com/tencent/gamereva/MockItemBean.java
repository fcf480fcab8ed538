/*
 * Sample feed item filled with fixed placeholder data for text, image and video layouts.
 * createImage and createVideo both start from createText, then add only image URLs or only a video
 * cover. hasImage and hasVideo therefore tell the three variants apart.
 */
package com.tencent.gamereva;

import com.tencent.gamematrix.gubase.util.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

class MockItemBean {
    String szHeaderUrl;
    String szNickName;
    String szSimpleArticleTitle;
    String szSimpleArtilceSummary;
    String szVideoCover;

    int iHeartCnt;

    /**
     * Starts empty, so hasImage is false unless images are added.
     */
    List<String> imageList = new ArrayList<>();

    boolean hasVideo() {
        // A non-empty cover URL is the only thing that marks an item as a video.
        return StringUtil.notEmpty(szVideoCover);
    }

    boolean hasImage() {
        return !imageList.isEmpty();
    }


    /**
     * Base variant: it has no images and no cover, so both hasImage and hasVideo return false.
     */
    static MockItemBean createText() {
        MockItemBean mockItemBean = new MockItemBean();
        mockItemBean.szHeaderUrl = "https://shp.qpic.cn/zc_large/0/10_1532353422000/";
        mockItemBean.szNickName = "示例用户";
        mockItemBean.szSimpleArticleTitle = "新手毕掌握的3大技巧";
        mockItemBean.szSimpleArtilceSummary = "1.开火模式　　游戏里面在屏幕正下方可以切换开火模式。　　自动、连发模式：在即将进入地形复杂的城区、房屋、密林之前，养成切换全自动模式的习惯。　　单点模式：进入开阔地，或者已知近距离范围内没人后，选择正常的单发模式。　　提示：不要在开镜后，再切换火力模式，当你发现自己的火力模式不对，应该快速躲入掩体后方重新寻找开枪时机。2.压枪　　点射练好以后，就是全自动压枪了。这款游戏的压枪很简单，区别是压的好";
        mockItemBean.iHeartCnt = 999;
        return mockItemBean;
    }

    static MockItemBean createImage() {
        // Reuses the createText fields, namely avatar, nickname, title, summary and heart count,
        // and then appends three image URLs.
        MockItemBean mockItemBean = createText();
        mockItemBean.imageList.add("http://shp.qpic.cn/zc_large/0/610_1518283433000/");
        mockItemBean.imageList.add("http://shp.qpic.cn/zc_large/0/273_1518283442000/");
        mockItemBean.imageList.add("http://shp.qpic.cn/zc_large/0/777_1518283461000/");
        return mockItemBean;
    }

    static MockItemBean createVideo() {
        // Adds only a cover, so the imageList stays empty and hasImage stays false.
        MockItemBean mockItemBean = createText();
        mockItemBean.szVideoCover = "https://shp.qpic.cn/zc_large/0/86_1537512502000/";
        return mockItemBean;
    }
}
