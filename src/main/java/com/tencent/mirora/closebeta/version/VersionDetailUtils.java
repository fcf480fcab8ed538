/*
 * Builds the content and visibility rules for a version detail screen from a VersionDetailBean.
 * Three methods wrap bean HTML in a CSS block, reading the text and background colours from color
 * resources on each call. getTestSummary picks one of three summary sentences by
 * testSummary.iTextIndex and has a private helper fill a SpannableStringBuilder. The boolean
 * checks decide summary, auth and download-button visibility from bean fields, and
 * getAuthDialogCustomView builds a confirmation view in code. The class keeps no state, so each
 * result depends only on its arguments, resources and, for passAuth, the Once record.
 */
package com.tencent.mirora.closebeta.version;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.VersionDetailBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.util.UiThemeUtil;

import java.util.Date;

import jonathanfinerty.once.Once;

public class VersionDetailUtils {


    /**
     * Returns a style block followed by the version notes. In night mode the notes are parsed with
     * Html.fromHtml and turned back into plain text, so their own tags and inline styles are
     * dropped and only this block's colours apply. Otherwise the raw HTML is appended unchanged.
     * The API N check is needed because the overload taking FROM_HTML_MODE_COMPACT exists only
     * from that level.
     */
    public static String getFormatVersionInfo(AppCompatActivity activity, VersionDetailBean versionDetailBean) {
        return "<style>\n" +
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
                "color:" + StringUtil.rgbString(activity, R.color.gamer_color_c09) + ";\n" +
                "background-color:" + StringUtil.rgbString(activity, R.color.gamer_color_c04) + ";\n" +
                "word-wrap:break-word;\n" +
                "}\n" +
                "\n" +
                "</style>" +
                (UiThemeUtil.inNightMode(activity) ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(versionDetailBean.szVerInfo, Html.FROM_HTML_MODE_COMPACT).toString()
                        : Html.fromHtml(versionDetailBean.szVerInfo).toString()) : versionDetailBean.szVerInfo);

    }

    /**
     * Follows the same pattern with 14px text, a fixed 20px line height, other colour resources
     * and no bottom padding rule. The recruit HTML goes through StringUtil.removeHtmlBottomPadding
     * before it is appended, and there is no night-mode branch.
     */
    public static String getFormatRecruitInfo(AppCompatActivity activity, VersionDetailBean versionDetailBean) {
        return "<style>\n" +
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
                "color:" + StringUtil.rgbString(activity, R.color.gamer_color_c303) + ";\n" +
                "background-color:" + StringUtil.rgbString(activity, R.color.gamer_color_c309) + ";\n" +
                "word-wrap:break-word;\n" +
                "}\n" +
                "\n" +
                "</style>" + StringUtil.removeHtmlBottomPadding(versionDetailBean.pRecruitInfo);

    }

    /**
     * Wraps the agreement HTML with zero side and bottom padding, 10px top padding and
     * left-aligned images, so it sits flush inside its container. Both colours are resolved into
     * locals before the concatenation.
     */
    public static String getFormatAgree(AppCompatActivity activity, VersionDetailBean versionDetailBean) {
        String bgColor = StringUtil.rgbString(activity, R.color.gamer_color_c04);
        String textColor = StringUtil.rgbString(activity, R.color.gamer_color_c09);
        return "<style>\n" +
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
                "color:" + textColor + ";\n" +
                "background-color:" + bgColor + ";\n" +
                "word-wrap:break-word;\n" +
                "}\n" +
                "\n" +
                "</style>" + versionDetailBean.szConfiAgree;
    }

    /**
     * --测试总结处理--
     **/

    //是否包含测试总结信息
    public static boolean hasTestSummary(VersionDetailBean detailBean) {
        // Index values 0, 1 and 2 are exactly the cases getTestSummary handles, so a true result
        // means that method builds non-empty text. Any other index would give an empty builder
        // there.
        return detailBean.iSummarizeStatus == 1 && (detailBean.testSummary != null)
                && (detailBean.testSummary.iTextIndex == 0 || detailBean.testSummary.iTextIndex == 1 || detailBean.testSummary.iTextIndex == 2);
    }

    public static boolean hasThanksLetter(VersionDetailBean detailBean) {
        // Requires the summary flag plus at least one of the letter text or the signature.
        // TextUtils.isEmpty treats an empty string the same as null.
        return detailBean.iSummarizeStatus == 1 && (
                !TextUtils.isEmpty(detailBean.szThanksLetter)
                        || !TextUtils.isEmpty(detailBean.szSignature));
    }

    public static SpannableStringBuilder getTestSummary(VersionDetailBean detailBean, VersionDetailBean.onWidgetClickListener onWidgetClickListener) {
        // A null bean or null summary returns an empty builder instead of failing, so the result
        // can be set on a TextView directly.
        if (detailBean == null || detailBean.testSummary == null) {
            return new SpannableStringBuilder();
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Each helper appends into the builder passed in and returns that same builder. An index
        // other than 0, 1 or 2 matches no case, and the empty builder is returned.
        switch (detailBean.testSummary.iTextIndex) {
            case 2:
                //未提交
                spannableStringBuilder = getNoSubmitSummary(detailBean, spannableStringBuilder);
                break;
            case 0://勋章
                spannableStringBuilder = getMedalSummary(detailBean, spannableStringBuilder, onWidgetClickListener);
                break;
            case 1:
                //无效
                spannableStringBuilder = getInvalidSummary(detailBean, spannableStringBuilder);
                break;
        }
        return spannableStringBuilder;
    }


    private static SpannableStringBuilder getMedalSummary(VersionDetailBean detailBean, SpannableStringBuilder spannableStringBuilder, VersionDetailBean.onWidgetClickListener onWidgetClickListener) {
        // Test start and end arrive as yyyy-MM-dd strings and are re-rendered with Chinese year,
        // month and day markers. The same four lines repeat in the other two helpers.
        Date tmpDate = TimeUtil.getDateFromString(detailBean.dtTestStart, "yyyy-MM-dd");
        String startTime = TimeUtil.getStringFromDate(tmpDate, "yyyy年MM月dd日");
        tmpDate = TimeUtil.getDateFromString(detailBean.dtTestEnd, "yyyy-MM-dd");
        String endTime = TimeUtil.getStringFromDate(tmpDate, "yyyy年MM月dd日");
        // Builds one fixed sentence: the bean's opening text, the version name, the test period,
        // then the submitted, valid and excellent counts from testSummary.
        spannableStringBuilder.append(detailBean.szMedalBegin).append(detailBean.szVerName).append("，在")
                .append(startTime).append("-").append(endTime).append("的测试。")
                .append("你共提交了").append(String.valueOf(detailBean.testSummary.iSubmitCnt)).append("条反馈，")
                .append("其中").append(String.valueOf(detailBean.testSummary.iNormalCnt)).append("条有效、")
                .append(String.valueOf(detailBean.testSummary.iExcellentCnt)).append("条优秀");

        // The lead-in word is added only when at least one reward is positive. Each positive
        // reward is then appended with a trailing list separator.
        if (detailBean.testSummary.iGotMoney > 0 || detailBean.testSummary.iGotCreativity > 0
                || detailBean.testSummary.iGotInsight > 0 || detailBean.testSummary.iGotExp > 0) {
            spannableStringBuilder.append("获得了");

        }
        if (detailBean.testSummary.iGotMoney > 0) {
            spannableStringBuilder.append(String.valueOf(detailBean.testSummary.iGotMoney)).append("先贝、");
        }
        if (detailBean.testSummary.iGotCreativity > 0) {
            spannableStringBuilder.append(String.valueOf(detailBean.testSummary.iGotCreativity)).append("创造力、");
        }
        if (detailBean.testSummary.iGotInsight > 0) {
            spannableStringBuilder.append(String.valueOf(detailBean.testSummary.iGotInsight)).append("洞察力、");
        }
        if (detailBean.testSummary.iGotExp > 0) {
            spannableStringBuilder.append(String.valueOf(detailBean.testSummary.iGotExp)).append("成长值、");
        }

        // Drops the separator left after the last reward. For example, money 10 with every other
        // reward 0 gives text ending 获得了10先贝、, which becomes 获得了10先贝. With no rewards the text
        // ends with 条优秀 and nothing is removed.
        if (spannableStringBuilder.toString().endsWith("、")) {
            spannableStringBuilder.replace(spannableStringBuilder.length() - 1, spannableStringBuilder.length(), "");
        }
        spannableStringBuilder.append("。腾讯先锋特此授予你").append("荣誉勋章");

        // The span runs from length - 4 to length, which is exactly the four-character medal label
        // appended just above. If that label's length changes, the 4 must change with it or the
        // clickable range shifts. Clicks reach the listener only when one was supplied.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (onWidgetClickListener != null) {
                    onWidgetClickListener.onWidgetClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The colour is read through the application context from GamerProvider rather
                // than from the widget. Underlining is turned off so the link shows as coloured
                // text only.
                ds.setColor(ContextCompat.getColor(GamerProvider.provideLib().getAppContext(), R.color.gamer_color_c301));
                ds.setUnderlineText(false);
            }
        }, spannableStringBuilder.length() - 4, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // This text is appended after setSpan with SPAN_EXCLUSIVE_EXCLUSIVE, so it stays outside
        // the clickable range.
        spannableStringBuilder.append("一枚。");
        spannableStringBuilder.append("\n").append(detailBean.szMedalEnd);
        return spannableStringBuilder;

    }

    private static SpannableStringBuilder getInvalidSummary(VersionDetailBean detailBean, SpannableStringBuilder spannableStringBuilder) {
        Date tmpDate = TimeUtil.getDateFromString(detailBean.dtTestStart, "yyyy-MM-dd");
        String startTime = TimeUtil.getStringFromDate(tmpDate, "yyyy年MM月dd日");
        tmpDate = TimeUtil.getDateFromString(detailBean.dtTestEnd, "yyyy-MM-dd");
        String endTime = TimeUtil.getStringFromDate(tmpDate, "yyyy年MM月dd日");
        // Rejected summary: shows the submit count, then the bean's closing text on a new line. No
        // span or listener is involved.
        spannableStringBuilder.append(detailBean.szRejectBegin).append(detailBean.szVerName).append("，在")
                .append(startTime).append("-").append(endTime).append("的测试。")
                .append("你共提交了").append(String.valueOf(detailBean.testSummary.iSubmitCnt))
                .append("个游戏体验反馈，很遗憾你的反馈未能被评为有效。")
                .append("\n")
                .append(detailBean.szRejectEnd);

        return spannableStringBuilder;
    }

    private static SpannableStringBuilder getNoSubmitSummary(VersionDetailBean detailBean, SpannableStringBuilder spannableStringBuilder) {

        Date tmpDate = TimeUtil.getDateFromString(detailBean.dtTestStart, "yyyy-MM-dd");
        String startTime = TimeUtil.getStringFromDate(tmpDate, "yyyy年MM月dd日");
        tmpDate = TimeUtil.getDateFromString(detailBean.dtTestEnd, "yyyy-MM-dd");
        String endTime = TimeUtil.getStringFromDate(tmpDate, "yyyy年MM月dd日");
        // No-submission summary: shows the version name and test period only, then the closing
        // text on a new line.
        spannableStringBuilder.append(detailBean.szNoSubmitBegin)
                .append(detailBean.szVerName).append("，在")
                .append(startTime).append("-").append(endTime).append("的测试。")
                .append("\n")
                .append(detailBean.szNoSubmitEnd);

        return spannableStringBuilder;
    }


    //判断版本是否在审核认证中
    public static boolean auditingAuth(VersionDetailBean detailBean) {
        // iUserCerti selects which of the four auth records is read, and status 1 on that record
        // counts as under review. Any iUserCerti outside 0 to 3 yields false.
        return (detailBean.iUserCerti == 0 && detailBean.noneAuth.iStatus == 1)
                || (detailBean.iUserCerti == 1 && detailBean.identityAuth.iStatus == 1)
                || (detailBean.iUserCerti == 2 && detailBean.specAuth.iStatus == 1)
                || (detailBean.iUserCerti == 3 && detailBean.faceAuth.iStatus == 1);
    }

    //认证是否通过或有了实名认证
    public static boolean passAuth(VersionDetailBean detailBean) {
        // Status 3 on the selected record counts as passed. Type 1 also requires the bean's
        // name-auth tag to be recorded as done through Once, so status 3 alone is not enough for
        // that type.
        return (detailBean.iUserCerti == 0 && detailBean.noneAuth.iStatus == 3) ||
                (detailBean.iUserCerti == 1 && detailBean.identityAuth.iStatus == 3 && Once.beenDone(0, detailBean.getNameAuthOnceTag())) ||
                (detailBean.iUserCerti == 2 && detailBean.specAuth.iStatus == 3) ||
                (detailBean.iUserCerti == 3 && detailBean.faceAuth.iStatus == 3);
    }

    /**
     * Checks run in order and the first match decides: the free flag hides the button, then any
     * iGameType other than 0 hides it. After that, iUseZennoRio == 1 shows the button whether or
     * not a URL exists.
     */
    public static boolean isDownloadButtonVisible(VersionDetailBean detailBean, boolean isFree) {
        if (isFree) {
            return false;
        }
        if (detailBean.iGameType != 0) {
            return false;
        }

        if (detailBean.iUseZennoRio == 1) {
            return true;
        }

        boolean canDown = !TextUtils.isEmpty(detailBean.szDownloadUrl);

        // For public tests, limit type 0 means unrestricted, and visibility depends only on having
        // a download URL.
        if (detailBean.iPublicTest == 1) {
            if (detailBean.iPublicTestLimitType == 0) {//0：不限制  1：限制可见
                return canDown;
            } else {
                // With limited visibility the button shows whenever the user is not in the test,
                // even without a URL. For example, isInTest false with an empty szDownloadUrl
                // gives true, while isInTest true with an empty URL gives false.
                return !detailBean.isInTest || canDown;
            }
        }
        // Versions that are not public tests need a non-empty download URL, the same test as
        // canDown.
        return !TextUtils.isEmpty(detailBean.szDownloadUrl);
    }

    /**
     * Builds a vertical layout with a prompt sentence, an input field asking the user to type that
     * sentence, and an error tip. No view ids are set, so the children can be reached only by
     * position: prompt 0, input 1, tip 2. The tip is added visible, and this method neither hides
     * it nor compares the input.
     */
    public static View getAuthDialogCustomView(Context context) {
        LinearLayoutCompat rootLayout = new LinearLayoutCompat(context);
        rootLayout.setPadding(0, 0, 0, DisplayUtil.DP2PX(16));
        rootLayout.setOrientation(LinearLayoutCompat.VERTICAL);
        TextView topTips = new TextView(context);
        topTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        topTips.setTextColor(ContextCompat.getColor(context, R.color.gamer_color_c302));
        // The input hint asks the user to retype this sentence, so any check against the typed
        // text must use this exact string.
        topTips.setText("我已知晓并愿承担法律责任");
        LinearLayoutCompat.LayoutParams item1Params = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        item1Params.gravity = Gravity.CENTER;
        rootLayout.addView(topTips, item1Params);

        EditText editText = new EditText(context);
        editText.setHint("请输入以上文字");
        LinearLayoutCompat.LayoutParams edParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        edParams.leftMargin = DisplayUtil.DP2PX(8);
        edParams.rightMargin = DisplayUtil.DP2PX(8);
        edParams.topMargin = DisplayUtil.DP2PX(10);
        edParams.gravity = Gravity.CENTER;
        editText.setHintTextColor(ContextCompat.getColor(context, R.color.gamer_color_c305));
        editText.setTextColor(ContextCompat.getColor(context, R.color.gamer_color_c304));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        rootLayout.addView(editText, edParams);

        TextView bottomTip = new TextView(context);
        bottomTip.setText("请输入正确的文字");
        bottomTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        bottomTip.setTextColor(ContextCompat.getColor(context, R.color.gamer_color_c301));

        LinearLayoutCompat.LayoutParams tipParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        tipParams.topMargin = DisplayUtil.DP2PX(6);
        tipParams.gravity = Gravity.CENTER;
        rootLayout.addView(bottomTip, tipParams);
        return rootLayout;
    }
}
