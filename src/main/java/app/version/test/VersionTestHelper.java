/*
 * Static helpers for the version test screens, holding no state of their own. Predicates decide
 * certification, auth, download and summary availability from GameVersionInfo fields. The HTML
 * builders put a style block, coloured from app resources, in front of the HTML text the test info
 * carries. buildSummaryText picks one of three closing-message templates by
 * testSummary.iTextIndex, and each template appends to a shared SpannableStringBuilder.
 * openCreditRoute loads the current user off the main thread and then routes to the credit page on
 * it.
 */
package app.version.test;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.DefaultRouteCallback;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;

import app.core.AppNavigation;
import app.game.model.CreativityStats;
import app.game.model.GameVersionInfo;
import app.game.model.UserProfile2;
import app.user.UserService;
import app.ui.system.ThemeUtils;
import gamer.common.util.ErrorHandlingSubscriber;
import gamer.common.util.EventTracker;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VersionTestHelper {

    /**
     * Accepts iUserCerti values 0 and 4 only; every other value is false.
     */
    public static boolean isCertified(GameVersionInfo testInfo) {
        int userState = testInfo.iUserCerti;
        return userState == 0
                || userState == 4;
    }

    /**
     * Colours are resolved from the activity on each call. The body has 10px top padding and no
     * side padding, and szConfiAgree is appended unchanged.
     */
    public static String buildAgreeHtml(AppCompatActivity activity, GameVersionInfo testInfo) {
        String backgroundColor = StringUtil.rgbString(activity, R.color.gamer_color_c04);
        String textColor = StringUtil.rgbString(activity, R.color.gamer_color_c09);
        String style =
                "<style>\n" +
                        "*{\n" +
                        "padding:0;\n" +
                        "margin:0;\n" +
                        "line-height:1.6;\n" +
                        "font-size:14px;\n" +
                        "}\n" +
                        "img{\n" +
                        "display:block;\n" +
                        "border:0;\n" +
                        "max-width:100%;\n" +
                        "text-align:left;\n" +
                        "margin:0 auto;\n" +
                        "}\n" +
                        "body{\n" +
                        "padding-left:0;\n" +
                        "padding-right:0;\n" +
                        "padding-top:10px;\n" +
                        "padding-bottom:0;\n" +
                        "color:" +
                        textColor +
                        ";\n" +
                        "background-color:" +
                        backgroundColor +
                        ";\n" +
                        "word-wrap:break-word;\n" +
                        "}\n" +
                        "\n" +
                        "</style>";
        return style + testInfo.szConfiAgree;
    }

    /**
     * Unlike the other builders, this passes the recruit HTML through removeHtmlBottomPadding
     * before appending it, and it uses its own pair of colour resources.
     */
    public static String buildRecruitHtml(AppCompatActivity activity, GameVersionInfo testInfo) {
        String style =
                "<style>\n" +
                        "*{\n" +
                        "padding:0;\n" +
                        "margin:0;\n" +
                        "line-height:20px;\n" +
                        "font-size:14px;\n" +
                        "}\n" +
                        "img{\n" +
                        "display:block;\n" +
                        "border:0;\n" +
                        "max-width:100%;\n" +
                        "text-align:center;\n" +
                        "margin:0 auto;\n" +
                        "}\n" +
                        "body{\n" +
                        "padding-left:16px;\n" +
                        "padding-right:16px;\n" +
                        "padding-top:16px;\n" +
                        "color:" +
                        StringUtil.rgbString(activity, R.color.gamer_color_c303) +
                        ";\n" +
                        "background-color:" +
                        StringUtil.rgbString(activity, R.color.gamer_color_c309) +
                        ";\n" +
                        "word-wrap:break-word;\n" +
                        "}\n" +
                        "\n" +
                        "</style>";
        return style + StringUtil.removeHtmlBottomPadding(testInfo.pRecruitInfo);
    }

    public static String buildVerInfoHtml(AppCompatActivity activity, GameVersionInfo testInfo) {
        String style =
                "<style>\n" +
                        "*{\n" +
                        "padding:0;\n" +
                        "margin:0;\n" +
                        "line-height:1.6;\n" +
                        "font-size:12px;\n" +
                        "}\n" +
                        "img{\n" +
                        "display:block;\n" +
                        "border:0;\n" +
                        "max-width:100%;\n" +
                        "text-align:center;\n" +
                        "margin:0 auto;\n" +
                        "}\n" +
                        "body{\n" +
                        "padding-left:16px;\n" +
                        "padding-right:16px;\n" +
                        "padding-top:16px;\n" +
                        "padding-bottom:24px;\n" +
                        "color:" +
                        StringUtil.rgbString(activity, R.color.gamer_color_c09) +
                        ";\n" +
                        "background-color:" +
                        StringUtil.rgbString(activity, R.color.gamer_color_c04) +
                        ";\n" +
                        "word-wrap:break-word;\n" +
                        "}\n" +
                        "\n" +
                        "</style>";
        // In night mode the version HTML is parsed and reduced to plain text, so its tags and
        // inline styling are dropped and only the style block's colours apply. API 24 and up use
        // the compact-mode overload; older releases use the single-argument form. In day mode the
        // raw HTML is kept.
        String info = ThemeUtils.isNightMode(activity)
                ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(testInfo.szVerInfo, Html.FROM_HTML_MODE_COMPACT).toString()
                : Html.fromHtml(testInfo.szVerInfo).toString())
                : testInfo.szVerInfo;
        return style + info;
    }

    /**
     * 末尾追加无效测试文案
     */
    public static SpannableStringBuilder appendRejectText(GameVersionInfo testInfo, SpannableStringBuilder sp) {
        // testSummary must be non-null, or this throws; buildSummaryText checks that before
        // choosing a template. Both dates are parsed as year-month-day with dashes and reformatted
        // with Chinese year, month and day markers.
        CreativityStats summary = testInfo.testSummary;
        String startDate = TimeUtil.getStringFromDate(
                TimeUtil.getDateFromString(testInfo.dtTestStart, "yyyy-MM-dd"),
                "yyyy年MM月dd日");
        String endDate = TimeUtil.getStringFromDate(
                TimeUtil.getDateFromString(testInfo.dtTestEnd, "yyyy-MM-dd"),
                "yyyy年MM月dd日");

        // Appends to the caller's builder and returns that same builder. The order is the reject
        // lead-in, version name, date range, submit count and closing text.
        sp
                .append(testInfo.szRejectBegin)
                .append(testInfo.szVerName).append("，在")
                .append(startDate).append("-").append(endDate).append("的测试。")
                .append("你共提交了").append(String.valueOf(summary.iSubmitCnt))
                .append("个游戏体验反馈，很遗憾你的反馈未能被评为有效。\n")
                .append(testInfo.szRejectEnd);
        return sp;
    }


    /**
     * 末尾追加体验报告文案
     */
    public static SpannableStringBuilder appendMedalText(GameVersionInfo testInfo, SpannableStringBuilder sp, GameVersionInfo.OnViewClickListener listener) {
        CreativityStats summary = testInfo.testSummary;
        String startDate = TimeUtil.getStringFromDate(
                TimeUtil.getDateFromString(testInfo.dtTestStart, "yyyy-MM-dd"),
                "yyyy年MM月dd日");
        String endDate = TimeUtil.getStringFromDate(
                TimeUtil.getDateFromString(testInfo.dtTestEnd, "yyyy-MM-dd"),
                "yyyy年MM月dd日");

        // The first part is fixed: the lead-in, version name, date range and then the total, valid
        // and excellent feedback counts. The reward clause below is built only from positive
        // values.
        sp.append(testInfo.szMedalBegin).append(testInfo.szVerName).append("，在")
                .append(startDate).append("-").append(endDate)
                .append("的测试。")
                .append("你共提交了")
                .append(String.valueOf(summary.iSubmitCnt)).append("条反馈，")
                .append("其中").append(String.valueOf(summary.iNormalCnt))
                .append("条有效、").append(String.valueOf(summary.iExcellentCnt))
                .append("条优秀");

        // The lead-in word is added if money, creativity, insight or growth is positive, and each positive
        // reward is listed after it.
        if (summary.iGotMoney > 0
                || summary.iGotCreativity > 0
                || summary.iGotInsight > 0
                || summary.iGotExp > 0) {
            sp.append("获得了");
        }
        // Each reward ends with an enumeration comma, and the last one is trimmed below. For
        // example, money 5 and everything else 0 gives "获得了5先贝、", which is trimmed to "获得了5先贝".
        if (summary.iGotMoney > 0) {
            sp.append(String.valueOf(summary.iGotMoney)).append("先贝、");
        }
        if (summary.iGotCreativity > 0) {
            sp.append(String.valueOf(summary.iGotCreativity)).append("创造力、");
        }
        if (summary.iGotInsight > 0) {
            sp.append(String.valueOf(summary.iGotInsight)).append("洞察力、");
        }

        if (summary.iGotExp > 0) {
            sp.append(String.valueOf(summary.iGotExp)).append("成长值、");
        }

        // With no rewards, the text ends in the excellent-count word, not a comma, so nothing is
        // removed. The check converts the whole builder to a String just to read its last
        // character.
        String text = sp.toString();
        if (text.endsWith("、")) {
            sp.replace(sp.length() - 1, sp.length(), "");
        }

        sp.append("。").append("示例平台特此授予你")
                .append("荣誉勋章");
        // The span covers the last four characters, which are the four-character medal name
        // appended just above. It has to be set before "一枚。" is appended, and the 4 must change if
        // that name changes. SPAN_EXCLUSIVE_EXCLUSIVE keeps later appends outside the link.
        sp.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // A null listener leaves the medal name styled as a link that does nothing
                        // when tapped.
                        if (listener != null) {
                            listener.onClick(view);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // The colour is looked up through the app context each time the span is
                        // drawn, and the underline is turned off.
                        ds.setColor(ContextCompat.getColor(GamerProvider.provideLib().getAppContext(), R.color.gu_skin_color_000));
                        ds.setUnderlineText(false);
                    }
                },
                sp.length() - 4, sp.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.append("一枚。");
        sp.append("\n").append(testInfo.szMedalEnd);
        return sp;
    }

    /**
     * 末尾追加未提交文案
     */
    public static SpannableStringBuilder appendNoSubmitText(GameVersionInfo testInfo, SpannableStringBuilder sp) {
        // This is the only template that reads no testSummary counts, though buildSummaryText
        // still requires a non-null summary before reaching it.
        String startDate = TimeUtil.getStringFromDate(
                TimeUtil.getDateFromString(testInfo.dtTestStart, "yyyy-MM-dd"),
                "yyyy年MM月dd日");
        String endDate = TimeUtil.getStringFromDate(
                TimeUtil.getDateFromString(testInfo.dtTestEnd, "yyyy-MM-dd"),
                "yyyy年MM月dd日");

        sp.append(testInfo.szNoSubmitBegin).append(testInfo.szVerName)
                .append("，在").append(startDate).append("-")
                .append(endDate).append("的测试。")
                .append("\n")
                .append(testInfo.szNoSubmitEnd);
        return sp;
    }

    /**
     * 构建总结文本
     */
    public static SpannableStringBuilder buildSummaryText(GameVersionInfo testInfo, GameVersionInfo.OnViewClickListener listener) {
        // A null testInfo or null summary returns an empty builder. Index values other than 0, 1
        // and 2 also return an empty builder, the same three indices hasSummaryText accepts.
        if (null == testInfo || null == testInfo.testSummary) {
            return new SpannableStringBuilder();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        switch (testInfo.testSummary.iTextIndex) {
            case 0:
                builder = appendMedalText(testInfo, builder, listener);
                break;
            case 1:
                builder = appendRejectText(testInfo, builder);
                break;
            case 2:
                builder = appendNoSubmitText(testInfo, builder);
                break;
            default:
                break;
        }
        return builder;
    }

    /**
     * 打开我的学分
     */
    public static void openCreditRoute(final Context context) {
        // The user fetch runs on the io scheduler and results arrive on the main thread, where
        // routing needs the context. Failures go to ErrorHandlingSubscriber, so nothing is routed
        // or tracked then.
        UserService
                .getInstance()
                .fetchCurrentUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<UserProfile2>() {
                    @Override
                    public void onNext(UserProfile2 userProfile2) {
                        // A null profile skips both routing and tracking. QQ login is checked
                        // before WeChat, each with its own channel code and nickname. With neither
                        // login there is no navigation, but the click event is still tracked.
                        if (userProfile2 != null) {
                            if (GamerProvider.provideAuth().isAlreadyLoginWithQQ()) {
                                Router.build(AppNavigation.getInstance().openMiloGameCredit("qqc", userProfile2.szBindNickName))
                                        .callback(new DefaultRouteCallback(context, "", true))
                                        .go(context);
                            } else if (GamerProvider.provideAuth().isAlreadyLoginWithWX()) {
                                Router.build(AppNavigation.getInstance().openMiloGameCredit("wx", userProfile2.szWeixinNickName))
                                        .callback(new DefaultRouteCallback(context, "", true))
                                        .go(context);
                            }
                            new EventTracker("mine_credit_click", "1")
                                    .track();
                        }
                    }
                });
    }

    /**
     * 是否拥有有效的总结文本
     */
    public static boolean hasSummaryText(GameVersionInfo testInfo) {
        // True only when the summary is published (status 1), present, and has an index that
        // buildSummaryText renders, so callers can skip empty summaries.
        return testInfo.iSummarizeStatus == 1
                && testInfo.testSummary != null
                && (testInfo.testSummary.iTextIndex == 0
                || testInfo.testSummary.iTextIndex == 1
                || testInfo.testSummary.iTextIndex == 2);
    }

    /**
     * 是否拥有有效的感谢信或签名
     */
    public static boolean hasThanksOrSignature(GameVersionInfo testInfo) {
        // TextUtils.isEmpty treats null and "" alike. Either the letter or the signature is
        // enough, but only when iSummarizeStatus is 1; otherwise the result stays false.
        boolean has = false;
        if (testInfo.iSummarizeStatus == 1) {
            has = !TextUtils.isEmpty(testInfo.szThanksLetter)
                    || !TextUtils.isEmpty(testInfo.szSignature);
        }
        return has;
    }

    /**
     * 是否可以下载
     */
    public static boolean isDownloadable(GameVersionInfo versionInfo, boolean isFinish) {

        // Checks run in a fixed order: finished, non-zero game type, then iUseZennoRio 1, which
        // allows a download with no URL at all. For a public test with a non-zero limit type, a
        // user not yet in the test gets true even with an empty URL. For example, limit type 2
        // with isInTest false returns true. Every other path needs a non-empty download URL.
        if (isFinish) {
            return false;
        }

        if (versionInfo.iGameType != 0) {
            return false;
        }

        int iUseZennoRio = versionInfo.iUseZennoRio;
        if (iUseZennoRio == 1) {
            return true;
        }

        boolean isUrlEmpty = TextUtils.isEmpty(versionInfo.szDownloadUrl);
        if (versionInfo.iPublicTest == 1) {
            if (versionInfo.iPublicTestLimitType == 0) {
                return !isUrlEmpty;
            } else {
                if (versionInfo.isInTest) {
                    return !isUrlEmpty;
                } else {
                    return true;
                }
            }
        } else {
            return !isUrlEmpty;
        }
    }

    public static boolean isAuthPassed(GameVersionInfo testInfo) {
        // Same certification values as isCertified (0 or 4), plus a noneAuth record with iStatus
        // 3. The null check makes a missing noneAuth return false instead of throwing.
        if (testInfo.iUserCerti == 0
                && testInfo.noneAuth != null
                && testInfo.noneAuth.iStatus == 3) {
            return true;
        } else if (testInfo.iUserCerti == 4
                && testInfo.noneAuth != null
                && testInfo.noneAuth.iStatus == 3) {
            return true;
        } else {
            return false;
        }

    }
}
