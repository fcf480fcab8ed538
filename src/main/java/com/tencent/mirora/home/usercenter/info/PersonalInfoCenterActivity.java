/*
 * Shows the signed-in user's profile page and routes each row to an editing, binding or copying
 * action. setupContentView looks up the row views, and connectMVP wires a PageDelegate with the
 * UserService singleton as model, this activity as view and a WxBindPresenter. onResume subscribes
 * that presenter. The WxBindView callbacks (showUserInfo, onBindResult, onWxInfoLoaded) then fill
 * the rows and store userInfo and creditQueryEnabled, and the click handlers read both fields.
 * Changing the avatar is a chain of routed pages: onActivityResult takes the chooser result to the
 * crop page and the crop result to the presenter's upload.
 */
package com.tencent.mirora.home.usercenter.info;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.login.GUBizAuthBuilder;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.DefaultRouteCallback;
import com.tencent.mirora.R;
import com.tencent.mirora.home.discover.gametest.mytest.credit.QQCreditCheckManager;
import com.tencent.gamermm.auth.platform.qq.QQInfoBean;
import com.tencent.gamermm.auth.platform.wx.WXInfoBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.dialog.GameButtonCommonDialog;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import app.game.model.UserInfoAccessor;
import app.user.UserService;
import app.core.AppUrls;
import app.core.AppConfig;
import app.home.wxbind.WxBindActions;
import app.home.wxbind.WxBindView;
import app.home.wxbind.WxBindPresenter;
import app.core.AppNavigation;
import gamer.common.util.EventTracker;
import app.media.LocalMediaItem;
import ui.page.base.BaseTopBarActivity;
import app.base.state.PageDelegate;
import app.base.state.PageViewDefaults;
import app.ui.system.ThemeUtils;

import java.util.ArrayList;

@Route("mirora://native.page.PersonalInfoCenterActivity")
public class PersonalInfoCenterActivity extends BaseTopBarActivity implements WxBindView, View.OnLongClickListener {

    /**
     * Built in connectMVP. It is used with no null check in onResume, onActivityResult and several
     * click handlers, so connectMVP must run before any of them.
     */
    public PageDelegate<UserService, WxBindView, WxBindActions> presenter;

    public ImageView headImage;
    public ImageView headGotoIcon;
    public TextView idText;
    public TextView nicknameText;
    public TextView genderText;
    public ImageView genderGotoIcon;
    public TextView qqText;
    public ImageView qqGotoIcon;
    public TextView weixinText;
    public ImageView weixinGotoIcon;
    public TextView phoneText;
    public ImageView phoneGotoIcon;

    public RelativeLayout headLayout;
    public RelativeLayout nicknameLayout;
    public RelativeLayout genderLayout;
    public RelativeLayout qqLayout;
    public RelativeLayout weixinLayout;
    public RelativeLayout phoneLayout;
    public RelativeLayout giftBagLayout;
    public TextView giftTipText;

    /**
     * The last non-null user passed to showUserInfo. It stays null until then, and the long-press
     * and gift-bag handlers read it.
     */
    public UserInfoAccessor userInfo;
    public QQCreditCheckManager creditCheckManager;
    /**
     * Starts false and is overwritten only by onBindResult. It decides whether the gift-bag row
     * opens the credit page or the authorization dialog.
     */
    public boolean creditQueryEnabled = false;

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_personal_info_center;
    }

    @Override
    public void initParam() {
        // Binding a QQ account (startQqBind) and forwarding results (onActivityResult) both go
        // through this manager, so it must exist before either of them runs.
        creditCheckManager = new QQCreditCheckManager(this);
        creditCheckManager.showBindSuccess = false;
    }

    /**
     * 弹出账号绑定弹窗，选中微信账号后交给 presenter 绑定
     */
    @Override
    public void onWxInfoLoaded(WXInfoBean wxInfoBean) {
        // Only the WeChat choice does anything: it hands the selected account to the presenter's
        // bindWechatToQQ. Choosing a QQ account is ignored.
        new UserAccountBindDialog(this, new UserAccountBindDialog.AccountBindListener() {
            @Override
            public void onWxSelected(WXInfoBean wxInfoBean) {
                presenter.obtainPresenter().bindWechatToQQ(wxInfoBean);
            }

            @Override
            public void onQqSelected(QQInfoBean qqInfoBean) {
            }
        }, wxInfoBean).show();
    }

    @Override
    public void loadPageData() {

    }

    @Override
    public void showUserInfo(UserInfoAccessor userInfo) {
        // A null user leaves every text row unchanged, but the click and long-press listeners
        // below are still attached.
        if (userInfo != null) {
            this.userInfo = userInfo;
            VH()
                    .loadImage(this, R.id.id_iv_head, userInfo.getHeaderUrl())
                    .setText(R.id.id_tv_ip, userInfo.getIpLocation());
            idText.setText(String.valueOf(userInfo.getUid()));
            nicknameText.setText(userInfo.getNickname());
            // Maps the numeric sex code to a label: 1 gives "男", 2 gives "女", and any other value,
            // such as 0, gives "未设置".
            switch (userInfo.getSex()) {
                case 1:
                    genderText.setText("男");
                    break;
                case 2:
                    genderText.setText("女");
                    break;
                default:
                    genderText.setText("未设置");
                    break;
            }
            // Numbers of three characters or fewer show "未绑定" instead. For example, "" or "123"
            // shows the placeholder, while "1234" is shown as is. getPhoneNumber must not return
            // null here, because length() is called on its result.
            phoneText.setText(userInfo.getPhoneNumber().length() > 3 ? userInfo.getPhoneNumber() : "未绑定");

            // The account counts as QQ-bound if the user record has a bound open id or the current
            // login is through QQ. When bound, the row shows the QQ nickname and stops responding
            // to taps.
            if (userInfo.hasBindOpenId() || GamerProvider.provideAuth().isAlreadyLoginWithQQ()) {
                qqText.setText(userInfo.getQqNickName());
                qqText.setTextColor(ThemeUtils.getColorCompat(this, R.color.gamer_color_c10));
                qqGotoIcon.setVisibility(View.INVISIBLE);
                qqLayout.setClickable(false);
            } else {
                // "立即绑定" is the placeholder label. showQqBindDialog compares the label text
                // against it to decide whether binding is still possible.
                qqText.setText("立即绑定");
                qqText.setTextColor(ThemeUtils.getColorCompat(this, R.color.gamer_color_c01));
                qqGotoIcon.setVisibility(View.VISIBLE);
                qqLayout.setClickable(true);
                qqLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        launchQqBind(PersonalInfoCenterActivity.this);
                        new EventTracker("mine_informationclick", "1").addParam("action", "4").track();
                    }
                });
            }

            // WeChat counts as bound when hasIncome is true or the current login is through
            // WeChat. The unbound branch, unlike the QQ one, sends no tracking event on tap.
            if (userInfo.hasIncome() || GamerProvider.provideAuth().isAlreadyLoginWithWX()) {
                weixinText.setText(userInfo.getWxNickName());
                weixinText.setTextColor(ContextCompat.getColor(this, R.color.gamer_color_c10));
                weixinGotoIcon.setVisibility(View.INVISIBLE);
                weixinLayout.setClickable(false);
            } else {
                weixinText.setText("立即绑定");
                weixinText.setTextColor(ContextCompat.getColor(this, R.color.gamer_color_c01));
                weixinGotoIcon.setVisibility(View.VISIBLE);
                weixinLayout.setClickable(true);
                weixinLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        launchWxBind(PersonalInfoCenterActivity.this);
                    }
                });
            }

            if (userInfo.isShowGiftTip) {
                giftTipText.setVisibility(View.VISIBLE);
            } else {
                giftTipText.setVisibility(View.GONE);
            }
        }

        // The listeners below are set on every call. setOnClickListener replaces the previous
        // listener, so repeated calls do not stack handlers. Each tracked tap sends
        // "mine_informationclick" with an action code: 0 avatar, 1 ID, 2 nickname, 3 gender, 4 QQ,
        // 6 phone.
        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A config switch can close avatar editing. In that case a toast is shown and no
                // event is tracked.
                if (!AppConfig.isModifyUserHeadEntryClosed()) {
                    launchHeadPick(PersonalInfoCenterActivity.this);
                    new EventTracker("mine_informationclick", "1").addParam("action", "0").track();
                } else {
                    LibraryHelper.showToast("目前修改头像功能暂不开放，请耐心等待~");
                }
            }
        });
        nicknameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppConfig.isModifyNicknameEntryClosed()) {
                    launchNicknameEdit(PersonalInfoCenterActivity.this);
                    new EventTracker("mine_informationclick", "1").addParam("action", "2").track();
                } else {
                    LibraryHelper.showToast("目前修改昵称功能暂不开放，请耐心等待~");
                }
            }
        });
        nicknameLayout.setOnLongClickListener(this);
        genderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchGenderEdit(PersonalInfoCenterActivity.this);
                new EventTracker("mine_informationclick", "1").addParam("action", "3").track();
            }
        });
        genderLayout.setOnLongClickListener(this);
        qqLayout.setOnLongClickListener(this);
        weixinLayout.setOnLongClickListener(this);
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchPhoneBind(PersonalInfoCenterActivity.this);
                new EventTracker("mine_informationclick", "1").addParam("action", "6").track();
            }
        });
        phoneLayout.setOnLongClickListener(this);
        // Copies whatever idText currently shows, and only if it is non-empty. The tracking event
        // is sent even when nothing was copied.
        $(R.id.id_rl_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = getIdText(PersonalInfoCenterActivity.this).getText().toString();
                if (StringUtil.notEmpty(id)) {
                    SystemUtil.copyTextToClipboard("GamerID", id);
                    LibraryHelper.showToast("已复制到剪贴板");
                }
                new EventTracker("mine_informationclick", "1").addParam("action", "1").track();
            }
        });
        VH().setOnLongClickListener(R.id.id_rl_id, this);
        giftBagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If credit querying is on, a QQ login takes priority over a WeChat login when
                // choosing the credit page. If neither login applies, no page opens, but the click
                // event is still tracked.
                if (isCreditQueryEnabled(PersonalInfoCenterActivity.this)) {
                    if (GamerProvider.provideAuth().isAlreadyLoginWithQQ()) {
                        Router.build(AppNavigation.getUrlApi().openMiloGameCredit("qqc", getUserInfo(PersonalInfoCenterActivity.this).getQqNickName())).callback(new DefaultRouteCallback(getContext(), "", true)).go(getContext());
                    } else if (GamerProvider.provideAuth().isAlreadyLoginWithWX()) {
                        Router.build(AppNavigation.getUrlApi().openMiloGameCredit("wx", getUserInfo(PersonalInfoCenterActivity.this).getWxNickName()))
                                .callback(new DefaultRouteCallback(getContext(), "", true)).go(getContext());
                    }
                    new EventTracker("mine_credit_click", "1").track();
                } else {
                    // 未授权时先弹窗请求授权
                    SpannableStringBuilder builder = new SpannableStringBuilder("您可以在设置-隐私设置中关闭授权");
                    // The span covers indexes 4 up to length minus 5. The text is 16 characters
                    // long, so this is 4 to 11, which colors "设置-隐私设置".
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(GamerProvider.provideLib().getAppContext(), R.color.gu_color_000)), 4,
                            builder.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    GameButtonCommonDialog dialog = new GameButtonCommonDialog.Builder(getContext())
                            .setHideCloseButton(true)
                            .setTitle("温馨提示")
                            .setContentText(builder)
                            .setDescText("请先完成授权才可查询游戏信用分")
                            .setSureText("确认授权", this::onConfirmAuthorize)
                            .setCancelText("暂不授权", (dialog1, o) ->
                                    dialog1.dismiss()
                            )
                            .build();
                    dialog.show();
                }
            }

            // Asks the presenter to change the binding. The first argument is 1 while
            // creditQueryEnabled is false and 0 once it is true; the second is always 2. The new
            // state arrives later through onBindResult.
            private void onConfirmAuthorize(GameButtonCommonDialog dialog, Object tag) {
                presenter.obtainPresenter().changeBinding(isCreditQueryEnabled(PersonalInfoCenterActivity.this) ? 0 : 1, 2);
                dialog.dismiss();
            }
        });
        // Both gift-bag views take their visibility from the same config flag, so the row and its
        // separator line appear or disappear together.
        VH().setGone(R.id.line_gift_bag, AppConfig.isPersonProtectCreditScoreEnabled())
                .setGone(R.id.id_rl_wait_gift_bag, AppConfig.isPersonProtectCreditScoreEnabled());
    }

    /**
     * Static accessors that let the anonymous listeners above read the activity's fields.
     */
    public static TextView getIdText(PersonalInfoCenterActivity personalInfoCenterActivity) {
        return personalInfoCenterActivity.idText;
    }

    public static boolean isCreditQueryEnabled(PersonalInfoCenterActivity personalInfoCenterActivity) {
        return personalInfoCenterActivity.creditQueryEnabled;
    }

    public static UserInfoAccessor getUserInfo(PersonalInfoCenterActivity personalInfoCenterActivity) {
        return personalInfoCenterActivity.userInfo;
    }

    @Override
    public void showLoadSuccFail(String tip) {
        LibraryHelper.showToast(tip);
    }

    @Override
    public void configTopBar() {
        getTopBar().setMainTitle("个人信息");
    }

    @Override
    public void setupContentView() {
        headImage = (ImageView) $(R.id.id_iv_head);
        headGotoIcon = (ImageView) $(R.id.id_iv_head_goto);
        idText = (TextView) $(R.id.id_tv_id);
        nicknameText = (TextView) $(R.id.id_tv_nickname);
        genderText = (TextView) $(R.id.id_tv_gender);
        genderGotoIcon = (ImageView) $(R.id.id_iv_gender_goto);
        qqText = (TextView) $(R.id.id_tv_qq);
        qqGotoIcon = (ImageView) $(R.id.id_iv_qq_goto);
        weixinText = (TextView) $(R.id.id_tv_weixin);
        weixinGotoIcon = (ImageView) $(R.id.id_iv_weixin_goto);
        phoneText = (TextView) $(R.id.id_tv_phone);
        phoneGotoIcon = (ImageView) $(R.id.id_iv_phone_goto);

        headLayout = (RelativeLayout) $(R.id.id_rl_head);
        nicknameLayout = (RelativeLayout) $(R.id.id_rl_nickname);
        genderLayout = (RelativeLayout) $(R.id.id_rl_gender);
        qqLayout = (RelativeLayout) $(R.id.id_rl_qq);
        weixinLayout = (RelativeLayout) $(R.id.id_rl_weixin);
        phoneLayout = (RelativeLayout) $(R.id.id_rl_phone);
        giftBagLayout = (RelativeLayout) $(R.id.id_rl_wait_gift_bag);
        giftTipText = (TextView) $(R.id.id_tv_gift_tip);

        // The IP row and its bottom line share one flag, so they are always hidden or shown
        // together.
        boolean showIpLocation = AppConfig.isShowIpLocation();
        VH().setGone(R.id.id_rl_ip, showIpLocation).setGone(R.id.ip_location_bottom_line, showIpLocation);

        // A default avatar is shown until showUserInfo loads the user's header image into the same
        // view.
        VH().setImageResource(R.id.id_iv_head, R.mipmap.app_user_center_icon_default_avatar);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the shared UserService data dirty before subscribing, so the subscription that
        // follows starts from data flagged as stale. This runs on every resume, including a return
        // from the edit pages launched below.
        UserService.getInstance().markDirty();
        presenter.obtainPresenter().subscribe();
    }

    @Override
    public void connectMVP() {
        presenter = new PageDelegate<UserService, WxBindView, WxBindActions>(getContext());
        presenter
            .setModel(UserService.getInstance())
            .setView(this)
            .setPresenter(new WxBindPresenter())
            .attachPresenter();
    }

    @Override
    public void onBindResult(boolean bindSuccess) {
        GULog.i("Ufo", "游戏信用分查询开关为" + bindSuccess);
        // The only place creditQueryEnabled changes. The gift-bag handlers read it later.
        creditQueryEnabled = bindSuccess;
    }

    public static void launchHeadPick(PersonalInfoCenterActivity activity) {
        activity.goHeadPickPage();
    }

    public final void goHeadPickPage() {
        // The request code comes from Router.getRequestCode on the built URL. onActivityResult
        // recognises the returned result with Router.matchRequestCode against the chooser route.
        String openImageChooser = GamerProvider.provideComm().getUrlProvider(AppUrls.class).openImageChooserNoEdit(true, 1, 0, false);
        Router.build(openImageChooser).requestCode(Router.getRequestCode(openImageChooser)).go(this);
    }

    public static void launchNicknameEdit(PersonalInfoCenterActivity activity) {
        activity.launchNicknameChange();
    }

    public static void launchGenderEdit(PersonalInfoCenterActivity activity) {
        activity.launchGenderChange();
    }

    public static void launchQqBind(PersonalInfoCenterActivity activity) {
        activity.showQqBindDialog();
    }

    public static void launchWxBind(PersonalInfoCenterActivity activity) {
        activity.showWxBindDialog();
    }

    public static void launchPhoneBind(PersonalInfoCenterActivity personalInfoCenterActivity) {
        personalInfoCenterActivity.launchPhoneChange();
    }

    public void launchImageCrop(String filePath) {
        // Passes the same path as both input and output, then matches the crop result by route in
        // onActivityResult, where the returned output path is uploaded.
        String url = GamerProvider.provideComm().getUrlProvider(AppUrls.class).openImageCrop(filePath, filePath, false);
        Router.build(url).requestCode(Router.getRequestCode(url)).go(this);
    }

    public final void launchGenderChange() {
        Router.build(AppNavigation.getUrlApi().openWebPageWithTitle(AppNavigation.getUrlApi().openSexSetting(), "修改性别")).go(this);
    }

    public final void launchNicknameChange() {
        Router.build(AppNavigation.getUrlApi().openWebPageWithTitle(AppNavigation.getUrlApi().openNicknameSetting(), "修改昵称")).go(this);
    }

    public final void launchPhoneChange() {
        // Passes an empty string to openBindPhone and tags the navigation with page source "1".
        Router.build(AppNavigation.getUrlApi().openWebPageWithTitle(AppNavigation.getUrlApi().openBindPhone(""), "绑定手机号")).pageSource("1").go(this);
    }

    public final void showQqBindDialog() {
        // Returns early when the label looks like a bound nickname: longer than two characters and
        // not the placeholder. A two-character label still lets the dialog open.
        if (qqText.getText().length() > 2 && !"立即绑定".contentEquals(qqText.getText())) {
            return;
        }

        GamerCommonDialog dialog = new GamerCommonDialog.GamerCommonDialogBuilder(this)
                .setContentText("您正在开启QQ绑定，请确认该账号是您参与QQ游戏测试所使用的账号，绑定成功之后暂时不支持修改账号")
                .setMainButton("确认", this::onQqBindConfirm).build();
        dialog.show();
    }

    /**
     * Marks the user data dirty before starting the QQ login, then closes the confirmation dialog.
     */
    private void onQqBindConfirm(GamerCommonDialog dialog, Object tag) {
        UserService.getInstance().markDirty();
        startQqBind();
        dialog.dismiss();
    }

    public void startQqBind() {
        if (creditCheckManager != null) {
            // The listener has to be installed before doQQLogin starts. On success it marks the
            // model dirty and asks the presenter to refresh, so the QQ row is refilled through
            // showUserInfo. A failure does nothing.
            creditCheckManager.setBindSuccessListener(new QQCreditCheckManager.BindSuccessListener() {
                @Override
                public void onBindSuccess() {
                    GamerProvider.provideLib().showToastMessage("绑定QQ成功");
                    presenter.obtainModel().markDirty();
                    presenter.obtainPresenter().refreshUserInfo();
                }

                @Override
                public void onBindFail() {

                }
            });
            creditCheckManager.doQQLogin(null);
        }
    }

    public void startWxBind() {
        new GUBizAuthBuilder(this)
                .setAuthPlatformType(1)
                .setAuthChannelType(1)
                .setWxAppId("YOUR_WECHAT_APP_ID")
                .start(243);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Step one of the avatar flow: only the first chosen item is sent to cropping, and an
        // empty or missing list is ignored.
        if (Router.matchRequestCode(requestCode, "mirora://native.page.ImageChooser")) {
            if (data != null) {
                ArrayList<LocalMediaItem> media = data.getParcelableArrayListExtra("data");
                if (media != null && media.size() > 0) {
                    LocalMediaItem item = media.get(0);
                    launchImageCrop(item.path);
                }
            }
        } else if (Router.matchRequestCode(requestCode, "mirora://native.page.ImageCropActivity")) {
            if (data != null) {
                String path = data.getStringExtra("param.pic.crop.out.path");
                if (path != null && path.length() > 0) {
                    presenter.obtainPresenter().uploadHeadImage(path);
                }
            }
        }
        // Every result, matched above or not, is also forwarded to the credit manager and the
        // presenter, which lets the QQ login started in startQqBind complete.
        if (creditCheckManager != null) {
            creditCheckManager.onActivityResult(requestCode, resultCode, data);
        }
        presenter.obtainPresenter().onPageResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onLongClick(View v) {
        int viewId = v.getId();
        // Each branch copies the text its row displays, and only if that text is non-empty.
        if (R.id.id_rl_id == viewId) {
            CharSequence idStr = ((TextView) VH().getView(R.id.id_tv_id)).getText();
            if (!TextUtils.isEmpty(idStr)) {
                SystemUtil.copyTextToClipboard("UID", idStr);
                GamerProvider.provideLib().showToastMessage("已复制到剪贴板");
            }
        } else if (R.id.id_rl_nickname == viewId) {
            CharSequence nicknameStr = ((TextView) VH().getView(R.id.id_tv_nickname)).getText();
            if (!TextUtils.isEmpty(nicknameStr)) {
                SystemUtil.copyTextToClipboard("nickname", nicknameStr);
                GamerProvider.provideLib().showToastMessage("已复制到剪贴板");
            }
        } else if (R.id.id_rl_gender == viewId) {
            CharSequence sexStr = ((TextView) VH().getView(R.id.id_tv_gender)).getText();
            if (!TextUtils.isEmpty(sexStr)) {
                SystemUtil.copyTextToClipboard("gender", sexStr);
                GamerProvider.provideLib().showToastMessage("已复制到剪贴板");
            }
        } else if (R.id.id_rl_qq == viewId) {
            CharSequence qqStr = ((TextView) VH().getView(R.id.id_tv_qq)).getText();
            // The QQ and WeChat branches also require a stored nickname: validIdOrToken for QQ,
            // non-empty for WeChat. With userInfo null, nothing is copied from these rows.
            if (userInfo != null && StringUtil.validIdOrToken(userInfo.getQqNickName())) {
                if (!TextUtils.isEmpty(qqStr)) {
                    SystemUtil.copyTextToClipboard("qq", qqStr);
                    GamerProvider.provideLib().showToastMessage("已复制到剪贴板");
                }
            }
        } else if (R.id.id_rl_weixin == viewId) {
            CharSequence weixinStr = ((TextView) VH().getView(R.id.id_tv_weixin)).getText();
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getWxNickName())) {
                if (!TextUtils.isEmpty(weixinStr)) {
                    SystemUtil.copyTextToClipboard("weixin", weixinStr);
                    GamerProvider.provideLib().showToastMessage("已复制到剪贴板");
                }
            }
        } else if (R.id.id_rl_phone == viewId) {
            CharSequence phoneStr = ((TextView) VH().getView(R.id.id_tv_phone)).getText();
            if (!TextUtils.isEmpty(phoneStr)) {
                SystemUtil.copyTextToClipboard("phone", phoneStr);
                GamerProvider.provideLib().showToastMessage("已复制到剪贴板");
            }
        }
        // Always returns true, so the long press is consumed and no click follows it.
        return true;
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyView) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View errorView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, errorView);
    }

    public final void showWxBindDialog() {
        // Any non-empty label other than the placeholder counts as bound. Only an empty label or
        // the placeholder opens the dialog.
        if (weixinText.getText().length() > 0 && !"立即绑定".contentEquals(weixinText.getText())) {
            return;
        }

        GamerCommonDialog dialog = new GamerCommonDialog.GamerCommonDialogBuilder(this)
                .setContentText("您正在开启微信绑定，请确认该账号是您参与微信游戏测试所使用的账号，绑定成功之后暂时不支持修改账号")
                .setMainButton("确认", this::onWxBindConfirm).build();
        dialog.show();
    }

    private void onWxBindConfirm(GamerCommonDialog dialog, Object tag) {
        // Starts the WeChat authorization first, then closes the confirmation dialog.
        startWxBind();
        dialog.dismiss();
    }
}
