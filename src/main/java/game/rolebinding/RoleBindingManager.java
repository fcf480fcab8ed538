/*
 * Runs the role-binding flow for one game, with the binding kept in RoleBindingStore under gameId.
 * showCurrentBindingDialog either shows the stored role with change and unbind buttons or goes
 * straight to the consent dialog. Accepting consent opens a role-search web page with scene
 * "record". The page's result comes back as a JSON string on the shared WebUrlLiveData, where the
 * observer added by observeBindEvents hands it to handleBindEvent, which stores the role and shows
 * a success or failure dialog.
 */
package game.rolebinding;

import android.app.Activity;
import android.content.Context;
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

import ui.page.base.BasePageActivity;
import app.ui.system.ThemeUtils;
import app.web.WebPageConfig;
import app.web.WebUrlLiveData;
import app.core.AppNavigation;
import app.api.GamerApi;
import app.game.model.ActivityDataHelper;
import app.gamer.main.home.card.role.bind.bean.BindRoleResultBean;
import app.ufo.attention.bean.RoleInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class RoleBindingManager {
    /**
     * Keys every RoleBindingStore read and write, and filters incoming bind results by game.
     */
    public long gameId;
    public String gameName;
    /**
     * Passed into the role-search page URL built in confirmRoleFetch.
     */
    public String accessToken;

    public ActivityDataHelper bindingSession;

    public RoleBindingManager(long gameId, String gameName, String accessToken) {
        this.bindingSession = new ActivityDataHelper(GamerApi.getInstance(), gameId);
        this.gameId = gameId;
        this.gameName = gameName;
        this.accessToken = accessToken;
    }

    /**
     * Converts ASCII to fullwidth form: space (32) becomes the ideographic space 12288, and any
     * other char below 127 is shifted by 65248, while chars from 127 up, such as CJK text, are
     * kept. For example, 'A' (65) becomes 65313, the fullwidth A. A null str throws
     * NullPointerException.
     */
    public static String toFullWidth(String str) {
        char[] cs = str.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] == 32) {
                cs[i] = 12288;
            } else if (cs[i] < 127) {
                cs[i] += 65248;
            }
        }
        return new String(cs);
    }

    public void showCurrentBinding(Context context, UnbindCallback callback) {
        showCurrentBindingDialog(context, false, callback);
    }

    /**
     * If the store holds no binding, this goes straight to consent. Otherwise it shows a
     * three-line summary whose buttons either restart consent or clear the binding. context must
     * be an Activity for the cast below, and an AppCompatActivity if consent is reached. The
     * dialog is always built non-fullscreen; notFullScreen only travels on to the web page.
     */
    public void showCurrentBindingDialog(Context context, boolean notFullScreen, UnbindCallback callback) {
        if (getBinding() != null) {
            RoleInfo roleInfo = getBinding();
            SpannableStringBuilder content = new SpannableStringBuilder("当前角色绑定信息");
            content.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gu_color_301)), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            content.append("\n");
            // start is taken before each append so the colour span covers only the new text: the
            // heading has 8 chars, the newline sits at index 8, and the role name starts at 9.
            int start = content.length();
            content.append(roleInfo.getRoleName());
            content.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gu_color_310)), start, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            content.append("\n");
            start = content.length();
            content.append(roleInfo.szPartitionName);
            content.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gu_color_301)), start, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            new GameButtonCommonDialog.Builder((Activity) context)
                    .setHideCloseButton(true)
                    .setNotFullScreen(true)
                    .setDescText(content)
                    .setLineSpacing(DisplayUtil.DP2PX(24f))
                    .setSureStyle(2)
                    .setCancelStyle(3)
                    .setCancelText("更换绑定", new GameButtonCommonDialog.ClickListener() {
                        @Override
                        public void onAction(GameButtonCommonDialog dialog, Object data) {
                            // The stored binding is not cleared here; only a new bind result
                            // replaces it.
                            confirmRoleFetch(context, notFullScreen);
                            dialog.dismiss();
                        }
                    })
                    .setSureText("解除绑定", new GameButtonCommonDialog.ClickListener() {
                        @Override
                        public void onAction(GameButtonCommonDialog dialog, Object data) {
                            unbind();
                            // callback is optional; with null, the binding is still cleared and
                            // the dialog still closes.
                            if (callback != null) {
                                callback.onUnbind();
                            }
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show();
        } else {
            confirmRoleFetch(context, notFullScreen);
        }
    }

    public void unbind() {
        RoleBindingStore.INSTANCE.clearRoleBinding(gameId);
    }

    public RoleInfo getBinding() {
        return RoleBindingStore.INSTANCE.getRoleBinding(gameId);
    }

    /**
     * Acts only on event bind_role_res in scene record, and only when the embedded result's
     * iGameID equals gameId. A result of 0 shows a failure dialog with the URL-decoded errMsg, and
     * 1 saves the raw roleInfo JSON and shows a success dialog. Any other result is ignored, as is
     * a null parse.
     */
    private void handleBindEvent(BasePageActivity activity, BindSuccessListener listener, String event) {
        H5BizNotification bizEvent = JsonUtil.fromJson2(event, H5BizNotification.class);
        if (bizEvent != null) {
            if ("bind_role_res".equals(bizEvent.event) && "record".equals(bizEvent.scene)) {
                // LiveData keeps its last value and replays it to new observers; clearing it stops
                // the same result being handled again. This runs before the game check, so results
                // for other games are cleared too.
                WebUrlLiveData.getInstance().postValue(null);
                BindRoleResultBean bean = JsonUtil.fromJson2(bizEvent.data, BindRoleResultBean.class);
                if (bean == null || bean.iGameID != gameId) {
                    return;
                }

                GULog.w("BindRoleManager", "绑定角色流程结束：" + event);
                if (bean.result == 0) {
                    // Builds the underlined, clickable notes link shown under the failure text,
                    // which opens the tips dialog; AbsoluteSizeSpan with true means 12 dp, not
                    // pixels.
                    SpannableStringBuilder span = new SpannableStringBuilder("游戏角色绑定须知");
                    span.setSpan(new ForegroundColorSpan(ThemeUtils.getColorCompat(activity, R.color.gu_skin_color_000)), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //设置文字的单划线
                    span.setSpan(new UnderlineSpan(), 0, span.length(), 0);
                    //设置字体大小
                    span.setSpan(new AbsoluteSizeSpan(12, true), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            new FocusGameBindingTipsDialog
                                    .Builder(activity)
                                    .setListener((dialog, data) -> dialog.dismiss())
                                    .build()
                                    .show();
                        }
                    }, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Bad percent escapes (IllegalArgumentException) also land in the catch below,
                    // and then no dialog appears, only a stack trace.
                    try {
                        // A null errMsg makes decode throw NullPointerException, which this catch
                        // also handles.
                        SpannableStringBuilder failResult = new SpannableStringBuilder(URLDecoder.decode(bean.errMsg, "UTF-8"));
                        failResult.setSpan(new ForegroundColorSpan(ThemeUtils.getColorCompat(activity, R.color.gu_color_307)), 0, failResult.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //设置文字的单划线
                        failResult.setSpan(new UnderlineSpan(), 0, failResult.length(), 0);
                        //设置字体大小
                        failResult.setSpan(new AbsoluteSizeSpan(12, true), 0, failResult.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        new GamerCommonDialog.GamerCommonDialogBuilder(activity)
                                .setLabelText("绑定失败")
                                .setContentText(failResult)
                                .setUnderContent(span)
                                .setMainButton("知道了", new GamerCommonDialog.OnButtonClickListener() {
                                    @Override
                                    public void onClick(GamerCommonDialog dialog, Object result) {
                                        dialog.dismiss();
                                    }
                                })
                                .build()
                                .show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (bean.result == 1) {
                    GamerProvider.provideAuth().getAccountId();
                    GULog.w("BindRoleManager", "角色信息：" + bean.roleInfo);

                    // The raw JSON is saved before it is parsed, so the binding is stored even if
                    // the parse below yields null and no dialog appears; an empty roleInfo saves
                    // nothing.
                    if (!TextUtils.isEmpty(bean.roleInfo)) {
                        RoleBindingStore.INSTANCE.saveRoleBinding(bean.roleInfo, gameId);


                        RoleInfo roleInfo = JsonUtil.fromJson2(bean.roleInfo, RoleInfo.class);

                        if (roleInfo != null) {
                            // If building the dialog throws, the error is only printed and
                            // onBindSuccess never runs.
                            try {
                                SpannableStringBuilder neckName = new SpannableStringBuilder(roleInfo.getRoleName());
                                neckName.setSpan(new ForegroundColorSpan(ThemeUtils.getColorCompat(activity, R.color.gu_skin_color_000)), 0, neckName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                //设置字体大小
                                neckName.setSpan(new AbsoluteSizeSpan(12, true), 0, neckName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                                // The partition line is drawn at 10 dp, smaller than the 12 dp
                                // role name.
                                SpannableStringBuilder partitionName = new SpannableStringBuilder(roleInfo.szPartitionName);
                                partitionName.setSpan(new ForegroundColorSpan(ThemeUtils.getColorCompat(activity, R.color.gu_color_302)), 0, partitionName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                //设置字体大小
                                partitionName.setSpan(new AbsoluteSizeSpan(10, true), 0, partitionName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                // Touch-outside and back are both disabled; the two handlers below
                                // do the same thing, dismiss and then notify listener if it is
                                // set.
                                new GamerCommonDialog.GamerCommonDialogBuilder(activity)
                                        .setLabelText("角色绑定成功！")
                                        .setContentText(neckName)
                                        .setUnderContent(partitionName)
                                        .setCanceledOnTouchOutside(false)
                                        .setAllowBackKey(false)
                                        .setCancelListener(new GamerCommonDialog.OnButtonClickListener() {
                                            @Override
                                            public void onClick(GamerCommonDialog dialog, Object result) {
                                                dialog.dismiss();
                                                if (listener != null) {
                                                    listener.onBindSuccess();
                                                }
                                            }
                                        })
                                        .setMainButton("确定", new GamerCommonDialog.OnButtonClickListener() {
                                            @Override
                                            public void onClick(GamerCommonDialog dialog, Object result) {
                                                dialog.dismiss();
                                                if (listener != null) {
                                                    listener.onBindSuccess();
                                                }
                                            }
                                        })
                                        .build()
                                        .show();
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
     * The observer is tied to owner's lifecycle: events arrive only while owner is at least
     * started, and the observer is dropped when owner is destroyed. LiveData delivers its current
     * value on attach, so a pending result is handled at once. Each call adds another observer, so
     * calling twice handles each event twice.
     */
    public void observeBindEventsWithOwner(@NonNull LifecycleOwner owner, BasePageActivity activity, BindSuccessListener listener) {
        WebUrlLiveData.getInstance().observe(owner, event -> {
            handleBindEvent(activity, listener, event);
        });
    }

    /**
     * The activity serves as both the lifecycle owner and the dialog host.
     */
    public void observeBindEvents(BasePageActivity activity, BindSuccessListener listener) {
        observeBindEventsWithOwner(activity, activity, listener);
    }

    /**
     * Removes every observer owner has on the shared WebUrlLiveData, including ones added outside
     * this class; a null owner is ignored.
     */
    public void stopObservingBindEvents(LifecycleOwner owner) {
        if (owner != null) {
            WebUrlLiveData.getInstance().removeObservers(owner);
        }
    }

    /**
     * Copies the URL into a buffer, has WebPageConfig add 280 for all four size arguments and
     * show_close=1, then routes to the web page, with notFullScreen passed to the router URL.
     */
    public final void openRoleWebPage(AppCompatActivity activity, String roleWebPageUrl, boolean notFullScreen) {
        StringBuffer url = new StringBuffer(roleWebPageUrl);

        WebPageConfig.appendSize(url, 280, 280, 280, 280);
        WebPageConfig.appendParam(url, "show_close", 1);

        Router.build(AppNavigation.getUrlApi().getWebRouterUrl(url.toString(), notFullScreen)).go(activity);
    }

    /**
     * Asks for consent before any role data is fetched. The text goes through toFullWidth, so any
     * ASCII in gameName shows as fullwidth. Only the agree button opens the page; refuse just
     * closes the dialog. context must be an AppCompatActivity for the cast below.
     */
    public void confirmRoleFetch(Context context, boolean notFullScreen) {
        new GamerCommonDialog.GamerCommonDialogBuilder(context)
                .setTitle("角色信息获取")
                .setContentText(toFullWidth("星河云游将获取你在《" + gameName + "》的大区信息、角色昵称，以获取战绩信息和生成精彩时刻视频。"))
                .setMainButton("同意", new GamerCommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(GamerCommonDialog dialog, Object result) {
                        // Scene "record" here matches the scene handleBindEvent accepts, so this
                        // page's result is the one it handles.
                        String roleWebPageUrl = AppNavigation.getUrlApi().openSearchRole("record", String.valueOf(gameId), accessToken);
                        openRoleWebPage((AppCompatActivity) context, roleWebPageUrl, notFullScreen);

                        dialog.dismiss();
                    }
                })
                .setSubButton("拒绝", new GamerCommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(GamerCommonDialog dialog, Object result) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    /**
     * Called once the success dialog is closed through either of its handlers.
     */
    public interface BindSuccessListener {
        public void onBindSuccess();
    }

    /**
     * Called right after unbind clears the stored binding.
     */
    public interface UnbindCallback {
        public void onUnbind();
    }
}
