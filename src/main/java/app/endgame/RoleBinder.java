/*
 * Runs the role-binding flow for one game. A consent prompt opens a role-search web page, and the
 * page's JSON reply arrives through the shared WebUrlLiveData. handleBindResult then saves the
 * role in RoleBindingStore under gameId and shows a success or failure dialog. showCurrentBinding
 * reads that stored role back and offers rebinding, which restarts the prompt, or unbinding, which
 * clears the store. observeBindResult must be registered for a page's result to be handled at all.
 */
package app.endgame;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.web.H5BizNotification;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.dialog.FocusGameBindingTipsDialog;
import com.tencent.gamermm.ui.widget.dialog.GameButtonCommonDialog;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import app.api.GamerApi;
import app.game.model.ActivityDataHelper;
import app.core.AppNavigation;
import app.gamer.main.home.card.role.bind.bean.BindRoleResultBean;
import app.ufo.attention.bean.RoleInfo;
import app.web.WebPageConfig;
import app.web.WebUrlLiveData;
import app.ui.system.ThemeUtils;
import ui.page.base.BasePageActivity;
import game.rolebinding.RoleBindingStore;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class RoleBinder {

    public final ActivityDataHelper gameCache;
    public final long gameId;
    public final String gameName;
    public final String accountId;
    /**
     * Optional hook, called only when the user taps agree in showBindPrompt, right after the web
     * page is opened; it does not signal a bind result.
     */
    public BindCallback bindCallback;

    /**
     * 绑定成功的接口回调
     */
    public interface BindSuccessListener {
        /**
         * Called only from the two button listeners of the success dialog, after the dialog is
         * dismissed.
         */
        void onBindSuccess();
    }

    /**
     * 取消绑定响应接口
     */
    public interface UnbindListener {
        /**
         * Called after the stored binding is cleared, so the listener already sees no binding.
         */
        void onUnbind();
    }

    /**
     * Fires on consent in showBindPrompt, before any bind result exists.
     */
    public interface BindCallback {
        void onBound();
    }

    /**
     * gameId both keys the stored binding and filters incoming results; accountId is passed to the
     * role-search URL.
     */
    public RoleBinder(long gameId, String gameName, String accountId) {
        this.gameCache = new ActivityDataHelper(GamerApi.getInstance(), gameId);
        this.gameId = gameId;
        this.gameName = gameName;
        this.accountId = accountId;
    }

    /**
     * 半角字符串转成全角字符串
     *
     * @param str 半角字符串
     * @return 全角字符串
     */
    public static String toFullWidth(String str) {
        // str must be non-null. Space (32) becomes the ideographic space 12288, and every other
        // char below 127 is shifted by 65248, e.g. 'A' (65) becomes 65313. Chars of 127 and above,
        // such as Chinese text, are left unchanged.
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {
                c[i] = (char) 12288;
            } else if (c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * jsonData is a notification posted by the web page. Only event "bind_role_res" in scene
     * "record" is handled, and that scene is the one showBindPrompt passes to the search URL.
     */
    private void handleBindResult(BasePageActivity activity, BindSuccessListener listener, String jsonData) {
        H5BizNotification bizNotification = JsonUtil.fromJson2(jsonData, H5BizNotification.class);
        if (bizNotification != null && "bind_role_res".equals(bizNotification.event) &&
                "record".equals(bizNotification.scene)) {
            // Posting null clears the held value so a later observer does not replay this result.
            // The null is delivered back through this method as a new call.
            WebUrlLiveData.getInstance().postValue(null);
            BindRoleResultBean bindResult = JsonUtil.fromJson2(bizNotification.data,BindRoleResultBean.class);
            // The LiveData is a process-wide singleton, so results for other games are ignored
            // here.
            if (bindResult != null && bindResult.iGameID == gameId) {
                GULog.w("BindRoleManager","绑定角色流程结束："+jsonData);
                // A result of 0 shows the failure dialog and 1 the success dialog; any other value
                // does nothing.
                if (bindResult.result == 0) {
                    // Builds a 12dp underlined link, shown under the error text, that opens the
                    // binding-notes dialog when tapped.
                    SpannableStringBuilder ss = new SpannableStringBuilder("游戏角色绑定须知");
                    ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ThemeUtils.getColorCompat
                            (activity, R.color.gu_skin_color_000));
                    ss.setSpan(colorSpan1, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    UnderlineSpan underlineSpan = new UnderlineSpan();
                    ss.setSpan(underlineSpan, 0, ss.length(), 0);
                    AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(12, true);
                    ss.setSpan(sizeSpan1, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            new FocusGameBindingTipsDialog.Builder(activity).setListener((dialog, o) -> dialog.dismiss()).build().show();
                        }
                    };
                    ss.setSpan(clickableSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    try {
                        // errMsg arrives URL-encoded, e.g. "%E5%A4%B1" decodes to its UTF-8
                        // character. A malformed escape throws IllegalArgumentException, which the
                        // catch below also stops.
                        SpannableStringBuilder ss2 = new SpannableStringBuilder(URLDecoder.decode(bindResult.errMsg,
                                "UTF-8"));
                        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ThemeUtils.getColorCompat(activity,
                                R.color.gu_color_307));
                        ss2.setSpan(colorSpan2, 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        UnderlineSpan underlineSpan1 = new UnderlineSpan();
                        ss2.setSpan(underlineSpan1, 0, ss2.length(), 0);
                        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
                        ss2.setSpan(sizeSpan, 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        new GamerCommonDialog.GamerCommonDialogBuilder(activity).setLabelText("绑定失败")
                                .setContentText(ss2)
                                .setUnderContent(ss)
                                .setMainButton("知道了", new GamerCommonDialog.OnButtonClickListener() {
                                    @Override
                                    public void onClick(GamerCommonDialog dialog, Object tag) {
                                        dialog.dismiss();
                                    }
                                }).build().show();
                    } catch (Exception e) {
                        // Any failure here, such as a null errMsg or an unsupported encoding, only
                        // prints the trace, and no failure dialog is shown.
                        e.printStackTrace();
                    }
                } else if (bindResult.result == 1) {
                    GamerProvider.provideAuth().getAccountId();
                    GULog.w("BindRoleManager","角色信息："+bindResult.roleInfo);
                    // The raw roleInfo JSON is saved before it is parsed. If parsing then fails,
                    // the binding is still stored but no dialog appears and the listener never
                    // fires.
                    if (!TextUtils.isEmpty(bindResult.roleInfo)) {
                        RoleBindingStore.INSTANCE.saveRoleBinding(bindResult.roleInfo,gameId);
                        RoleInfo roleInfo = JsonUtil.fromJson2(bindResult.roleInfo, RoleInfo.class);
                        if (roleInfo != null) {
                            try {
                                // Role name is shown at 12dp, and the partition name below it at
                                // 10dp in a different color.
                                SpannableStringBuilder ss = new SpannableStringBuilder(roleInfo.getRoleName());

                                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ThemeUtils.getColorCompat
                                        (activity, R.color.gu_skin_color_000));
                                ss.setSpan(colorSpan1, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(12, true);
                                ss.setSpan(sizeSpan1, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                SpannableStringBuilder ss1 = new SpannableStringBuilder(roleInfo.szPartitionName);
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ThemeUtils.getColorCompat
                                        (activity, R.color.gu_color_302));
                                ss1.setSpan(colorSpan, 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(10, true);
                                ss1.setSpan(sizeSpan, 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // Outside-touch and back-key dismissal are turned off, leaving the
                                // cancel and main button listeners, which both dismiss and call
                                // onBindSuccess.
                                new GamerCommonDialog.GamerCommonDialogBuilder(activity).setLabelText("角色绑定成功！").setContentText(ss)
                                        .setUnderContent(ss1)
                                        .setCanceledOnTouchOutside(false)
                                        .setAllowBackKey(false)
                                        .setCancelListener(new GamerCommonDialog.OnButtonClickListener() {
                                            @Override
                                            public void onClick(GamerCommonDialog dialog, Object tag) {
                                                dialog.dismiss();

                                                if (listener != null) {
                                                    listener.onBindSuccess();
                                                }
                                            }
                                        })
                                        .setMainButton("确定", new GamerCommonDialog.OnButtonClickListener() {
                                            @Override
                                            public void onClick(GamerCommonDialog dialog, Object tag) {
                                                dialog.dismiss();

                                                if (listener != null) {
                                                    listener.onBindSuccess();
                                                }
                                            }
                                        }).build().show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * 角色信息绑定期间弹窗确认
     */
    public void showBindDialog(Context context, UnbindListener listener) {
        // Same as showCurrentBinding without forwarding login to the web page.
        showCurrentBinding(context, false, listener);
    }

    /**
     * 展示已绑定角色弹窗
     */
    public void showCurrentBinding(Context context, boolean forwardLogin, UnbindListener listener) {
        // Each getBinding call reads the store again. With no binding stored, the user goes
        // straight to the consent prompt.
        if (getBinding() != null) {
            RoleInfo roleInfo = getBinding();
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("当前角色绑定信息");
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gu_color_301)), 0,
                    ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append("\n");
            // startPos marks where each appended segment begins so its color span covers only that
            // segment. The 8-char header spans 0 to 8, the newline sits at 8, so the role name
            // starts at 9.
            int startPos = ssb.length();
            ssb.append(roleInfo.getRoleName());
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gu_color_310)), startPos,
                    ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append("\n");
            startPos = ssb.length();
            ssb.append(roleInfo.szPartitionName);
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gu_color_301)), startPos,
                    ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            new GameButtonCommonDialog.Builder(context)
                    .setHideCloseButton(true)
                    .setNotFullScreen(true)
                    .setDescText(ssb)
                    .setLineSpacing(DisplayUtil.DP2PX(24))
                    .setSureStyle(2)
                    .setCancelStyle(3)
                    .setCancelText("更换绑定", new GameButtonCommonDialog.ClickListener() {
                        @Override
                        public void onAction(GameButtonCommonDialog dialog, Object tag) {
                            showBindPrompt(context, forwardLogin);

                            dialog.dismiss();
                        }
                    })
                    .setSureText("解除绑定", new GameButtonCommonDialog.ClickListener() {
                        @Override
                        public void onAction(GameButtonCommonDialog dialog, Object tag) {
                            // The store is cleared before the listener runs and before the dialog
                            // closes.
                            unbindRole();

                            if (listener != null) {
                                listener.onUnbind();
                            }

                            dialog.dismiss();
                        }
                    }).build().show();
        } else {
            showBindPrompt(context, forwardLogin);
        }
    }

    public void unbindRole() {
        // Removes only this game's entry; bindings of other games are untouched.
        RoleBindingStore.INSTANCE.clearRoleBinding(gameId);
    }

    public RoleInfo getBinding() {
        // Returns null when nothing is stored for gameId, which showCurrentBinding checks.
        return RoleBindingStore.INSTANCE.getRoleBinding(gameId);
    }

    /**
     * 绑定结果
     */
    public void observeBindResult(@NonNull LifecycleOwner owner,
                                  BasePageActivity activity, BindSuccessListener successListener) {
        // The observer is bound to owner's lifecycle, so results only reach handleBindResult while
        // owner is active. Every RoleBinder observing sees every notification, hence the gameId
        // filter.
        WebUrlLiveData.getInstance().observe(owner,
                oldValue -> {
                    handleBindResult(activity, successListener, oldValue);
                });
    }

    public void observeBindResultFor(BasePageActivity activity, BindSuccessListener successListener) {
        // The activity serves both as lifecycle owner and as the host for the result dialogs.
        observeBindResult(activity, activity, successListener);
    }


    /**
     * 打开录像角色绑定页
     */
    public final void openWebPage(AppCompatActivity activity, String url, boolean forwardLogin) {
        // Chained assignment sets all four size values to 280, which are added as query parameters
        // before routing.
        int width = 280, height = width, iconWidth = width, iconHeight = width;
        StringBuffer sbUrl = new StringBuffer(url);
        WebPageConfig.appendSizeParams(sbUrl, width, height, iconWidth, iconHeight);
        WebPageConfig.appendParam(sbUrl, "show_close", 1);
        // forwardLogin is handed to the router URL builder together with the finished URL.
        Router.build(AppNavigation.getUrlApi().getWebRouterUrl(sbUrl.toString(), forwardLogin)).go(activity);
    }


    public void showBindPrompt(Context context, boolean forwardLogin) {
        // The whole consent sentence, including gameName, is passed through toFullWidth, so ASCII
        // letters in the game name show as full-width.
        new GamerCommonDialog.GamerCommonDialogBuilder(context).setTitle("角色信息获取")
                .setContentText(toFullWidth("示例平台将获取你在《" + gameName
                        + "》的大区信息、角色昵称，以获取战绩信息和生成精彩时刻视频。"))
                .setMainButton("同意", new GamerCommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(GamerCommonDialog dialog, Object tag) {
                        // Scene "record" here is the one handleBindResult requires in the page's
                        // reply.
                        String url = AppNavigation.getUrlApi().openSearchRole("record",
                                String.valueOf(gameId), accountId);
                        // context must be an AppCompatActivity, or this cast throws
                        // ClassCastException when the user agrees.
                        openWebPage((AppCompatActivity) context, url, forwardLogin);
                        dialog.dismiss();

                        // Fires after the web page is launched, whatever the later bind result
                        // turns out to be.
                        if (bindCallback != null) {
                            bindCallback.onBound();
                        }
                    }
                }).setSubButton("拒绝", new GamerCommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(GamerCommonDialog dialog, Object tag) {
                        dialog.dismiss();
                    }
                }).build().show();
    }
}
