package com.tencent.mirora.model.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.tag.ImageTagBuilder;
import com.tencent.gamermm.ui.widget.tag.TextTagBuilder;

import java.util.ArrayList;
import java.util.List;

public class HaoWanBean {

    public static final int TYPE_LIVE = 0;
    public static final int TYPE_COLLECTION = 1;
    public static final int TYPE_GAME = 2;

    public static final int TYPE_BANNER = 3;

    public String szCardTitle = "";  // 卡片标题
    public String szGameMatrixID; // 成品游戏id
    public String szGameIcon = ""; // 成品游戏小图标
    public String szModuleName; // 模块名称
    public String szGameTags = ""; // 成品游戏标签，用|分隔（比如：竞技|对战|角色扮演）
    public String szDownloadUrl; // 成品游戏下载地址
    public String szGameTagBrief; // 成品游戏标签描述
    public String szGameBrief; // 成品游戏描述
    public int iHighFrame;  // 是否支持高帧

    public String szImageUrl = ""; // 背景图的url
    public String szVideoUrl = ""; // 背景视频的url

    public String szTitle; // title
    public int iPlatformType; // 竖卡 or 横卡
    public int iDirection; // 横屏or竖屏
    public long iTargetID; // 目标跳转id
    public int iType; // 卡片类型
    public int iOrder; // 排序
    public long iCardID;  // 卡片id
    public int iEnableStatus;  // 状态
    public int iShowType;  // 展示方式
    public int iShow;

    //直播相关信息
    public int iLiveGameID; // 直播成品游戏id
    public String szLiveGameIcon = ""; // 直播成品游戏小图标
    public String szLiveGameTags = ""; // 直播成品游戏标签，用|分隔（比如：竞技|对战|角色扮演）
    public String szLiveDownloadUrl; // 直播成品游戏下载地址
    public int iRoomID;  // 直播间id
    public String szLiveVideoID = "";  // 直播视频id
    public int iPV;  // 直播成品游戏的观看数
    public int iChannelType; // 直播成品游戏平台
    public String dtShowTime; // 直播在线时长

    //集合相关信息
    public int iColGameNum; // 集合内游戏数量
    public int iColGameFinNum; // 集合内已玩数量

    public int iPayReward;
    public int iChildGuard;  // 1-支持未成年保护
    public int iLimitType;   // 限制类型
    public String szRedirectUrl; // 跳转h5

    public String szGameIDs; // 游戏id列表

    public List<ZennoRioModeBean> playMethods; // 游玩方式

    public Long iModuleID; // 模块id
    public int iTemplateType; // 布局模板 2-横滑 5-推荐
    public long iCommonFrameGameID;

    public static HaoWanBean mockLiveData() {
        HaoWanBean turn = new HaoWanBean();
        turn.iType = TYPE_LIVE;
        turn.szImageUrl = "https://shp.qpic.cn/zc_large/0/603_1533621975000/";
        turn.szGameIcon = "http://shp.qpic.cn/zc_large/0/18_1522830597000/";
        turn.szCardTitle = "英灵召唤师";
        return turn;
    }

    public static HaoWanBean mockVideoData() {
        HaoWanBean turn = new HaoWanBean();
        turn.iType = TYPE_GAME;
        turn.szImageUrl = "https://shp.qpic.cn/zc_large/0/755_1533262301000/";
        turn.szVideoUrl = "https://shp.qpic.cn/zc_large/0/755_1533262301000/";
        turn.szGameIcon = "http://shp.qpic.cn/zc_large/0/543_1522835673000/";
        turn.szCardTitle = "自由之战2";
        turn.szGameTags = "竞技|对战|角色扮演";
        return turn;
    }

    public static HaoWanBean mockCollectionData() {
        HaoWanBean turn = new HaoWanBean();
        turn.iType = TYPE_COLLECTION;
        turn.szImageUrl = "https://shp.qpic.cn/zc_large/0/810_1532512288000/";
        turn.szCardTitle = "玩过这10款游戏你还是个搓比";
        turn.iColGameNum = 10;
        turn.iColGameFinNum = 5;

        return turn;
    }

    public static HaoWanBean mockGameData() {
        HaoWanBean turn = new HaoWanBean();
        turn.iType = TYPE_GAME;
        turn.szImageUrl = "https://shp.qpic.cn/zc_large/0/968_1532431123000/";
        turn.szCardTitle = "聚爆";
        turn.szGameIcon = "http://shp.qpic.cn/zc_large/0/284_1523498486000/";
        turn.szGameTags = "科幻|机甲|动作";
        return turn;
    }

    public static HaoWanBean mockRecommendData() {
        HaoWanBean turn = new HaoWanBean();
        turn.iType = TYPE_GAME;
        turn.szImageUrl = "https://shp.qpic.cn/zc_large/0/755_1533262301000/";
        turn.szVideoUrl = "g052816a7g6";
        turn.szGameIcon = "http://shp.qpic.cn/zc_large/0/543_1522835673000/";
        turn.szCardTitle = "自由之战2";
        turn.szGameTags = "竞技|对战|角色扮演";
        return turn;
    }

    public static HaoWanBean mockCurrentData() {
        HaoWanBean data = new HaoWanBean();
        data.iType = TYPE_GAME;
        data.szGameIcon = "http://shp.qpic.cn/zc_large/0/543_1522835673000/";
        data.szCardTitle = "自由之战2";
        data.dtShowTime = "32";
        return data;
    }

    public static HaoWanBean fakeLaterPlayHaoWan(List<GameStoreBean> gameStoreBeans) {
        HaoWanBean laterPlay = new HaoWanBean();
        laterPlay.laterPlayGames = gameStoreBeans;
        return laterPlay;
    }

    public boolean isLaneItem() {
        return iTemplateType == 2;
    }


    public boolean isRecommendItem() {
        return iTemplateType == 5;
    }

    public List<ZennoRioModeBean> getValidPlayMethods() {
        List<ZennoRioModeBean> validMethods = new ArrayList<>();
        if (playMethods == null) {
            return validMethods;
        }
        for (ZennoRioModeBean playType : playMethods) {
            // 只取云游戏类型为2和3的玩法
            if (playType.iCloudType == 2 || playType.iCloudType == 3) {
                validMethods.add(playType);
            }
        }
        return validMethods;
    }

    /**
     * 合并前两种玩法的游玩方式，第二种玩法类型为2时排在前面
     *
     * @return 游玩方式列表
     */
    public List<String> getValidPlayMethodsArray(){
        ZennoRioModeBean firstModeBean = null;
        ZennoRioModeBean secondModelBean = null;
        if (playMethods != null && playMethods.size() > 0) {
            firstModeBean = playMethods.get(0);
        }
        if (playMethods != null && playMethods.size() > 1) {
            secondModelBean = playMethods.get(1);
        }
        List<String> arrayList = new ArrayList<>();
        if (firstModeBean != null) {
            arrayList.addAll(firstModeBean.getZennoRioPlayTypeArray());
        }
        if (secondModelBean != null) {
            if (secondModelBean.iCloudType == 2) {
                arrayList.addAll(0, secondModelBean.getZennoRioPlayTypeArray());
            } else {
                arrayList.addAll(secondModelBean.getZennoRioPlayTypeArray());
            }
        }
        return arrayList;
    }

    public String getLaterPlayIds(){
        if(laterPlayGames == null || laterPlayGames.size() == 0){
            return "";
        }
        List<String> ids = new ArrayList<>();
        for(GameStoreBean gameStoreBean : laterPlayGames){
            ids.add(String.valueOf(gameStoreBean.getIGameID()));
        }
        return TextUtils.join("|", ids);
    }

    public String[] getTags() {
        if (TextUtils.isEmpty(szGameTags)) {
            return new String[0];
        }
        return szGameTags.split("\\|");
    }

    public List<View> getTagViewList(Context context) {
        List<View> viewList = new ArrayList<>();
        if (isNonageProtect()) {
            viewList.add(new ImageTagBuilder(context, R.mipmap.app_tag_icon_nonage_protect
                    , DisplayUtil.DP2PX(46), DisplayUtil.DP2PX(14)).build());
        }
        String[] tags = getTags();
        for (String tag : tags) {
            viewList.add(new TextTagBuilder(context, tag).build());
        }
        if (isSupport60Fps()) {
            viewList.add(new ImageTagBuilder(context, R.mipmap.app_tag_icon_60_fps, DisplayUtil.DP2PX(47),
                    DisplayUtil.DP2PX(14)).build());
        }
        return viewList;
    }

    // 模块名为“暂未开放”时视为限制游玩
    public boolean isPlayLimited() {
        return "暂未开放".equals(szModuleName);
    }

    public boolean isGiveTime() {
        List<ZennoRioModeBean> validPlayMethods = getValidPlayMethods();
        for (ZennoRioModeBean playMethod : validPlayMethods) {
            if (playMethod.isGiveTime()) {
                return true;
            }
        }
        return false;
    }

    public boolean isNonageProtect() {
        return iChildGuard == 1;
    }

    public boolean isSupport60Fps() {
        return iHighFrame == 1;
    }

    public List<GameStoreBean> laterPlayGames;

    // 偶数下标放上排，从3开始的奇数下标放下排
    public List<GameStoreBean>[] splitLaterGames() {
        int total = laterPlayGames.size();
        List<GameStoreBean> topList = new ArrayList<>();
        List<GameStoreBean> bottomList = new ArrayList<>();
        for (int i = 0; i * 2 < total; i++) { // 加入上面一排
            topList.add(laterPlayGames.get(i * 2));
        }
        for (int j = 1; j * 2 + 1 < total; j++) {
            bottomList.add(laterPlayGames.get(j * 2 + 1));
        }
        return new List[]{topList, bottomList};
    }
}
