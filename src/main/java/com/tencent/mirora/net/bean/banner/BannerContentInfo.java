/*
 * Pairs a list of type strings with a list of BannerGameInfo entries.
 */
package com.tencent.mirora.net.bean.banner;

import com.tencent.gamerevacommon.bussiness.game.model.BannerGameInfo;

import java.util.List;

public class BannerContentInfo {
    public List<String> szType;
    public List<BannerGameInfo> gameList;
}
