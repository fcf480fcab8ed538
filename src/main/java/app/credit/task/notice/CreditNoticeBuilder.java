/*
 * Assembles the ordered lists of NoticeItem pages that drive a step-by-step sign-up dialog: phone
 * check, credit authorization, a checking page, pass and fail results, and a questionnaire notice.
 * Each static factory returns a fresh CreditNoticeBuilder whose items list holds the pages in the
 * order they are added, together with stepMode, the kind of the step the flow starts on, and
 * itemCount. Pages are made with createItem, and the link text inside them comes from
 * createClickableText, whose spans route taps to privacy settings or to credit details.
 * needsPhoneBinding checks the same phone condition as createCheckNotice, but inverted.
 */
package app.credit.task.notice;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.login.GUBizAuthResult;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;

import app.core.AppNavigation;
import app.game.model.ScoreBean;
import app.game.model.GameVersionInfo;
import app.version.test.VersionTestHelper;

import java.util.ArrayList;

public class CreditNoticeBuilder {

    /**
     * Builds one page through NoticeItem's chained setters. The arguments come in a different
     * order from the setter calls (cancel before confirm), but each value still lands in its
     * matching field; null content, subtitle or button texts are stored as given.
     */
    public static NoticeItem createItem(int kind, String title, CharSequence content, CharSequence subtitle, String cancelText, String confirmText) {
        return new NoticeItem().setTitle(title).setContent(content).setSubtitle(subtitle).setConfirmText(confirmText).setCancelText(cancelText).setKind(kind);
    }

    /**
     * Pages in insertion order; the pass and fail result pages are added side by side, so one list
     * can hold outcomes that exclude each other.
     */
    public ArrayList<NoticeItem> items = new ArrayList<>();
    public int extraCount = 0;
    /**
     * Counts steps, not pages: it starts at 1 and grows only for the phone and credit steps, so
     * createCheckNotice with both steps gives 3 while items can hold 6 entries.
     */
    public int itemCount = 0;
    public int stepMode = 1;// 当前步骤对应的条目类型：1手机号，2信用授权，3信用检测中，6问卷须知
    /**
     * Only createBindNotice sets this, to 290; the other factories leave it at 0.
     */
    public int code = 0;

    /**
     * 创建一个可以点击跳转的文字
     */
    public static SpannableStringBuilder createClickableText(String text, String botton, String click, Context context) {

        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {

                // Taps are routed by the link label: a label containing the privacy-settings text
                // or the privacy-guide text opens privacy settings, and the credit-details label
                // opens the credit route; any other label makes the tap do nothing.
                if (botton.contains("【隐私设置】")) {
                    Router.build(AppNavigation.getUrlApi().openPrivacySetting()).go(context);
                } else if (botton.contains("隐私保护指")) {
                    Router.build(AppNavigation.getUrlApi().openPrivacySetting()).go(context);
                } else if (botton.contains("查看信用详情")) {
                    VersionTestHelper.openCreditRoute(context);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {

                // Replaces the default link paint with a fixed resource colour plus an underline
                // each time the span is drawn.
                ds.setColor(ContextCompat.getColor(context, R.color.gu_color_310));
                ds.setUnderlineText(true);
            }
        };
        // The span runs from the first occurrence of botton to the end of the first occurrence of
        // click. Every caller passes the same label for both, so exactly that label is linked.
        // Both must occur in text, otherwise indexOf returns -1 and setSpan throws. Example: in
        // the privacy-settings sentence the bracketed label starts at index 7 and is 6 characters
        // long, giving a span of 7 to 13.
        builder.setSpan(clickableSpan, text.indexOf(botton), text.indexOf(click) + click.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 微信账号登录时的信用分授权弹窗
     */
    public static CreditNoticeBuilder createCreditAuthNotice(Context context) {
        CreditNoticeBuilder builder = new CreditNoticeBuilder();

        builder.items.clear();
        builder.itemCount = 1;
        // The only page here is the kind-2 authorization page, so the flow starts on it; itemCount
        // stays 1 because no step is counted.
        builder.stepMode = 2;

        //可点击的文字
        SpannableStringBuilder botton = CreditNoticeBuilder.createClickableText("可在【设置】-【隐私设置】中关闭信用分授权", "【隐私设置】", "【隐私设置】", context);

        builder.items.add(CreditNoticeBuilder.createItem(2, "信用分授权", "当前登录为微信账号，需绑定QQ账号授权查询游戏信用分，达标可入群参与测试。", botton, "暂不授权", "授权").
                setNote("注：QQ账号和游戏信用分，将作为入群参测资格及奖励领取的有效信息"));

        return builder;
    }

    /**
     * 初始化报名流程弹窗：手机号、信用分授权、信用检测结果及问卷须知
     */
    public static CreditNoticeBuilder createCheckNotice(GameVersionInfo info, ScoreBean bean, Context context) {
        CreditNoticeBuilder builder = new CreditNoticeBuilder();
        builder.items.clear();
        builder.itemCount = 1;
        builder.stepMode = 6;

        // A phone page is added only when a check is required and a number of at least two
        // characters is on file. When a check is required, this is the exact opposite of
        // needsPhoneBinding.
        if (info.bNeedCheckPhone && !StringUtil.isEmpty(info.iPhoneNumber) && info.iPhoneNumber.length() > 1) {
            NoticeItem item1 = CreditNoticeBuilder.createItem(1, "手机号已绑定", "您用于接收通知的手机号为",
                    "您绑定的手机号将用于内测资格、游戏下载、任务反馈、游戏上线提醒、运营推广等场景，在必要情况下便于工作人员和您联系。",
                    "修改手机号", "继续").setPhone(info.iPhoneNumber).setStyle(1);
            builder.items.add(item1);
            builder.itemCount++;
            // Phone is the earliest step, so when it is present the flow starts on kind 1.
            builder.stepMode = 1;
        }
        // Credit steps are added only when a minimum score is set. The authorization page and the
        // kind-3 checking page share one clickable footer, yet itemCount grows only once.
        if (info.iMinCredit > 0) {
            //可点击的文字
            SpannableStringBuilder click = CreditNoticeBuilder.createClickableText("可在【设置】-【隐私设置】中关闭信用分授权", "【隐私设置】", "【隐私设置】", context);
            //信用检测授权
            NoticeItem item1 = CreditNoticeBuilder.createItem(2, "星航游戏信用检测授权", "报名本次游戏测试需授权我们确认您的星航游戏信用分，以判断您是否满足参与此次活动的初始报名条件。",
                    click, "放弃报名", "授权");
            builder.items.add(item1);
            builder.items.add(CreditNoticeBuilder.createItem(3, "信用检测中", null, click, null, null));
            builder.itemCount++;
            // itemCount is 2 here only when no phone page was added, so only then does the start
            // move to kind 2; with a phone page it is 3 and stepMode stays 1.
            if (builder.itemCount == 2) {
                builder.stepMode = 2;
            }
        }

        // When a score is supplied, both the pass (kind 4) and the fail (kind 5) pages are added;
        // nothing here decides which one is shown.
        if (bean != null) {
            SpannableStringBuilder builder1 = new SpannableStringBuilder("当前账号的游戏信用达标，满足本次游戏招募的条件。\n\n 请进行最后一步【招募问卷】填写。");
            NoticeItem item = CreditNoticeBuilder.createItem(4, "信用分达标", builder1, null, "了解信用分", "前往填写");
            builder.items.add(item);

            String fail = "当前账号游戏信用暂时不达标，未满足条件(不可低于" + bean.iMinCredit + "分)；且游戏行为异常或存在安全风险，无法参与报名。";
            SpannableStringBuilder builder2 = new SpannableStringBuilder(fail);
            // Colours only the minimum-score digits. The sentence has no digits before the number,
            // so the first indexOf finds it. Example: with iMinCredit 60, the span covers the two
            // characters "60" just before "分".
            builder2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(GamerProvider.provideLib().getAppContext(), R.color.gu_color_000)), fail.indexOf(bean.iMinCredit + ""), fail.indexOf(bean.iMinCredit + "") + (bean.iMinCredit + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            item = CreditNoticeBuilder.createItem(5, "信用分未达标", builder2, null, "了解信用分", "知道了").setNote("注：可更换账号登录云测app重新报名");
            builder.items.add(item);
        }
        // The questionnaire notice is always appended last, so the list is never empty even when
        // no other step applies.
        SpannableStringBuilder guide = CreditNoticeBuilder.createClickableText("您可在【设置】-【《星航云测隐私保护指引》】中获取终止参测指引", "【《星航云测隐私保护指引》】", "【《星航云测隐私保护指引》】", context);
        // Adds a colour span from offset 3, the first opening bracket of the settings path, up to
        // the closing bracket just before "中获取" (that bracket is excluded). It overlaps the
        // clickable span set just above.
        guide.setSpan(new ForegroundColorSpan(ContextCompat.getColor(GamerProvider.provideLib().getAppContext(), R.color.gu_color_000)), 3, guide.toString().indexOf("中获取") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        NoticeItem item1 = CreditNoticeBuilder.createItem(6, "招募问卷须知", "问卷涉及参测使用的QQ/微信号、机型等信息，信息将提供给游戏官方用于开通测试资格，请确认是否可以提供？",
                guide, "放弃报名", "确认提供");
        builder.items.add(item1);
        return builder;
    }

    /**
     * 绑定QQ账号后的信用检测弹窗：检测中、达标确认绑定、绑定成功、未达标
     */
    public static CreditNoticeBuilder createBindNotice(ScoreBean result, GUBizAuthResult authResult, Context context) {

        CreditNoticeBuilder builder = new CreditNoticeBuilder();
        builder.items.clear();
        builder.itemCount = 1;
        builder.code = 290;

        //可点击的文字
        SpannableStringBuilder botton = CreditNoticeBuilder.createClickableText("可在【设置】-【隐私设置】中关闭信用分授权", "【隐私设置】", "【隐私设置】", context);
        // The kind-3 checking page is always added first, whatever result holds.
        NoticeItem item1 = CreditNoticeBuilder.createItem(3, "信用分检测中", null, botton, null, null);
        builder.items.add(item1);

        // The pass, bound and fail pages are added only when there is a score result. authResult
        // is dereferenced here, so it must be non-null whenever result is.
        if (result != null) {
            SpannableStringBuilder builder1 = new SpannableStringBuilder("当前账号的游戏信用达标，满足本次游戏招募的条件。");
            // The pass page has no content; its nickname, avatar URL and verdict text are carried
            // through setUser instead.
            NoticeItem item2 = CreditNoticeBuilder.createItem(7, "信用分达标", null,
                    CreditNoticeBuilder.createClickableText("可在【设置】-【隐私设置】中关闭信用分授权", "【隐私设置】", "【隐私设置】", context),
                    "暂不绑定", "确认绑定")
                    .setUser(authResult.pUserNickName, authResult.pUserHeadUrl, builder1);

            builder.items.add(item2);

            // item1 is reused for the kind-8 bound page; the checking page already added stays in
            // items under its own reference.
            item1 = CreditNoticeBuilder.createItem(8, "QQ账号绑定成功！", null, null, null,
                    "立即入群参测").setUser(authResult.pUserNickName, authResult.pUserHeadUrl, "你的参测账号");
            builder.items.add(item1);
            String fail = "当前账号游戏信用暂时不达标，未满足条件(不可低于" + result.iMinCredit + "分)；且游戏行为异常或存在安全风险，暂时无法入群。";
            SpannableStringBuilder builder2 = new SpannableStringBuilder(fail);
            // Colours the minimum-score digits the same way as in createCheckNotice: the first
            // indexOf lands on the inserted number.
            builder2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(GamerProvider.provideLib().getAppContext(), R.color.gu_color_000)), fail.indexOf(result.iMinCredit + ""), fail.indexOf(result.iMinCredit + "") + (result.iMinCredit + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //可点击的文字
            SpannableStringBuilder builder3 = CreditNoticeBuilder.createClickableText("注：点击查看信用详情；可更换账号，重新检测游戏信用分", "查看信用详情", "查看信用详情", context);
            // The fail page's note is link text whose credit-details label opens the credit route
            // through createClickableText.
            NoticeItem item = CreditNoticeBuilder.createItem(5, "信用分未达标", builder2, null, "暂不入群",
                    "更换QQ号").setNote(builder3);
            builder.items.add(item);
        }
        // The start step is the first page's kind, which is always the checking page here, so
        // stepMode is 3.
        builder.stepMode = builder.items.get(0).kind;
        return builder;
    }

    /**
     * 是否需要绑定手机号
     *
     * @param info
     * @return
     */
    public static boolean needsPhoneBinding(GameVersionInfo info) {
        // True when a check is required and the number is empty or one character long.
        // Short-circuiting means length() is reached only after isEmpty returns false. Example:
        // "12" gives false and "7" gives true.
        return info.bNeedCheckPhone && (StringUtil.isEmpty(info.iPhoneNumber) || info.iPhoneNumber.length() < 2);
    }


}
