/*
 * Binds a game role to the user's account for one game ID and one scene. showRequestBindRoleDialog
 * asks for consent and opens a web view whose URL carries the scene, game ID and service type.
 * listenerBindResult watches the app-wide H5BizLiveData for a bind_role_res notification of the
 * same scene and game, then shows a failure dialog, or stores the role and shows a success dialog.
 * changeOrBindRoleDialog offers change and unbind for a stored role, or goes straight to consent
 * when none is stored. Roles live in RoleInfoManager keyed by game ID, so every manager for one
 * game sees the same role.
 */
package com.tencent.xfcg.biz.base;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.shadow.core.runtime.ShadowActivity;
import com.tencent.xfcg.biz.R;
import com.tencent.xfcg.biz.auth.XfCgAuthInfo;
import com.tencent.xfcg.biz.ui.BaseActivity;
import com.tencent.xfcg.biz.util.RouterManager;
import com.tencent.xfcg.biz.util.ui.CGCommonDialog;
import com.tencent.xfcg.biz.util.ui.GameButtonCommonDialog;
import com.tencent.xfcg.biz.util.ui.UIHelper;
import com.tencent.xfcg.core.util.CGLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class BindRoleManager {
  public static final String TAG = "BindRoleManager";

  private long mGameID;
  private String gameName;
  /**
   * Scene tag placed in the bind URL and compared with each notification's scene; it must be
   * non-null, because listenerBindResult calls equals on it.
   */
  private String roleScene;
  private String serviceType;

  public BindRoleManager(final long gameID, final String gameName, final String serviceType, String roleScene) {
    mGameID = gameID;
    this.gameName = gameName;
    this.serviceType = serviceType;
    this.roleScene = roleScene;
  }

  /**
   * Reads RoleInfoManager on each call, so a role stored or cleared by another manager for the
   * same game ID shows up here; null means no role is bound.
   */
  public UfoAttentionH5GiftRoleInfoBean getRoleInfo() {
    return RoleInfoManager.INSTANCE.getRoleInfo(mGameID);
  }

  public void clearRoleInfo() {
    RoleInfoManager.INSTANCE.clearRoleInfo(mGameID);
  }

  public void listenerBindResult(BaseActivity context, BindResultListener listener) {
    listenerBindResult(context, context, listener);
  }

  /**
   * Drops any observer this owner already has on the shared H5BizLiveData first, so repeated calls
   * for one owner leave a single handler. The owner only scopes the observer's lifetime; the
   * dialogs are built on context.
   */
  public void listenerBindResult(LifecycleOwner owner, BaseActivity context, BindResultListener listener) {
    H5BizLiveData.get().removeObservers(owner);
    H5BizLiveData.get().observe(owner, s -> {
      H5BizNotification notify = JsonUtil.fromJson2(s, H5BizNotification.class);
      if (notify != null) {
        if (!H5BizEvent.BIND_ROLE_RES.equals(notify.event)) {
          return;
        }

        // A notification for another scene returns before the value is cleared, so it stays in the
        // shared LiveData for an observer of that scene.
        if (!roleScene.equals(notify.scene)) {
          return;
        }
        // Clears the shared value once this scene's result is taken, so an observer that registers
        // later, or this one after a lifecycle restart, is not handed the same result again.
        H5BizLiveData.get().postValue(null);

        UfoAttentionH5GiftDataBean data = JsonUtil.fromJson2(notify.data, UfoAttentionH5GiftDataBean.class);
        // A result for another game ID is dropped here, even though the shared value was already
        // cleared above.
        if (data != null && data.iGameID == mGameID) {
          CGLog.w(TAG, "绑定角色流程结束：" + s);
          // result 0 shows the failure dialog and 1 stores the role and shows the success dialog;
          // any other value does nothing.
          if (data.result == 0) {
            // Underlined label placed under the error text; the true passed to AbsoluteSizeSpan
            // makes 12 a dp size rather than pixels.
            SpannableStringBuilder underContent = new SpannableStringBuilder("游戏角色绑定须知");
            underContent.setSpan(
                new ForegroundColorSpan(UIHelper.getColor(R.color.gu_skin_color_000)),
                0,
                underContent.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            underContent.setSpan(new UnderlineSpan(), 0, underContent.length(), 0);
            underContent.setSpan(new AbsoluteSizeSpan(12, true), 0, underContent.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The click handler does nothing.
            underContent.setSpan(new ClickableSpan() {
              @Override
              public void onClick(View v) {

              }
            }, 0, underContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            try {
              // A null or malformed errMsg makes decode throw; the catch below logs it without
              // showing the dialog.
              SpannableStringBuilder content = new SpannableStringBuilder(URLDecoder.decode(data.errMsg, "UTF-8"));
              content.setSpan(
                  new ForegroundColorSpan(UIHelper.getColor(R.color.gu_color_307)),
                  0,
                  content.length(),
                  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
              content.setSpan(new AbsoluteSizeSpan(12, true), 0, content.length(),
                  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

              // Single-button dialog: tapping 知道了 only dismisses it, and the listener is not
              // called on failure.
              new CGCommonDialog.Builder(context)
                  .setLabel("绑定失败")
                  .setContent(content)
                  .setUnderContent(underContent)
                  .setMainButton("知道了", new CGCommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CGCommonDialog dialog, Object tag) {
                      dialog.dismiss();
                    }
                  })
                  .build().show();
            } catch (Exception e) {
              e.printStackTrace();
            }

          } else if (data.result == 1) {
            XfCgAuthInfo.getUserId();
            CGLog.w(TAG, "角色信息：" + data.roleInfo);
            // An empty roleInfo skips both storing the role and showing the dialog.
            if (!TextUtils.isEmpty(data.roleInfo)) {
              // Stores the raw JSON before parsing, so the role is kept even if parsing yields
              // null and no dialog is shown.
              RoleInfoManager.INSTANCE.setRoleInfo(data.roleInfo, mGameID);
              UfoAttentionH5GiftRoleInfoBean dataBean = JsonUtil.fromJson2(
                  data.roleInfo,
                  UfoAttentionH5GiftRoleInfoBean.class);
              try {
                if (dataBean != null) {
                  // getSzRoleName never returns null: it gives the decoded name, the raw name when
                  // decoding fails, or a single space when the name is empty.
                  SpannableStringBuilder content = new SpannableStringBuilder(dataBean.getSzRoleName());
                  content.setSpan(
                      new ForegroundColorSpan(UIHelper.getColor(R.color.gu_skin_color_000)),
                      0,
                      content.length(),
                      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                  content.setSpan(new AbsoluteSizeSpan(12, true), 0, content.length(),
                      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                  // Takes the raw szPartitionName field as stored, without the URL decoding that
                  // getSzPartitionName applies.
                  SpannableStringBuilder underContent = new SpannableStringBuilder(
                      dataBean.szPartitionName);
                  underContent.setSpan(
                      new ForegroundColorSpan(UIHelper.getColor(R.color.gu_color_302)),
                      0,
                      underContent.length(),
                      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                  underContent.setSpan(new AbsoluteSizeSpan(10, true), 0, underContent.length(),
                      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                  // Outside taps and the back key cannot cancel this dialog, so it closes only
                  // through its cancel or main button, and both report onBindSuccess.
                  new CGCommonDialog.Builder(context)
                      .setLabel("角色绑定成功！")
                      .setContent(content)
                      .setUnderContent(underContent)
                      .enableCanceledOnTouchOutside(false)
                      .enableCanceledOnBackPressed(false)
                      .setOnCancelClickListener(new CGCommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(CGCommonDialog dialog, Object tag) {
                          dialog.dismiss();
                          if (listener != null) {
                            listener.onBindSuccess();
                          }
                        }
                      })
                      .setMainButton("确定", new CGCommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(CGCommonDialog dialog, Object tag) {
                          dialog.dismiss();
                          if (listener != null) {
                            listener.onBindSuccess();
                          }
                        }
                      }).build().show();
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }

        }
      }
    });
  }

  /**
   * The consent text goes through ToSBC, so any ASCII in the game name is shown full-width.
   * context must be an AppCompatActivity, since accepting casts it to show the bind web view as a
   * fragment tagged bindRole.
   */
  public void showRequestBindRoleDialog(Context context, boolean fromZennoRio) {
    CGCommonDialog requestDialog = new CGCommonDialog.Builder(context)
        .setContentTitle("角色信息获取")
        .setContent(
            ToSBC("云游平台将获取你在《" + gameName + "》的大区信息、角色昵称，以获取战绩信息和生成精彩时刻视频。"))
        .setMainButton("同意", new CGCommonDialog.OnButtonClickListener() {
          @Override
          public void onButtonClick(CGCommonDialog dialog, Object tag) {
            // roleScene here is the same value listenerBindResult compares with each
            // notification's scene.
            String url = RouterManager.buildBindRoleUrl(roleScene, String.valueOf(mGameID), serviceType);
            RouterManager.openWebView(url).show(((AppCompatActivity) context).getSupportFragmentManager(),
                "bindRole");
            dialog.dismiss();
          }
        })
        .setSubButton("拒绝", new CGCommonDialog.OnButtonClickListener() {
          @Override
          public void onButtonClick(CGCommonDialog dialog, Object tag) {
            dialog.dismiss();
          }
        }).build();

    requestDialog.show();
  }

  /**
   * Same as removeObservers, except that a null owner is ignored.
   */
  public void removeBindListener(LifecycleOwner activity) {
    if (activity != null) {
      H5BizLiveData.get().removeObservers(activity);
    }
  }

  /**
   * Callback for changeOrBindRoleDialog, fired after the user unbinds and the stored role is
   * cleared.
   */
  public static interface BindRoleListener {
    void onClearBindRole();
  }

  public void changeOrBindRoleDialog(Context context, BindRoleListener listener) {
    changeOrBindRoleDialog(context, false, listener);
  }

  /**
   * When a role is stored, context must be a ShadowActivity, because the dialog builder casts it;
   * with no stored role, the consent dialog opens directly.
   */
  public void changeOrBindRoleDialog(Context context, boolean fromZennoRio, BindRoleListener listener) {

    if (getRoleInfo() != null) {
      UfoAttentionH5GiftRoleInfoBean dataBean = getRoleInfo();
      // Builds three lines (label, role name, partition name), each with its own color span. start
      // and start2 mark where each appended segment begins, so each span covers only its line: the
      // 8-char label plus a newline gives start 9.
      SpannableStringBuilder content = new SpannableStringBuilder("当前角色绑定信息");
      content.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gu_color_301)), 0,
          content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      content.append("\n");
      int start = content.length();
      content.append(dataBean.getSzRoleName());
      content.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gu_color_310)), start,
          content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      content.append("\n");
      int start2 = content.length();
      content.append(dataBean.szPartitionName);
      content.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gu_color_301)), start2,
          content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      GameButtonCommonDialog dialog = new GameButtonCommonDialog.Builder((ShadowActivity) context)
          .setShowCancel(true)
          .setIsCGFloatSetting(true)
          .setDesc(content)
          .setLineSpace(DisplayUtil.DP2PX(24.0F))
          .setSureButtonStyle(2)
          .setCancelButtonStyle(3)
          .setCancelButtonClick("更换绑定", new GameButtonCommonDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(GameButtonCommonDialog dialog, Object tag) {
              // Change binding reopens the consent dialog, which leads to a fresh bind through the
              // web view.
              showRequestBindRoleDialog(context, fromZennoRio);
              dialog.dismiss();
            }
          })
          .setSureButtonClick("解除绑定", new GameButtonCommonDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(GameButtonCommonDialog dialog, Object tag) {
              // The role is cleared before the listener is notified, so the listener already sees
              // getRoleInfo() return null.
              clearRoleInfo();
              if (listener != null) {
                listener.onClearBindRole();
              }
              dialog.dismiss();
            }
          })
          .build();

      dialog.show();

    } else {
      showRequestBindRoleDialog(context, fromZennoRio);
    }
  }

  public void removeObservers(LifecycleOwner owner) {
    H5BizLiveData.get().removeObservers(owner);
  }

  /**
   * Callback for listenerBindResult, fired when either button closes the success dialog.
   */
  public interface BindResultListener {
    void onBindSuccess();
  }

  /**
   * 半角转全角
   *
   * @param input String.
   * @return 全角字符串.
   */
  public static String ToSBC(String input) {
    // Maps ASCII space (32) to the ideographic space U+3000 (12288) and shifts every other char
    // below 127 up by 65248 (0xFEE0) into the Unicode full-width block. For example, 'A' (65)
    // becomes 65313, full-width A. Chars from 127 up, such as CJK text, stay unchanged, and a null
    // input throws.
    char[] c = input.toCharArray();
    for (int i = 0; i < c.length; i++) {
      if (c[i] == 32) {
        c[i] = (char) 12288;
        continue;
      }
      if (c[i] < 127) {
        c[i] = (char) (c[i] + 65248);
      }
    }
    return new String(c);
  }

  /**
   * Builds a role bean from fixed literal values without storing it; szRoleName and the platform
   * fields stay unset.
   */
  public UfoAttentionH5GiftRoleInfoBean createTestRoleBean() {
    UfoAttentionH5GiftRoleInfoBean dataBean = new UfoAttentionH5GiftRoleInfoBean();
    dataBean.szAppID = "YOUR_APP_ID";
    dataBean.szGOpenID = "test_open_id";
    dataBean.szPartitionID = "3301";
    dataBean.szPartitionName = "微信291区-原初之息";
    dataBean.szRoleID = "test_open_id";
    dataBean.iGameID = "$gameId";
    dataBean.iAreaID = "3";
    return dataBean;
  }
}
