/*
 * Builds app URLs from static host and scheme settings: initServerAddress and setUseHttps fill the
 * shared state, and get lazily creates one dynamic proxy of AddressDefine whose methods return
 * strings built from their annotations. Hosts and https flags are read on each call, so settings
 * changed after get still reach later URLs. DefAddr adds scheme and main host, DefH5Addr adds
 * scheme and H5 host, DefTenUrlAddr adds the scheme only and DefUrlAddr adds nothing, before the
 * annotation value formatted with the call's arguments. getGameStrategyIDFromURL reads the
 * trailing id back out of a strategy URL.
 */
package com.tencent.gamermm.comm.network.server;

import androidx.annotation.VisibleForTesting;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ServerConfig {
    /**
     * Default hosts, used until initServerAddress replaces them.
     */
    private static String mMainHost = "www.site.example";
    private static String mH5Host = "h5.site.example";

    /**
     * default use https
     */
    private static boolean mDefaultUseHttps;

    /**
     * from config protocol manager if bUseHttps is true use https
     */
    private static boolean mConfigUseHttps;

    private static final String SP_KEY_USE_HTTPS = ".sp.key.use.https";

    /**
     * volatile so the double-checked locking in get hands other threads a fully built proxy.
     */
    private static volatile AddressDefine mAddressDefineProxy = null;

    /**
     * The handler joins the output of every recognised annotation on the method, and a method with
     * none returns an empty string. Format specifiers take the arguments in order and must match
     * their types, e.g. %d given a String throws IllegalFormatConversionException.
     */
    private static AddressDefine createAddressDefineProxy() {
        return (AddressDefine) Proxy.newProxyInstance(AddressDefine.class.getClassLoader(),
                new Class[]{AddressDefine.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object... args)
                            throws IllegalAccessException, InvocationTargetException {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        final StringBuilder out = new StringBuilder("");
                        for (Annotation anno : method.getAnnotations()) {
                            if (anno instanceof DefUrlAddr) {
                                DefUrlAddr defaultAddr = (DefUrlAddr) anno;
                                // The formatted value is the whole URL; no scheme or host is
                                // added.
                                out.append(String.format(defaultAddr.value(), args));
                            } else if (anno instanceof DefAddr) {
                                DefAddr def = (DefAddr) anno;
                                out.append(getScheme()).append(mMainHost).append(String.format(def.value(), args));
                            } else if (anno instanceof DefH5Addr) {
                                DefH5Addr defH5Addr = (DefH5Addr) anno;
                                out.append(getScheme()).append(mH5Host).append(String.format(defH5Addr.value(), args));
                            } else if (anno instanceof DefTenUrlAddr) {
                                DefTenUrlAddr defTenUrlAddr = (DefTenUrlAddr) anno;
                                out.append(getScheme())
                                        .append(String.format(defTenUrlAddr.value(), args));
                            }
                        }
                        return out.toString();
                    }
                });
    }


    /**
     * Hosts are placed unchanged between the scheme and the path, so they must not include a
     * scheme or a trailing slash.
     */
    public static void initServerAddress(String mainServer, String mainServerH5, boolean defaultUseHttps) {
        mMainHost = mainServer;
        mH5Host = mainServerH5;
        mDefaultUseHttps = defaultUseHttps;
    }

    /**
     * This flag can switch https on, but it cannot turn it off while the default flag is true; see
     * getScheme.
     */
    public static void setUseHttps(boolean useHttps) {
        mConfigUseHttps = useHttps;
    }

    public static String getMainHost() {
        return mMainHost;
    }

    public static String getH5Host() {
        return mH5Host;
    }

    /**
     * The unsynchronized check skips the lock once the proxy exists, and the second check inside
     * the lock stops two threads from each creating one.
     */
    public static AddressDefine get() {
        if (mAddressDefineProxy == null) {
            synchronized (ServerConfig.class) {
                if (mAddressDefineProxy == null) {
                    mAddressDefineProxy = createAddressDefineProxy();
                }
            }
        }
        return mAddressDefineProxy;
    }

    private static String getScheme() {
        final boolean useHttps = mDefaultUseHttps || mConfigUseHttps;
        return useHttps ? "https://" : "http://";
    }

    /**
     * 从url提取策略id
     */
    public static String getGameStrategyIDFromURL(final String strategyUrl) {
        // Returns "" for null or for a URL without the detail path; otherwise it returns the last
        // slash-separated segment, not the one right after the path. So .../v2/guide/detail/123
        // gives 123, a trailing slash is dropped by split, .../detail/123?a=1 gives 123?a=1 and
        // .../detail/123/x gives x.
        String strategyID = "";
        if (strategyUrl != null) {
            int nIdIndex = strategyUrl.indexOf(AddressDefine.GAME_STRATEGY_DETAIL_PATH);
            // A URL that starts with the path itself (index 0) also yields "".
            if (nIdIndex > 0) {
                String[] parts = strategyUrl.split("/");
                if (parts.length > 0) {
                    strategyID = parts[parts.length - 1];
                }
            }
        }
        return strategyID;
    }

    /**
     * Runtime retention lets the proxy read these annotations through reflection; DefTenUrlAddr
     * values hold host and path without a scheme.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface DefTenUrlAddr {
        String value() default "";
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface DefUrlAddr {
        String value() default "";
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface DefH5Addr {
        String value() default "";
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface DefAddr {
        String value() default "";
    }

    /**
     * Each method's result comes entirely from its annotation, and parameters fill the format
     * specifiers by position, which is why the urlOfV2ArticlePage overloads differ in %d versus
     * %s.
     */
    public interface AddressDefine {

        /**
         * Shared with getGameStrategyIDFromURL and matching the urlOfGameStrategyDetail path, so
         * IDs built by that method can be read back.
         */
        String GAME_STRATEGY_DETAIL_PATH = "/v2/guide/detail/";

        @DefAddr
        String urlOfMainHost();

        @DefH5Addr
        String urlOfH5Host();

        /**
         * 游戏虚拟直播的地址
         */
        @DefH5Addr("/v2/live?uid=%s&game_id=%d&device_id=%s")
        String urlofGameLiving(String url, long gameId, String devicedId);

        /**
         * ************************** start 推荐有礼中用到的链接**********************************
         */
        @DefH5Addr("/v2/store/book/%d")
        String urlOfAppointmentShare(long appointmentId);
        /// end 推荐有礼中用到的链接 ---------------------------------------------------------------

        @DefH5Addr("/v2/user/game-role")
        String urlOfUserGameRole();

        @DefH5Addr("/v2/user/center/reward")
        String urlofMoneyInfo();

        @DefH5Addr("/v2/user/center/prerogative")
        String urlOfAuthorityPage();

        @DefH5Addr("/v2/notice/list")
        String urlofMoreAnnouncement();

        /**
         * 获取平台契约页地址
         */
        @DefTenUrlAddr("portal.example/contract.shtml")
        String urlOfPlatformContract();

        @DefH5Addr("/v2/api/appConf")
        String urlOfAppConf();

        /**
         * 获取理财活动页地址
         */
        @DefH5Addr("/v2/huodong/licai")
        String urlOfFinancialActivityPage();

        /**
         * 获取活跃活动页地址
         */
        @DefH5Addr("/v2/activity/dashboard")
        String urlOfWeekActivePage();

        @DefH5Addr("/v2/help/contact")
        String urlOfContractPage();

        @DefH5Addr("/v2/help/")
        String urlOfAboutUsPage();

        @DefH5Addr("/v2/help/level")
        String urlOfAboutLevelPage();

        @DefH5Addr("/v2/help/agreement")
        String urlOfProtocolPage();

        /**
         * Both specifiers are %d, so int arguments are required: 1 and 2 give
         * /v2/version/detail/1/2 after the H5 prefix.
         */
        @DefH5Addr("/v2/version/detail/%d/%d")
        String urlOfVersionDetail(int gameId, int versionId);

        /**
         * 获取游戏角色对应的勋章详情地址
         */
        @DefH5Addr("/v2/version/medal?iVerID=%d&iTargetUID=%s")
        String urlOfMedalDetail(long iVerID, String iTargetUID);

        /**
         * The whole path comes from the argument; a null path formats as the text null after the
         * host.
         */
        @DefAddr("%s")
        String urlOfMainGivenPath(String path);

        @DefH5Addr("%s")
        String urlOfH5GivenPath(String path);

        @DefH5Addr("/v2/task/common")
        String urlOfCommonQuestionaire();

        @DefH5Addr("/v2/task/detail/%d/%d")
        String urlOfV2TaskDetail(long taskId, long finishedId);

        @DefH5Addr("/v2/mall")
        String urlOfShop();

        @DefH5Addr("/v2/mall/detail/%d")
        String urlOfShopGoods(int exchangeId);

        @DefH5Addr("/v2/mall/order")
        String urlOfExchangeGoods();

        @DefH5Addr("/v2/welfare/")
        String urlOfGift();

        @DefH5Addr("/v2/welfare/detail/%s")
        String urlOfGiftItem(String id);

        @DefH5Addr("/v2/dailyregist")
        String urlOfDailySignShare();

        @DefH5Addr("/v2/gamerapp/agreement")
        String urlofGamerServiceAgreement();


        @DefH5Addr("/v2/help/groupguide")
        String urlofjoinGroupGuide();

        @DefH5Addr("/v2/article/detail/%d/%d")
        String urlOfV2ArticlePage(int iSectionID, long szBbsID);

        @DefH5Addr("/v2/article/detail/%d/%s")
        String urlOfV2ArticlePage(int iSectionID, String szBbsID);

        @DefH5Addr("/v2/article/detail/%s/%s")
        String urlOfV2ArticlePage(String iSectionID, String szBbsID);

        @DefH5Addr("/v2/article/detail/%s/%s?floor=%s")
        String urlOfV2ArticlePageWithFloor(String iSectionID, String szBbsID, String floor);

        @DefH5Addr("/v2/help/apptips/test")
        String urlOfTestHelp();

        @DefH5Addr("/v2/help/apptips/recruit")
        String urlOfRecruitHelp();

        @DefH5Addr("/v2/store/game/%d")
        String urlOfRecommendGameH5Share(long gameId);

        @DefH5Addr("/v2/article/add/145/0")
        String urlOfWriteBBSArticle();

        @DefH5Addr("/v2/guide/add/%d")
        String urlOfWriteGameStrategy(long iGameID);

        @DefH5Addr("/v2/gamerapp/installhelp")
        String urlOfDownloadInstallFAQ();

        @DefH5Addr("/v2/help/start")
        String urlOfAcademyPrimaryNote1();

        @DefH5Addr("/v2/help/level")
        String urlOfAcademyPrimaryNote2();

        @DefH5Addr("/v2/article/detail/145/622770626470")
        String urlOfAcademyJuniorNote2();

        @DefH5Addr("/v2/help/level")
        String urlOfAcademyJuniorNote1();

        @DefH5Addr("/v2/article/detail/145/622770626470")
        String urlOfAcademySeniorNote1();

        @DefH5Addr("/v2/help/level")
        String urlOfAcademySeniorNote2();

        @DefH5Addr("/v2/task/detail/%d/%d/qssubmit")
        String urlOfH5ExperienceTask(long taskId, long subId);

        @DefH5Addr("/v2/task/feedback/%d/%d")
        String urlOfH5MyExperienceTaskFeedback(long taskId, long feedbackId);

        @DefH5Addr("/v2/guide/detail/%s")
        String urlOfGameStrategyDetail(String id);

        @DefH5Addr("/v2/version/bbs/%d/%d/%d")
        String urlOfVersionBBS(int iForumID, int iVerID, int iBbsID);

        @DefTenUrlAddr("dl.files.example/gamer/gameapk/uuid=1508143845075_eb9d394c1277372f01e36168a8587016_com.goplaycn.googleinstall_4.0.apk")
        String urlOfGoogleInstall();

        @DefTenUrlAddr("img.cdn.example/zc_large/0/%s/0")
        String urlOfPicUploaded(String picId);
    }

    /**
     * Resets both hosts and turns both https flags off, then builds the sample URLs; results are
     * discarded, and the static settings stay changed afterwards.
     */
    @VisibleForTesting
    public static void testHttpAddress() {
        initServerAddress("www.site.example", "h5.site.example", false);
        setUseHttps(false);
        testAddress();
    }

    @VisibleForTesting
    public static void testHttpsAddress() {
        initServerAddress("www.site.example", "h5.site.example", true);
        setUseHttps(true);
        testAddress();
    }

    /**
     * Builds a list of addresses so that a bad format or a specifier and argument mismatch
     * surfaces as an exception; no result is checked.
     */
    @VisibleForTesting
    private static void testAddress() {
        ServerConfig.get().urlOfMainHost();
        ServerConfig.get().urlOfH5Host();
        ServerConfig.get().urlOfAppConf();
        ServerConfig.get().urlOfPlatformContract();
        ServerConfig.get().urlOfGameStrategyDetail("123456");
        ServerConfig.get().urlOfAuthorityPage();

        ServerConfig.get().urlOfContractPage();
        ServerConfig.get().urlOfAboutUsPage();
        ServerConfig.get().urlOfAboutLevelPage();
        ServerConfig.get().urlOfProtocolPage();

        ServerConfig.get().urlOfCommonQuestionaire();
        ServerConfig.get().urlOfShop();
        ServerConfig.get().urlOfGift();
        ServerConfig.get().urlOfGiftItem("123456");
        ServerConfig.get().urlOfV2TaskDetail(123, 123);
        ServerConfig.get().urlOfDailySignShare();
        ServerConfig.get().urlOfV2ArticlePage(123, 123456);

        ServerConfig.get().urlOfExchangeGoods();
        ServerConfig.get().urlOfV2ArticlePage(123, "123456");
        ServerConfig.get().urlOfWriteBBSArticle();
        ServerConfig.get().urlOfWriteGameStrategy(123456);

        ServerConfig.get().urlOfAcademyJuniorNote1();
        ServerConfig.get().urlOfAcademyPrimaryNote1();
        ServerConfig.get().urlOfAcademyPrimaryNote2();
        ServerConfig.get().urlOfAcademyJuniorNote2();

        ServerConfig.get().urlOfAcademySeniorNote1();
        ServerConfig.get().urlOfAcademySeniorNote2();
        ServerConfig.get().urlOfH5GivenPath("/test/hello");
        ServerConfig.get().urlOfH5ExperienceTask(123, 123456);
        ServerConfig.get().urlOfH5MyExperienceTaskFeedback(123, 123456);

        ServerConfig.get().urlOfGoogleInstall();
        ServerConfig.get().urlOfAppointmentShare(123456);
        ServerConfig.get().urlOfPicUploaded("12323_23234234234");
    }
}
