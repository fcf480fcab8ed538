/*
 * Builds a list-row model for a game entry, copied field by field from a GameInfo2 and typed as
 * TYPE_CHANG_WAN. The row then derives its display pieces: a slash-separated tag string and a list
 * of tag views. The views are a 60 fps icon, an svip icon when a start id is present, and text
 * labels taken from the first two play methods. getPlayMethodTags merges those labels, and
 * createTagViews turns them into views after the icons, keeping at most four.
 */
package app.game.model;

import android.content.Context;
import android.view.View;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.AppointmentBean;
import com.tencent.mirora.model.bean.BannerBean;

import app.feed.model.GameConfig;
import app.ui.label.IconViewFactory;
import app.ui.tag.TagTextViewFactory;

import java.util.ArrayList;
import java.util.List;

public class GameListItem2 {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CHANG_WAN = 1;
    public static final int TYPE_TITLE = 2;
    public static final int TYPE_BANNER = 3;
    public static final int TYPE_MANAGER = 5;
    public static final int TYPE_APPOINTMENT = 6;

    /**
     * The row kind, one of the TYPE_ constants. fromGameInfo sets it to TYPE_CHANG_WAN.
     */
    private int mType;
    public int iGameType;
    public int iGameID;
    public String szGameIcon;
    public String szGameName;
    public String szGameDescription;
    public String szGameBrief;
    public String szGameMatrixID;
    public int iDirection;

    /**
     * Starts as an empty string, so getDisplayTags can run on an item that was built without
     * fromGameInfo.
     */
    public String szGameTags = "";

    public List<TelsaLiaInfo> playMethods;
    public String szDownloadUrl;
    public int iEnableAutoLogin;
    public String szStartId;
    public int iEnableStatus;
    public int iHighFrame;//60帧
    public long iCommonFrameGameID;
    public int iChildGuard;
    public int iAllowDownload;
    public int iSubscribed;
    public GameConfig.TimeGameInfo timeGame;//时间游戏信息
    public long restTime;

    public int iCloudType;//游戏所支持的云游戏类型
    private CharSequence mSectionTitle;
    private CharSequence mSectionSubTitle;
    private String mSubtitleUrl;
    private int onlineCount;
    private List<BannerBean> bannerList;
    private List<AppointmentBean> mAppointmentBeanList;

    /**
     * Copies the listed fields only. restTime, section titles, online count, banners and
     * appointments keep their defaults. The playMethods list reference is shared with the source
     * rather than copied.
     */
    public static GameListItem2 fromGameInfo(GameInfo2 info) {
        GameListItem2 game = new GameListItem2();
        game.mType = TYPE_CHANG_WAN;
        game.iGameType = info.iGameType;
        game.iGameID = info.getGameId();
        game.szGameIcon = info.getGameIcon();
        game.szGameName = info.getGameName();
        game.szGameDescription = info.getGameDesc();
        game.szGameBrief = info.getGameBrief();
        game.szGameMatrixID = info.szGameMatrixID;
        game.iDirection = info.iDirection;
        game.szGameTags = info.getGameTags();
        game.playMethods = info.playMethods;
        game.szDownloadUrl = info.getDownloadUrl();
        game.iEnableStatus = info.getEnableStatus();
        game.iHighFrame = info.iHighFrame;//60帧
        game.iCommonFrameGameID = info.iCommonFrameGameID;
        game.iChildGuard = info.iChildGuard;
        game.iAllowDownload = info.iAllowDownload;
        game.iSubscribed = info.iSubscribed;
        game.iCloudType = info.iCloudType;
        game.iEnableAutoLogin = info.iEnableAutoLogin;
        game.szStartId = info.szStartID;
        game.timeGame = info.time_game;
        return game;
    }

    /**
     * 封装标签View
     * <p>
     * 1、高帧率游戏加标签icon_60_fps
     * 2、szStartId不为空时加svip游戏标签
     * 3、再加上玩法标签，最多返回4个
     */
    public List<View> createTagViews(Context context) {
        List<View> tagViewList = new ArrayList<>();
        // Icons come first, so they take priority when the list is cut to four.
        if (isHighFrame()) {
            View highFrameTagIconView = new IconViewFactory(context, R.mipmap.app_tag_icon_60_fps,
                    DisplayUtil.DP2PX(47.0F), DisplayUtil.DP2PX(15.0F))
                    .createView();
            tagViewList.add(highFrameTagIconView);
        }

        if (hasStartId()) {
            View jywxTagIconView = new IconViewFactory(context, R.mipmap.app_library_icon_svipgame,
                    DisplayUtil.DP2PX(47.0F), DisplayUtil.DP2PX(15.0F))
                    .createView();
            tagViewList.add(jywxTagIconView);
        }

        List<String> labels = getPlayMethodTags();
        for (String label : labels) {
            int radius = DisplayUtil.DP2PX(3.0F);
            int textSize = DisplayUtil.DP2PX(10.0F);

            View labelView = new TagTextViewFactory(context, label)
                    .setTextSize(textSize)
                    .setTextColorRes(R.color.gu_color_237)
                    .setBackgroundColorRes(R.color.gu_color_237)
                    .setCornerRadius(radius)
                    .createView();

            tagViewList.add(labelView);
        }
        // Four is the cap. For example, a 60 fps game with a start id and three play-method labels
        // makes five views, and the last label is dropped. The result of subList is a view backed
        // by tagViewList.
        return tagViewList.size() > 4 ? tagViewList.subList(0, 4) : tagViewList;
    }

    public String getDisplayTags() {
        String tags;
        // Example: "RPG|Action" becomes "RPG/Action". A null szGameTags would throw here.
        tags = szGameTags.replace("|", "/");
        return tags;
    }

    public List<String> getPlayMethodTags() {
        TelsaLiaInfo cloudFreePlayMethodInfo = null;
        TelsaLiaInfo cloudVIPPlayMethodInfo = null;

        // Only the first two entries are read. The first entry is treated as the free method and
        // the second as the VIP one.
        if (playMethods != null && playMethods.size() > 0) {
            cloudFreePlayMethodInfo = playMethods.get(0);
        }

        if (playMethods != null && playMethods.size() > 1) {
            cloudVIPPlayMethodInfo = playMethods.get(1);
        }
        List<String> tags = new ArrayList<>();
        if (cloudFreePlayMethodInfo != null) {
            List<String> labels = cloudFreePlayMethodInfo.getLabels();
            tags.addAll(labels);
        }

        if (cloudVIPPlayMethodInfo != null) {
            List<String> labels = cloudVIPPlayMethodInfo.getLabels();
            // A second entry of cloud type 2 puts its labels in front. For example, first labels
            // [A, B] and second [C] give [C, A, B], or [A, B, C] for any other type.
            if (cloudVIPPlayMethodInfo.iCloudType == 2) {
                tags.addAll(0, labels);
            } else {
                tags.addAll(labels);
            }
        }

        return tags;
    }

    public boolean isHighFrame() {
        // Only exactly 1 counts as high frame.
        return iHighFrame == 1;
    }

    public boolean hasStartId() {
        return !StringUtil.isEmpty(szStartId);
    }
}
