/*
 * Holds one module of a feed: a numeric module type, a display name and a list of entries. The
 * type checks compare iModuleType with the same numbers the MODULE_TYPE constants carry,
 * getValidPlayMethods filters the entries by cloud type, and getTitle overwrites the module name
 * for certain codes. Each DataBean entry is a flat record of article, game, collection and
 * live-stream fields. Its helper methods derive display values from those fields, and several
 * parse a string once and cache the result in a field that later calls reuse.
 */
package com.tencent.mirora.model.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.tag.TextTagBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UfoHomeBean {
    /**
     * 模块类型： 0：资讯;1：试玩;2：专区;3：实测
     */
    public int iModuleType;

    /**
     * 模块名
     */
    public String szModuleName;

    /**
     * Entries of the module; may be null, which getValidPlayMethods treats as an empty list.
     */
    public List<DataBean> data;

    private String mSmallTitle;

    /**
     * Module type codes; the is... checks below compare against the same numbers written as
     * literals, so changing a code here means changing those checks too.
     */
    public static final int MODULE_TYPE_INFORMATION = 0;
    public static final int MODULE_TYPE_GAME_TRY = 1;
    public static final int MODULE_TYPE_GAME_SPECIAL = 2;
    public static final int MODULE_TYPE_INNER_TEST = 3;
    public static final int MODULE_TYPE_GAME_TOPIC = 4;
    public static final int MODULE_TYPE_GAME_LIVE = 5;

    public List<DataBean> getData() {
        return data;
    }

    public boolean isTestItem() {
        return iModuleType == 3;
    }

    public boolean isInformationItem() {
        return iModuleType == 0;
    }

    public boolean isTopic() {
        return iModuleType == 4;
    }

    public boolean isGameLive() {
        return iModuleType == 5;
    }

    /**
     * Returns a new list, never null, of the entries whose iCloudType is 2 or 3, in their original
     * order; data itself is untouched, so callers may modify the result freely. Example: entries
     * with cloud types 1, 2, 3, 7 keep only the second and third.
     */
    public List<DataBean> getValidPlayMethods() {
        // 试玩播放方式有2:云pc、3:云手机,只展示这2种
        List<DataBean> validDataBeans = new ArrayList<>();
        if (data == null) {
            return validDataBeans;
        }
        for (DataBean dataBean : data) {
            if (dataBean.iCloudType != 2 && dataBean.iCloudType != 3) {
                continue;
            }
            validDataBeans.add(dataBean);
        }
        return validDataBeans;
    }

    /**
     * Writes a fixed name into szModuleName for codes 1, 2, 3 and 4 (4 clears it to empty) and
     * returns the field; any other code, such as 0 or 5, returns whatever name is already stored.
     * Because the field itself is overwritten, later reads of szModuleName see the replacement
     * rather than the earlier value.
     */
    public String getTitle(int iPlayType) {
        switch (iPlayType) {
            case 1:
                szModuleName = "云游戏";
                break;
            case 2:
                szModuleName = "游戏专区 ";
                break;
            case MODULE_TYPE_GAME_TOPIC:
                szModuleName = "";
                break;
            case MODULE_TYPE_INNER_TEST:
                szModuleName = "手游内测";
                break;
        }
        return szModuleName;
    }

    /**
     * One entry of a module, usable with Java serialization; the room, anchor and game info
     * classes nested in it implement Serializable as well. Numeric fields hold codes and bit masks
     * documented on each field, and date fields stay as the strings received.
     */
    public static class DataBean implements Serializable {
        public String dtTime;
        public long iID;
        public int iType;
        public int iChannelID;
        public long iSimpleArticleID;
        public String szSimpleArticleTitle;
        public String szVideoCover;
        /**
         * May hold several URLs separated by '|', which getImageList splits.
         */
        public String szImgUrl;
        public String szVID;

        /**
         * Document identifiers; the topic-article constructor fills docBiz from the source's biz
         * field.
         */
        public String docId;
        public String docBiz;

        /**
         * 游戏类型，0：安卓手游；1：TV游戏 如有值，不玩该字段，指游戏类型
         */
        public int iGameType = 0;

        /**
         * 游戏ID
         */
        public int iGameID = 0;

        /**
         * 0：横屏；1：竖屏
         */
        public int iDirection = 0;

        /**
         * 渠道
         * 0:	UFO
         * 1:	BOSS
         * 2:	TV游戏
         * 3:	BOSS电话找回
         * 4:	广告渠道
         * 5:	开发者审核
         * 6:	订阅自己
         * 7:	H5游戏
         * 8:	企鹅辅助,
         * 9:	IOS游戏，
         * 10: 新IOS游戏，
         * 11: 免费游戏,
         * 12: 活动游戏,
         * 13: 新PC游戏,
         * 14: 官方厂商，
         * 15: 个人厂商，
         * 16: 快应用游戏，
         * 17: ISC专区,
         * 18：跳一跳小游戏，
         * 19：网络游戏，
         * 20：Switch游戏
         */
        public int iChannel = 0;

        /**
         * bit0:	0：不开通敏捷;1：开通敏捷功能
         * bit1:	0：不是低权限( iChannel=10/13或者bit31=1)；1：低权限安装
         * bit2:	0：不打上试玩标;1：打上试玩标
         * bit3:	0：不打上免费标;1：打上免费标
         * bit4:	0：不打上HOT标;1：打上HOT标
         * bit31:	0：文件下载;1：远程安装
         */
        public int iGravity;

        /**
         * 是否有水印
         * 0：无水印;1：有水印
         * 注意：白名单游戏没有水印
         */
        public int iWaterMark;

        /**
         * 主创属性
         * 0: 无
         * 1: 热门
         * 2: 推荐
         * 3: 组合
         * 4: 首发
         * 5: VIP首发
         * 6: B+D
         * 7：预约
         * 8：公测
         * 9: 主创
         */
        public int iWeight;

        /**
         * 电脑类型，详见EG_CloudPlatformType
         * 1：PC设备
         * 2：云pc
         * 3：云手机
         * 4：ipad触摸
         * 5：模拟输入
         * 6：手机触摸
         * 7：无电脑
         */
        public int iCloudType;

        /**
         * 敏捷模式使用的安卓包下载名
         */
        public String szDownloadPkgName;

        public int iEnableAutoLogin;

        /**
         * 敏捷模式使用的vm包名
         */
        public String szCloudPkgName;

        /**
         * 敏捷模式使用的游戏矩阵名
         */
        public String szGameMatrixID = "";

        /**
         * 控制谁能开播
         * 0：审核玩家
         * 1：所有玩家
         */
        public int iAllowAnchor;

        /**
         * 素性：
         * bit0:	启动后是否显示虚拟弹窗
         * bit1:	输入类型 0：触屏; 1:键鼠
         * bit2:	内测开始时间
         * bit3:	是否屏蔽用户评论
         */
        public int iScore;

        public String dtCreateTime;

        /**
         * 信息更新时间
         */
        public String dtUpdateTime;

        public long iCreatorUID;

        public int isInline;
        /**
         * 0:	正常
         * 1:	关闭
         * 2:	屏蔽
         */
        public int iDisplay = 0;

        public int iAllowUserType = 0;

        /**
         * 关闭类型
         * 0：正常（汇集后）
         * 1：问答没做的
         * 2：问答申述中
         * 3：问答没通过
         * 4：用户自己关闭
         * 5：多人登录关闭
         * 6：正常
         * 7：屏蔽
         * 8：后台手工关闭(不能自动打开)
         * 9：后台手工关闭(可以自动打开)
         * 10：低权限
         * 100：未设置
         */
        public int iEnableStatus;

        /**
         * 租赁时长
         */
        public int iLimitTime;

        /**
         * 限制类型
         * 1：默认限制
         * 2：DLL/OI Compile Failed
         * 3：Start Run Error
         * 4：xx Register Error
         * 5：Get Default CloudPC Error
         * 6：XX AllocInfo Error
         * 7：xx Get Thunder URL Error
         * 8：PC Not Found
         * 9：Game Name Not Found
         * 10：Game Multi-Install
         */
        public int iLimitType;

        /**
         * 每日限制时间
         */
        public int iDailyLimitTime;

        public int iAdvancedAccountLimitTime;

        public int iCertificate;

        public String szGameIDs;

        /**
         * 0:	不能开播
         * 1:	可以开播
         */
        public int iVoice;

        public String szGameSDKID;
        public String szGameSDKVersion;
        /**
         * 登录态类型：
         * 0：QQ
         * 1：微信
         */
        public int iLoginType;

        /**
         * 指定登录类型：
         * 0：无登录标签
         * 1：wx登录，补q登的情况
         */
        public int iLoginDetailType;

        /**
         * 下线类型：
         * 0：正常
         * 1：服务器断请求
         * 2：用户切后台
         * 3：服务器踢人
         * 4：强制结束用户会话
         */
        public int iStatus;

        /**
         * 真实在线状态：返回真实在线状态，需求做偏向用户的优化，例如做1分钟兜底等，但是这边实际的做下线的出口审批时更谨慎，不会率先下线用户
         * 1:已经在线
         * 2:已经下线
         */
        public int iStatusReal;

        /**
         * 显示优先级
         */
        public int iOrder;

        public int iDisplayWeight;

        /**
         * 0	活动公测
         * 1	无活动
         * 2	微信活动公测
         */
        public int iPublicTestLimitType;

        public String dtArticleTime;

        public int iArticleType;

        public String szCollectionSubtitle;

        public String szCollectionDesc;

        public int iSelfID;

        public String dtLastUpdate;

        public String dtApplyEnd;

        /**
         * 数据更新时间，用于标注游戏卡片时间
         */
        public String dtPublishTime;

         /**
          * 游戏星级TAG
          * 1:热门
          * 2:黑马标识
          */
        public String szGameTags;

        /**
         * 1:	主创 2:推荐 3:热门 4:首发 5:公测 6:预约 123536:	优质合作
         */
        public int iVerID;

        /**
         * 收藏看板数量
         */
        public int iCollectCnt;

        /**
         * 评论看板数量
         */
        public int iCommentCnt;

        /**
         * 收藏看板ID
         */
        public int iCollectionID;

        public String dtLastComment;

        /**
         * 看板封面
         */
        public String szCoverUrl;

        /**
         * 1:	ICON
         * 2:	视频封面（支持dockind）
         * 3:	视频封面（支持一图多层）
         * 4:	视频封面（支持音频礼物）
         */
        public int iCardType;

        public int iReadCnt;

        public int iHeartCnt;

        public String dtLastHeart;

        public String szZoneName;

        public int iZoneID;

        /**
         * 华为的渠道
         */
        public int iGameSDKType;

        /**
         * 渠道名称
         */
        public String szChannel;

        public String szGameBrief;

        public String szSimpleArtilceSummary;

        public String szSimpleArticleContent;

        public int iActivityType;

        public int iTestJoinSize;

        /**
         * Raw JSON text read two ways: getExtInfo parses it into ExtInfo and
         * getTopicArticleListBean into TopicArticleListBean.
         */
        public String szExtInfo;

        public int iSourceType;

        public String szGameIcon;

        public String szGameCover;

        public String szGameName;

        public String szTags;

        public String dtLastStartTime;

        public String dtTestEnd;

        public String szGameWXAppID;

        public String szGameQQAppID;

        public String h5PlayURL;

        public String szGameWXCBUrl;

        public String szTVGameLoadUrl;

        public String szTVGamePeripheral;

        public long iQQ;

        public int iSubChannelID;

        public String szRedirectUrl;

        /**
         * 设备要求
         * 0：无要求
         * 1：强制HADV2
         */
        public int iDeviceType;

        public String uid;

        public long iLastHeartQQ;

        public String szBannerPic;

        /**
         * 直播内容
          */
        public RoomInfoBean roomInfo;
        public AnchorInfoBean anchorInfo;
        public GameInfoBean gameInfo;
        /**
         * Stream variants that getLiveStreamUrl chooses from.
         */
        public LivePlayInfo playInfo;

        public List<GameListBean> gameList;

        /**
         * Cache for the parsed szExtInfo, filled on the first getExtInfo call; once set it is not
         * refreshed if szExtInfo changes.
         */
        public ExtInfo extInfo;

        /**
         * 背景色
         */
        public int bgColor;

        /**
         * Live-room details; getLiveRoomIcon, getLiveRoomTitle and getHotValue read from it and
         * fall back to an empty string or zero when it is absent.
         */
        public static class RoomInfoBean implements Serializable {
            public String pid;
            public String roomIcon;
            public String roomTitle;
            public String roomDetail;
            public int viewers;

        }

        /**
         * Anchor details read through getAnchorId, getAnchorIcon and getAnchorName, each of which
         * returns an empty string when anchorInfo is null.
         */
        public static class AnchorInfoBean implements Serializable {
            public String anchorId;
            public String anchorName;
            public String anchorIcon;
            public int lastStartTime;
            public boolean isForbidden;
            /**
             * 0:无，1:开播
             */
            public int open;
        }

        /**
         * Game details; gameLabel is a comma-separated list that getTags and getTagsString split.
         */
        public static class GameInfoBean implements Serializable {
            public String gameName;
            public String gameId;
            public String gameDesc;
            public String gameBanner;
            public String gameIcon;
            public String gameLabel;
        }

        /**
         * Parses szExtInfo on the first call and caches it in extInfo; JSON that raises
         * JsonSyntaxException yields an empty ExtInfo instead, which is cached too. If the parse
         * returns null, extInfo stays null and the next call parses again.
         */
        public ExtInfo getExtInfo() {
            if (extInfo == null) {
                try {
                    extInfo = JsonUtil.fromJson(szExtInfo, ExtInfo.class);
                } catch (JsonSyntaxException e) {
                    extInfo = new ExtInfo();
                }
            }
            return extInfo;
        }

        /**
         * Builds an entry from a topic article by copying only its identifier, media, counter and
         * document fields; every other field keeps its declared default. This is the only declared
         * constructor, so building a DataBean in code needs a source article.
         */
        public DataBean(TopicArticleListBean.TopicArticleBean topicArticleBean) {
            this.dtTime = topicArticleBean.dtTime;
            this.iID = topicArticleBean.iID;
            this.iType = topicArticleBean.iType;
            this.iChannelID = topicArticleBean.iChannelID;
            this.iSimpleArticleID = topicArticleBean.iSimpleArticleID;
            this.szSimpleArticleTitle = topicArticleBean.szSimpleArticleTitle;
            this.szVideoCover = topicArticleBean.szVideoCover;
            this.szImgUrl = topicArticleBean.szImgUrl;
            this.iHeartCnt = topicArticleBean.iHeartCnt;
            this.iReadCnt = topicArticleBean.iReadCnt;
            this.szVID = topicArticleBean.szVID;
            this.iGameID = topicArticleBean.iGameID;
            this.docId = topicArticleBean.docId;
            this.docBiz = topicArticleBean.biz;
        }

        /**
         * Reads szExtInfo as a TopicArticleListBean, returning null when the text is null or
         * exactly "{}" (spaced variants such as "{ }" are still parsed). Nothing is cached, so
         * each call parses the string again.
         */
        public TopicArticleListBean getTopicArticleListBean() {
            // TODO extInfo如果不是map的话，从UFO请求专题的时候可能会从服务器拿到 {} ，这里需要注意一下
            if (szExtInfo == null || szExtInfo.equals("{}")) {
                return null;
            } else {
                return GsonUtils.getGson().fromJson(szExtInfo, TopicArticleListBean.class);
            }
        }

        /**
         * Splits gameInfo.gameLabel on commas; a missing gameInfo or an empty label gives an empty
         * array, never null. Example: "RPG,Online" gives "RPG" and "Online".
         */
        public String[] getTags() {
            if (gameInfo == null || TextUtils.isEmpty(gameInfo.gameLabel)) {
                return new String[0];
            }
            return gameInfo.gameLabel.split(",");
        }

        /**
         * Joins the game name and its labels with " / ", using whichever part is present. Example:
         * name "Alpha" with label "RPG,Online" gives "Alpha / RPG / Online"; with no name it gives
         * "RPG / Online"; with neither, or with no gameInfo, it gives an empty string.
         */
        public String getTagsString() {
            if (gameInfo == null || (TextUtils.isEmpty(gameInfo.gameLabel) && TextUtils.isEmpty(gameInfo.gameName))) {
                return "";
            }

            if (TextUtils.isEmpty(gameInfo.gameLabel)) {
                return gameInfo.gameName;
            } else if (TextUtils.isEmpty(gameInfo.gameName)) {
                return gameInfo.gameLabel.replace(",", " / ");
            }
            String game = gameInfo.gameName;
            String label = gameInfo.gameLabel.replace(",", " / ");
            return game + " / " + label;
        }

        /**
         * Builds one styled tag view per label from getTags, in label order; no labels give an
         * empty list.
         */
        public List<View> getTagView(Context context) {
            String[] tags = getTags();
            List<View> tagViews = new ArrayList<View>(tags.length);
            for (String tag : getTags()) {
                View tagView = new TextTagBuilder(context, tag)
                        .setBackgroundColor(R.color.gu_color_219)
                        .setTextColor(R.color.gu_color_202)
                        .build();
                tagViews.add(tagView);
            }
            return tagViews;
        }

        public String getLiveRoomIcon() {
            return roomInfo != null ? roomInfo.roomIcon : "";
        }

        public String getAnchorId() {
            return anchorInfo != null ? anchorInfo.anchorId : "";
        }

        public String getAnchorIcon() {
            return anchorInfo != null ? anchorInfo.anchorIcon : "";
        }

        public String getAnchorName() {
            return anchorInfo != null ? anchorInfo.anchorName : "";
        }

        public String getLiveRoomTitle() {
            return roomInfo != null ? roomInfo.roomTitle : "";
        }

        /**
         * Uses the room's viewer count as the hot value, 0 when there is no room info.
         */
        public int getHotValue() {
            return roomInfo != null ? roomInfo.viewers : 0;
        }

        /**
         * Cache built by getImageList; null until the first call.
         */
        public List<String> imageList;

        public List<String> getImageList() {
            if (imageList == null) {
                imageList = new ArrayList<>();
                if (!TextUtils.isEmpty(szImgUrl)) {
                    // The pipe is escaped because split takes a regular expression, in which a
                    // bare '|' matches the empty string.
                    String[] imageArray = szImgUrl.split("\\|");
                    for (String image : imageArray) {
                        if (image.startsWith("http")) {
                            imageList.add(image);
                        }
                    }
                }
            }

            return imageList;
        }

        /**
         * Splits szGameTags on '|', giving an empty array when the field is null or empty.
         */
        public String[] getSzGameTags() {
            if (TextUtils.isEmpty(szGameTags)) {
                return new String[0];
            }
            return szGameTags.split("\\|");
        }

        /**
         * Takes the HLS URL of the first stream whose desc equals "超清" ignoring case and stops
         * there. Until such a stream appears, it tracks the stream with the strictly highest
         * bitrate, so ties keep the earlier stream and a bitrate of 0 or less is never chosen.
         * Example: bitrates 800 then 1500 with no 超清 stream give the 1500 stream's URL; if no
         * stream qualifies, the result is an empty string.
         */
        public String getLiveStreamUrl() {
            if (playInfo == null || playInfo.streamInfo == null) {
                return "";
            }
            // 优先取超清
            String url = "";
            int bitRate = 0;
            for (LivePlayInfo.StreamInfoBean streamInfo : playInfo.streamInfo) {
                if (streamInfo.desc.equalsIgnoreCase("超清")) {
                    // 取到了就不找了
                    url = streamInfo.hlsUrl;
                    break;
                }
                // 没有超清时选一个码率最高的
                if (bitRate < streamInfo.bitrate) {
                    bitRate = streamInfo.bitrate;
                    url = streamInfo.hlsUrl;
                }
            }
            return url;
        }

        /**
         * szCollectionName	看板名称
         * szCollectionTags	看板标签
         */
        public String szCollectionName;
        public String szCollectionTags;
    }
}
