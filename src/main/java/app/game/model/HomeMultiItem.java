/*
 * Describes one row of a mixed home list: getItemType returns the type chosen at construction, and
 * each constructor fills only the fields that its row type uses. The type constants run from 1 to
 * 12. Lists a constructor does not set stay null, except mBannerList, which starts empty.
 */
package app.game.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.mirora.R;

import java.util.ArrayList;
import java.util.List;

import app.feed.model.GameInfo;

public class HomeMultiItem implements MultiItemEntity {

    /**
     * Set only in the constructors and never changed afterwards.
     */
    private int mItemType;

    public static final int TYPE_NEWER = 1;
    public static final int TYPE_VERSION = 2;
    public static final int TYPE_APPOINTMENT = 3;
    public static final int TYPE_SECTION_HEADER = 4;
    public static final int TYPE_VERSION_MAIN_CARD = 5;
    public static final int TYPE_BUTTON = 6;
    public static final int TYPE_BIG_MAIN_CARD = 7; //首页大卡片
    public static final int TYPE_BANNER = 8;        //加载试玩卡片轮播
    public static final int TYPE_TEST_TIME = 9;     //限定时间
    public static final int TYPE_KING_KONG = 10;    //12个金刚位

    public static final int TYPE_TEST_HORI_LIST = 11;       //横滑类型测试
    public static final int TYPE_TEST_MY_TEST = 12;       //测试游戏

    public List<GameTestVersion> mDoingProductBeanList; // 猜你喜欢

    public List<ActivityResponse.VersionInfo> getApplyList() {
        return mApplyList;
    }

    public List<GameInfo> getAppointmentList() {
        return mAppointmentList;
    }

    private List<ActivityResponse.VersionInfo> mApplyList;
    private List<GameInfo> mAppointmentList;

    /**
     * This uses app.game.model.GameInfo, a different type from the imported
     * app.feed.model.GameInfo used in mAppointmentList.
     */
    public app.game.model.GameInfo pAppointmentBean;


    @Override
    public int getItemType() {
        return mItemType;
    }

    /**
     * Row with two main VersionInfo entries; the type comes from the caller.
     */
    public HomeMultiItem(int itemType, ActivityResponse.VersionInfo pApplyBeanMain1, ActivityResponse.VersionInfo pApplyBeanMain2) {

        this(itemType);
        this.pApplyBeanMain1 = pApplyBeanMain1;
        this.pApplyBeanMain2 = pApplyBeanMain2;


    }

    public ActivityResponse.VersionInfo pApplyBeanMain1;
    public ActivityResponse.VersionInfo pApplyBeanMain2;

    public HomeMultiItem(int itemType) {
        mItemType = itemType;
    }

    /**
     * Both overloads take a type and a list. This one takes an ArrayList of ScheduleItem and the
     * next a List of GameInfo, so the argument's declared type picks the overload.
     */
    public HomeMultiItem(int itemType, ArrayList<ActivityResponse.ScheduleItem> scheduleList) {
        this(itemType);
        this.mScheduleList = scheduleList;
    }
    public HomeMultiItem(int itemType, List<GameInfo> appointmentList) {
        this(itemType);
        this.mAppointmentList = appointmentList;
    }

    /**
     * The type is always TYPE_TEST_HORI_LIST here; the caller cannot choose it.
     */
    public HomeMultiItem(List<ActivityResponse.VersionInfo> testList) {
        this.mItemType = TYPE_TEST_HORI_LIST;
        mApplyList = testList;
    }


    public String pSectionTitle = "";
    public String pSectionTitleSub = "";
    public int pTitleBackColor;
    /**
     * Starts empty rather than null, unlike the other list fields.
     */
    public ArrayList<ActivityResponse.BannerLink> mBannerList = new ArrayList<>();

    public ArrayList<ActivityResponse.ScheduleItem> mScheduleList;

    public boolean hasShop;
    public String linkStr;
    public String linkUrl;

    public GameVersionBean pApplyBeanSub;

    /**
     * Section header row: it sets the title and a color resource id, and leaves pSectionTitleSub
     * as "".
     */
    public HomeMultiItem(int itemType, String title) {
        this(itemType);
        pSectionTitle = title;
        pTitleBackColor = R.color.gamer_color_c04;
    }
}
