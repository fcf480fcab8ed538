/*
 * Combines a game's content-library record, app-library record, cloud-game config and relation
 * into one model, and derives display text, cover images and tag or badge views from them. The
 * split pictures, extra info, activity contents and gift contents are built on first request and
 * cached in fields, so later changes to their sources are not seen. Most getters read gameStore
 * directly, which starts as an empty GameStore2, while app_game, zennoRioInfo and gameRelation may
 * be null and are checked first. The same object is handed out as both a game range and a game
 * list entry through asCloudSource and asCardSource.
 */
package app.feed.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;

import app.game.model.GameExtInfo;
import app.game.model.GiftInfo;
import app.game.model.ImageLinkBean;
import app.ui.label.IconViewFactory;
import app.ui.tag.TagTextViewFactory;
import game.info.model.GameListInfo;
import game.info.model.GameListInfoBase;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 云游戏相关数据结构
 */
public class GameInfo implements GameListInfoBase.GameRange, GameListInfo.GameListEntry {

    /**
     * 应该是游戏ID
     */
    public long iGameID;

    //内容库中游戏信息
    public GameStore2 gameStore = new GameStore2();
    //应用库中游戏信息
    public AppGameInfo app_game;
    //云游戏游戏信息
    public GameConfig zennoRioInfo;
    //关联游戏
    public GameRelation gameRelation;
    /**
     * Read by getOnlineTimeText, which shows a waiting placeholder when this is null or empty.
     */
    private String onlineTime;
    public int iReserved;
    public int iSubscribed;
    public int iFocused;
    public int iSubscribeCnt;
    public int iLiveGameHotCnt;
    public int iLiveGameSubscribeCnt;
    /**
     * Raw activity entries; getActivityContents parses each content into an ImageLinkBean once and
     * caches the result.
     */
    public List<ActivityEntry> activityList = new ArrayList<>();
    /**
     * Raw gift entries; getGiftContents parses each content into a GiftInfo the same way.
     */
    public List<ActivityEntry> giftList = new ArrayList<>();

    //缓存的数组
    private String[] gamePics;
    /**
     * These caches are transient, so Gson leaves them out and they start null after parsing; each
     * is filled on its first getter call.
     */
    private transient GameExtInfo extInfo;
    private transient List<ImageLinkBean> activityContentList;
    private transient List<GiftInfo> giftContentList;

    /**
     * Treats an empty URL like a missing one and returns null for both.
     */
    public String getRealPlayUrl() {
        return app_game != null &&
                !StringUtil.isEmpty(app_game.douyuRealPlayUrl) ?
                app_game.douyuRealPlayUrl : null;

    }

    /**
     * 获取上线时间
     *
     * @return onlineTime
     */
    public String getOnlineTimeText() {
        return TextUtils.isEmpty(onlineTime) ? "敬请期待" : onlineTime;
    }

    /**
     * 获取预约状态
     *
     * @return 预约状态
     */
    public int getSubscribed() {
        return iSubscribed;
    }


    /**
     * 返回游戏图片
     */
    public String[] getGamePics() {
        // Returns null when there is no store or the pictures string is empty, before the cache is
        // looked at.
        if (gameStore == null || TextUtils.isEmpty(gameStore.szGamePics)) {
            return null;
        }
        if (gamePics == null && gameStore.szGamePics != null) {
            // Splits on a literal pipe, so "a|b" gives two entries. The array is kept and reused,
            // so a later change to szGamePics is not picked up.
            gamePics = gameStore.szGamePics.split("\\|");
        }
        return gamePics;
    }

    /**
     * 标签文字，将 | 替换为 /
     *
     * @return tags
     */
    public String getTagsText() {
        // Throws if gameStore is null; getGameTags guards the store but this method does not. A
        // null szGameTags gives "".
        if (gameStore.szGameTags == null) return "";
        return gameStore.szGameTags.replace("|", "/");
    }

    /**
     * 返回游戏竖版封面
     */
    public String getVerticalCover() {
        // Picks the first available of three sources in order: the app library's vertical cover,
        // the first game picture, then the store cover, which may itself be empty.
        String verticalCover = null;
        if (app_game != null && !StringUtil.isEmpty(app_game.vertical_cover)) {
            verticalCover = app_game.vertical_cover;
        }
        if (verticalCover == null && getGamePics() != null &&
                getGamePics().length > 0) {
            verticalCover = getGamePics()[0];
        }
        if (verticalCover == null) {
            verticalCover = gameStore.szGameCover;
        }
        return verticalCover;
    }

    /**
     * 是否支持1080p60
     */
    public boolean is1080p60() {
        return app_game != null && app_game.is_1080p60 == 1;
    }

    /**
     * 是否允许下载（iAllowDownload 为 2）
     */
    public boolean isDownloadAllowed() {
        // Only the value 2 counts as allowed; 0, 1 and any other value do not.
        return gameStore.iAllowDownload == 2;
    }

    public boolean isPayReward() {
        // Only iPayReward 1 counts; buildTimeGameTags then adds the 送时长 tag.
        return zennoRioInfo != null && zennoRioInfo.iPayReward == 1;
    }

    public boolean hasGameRelation() {
        // A relation counts only when its startID is non-empty; buildBadgeViews uses this for its
        // first badge.
        return gameRelation != null && !StringUtil.isEmpty(gameRelation.startID);
    }

    /**
     * 会员是否可以使用
     */
    public boolean isCloudVipAllowed() {
        // Missing cloud config means not allowed; otherwise only iAllowUserType 1 qualifies.
        if (zennoRioInfo == null) return false;
        return zennoRioInfo.iAllowUserType == 1;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setSubscribed(int subscribed) {
        this.iSubscribed = subscribed;
    }

    public boolean hasRealPlayUrl() {
        // Unlike getRealPlayUrl, an empty URL still counts here; only null is rejected.
        return app_game != null && app_game.douyuRealPlayUrl != null;
    }


    @Override
    public long getTimestamp() {
        // The game id serves as the timestamp of the list entry.
        return iGameID;
    }

    @Override
    public int getType() {
        // Without cloud config the type is 0.
        return zennoRioInfo != null ? zennoRioInfo.iCloudType : 0;
    }

    @Override
    public int getBegin() {
        // Prefers this object's own hot count when it is positive. A value of 0 or below defers to
        // the store's count.
        return iLiveGameHotCnt > 0 ? iLiveGameHotCnt : gameStore.iLiveGameHotCnt;
    }

    @Override
    public int getEnd() {
        // Returns the cloud config's auto-login flag, or 0 without cloud config.
        return zennoRioInfo != null ? zennoRioInfo.iEnableAutoLogin : 0;
    }

    @Override
    public String getTitle() {
        return gameStore.szGameName;
    }

    @Override
    public String getSubtitle() {
        // Returns the store's icon value as the subtitle.
        return gameStore.szGameIcon;
    }

    /**
     * 转换次数
     *
     * @param count 数量
     * @return 返回的数量文字
     */
    public final String formatCount(long count) {
        // Below 1000 the number is shown as is. Below 10000 it is divided by 1000 with at most one
        // decimal, so 2300 gives 2.3千 and 2000 gives 2千. From 10000 up it is divided by 10000, so
        // 12345 gives 1.2万.
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 10000) {
            return new DecimalFormat("#.#").format(count / 1000d) + "千";
        }
        return new DecimalFormat("#.#").format(count / 10000d) + "万";
    }

    public List<ImageLinkBean> getActivityContents() {
        // Built once. Entries for which parseContent gives null are skipped, so the list may be
        // shorter than activityList, and entries added later are not reflected.
        if (activityContentList == null) {
            activityContentList = new ArrayList<>();
            for (ActivityEntry entry : activityList) {
                ImageLinkBean content = entry.parseContent(ImageLinkBean.class);
                if (content != null) {
                    activityContentList.add(content);
                }
            }
        }
        return activityContentList;
    }


    public String getReserveText() {
        // Below 500 subscribers a waiting text is shown; from 500 to 9999 the exact count; above
        // that formatCount, so 23456 becomes 2.3万人预约. Since the count then is at least 10000, only
        // the 万 branch of formatCount applies here.
        if (getLiveSubscribeCount() < 500) {
            return "等待更多玩家预约";
        }
        String countStr = getLiveSubscribeCount() > 9999 ?
                formatCount(getLiveSubscribeCount()) : "" + getLiveSubscribeCount();
        return countStr + "人预约";
    }

    /**
     * 云游戏信息
     */
    public GameConfig getZennoRioInfo() {

        return zennoRioInfo;
    }

    /**
     * 可用状态
     */
    public int getEnableStatus() {
        // 0 when there is no cloud config.
        return zennoRioInfo != null ? zennoRioInfo.iEnableStatus : 0;
    }

    @NonNull
    public GameExtInfo getExtInfo() {
        // Parsed from the store's szExtInfo on first call. When parsing yields null, an empty
        // GameExtInfo is kept instead, so callers always get an object and the string is never
        // parsed again.
        if (extInfo == null) {
            extInfo = JsonUtil.fromJson2(gameStore.szExtInfo, GameExtInfo.class);
            if (extInfo == null) {
                extInfo = new GameExtInfo();
            }
        }
        return extInfo;
    }

    /**
     * 上线时间
     */
    @SuppressLint("SimpleDateFormat")
    public String getReleaseTimeText() {
        // Falls back to the placeholder when there is no store, no release time, or
        // iReleaseTimeDisp is 0.
        if (gameStore == null || TextUtils.isEmpty(gameStore.dtReleaseTime) ||
                gameStore.iReleaseTimeDisp == 0) {
            return "期待上线";
        }
        try {
            // Reads a full date-time and keeps only month and day, in the form MM月dd日. A string
            // that does not match the pattern ends in the catch and gets the placeholder.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(gameStore.dtReleaseTime);
            return new SimpleDateFormat("MM月dd日").format(date);
        } catch (ParseException ignore) {
        }
        return "期待上线";
    }

    public String getGameBrief() {

        return gameStore.szGameBrief;
    }

    public String getGameCover() {

        return gameStore.szGameCover;
    }

    public String getTagsSlash() {
        // Gives the same result as getTagsText, using a regex replace instead of a literal one.
        if (gameStore.szGameTags == null) return "";
        return gameStore.szGameTags.replaceAll("\\|", "/");
    }


    /**
     * 构建角标视图，最多 4 个
     *
     * @param context 上下文
     * @return 视图列表
     */
    public List<View> buildBadgeViews(Context context) {
        // Badges are added in priority order: relation, cloud VIP, then the 1080p60 icon and the
        // cloud tags only while fewer than two badges exist.
        List<View> views = new ArrayList<>();
        if (hasGameRelation()) {
            View view = new IconViewFactory(context, R.mipmap.app_library_icon_svipgame,
                    DisplayUtil.DP2PX(47),
                    DisplayUtil.DP2PX(15)).createView();
            views.add(view);
        }
        if (isCloudVipAllowed()) {
            View view = new IconViewFactory(context, R.mipmap.app_tag_icon_vip, DisplayUtil.DP2PX(47),
                    DisplayUtil.DP2PX(14)).createView();
            views.add(view);
        }
        // With both relation and VIP badges present the list already holds two, so the 1080p60
        // icon and the tags are skipped.
        if (views.size() < 2) {
            if (app_game != null && app_game.is_1080p60 == 1) {
                View view = new IconViewFactory(context, R.mipmap.app_game_icon_item_1080fps, DisplayUtil.DP2PX(56),
                        DisplayUtil.DP2PX(16)).createView();
                views.add(view);
            }
        }
        if (getZennoRioInfo() != null) {
            // The size check runs once before the loop, so all cloud tags are added even past two;
            // one badge plus four tags gives five views before the cut.
            if (views.size() < 2) {
                for (String tagName : getZennoRioInfo().getTags()) {
                    View view = new TagTextViewFactory(context, tagName).setTextSize(DisplayUtil.DP2PX(10)).setTextColorRes(R.color.gu_color_237).setBackgroundColorRes(R.color.gu_color_237).setCornerRadius(DisplayUtil.DP2PX(3)).createView();

                    views.add(view);
                }
            }
        }
        // Keeps the first four; subList returns a view backed by the full list, not a copy.
        if (views.size() > 4) {
            views = views.subList(0, 4);
        }
        return views;
    }


    /**
     * 构建标签视图，最多 3 个
     *
     * @param context 上下文
     * @return list
     */
    public List<View> buildTimeGameTags(Context context) {
        // Text tags are gathered in order: the pay-reward tag, at most one special-icon label, the
        // store tags, then the cloud config tags.
        List<String> tagNames = new ArrayList<>();
        if (isPayReward()) {
            tagNames.add("送时长");
        }
        if (getExtInfo() != null && getExtInfo().iconInfo != null) {
            // Only specialIcon 1 adds a label, and only for the four listed icon types; any other
            // type adds nothing.
            if (getExtInfo().iconInfo.specialIcon == 1) {
                String iconType = getExtInfo().iconInfo.iconType;
                if (iconType != null) {
                    if (iconType.equals("only")) {
                        tagNames.add("独家");
                    } else if (iconType.equals("new")) {
                        tagNames.add("新游");
                    } else if (iconType.equals("hot")) {
                        tagNames.add("热门");
                    } else if (iconType.equals("enjoy")) {
                        tagNames.add("免时长");
                    }
                }
            }
        }
        if (!StringUtil.isEmpty(getGameTags())) {
            if (getGameTags().contains("|")) {
                // Splits on a literal pipe. An empty segment between two pipes becomes an
                // empty-text tag, while trailing empty segments are dropped by split.
                String[] ts = getGameTags().split("\\|");
                for (String s : ts) {
                    tagNames.add(s);
                }
            } else {
                tagNames.add(getGameTags());
            }
        }
        if (getZennoRioInfo() != null) {
            for (String tagName : getZennoRioInfo().getTags()) {
                tagNames.add(tagName);
            }
        }
        List<View> list = new ArrayList<>();
        // The free-play icon for mode2 1, 2 or 3 goes in before any text tag, so it always
        // survives the cut to three; other mode2 values add no icon.
        if (zennoRioInfo != null) {
            GameConfig.TimeGameInfo timeGameInfo = zennoRioInfo.time_game;
            if (timeGameInfo != null) {
                if (timeGameInfo.mode2 == 1) {
                    View view = new IconViewFactory(context, R.mipmap.app_tag_icon_free_all,
                            DisplayUtil.DP2PX(35),
                            DisplayUtil.DP2PX(14)).createView();
                    list.add(view);
                } else if (timeGameInfo.mode2 == 2) {
                    View view = new IconViewFactory(context, R.mipmap.app_tag_icon_free_vip,
                            DisplayUtil.DP2PX(77),
                            DisplayUtil.DP2PX(14)).createView();
                    list.add(view);
                } else if (timeGameInfo.mode2 == 3) {
                    View view = new IconViewFactory(context, R.mipmap.app_tag_icon_free_svip,
                            DisplayUtil.DP2PX(56),
                            DisplayUtil.DP2PX(14)).createView();
                    list.add(view);
                }
            }
        }
        // Each name becomes small white bold text on a translucent rounded background.
        for (String tagName : tagNames) {
            TextView textViewContent = new TextView(context);
            textViewContent.setText(tagName);
            textViewContent.setPadding(DisplayUtil.dip2px(context, 6), DisplayUtil.dip2px(context, 2), DisplayUtil.dip2px(context, 6), DisplayUtil.dip2px(context, 2));
            textViewContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            textViewContent.getPaint().setFakeBoldText(true);
            textViewContent.setTextColor(Color.WHITE);
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(DisplayUtil.dip2px(context, 3.5f));
            gd.setColor( Color.parseColor("#30ffffff"));
            textViewContent.setBackground(gd);
            list.add(textViewContent);
        }
        // Keeps the first three views. A mode2 icon, the pay-reward tag and store tags A|B give
        // icon, 送时长 and A, and B is dropped.
        if (list.size() > 3) {
            list = list.subList(0, 3);
        }
        return list;
    }


    /**
     * 构建标签视图，最多 5 个
     *
     * @param context 上下文
     * @return list
     */
    public List<View> buildTagViews(Context context) {
        // Builds the same tag sequence as buildTimeGameTags but without the pay-reward tag and
        // with larger icons, then keeps up to five views.
        List<String> tagNames = new ArrayList<>();
        if (getExtInfo() != null && getExtInfo().iconInfo != null) {
            if (getExtInfo().iconInfo.specialIcon == 1) {
                String iconType = getExtInfo().iconInfo.iconType;
                if (iconType != null) {
                    if (iconType.equals("only")) {
                        tagNames.add("独家");
                    } else if (iconType.equals("new")) {
                        tagNames.add("新游");
                    } else if (iconType.equals("hot")) {
                        tagNames.add("热门");
                    } else if (iconType.equals("enjoy")) {
                        tagNames.add("免时长");
                    }
                }
            }
        }
        if (!StringUtil.isEmpty(getGameTags())) {
            if (getGameTags().contains("|")) {
                String[] ts = getGameTags().split("\\|");
                for (String s : ts) {
                    tagNames.add(s);
                }
            } else {
                tagNames.add(getGameTags());
            }
        }
        if (getZennoRioInfo() != null) {
            for (String tagName : getZennoRioInfo().getTags()) {
                tagNames.add(tagName);
            }
        }
        List<View> list = new ArrayList<>();
        if (zennoRioInfo != null) {
            GameConfig.TimeGameInfo timeGameInfo = zennoRioInfo.time_game;
            if (timeGameInfo != null) {
                if (timeGameInfo.mode2 == 1) {//全员免费
                    View view = new IconViewFactory(context, R.mipmap.app_tag_icon_free_all,
                            DisplayUtil.DP2PX(43),
                            DisplayUtil.DP2PX(17)).createView();
                    list.add(view);
                } else if (timeGameInfo.mode2 == 2) {//vip 免费
                    View view = new IconViewFactory(context, R.mipmap.app_tag_icon_free_vip,
                            DisplayUtil.DP2PX(94),
                            DisplayUtil.DP2PX(17)).createView();
                    list.add(view);
                } else if (timeGameInfo.mode2 == 3) {//svip 免费
                    View view = new IconViewFactory(context, R.mipmap.app_tag_icon_free_svip,
                            DisplayUtil.DP2PX(68),
                            DisplayUtil.DP2PX(17)).createView();
                    list.add(view);
                }
            }
        }
        // Text views here have a fixed 17dp height and centred 11dp text, larger than in
        // buildTimeGameTags.
        for (String tagName : tagNames) {
            TextView textViewContent = new TextView(context);
            textViewContent.setText(tagName);
            textViewContent.setPadding(DisplayUtil.dip2px(context, 6), DisplayUtil.dip2px(context, 1), DisplayUtil.dip2px(context, 6), DisplayUtil.dip2px(context, 0));
            textViewContent.setHeight(DisplayUtil.dip2px(context, 17));
            textViewContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            textViewContent.getPaint().setFakeBoldText(true);
            textViewContent.setTextColor(Color.WHITE);
            textViewContent.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(DisplayUtil.dip2px(context, 3.5f));
            gd.setColor( Color.parseColor("#30ffffff"));
            textViewContent.setBackground(gd);
            list.add(textViewContent);
        }
        // Truncates to five, again as a view over the full list.
        if (list.size() > 5) {
            list = list.subList(0, 5);
        }
        return list;
    }

    public String getGameTags() {
        // Returns an empty string only when there is no store; a null szGameTags passes through,
        // which is why callers test it with StringUtil.isEmpty.
        return gameStore != null ? gameStore.szGameTags : "";
    }

    public int getGameType() {
        // The store defaults this to -1 when the JSON gives no value.
        return gameStore.iGameType;
    }

    public String getGameVideo() {
        return gameStore.szGameVideo;
    }

    public List<GiftInfo> getGiftContents() {
        // Built once like getActivityContents; gift entries whose content parses to null are
        // skipped.
        if (giftContentList == null) {
            giftContentList = new ArrayList<>();
            for (ActivityEntry entry : giftList) {
                GiftInfo content = entry.parseContent(GiftInfo.class);
                if (content != null) {
                    giftContentList.add(content);
                }
            }
        }
        return giftContentList;
    }

    public int getLiveSubscribeCount() {
        return iLiveGameSubscribeCnt;
    }

    public GameListInfo.GameListEntry asCardSource() {
        // Both as-methods return this same object, typed as one of the two interfaces it
        // implements.
        return this;
    }

    public GameListInfoBase.GameRange asCloudSource() {
        return this;
    }

    /**
     * startID decides whether hasGameRelation is true.
     */
    public static class GameRelation {

        public String startID;

    }

    /**
     * App-library details that feed the real play URL, the 1080p60 checks and the vertical cover.
     */
    public static class AppGameInfo {

        public String douyuRealPlayUrl;
        public List<String> douyu_vid_list;
        public int game_id2;
        public int is_1080p60;
        public String playVid;
        public String vertical_cover;
    }
}
