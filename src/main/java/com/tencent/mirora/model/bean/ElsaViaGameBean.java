/*
 * One list-item model for a game listing screen, whose mType is set only by the static create*
 * factories and decides which fields carry data. Game rows copy server fields from a
 * GameStoreBean, while header, title, banner, manager and appointment rows carry only section
 * data. Fields the chosen factory does not set keep Java defaults (null or 0). Most per-game
 * helpers read playMethods, where only the first one or two entries feed labels and tags, while
 * getValidPlayMethods and isGiveTime scan the whole list for cloud types 2 and 3. getTagViewList
 * turns the 60 fps flag and the play-method labels into at most four tag views.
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

public class ElsaViaGameBean {

    /**
     * Row kinds returned by getType(); value 4 is not defined, and a bean made with new directly
     * keeps the default 0, which reads as TYPE_HEADER.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CHANG_WAN = 1;
    public static final int TYPE_TITLE = 2;//带标题的预览栏目
    public static final int TYPE_BANNER = 3;//banner广告
    public static final int TYPE_MANAGER = 5;//切换游戏管理的标题栏目
    public static final int TYPE_APPOINTMENT = 6;//首页预约管理的标题栏目
    /**
     * 界面的上方对应了真实数据，下方则是真实数据无法提供的系统生成数据
     */

    /**
     * 畅玩游戏接口传递过来的真实数据
     */
    public int iGameID;
    public String szGameIcon; //图标
    public String szGameName; //游戏名字
    public String szGameDescription; //游戏简介
    public String szGameBrief;
    public String szGameMatrixID;//用于上报的id
    /**
     * The empty-string default lets getTagsString call replace on a bean whose tags were never
     * set; createElsaViaBean overwrites it with the source's value, so the default only covers
     * beans built another way.
     */
    public String szGameTags = "";
    /**
     * Order matters: index 0 drives the label, icon, auto-login and type getters, and only indexes
     * 0 and 1 feed the tag strings.
     */
    public List<ZennoRioModeBean> playMethods;
    public int iDirection;
    public int iCloudType; //游戏类型
    public int iAllowDownload; //加速下载游戏
    public int iHighFrame;    //是否支持60帧
    public int iChildGuard;  //未成年保护
    public int iGameType;//游戏类型
    public int iEnableAutoLogin;


    public int iSubscribed;// 是否预约
    public String szDownloadUrl;//下载地址
    public int iPayReward;  // 是否赠送时间
    public int iEnableStatus;
    public long iCommonFrameGameID;//对应正常帧游戏的id


    /**
     * 系统生成数据
     */
    public long restTime;//剩余时间

    /**
     * Fixed by the factory that built the bean; there is no setter, so the row kind cannot change
     * afterwards.
     */
    private int mType;
    private CharSequence mSectionTitle;
    private CharSequence mSectionSubTitle;
    private String mSubtitleUrl;
    private List<BannerBean> bannerList;
    /**
     * Shared by two row kinds: the header stores its online player count here and the manager row
     * stores its item count here; getOnlineCount returns whichever was set.
     */
    private int onlineCount;
    private List<AppointmentBean> mAppointmentBeanList;

    //将服务器返回的数据转换成界面显示的数据
    public static ElsaViaGameBean createElsaViaBean(GameStoreBean bean) {
        ElsaViaGameBean model = new ElsaViaGameBean();
        model.mType = TYPE_CHANG_WAN;
        model.iGameType = bean.iGameType;
        model.iGameID = bean.getIGameID();
        model.szGameIcon = bean.getSzGameIcon();
        model.szGameName = bean.getSzGameName();
        model.szGameDescription = bean.getSzGameDesc();
        model.szGameBrief = bean.getSzGameBrief();
        model.szGameMatrixID = bean.szGameMatrixID;
        model.iDirection = bean.iDirection;
        model.szGameTags = bean.getSzGameTags();
        // Assigns the same list reference as the source bean, not a copy, so later changes to that
        // list show up here.
        model.playMethods = bean.playMethods;
        model.szDownloadUrl = bean.getSzDownloadUrl();
        model.iEnableStatus = bean.getiEnableStatus();
        model.iHighFrame = bean.iHighFrame;
        model.iCommonFrameGameID = bean.iCommonFrameGameID;
        model.iChildGuard = bean.iChildGuard;
        model.iAllowDownload = bean.iAllowDownload;
        model.iSubscribed = bean.iSubscribed;
        model.iCloudType = bean.iCloudType;
        model.iEnableAutoLogin = bean.iEnableAutoLogin;
        return model;
    }

    //创建标题栏目数据结构
    public static ElsaViaGameBean createTitleBean(CharSequence title, CharSequence subTitle, String ulr) {
        ElsaViaGameBean model = new ElsaViaGameBean();
        model.mSectionTitle = title;
        model.mSectionSubTitle = subTitle;
        // Keeps the URL for getSubtitleUrl; the two-argument overload below leaves it null.
        model.mSubtitleUrl = ulr;
        model.mType = TYPE_TITLE;
        return model;
    }

    /**
     * Same as the three-argument version but without a subtitle URL, so getSubtitleUrl returns
     * null for these rows.
     */
    public static ElsaViaGameBean createTitleBean(CharSequence title, CharSequence subTitle) {
        ElsaViaGameBean model = new ElsaViaGameBean();
        model.mSectionTitle = title;
        model.mSectionSubTitle = subTitle;
        model.mType = TYPE_TITLE;
        return model;
    }

    /**
     * Stores the list as given; getBannerList later flattens the single items of every BannerBean
     * in it into one list.
     */
    public static ElsaViaGameBean createBannerBean(List<BannerBean> singleItems) {
        ElsaViaGameBean model = new ElsaViaGameBean();
        model.mType = TYPE_BANNER;
        model.bannerList = singleItems;
        return model;
    }

    //在线人数和剩余游戏时间组成的header
    public static ElsaViaGameBean createHeaderBean(long restTIme, int onlineCount) {
        ElsaViaGameBean model = new ElsaViaGameBean();
        model.mType = TYPE_HEADER;
        model.restTime = restTIme;
        model.onlineCount = onlineCount;
        return model;
    }

    //管理游戏列表的标题栏目
    public static ElsaViaGameBean createManagerBean(int count, CharSequence title) {
        ElsaViaGameBean model = new ElsaViaGameBean();
        // The manager row keeps its title in mSectionSubTitle and its count in onlineCount, so
        // getSectionTitle returns null for it.
        model.mSectionSubTitle = title;
        model.mType = TYPE_MANAGER;
        model.onlineCount = count;
        return model;
    }

    //预约数据
    public static ElsaViaGameBean createAppointmentsBean(List<AppointmentBean> appointmentBeanList) {
        ElsaViaGameBean model = new ElsaViaGameBean();
        model.mType = TYPE_APPOINTMENT;
        model.mAppointmentBeanList = appointmentBeanList;
        return model;
    }

    /**
     * Splits on a literal pipe, escaped because split takes a regex, e.g. "A|B" gives ["A", "B"];
     * null or empty tags give an empty array.
     */
    public String[] getTags() {
        if (TextUtils.isEmpty(szGameTags)) {
            return new String[0];
        }
        return szGameTags.split("\\|");
    }

    /**
     * 获取tag字符串
     *
     * @return
     */
    public String getTagsString() {
        // Replaces every pipe with a slash, e.g. "A|B" becomes "A/B"; unlike getTags it has no
        // empty check and relies on szGameTags being non-null.
        return szGameTags.replace("|", "/");
    }

    /**
     * 获取对应的TagView的列表
     *
     * @param context context
     * @return TagView的列表
     */
    public List<View> getTagViewList(Context context) {
        List<View> tags = new ArrayList<>();

        // When present, the 60 fps image tag always comes first, so the four-item cap below never
        // drops it.
        if (isSupport60Fps()) {
            tags.add(new ImageTagBuilder(context, R.mipmap.app_tag_icon_60_fps, DisplayUtil.DP2PX(47.0F),
                    DisplayUtil.DP2PX(15.0F)).build());
        }

        // Adds one text tag per play-method label, in the order getValidPlayMethodsArray returns
        // them.
        for (String tag : getValidPlayMethodsArray()) {

            int textSize = DisplayUtil.DP2PX(10.0F);
            int cornerRadius = DisplayUtil.DP2PX(3.0F);
            View textTagView = new TextTagView(context, tag)
                    .setTextSize(textSize)
                    .setTextColor(R.color.gu_skin_color_000)
                    .setBackgroundColor(R.color.gu_skin_color_000)
                    .setCornerRadius(cornerRadius)
                    .build();
            tags.add(textTagView);
        }

        // Caps the result at four views; subList returns a view backed by tags, not a copy. E.g.
        // the 60 fps tag plus four labels makes five tags, and the last label is dropped.
        return tags.size() > 4 ? tags.subList(0, 4) : tags;
    }

    /**
     * 根据playMethods得到免号玩和放置字符串list
     * <p>
     * 取前两个playMethods中的免号玩和支持放置，
     * 第二个的iCloudType为2时其标签放在最前
     *
     * @return 免号玩、支持放置字符串的字符串数组
     */
    public List<String> getValidPlayMethodsArray() {
        // Only indexes 0 and 1 are read, here called online and offline; any later entries are
        // ignored.
        ZennoRioModeBean validOnlineBean = playMethods != null && playMethods.size() > 0
                ? playMethods.get(0) : null;
        ZennoRioModeBean validOfflineBean = playMethods != null && playMethods.size() > 1
                ? playMethods.get(1) : null;

        List<String> strings = new ArrayList<>();
        if (validOnlineBean != null) {
            strings.addAll(validOnlineBean.getZennoRioPlayTypeArray());
        }
        if (validOfflineBean != null) {
            // When the second mode has cloud type 2, its labels go before the first mode's, and
            // duplicates are not removed. E.g. a first mode of type 3 with auto-login 0 gives
            // [免号玩, 支持放置], and a second mode of type 2 with auto-login 0 gives [免号玩], so the
            // result is [免号玩, 免号玩, 支持放置].
            if (validOfflineBean.iCloudType == 2) {
                strings.addAll(0, validOfflineBean.getZennoRioPlayTypeArray());
            } else {
                strings.addAll(validOfflineBean.getZennoRioPlayTypeArray());
            }
        }
        return strings;
    }

    public List<BannerBean.BannerSingleItem> getBannerList() {
        List<BannerBean.BannerSingleItem> list = new ArrayList<>();
        // A null banner list gives an empty list, never null.
        if (bannerList == null) {
            return list;
        }
        for (BannerBean bannerBean : bannerList) {
            // Keeps BannerBean order: every item of the first bean, then every item of the next.
            list.addAll(bannerBean.getBannerList());
        }
        return list;
    }

    public CharSequence getSectionTitle() {
        return mSectionTitle;
    }

    public CharSequence getSectionSubTitle() {
        return mSectionSubTitle;
    }

    public String getSubtitleUrl() {
        return mSubtitleUrl;
    }

    public int getType() {
        return mType;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    /**
     * 获取首页标签类型Type
     *
     * @return
     */
    public int getUfoZennoRioPlayType() {
        // Reads only the first play method and returns 0 when there is none;
        // isSupportUfoZennoRioPlayType relies on this.
        return playMethods != null && playMethods.size() > 0
                ? playMethods.get(0).iCloudType : 0;
    }

    /**
     * 获取首页标签类型Url（只取第一个Url）
     *
     * @return
     */
    public String getLabelUrl() {
        // Nested ternary: an empty string when there are no play modes or the first mode has no
        // label URLs; otherwise the first URL of the first mode.
        return playMethods != null && playMethods.size() > 0
                ? playMethods.get(0).szLabelUrls.size() > 0
                ? playMethods.get(0).szLabelUrls.get(0) : "" : "";
    }

    /**
     * 获取首页标签类型文本
     *
     * @return
     */
    public String getLabelText() {
        // Returns an empty string when there is no play mode; otherwise returns the first mode's
        // label text as it is.
        return playMethods != null && playMethods.size() > 0
                ? playMethods.get(0).szLabelText : "";
    }

    /**
     * 获取是否支持UFO免号玩的标识
     *
     * @return
     */
    public int getEnableAutoLogin() {
        // Reads the first play mode, not the iEnableAutoLogin field copied in createElsaViaBean.
        // With no modes it returns 0, the same value that getZennoRioPlayTypeArray treats as
        // auto-login supported.
        return playMethods != null && playMethods.size() > 0 ? playMethods.get(0).iEnableAutoLogin : 0;
    }

    public List<AppointmentBean> getAppointmentBeanList() {
        return mAppointmentBeanList;
    }

    public void setAppointmentBeanList(List<AppointmentBean> mAppointmentBeanList) {
        this.mAppointmentBeanList = mAppointmentBeanList;
    }

    /**
     * 判断是否支持UFO云游戏类型
     *
     * @return true：支持放置、免号玩。false：不支持放置、免号玩
     */
    public boolean isSupportUfoZennoRioPlayType() {
        // Only the first mode's cloud type is checked; with no modes the type is 0, so the result
        // is false.
        int iCloudType = getUfoZennoRioPlayType();
        return iCloudType == 2 || iCloudType == 3;
    }

    public List<ZennoRioModeBean> getValidPlayMethods() {
        List<ZennoRioModeBean> list = new ArrayList<>();
        if (playMethods == null) {
            return list;
        }
        for (ZennoRioModeBean playMethod : playMethods) {
            // Keeps every mode of cloud type 2 or 3 in list order, unlike the label getters, which
            // look only at the first mode.
            if (playMethod.iCloudType == 2 || playMethod.iCloudType == 3) {
                list.add(playMethod);
            }
        }
        return list;
    }

    public boolean isGiveTime() {
        for (ZennoRioModeBean playMethod : getValidPlayMethods()) {
            // Returns true as soon as one type 2 or 3 mode has iPayReward 1; modes of other cloud
            // types are never checked.
            if (playMethod.isGiveTime()) {
                return true;
            }
        }
        return false;
    }

    public boolean isNonageProtect() {
        // Only the exact value 1 counts; any other value, including other non-zero ones, gives
        // false.
        return iChildGuard == 1;
    }

    public boolean isSupport60Fps() {
        return iHighFrame == 1;
    }

}
