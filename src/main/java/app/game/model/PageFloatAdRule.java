/*
 * Records when a floating ad location was last closed and keeps that record as JSON in per-account
 * storage, under "page.float.ad." plus a location name. The save methods stamp the current time
 * and store under the logged-in account id, or under null for a guest. The load methods make the
 * same account choice, so a record is read back only by the kind of user that wrote it. Page rules
 * use the names from pageTypeName, and game-detail rules use "game.detail." plus the game id. A
 * loaded rule's isClosedToday then compares its timestamp with now by calendar day.
 */
package app.game.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.interfaze.GamerProvider;

import java.util.Calendar;

public class PageFloatAdRule {

    //广告位名称
    public String locationName;

    //关闭广告位的时间戳
    public Long closeTimestamp;

    public PageFloatAdRule(String locationName, Long time) {
        this.locationName = locationName;
        this.closeTimestamp = time;
    }

    public static String buildStorageKey(String name) {
        // Every stored rule lives under this prefix: "recommend" becomes
        // "page.float.ad.recommend", and game 42 becomes "page.float.ad.game.detail.42".
        return "page.float.ad." + name;
    }

    @Nullable
    public static String pageTypeName(Integer i) {
        if (i == null)
            return null;

        switch (i) {
            case 0:
                return "recommend";
            case 1:
                return "find";
            case 2:
                return "test";
            case 3:
                return "mine";
        }
        return null;
    }

    /**
     * Returns null for a null page type and on any exception, which is logged rather than thrown.
     * Otherwise it returns whatever JsonUtil.fromJson2 makes of the stored string, which defaults
     * to "" when nothing is stored. A type outside 0 to 3 is still looked up, under a key ending
     * in "null".
     */
    @Nullable
    public static PageFloatAdRule loadRuleByPage(String accountId, @Nullable Integer pageType) {
        if (pageType == null) {
            return null;
        }

        String json;
        try {
            //存入游客账号的，游客来取，登录账号存入的就登录用户来取
            String pageTypeName = pageTypeName(pageType);
            // A guest reads under a null account, matching how the save methods write for guests.
            // The caller's account id is therefore used only when someone is logged in.
            accountId = !GamerProvider.provideAuth().isAlreadyLogin() ? null : accountId;
            json = GamerProvider.provideStorage().getStringStorage(accountId, buildStorageKey(pageTypeName), "");
            return JsonUtil.fromJson2(json, PageFloatAdRule.class);
        } catch (Exception e) {
            GULog.e("ufo", "load HomePageAdRule error: ", e);
            return null;
        }
    }


    /**
     * The key comes from rule.locationName. A rule meant for loadRuleByPage must carry a page name
     * such as "find", and one for loadGameDetailRule must carry "game.detail." plus the game id.
     */
    public static void saveRule(String accountId, @NonNull PageFloatAdRule rule) {
        String json = JsonUtil.toJson(rule);
        GamerProvider.provideStorage().putStorage(accountId, buildStorageKey(rule.locationName), json);
    }

    /**
     * Uses the same account choice and storage lookup as loadRuleByPage but has no try block, so
     * any exception from storage or JSON parsing reaches the caller.
     */
    public static PageFloatAdRule loadGameDetailRule(String accountId, long gameId) {
        String json;
        //存入游客账号的，游客来取，登录账号存入的就登录用户来取
        accountId = !GamerProvider.provideAuth().isAlreadyLogin() ? null : accountId;
        String name = "game.detail." + gameId;
        json = GamerProvider.provideStorage().getStringStorage(accountId, buildStorageKey(name), "");
        return JsonUtil.fromJson2(json, PageFloatAdRule.class);
    }

    public static void saveGameDetailRule(long gameId) {
        // This name must match the one loadGameDetailRule builds for the same game id, or the
        // record is never found.
        PageFloatAdRule rule = new PageFloatAdRule("game.detail." + gameId, System.currentTimeMillis());
        //存入游客账号的，游客来取，登录账号存入的就登录用户来取
        String accountId = GamerProvider.provideAuth().isAlreadyLogin() ? GamerProvider.provideAuth().getAccountId() : null;
        saveRule(accountId, rule);
    }

    public static void saveRuleForLocation(String locationName) {
        PageFloatAdRule rule = new PageFloatAdRule(locationName, System.currentTimeMillis());
        //存入游客账号的，游客来取，登录账号存入的就登录用户来取
        String accountId = GamerProvider.provideAuth().isAlreadyLogin() ? GamerProvider.provideAuth().getAccountId() : null;
        saveRule(accountId, rule);
    }

    /**
     * 当广告位被关闭的时间是同一天，就认为是关闭了
     */
    public boolean isClosedToday() {
        Calendar closeCal = Calendar.getInstance(); //关闭的时间
        // closeTimestamp is a boxed Long, so a null value throws NullPointerException when it is
        // unboxed here.
        closeCal.setTimeInMillis(closeTimestamp);
        GULog.i("ufo", locationName + "广告位关闭的时间戳：" + closeTimestamp);


        Calendar currentCal = Calendar.getInstance(); //当前的时间
        currentCal.setTimeInMillis(System.currentTimeMillis());
        GULog.i("ufo", locationName + "广告位当前的时间戳：" + closeTimestamp);

        int closeYear = closeCal.get(Calendar.YEAR);
        int closeMouth = closeCal.get(Calendar.MONTH);
        int closeDate = closeCal.get(Calendar.DAY_OF_MONTH);

        int currentYear = currentCal.get(Calendar.YEAR);
        int currentMonth = currentCal.get(Calendar.MONTH);
        int currentDate = currentCal.get(Calendar.DAY_OF_MONTH);

        // Calendar months start at 0, so the log adds 1 to show the usual month number.
        GULog.i("ufo", StringUtil.format("%s广告位已通知的时间: %d/%d/%d, 当前时间: %d/%d/%d", locationName, closeYear,
                closeMouth + 1, closeDate, currentYear, currentMonth + 1, currentDate));

        // Both calendars use the default time zone, so the check compares local dates. A close at
        // 23:50 checked at 00:10 the next day gives false, while a close at 00:10 checked at 23:50
        // the same day gives true.
        return (closeYear == currentYear && closeMouth == currentMonth && closeDate == currentDate);
    }

    @Override
    public String toString() {
        return "PageFloatAdRule{" +
                "locationName='" + locationName + '\'' +
                ", closeTimestamp=" + closeTimestamp +
                '}';
    }
}
