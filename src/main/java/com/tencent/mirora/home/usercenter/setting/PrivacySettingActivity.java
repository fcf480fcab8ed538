/*
 * Shows privacy switches and the visibility of five personal record lists. querySwitch(1..3)
 * results come back through setOptionOne, setOptionTwo and setOptionThree, which store each state
 * in a field and check the matching switch. A click sends updateSwitch with the opposite of that
 * stored state and the same switch number. loadDetail results arrive in showDetail, which caches
 * privacyInfo for the list rows. Ad switches skip the presenter and are kept only in local
 * storage.
 */
package com.tencent.mirora.home.usercenter.setting;

import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.button.switchbutton.GamerCommonSwitch;

import app.base.state.PageDelegate;
import app.base.state.PageViewDefaults;
import ui.page.base.BaseTopBarActivity;
import app.core.AppNavigation;
import app.api.GamerApi;
import app.game.model.PersonalRecordSettings;
import app.mytest.settings.SwitchPresenter;
import app.mytest.settings.SwitchPresenterImpl;
import app.mytest.settings.SwitchView;

@Route("mirora://native.page.PrivacySetting")
public class PrivacySettingActivity extends BaseTopBarActivity implements SwitchView {

    /**
     * Last state reported by setOptionOne for switch 1; onBindUserInfoClick sends its inverse.
     */
    public boolean bindUserInfoEnabled = false;
    /**
     * Last state reported by setOptionTwo for switch 2.
     */
    public boolean creditScoreEnabled = false;

    /**
     * Assigned in connectMVP; every load and switch update goes through it.
     */
    public PageDelegate<GamerApi, SwitchView, SwitchPresenter> presenter;
    /**
     * Null until showDetail delivers a result, and set back to null if a later result is null,
     * which turns the list rows into no-ops.
     */
    public PersonalRecordSettings privacyInfo;

    /**
     * Mirrors switch 3 as reported by setOptionThree.
     */
    public boolean personalRecommendEnabled = false;
    public int flagCount = 0;

    private void onCreditScoreClick(View v) {
        // For example, creditScoreEnabled true sends updateSwitch(0, 2). The field changes only
        // when setOptionTwo reports back, not on the click itself.
        presenter.obtainPresenter().updateSwitch(creditScoreEnabled ? 0 : 1, 2);
    }

    private void onBindUserInfoClick(View v) {
        presenter.obtainPresenter().updateSwitch(bindUserInfoEnabled ? 0 : 1, 1);
    }

    private void onFollowListClick(View v) {
        // Ignores clicks made before any detail has arrived. Each list handler passes its own type
        // from 0 to 4 together with the matching cached status.
        if (privacyInfo == null) {
            return;
        }

        openPrivacyList(0, privacyInfo.iMyFollow, "我的关注");
    }

    private void onFansListClick(View v) {
        if (privacyInfo == null) {
            return;
        }

        openPrivacyList(1, privacyInfo.iMyFans, "我的粉丝");
    }

    private void onCommentsClick(View v) {
        if (privacyInfo == null) {
            return;
        }

        openPrivacyList(2, privacyInfo.iMyComments, "我的评论");
    }

    private void onPlayRecordClick(View v) {
        if (privacyInfo == null) {
            return;
        }

        openPrivacyList(3, privacyInfo.iMyPlayRecord, "已玩游戏记录");
    }

    private void onSubscribeRecordClick(View v) {
        if (privacyInfo == null) {
            return;
        }

        openPrivacyList(4, privacyInfo.iMySubscribeRecord, "预约游戏记录");
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_privacy_setting;
    }

    @Override
    public void configTopBar() {
        getTopBar().setMainTitle("隐私设置");
    }

    @Override
    public void connectMVP() {
        presenter = new PageDelegate<>(getContext());
        presenter.setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new SwitchPresenterImpl())
                .attachPresenter();
    }

    @Override
    public void loadPageData() {
        super.loadPageData();
        // Detail and the three switch states are requested on load. onResume calls loadDetail
        // again, so the list labels are refetched each time the page resumes.
        presenter.obtainPresenter().loadDetail();
        presenter.obtainPresenter().querySwitch(1);
        presenter.obtainPresenter().querySwitch(2);
        presenter.obtainPresenter().querySwitch(3);
    }

    @Override
    public void setupContentView() {
        // Ad recommendation and splash tilt are stored per account id and default to true. The
        // debug environment value is stored under a null scope and defaults to false.
        boolean adRecommendEnabled = GamerProvider.provideStorage().getBooleanStorage(GamerProvider.provideAuth().getAccountId(),
                "key_ams_ad_recommend", true);
        ((GamerCommonSwitch) VH().getView(R.id.id_rl_ad_button)).setChecked(adRecommendEnabled);

        boolean splashAdTiltEnabled = GamerProvider.provideStorage().getBooleanStorage(GamerProvider.provideAuth().getAccountId(),
                "key_ams_splash_ad_tilt", true);
        ((GamerCommonSwitch) VH().getView(R.id.id_rl_tilt_splash_ad_button)).setChecked(splashAdTiltEnabled);

        boolean adDebugEnvEnabled = GamerProvider.provideStorage().getBooleanStorage(null,
                "key_ams_ad_debug_env", false);
        ((GamerCommonSwitch) VH().getView(R.id.id_rl_ad_debug_env_button)).setChecked(adDebugEnvEnabled);
        // The ad debug environment row is always hidden
        ((View) VH().getView(R.id.id_rl_ad_debug_env_button).getParent()).setVisibility(View.GONE);

        VH().setText(R.id.id_tv_bind_user_info, "可取消绑定在查询&购买页面的角色信息")
                .setText(R.id.id_tv_query_credit_score, "可取消绑定游戏信息查询信用分")
                .setOnClickListener(R.id.id_rl_query_credit_score_button, v -> onCreditScoreClick(v))
                .setOnClickListener(R.id.id_rl_bind_user_info_button, v -> onBindUserInfoClick(v))
                .setOnClickListener(R.id.switch_personal_recommend, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles switch 3 from personalRecommendEnabled, in the same way as the
                        // other two server switches.
                        presenter.obtainPresenter().updateSwitch(personalRecommendEnabled ? 0 : 1, 3);
                    }
                })
                .setOnClickListener(R.id.id_rl_follow, v -> onFollowListClick(v))
                .setOnClickListener(R.id.id_rl_fans, v -> onFansListClick(v))
                .setOnClickListener(R.id.id_rl_comment, v -> onCommentsClick(v))
                .setOnClickListener(R.id.id_rl_mine_played, v -> onPlayRecordClick(v))
                .setOnClickListener(R.id.id_rl_mine_appointed, v -> onSubscribeRecordClick(v))
                .setOnClickListener(R.id.id_rl_ad_button, v -> {
                    // Stores the switch's checked state as read at click time, with no server
                    // call.
                    GamerProvider.provideStorage().putStorage(GamerProvider.provideAuth().getAccountId(),
                            "key_ams_ad_recommend", ((GamerCommonSwitch) v).isChecked());
                })
                .setOnClickListener(R.id.id_rl_tilt_splash_ad_button, v -> {
                    GamerProvider.provideStorage().putStorage(GamerProvider.provideAuth().getAccountId(),
                            "key_ams_splash_ad_tilt", ((GamerCommonSwitch) v).isChecked());
                })
                .setOnClickListener(R.id.id_rl_ad_debug_env_button, v -> {
                    boolean checked = ((GamerCommonSwitch) v).isChecked();
                    GamerProvider.provideStorage().putStorage(null,
                            "key_ams_ad_debug_env", checked);
                    // The toast text follows the new checked value.
                    GamerProvider.provideLib().showToastMessage(checked ? "已切换到测试广告环境" : "已切换到正式广告环境");
                })
        ;
    }

    /**
     * Maps 1 and 2 to their own texts; 0 and any other value fall back to the all-users text.
     */
    public final String getPrivacyVisibilityText(int flag) {
        String subText = "所有用户可查看";
        if (flag == 1) {
            subText = "仅互关用户可查看";
        } else if (flag == 2) {
            subText = "所有用户不可查看";
        }

        return subText;
    }

    @Override
    public void showDetail(PersonalRecordSettings privacyInfo) {
        // Assigned before the null check, so a null result clears the cache while the labels keep
        // their previous text.
        this.privacyInfo = privacyInfo;

        if (privacyInfo == null) {
            return;
        }

        VH().setText(R.id.id_tv_follow_go, getPrivacyVisibilityText(this.privacyInfo.iMyFollow))
                .setText(R.id.id_tv_fans_go, getPrivacyVisibilityText(this.privacyInfo.iMyFans))
                .setText(R.id.id_tv_comment_go, getPrivacyVisibilityText(this.privacyInfo.iMyComments))
                .setText(R.id.id_tv_mine_played_go, getPrivacyVisibilityText(this.privacyInfo.iMyPlayRecord))
                .setText(R.id.id_tv_mine_appointed_go, getPrivacyVisibilityText(this.privacyInfo.iMySubscribeRecord));
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.obtainPresenter().loadDetail();
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyView) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View failureView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, failureView);
    }

    @Override
    public void setOptionOne(boolean enabled) {
        // Each option setter stores the reported state before checking the switch, so the next
        // click toggles from that value.
        GULog.i("PrivacySettingActivity", "当前绑定角色信息开关状态为" + enabled);
        bindUserInfoEnabled = enabled;
        VH().setChecked(R.id.id_rl_bind_user_info_button, bindUserInfoEnabled);
    }

    @Override
    public void setOptionTwo(boolean enabled) {
        GULog.i("PrivacySettingActivity", "游戏信用分查询开关为" + enabled);
        creditScoreEnabled = enabled;
        VH().setChecked(R.id.id_rl_query_credit_score_button, creditScoreEnabled);
    }

    @Override
    public void setOptionThree(boolean enabled) {
        GULog.i("PrivacySettingActivity", "个性化推荐开关为" + enabled);
        personalRecommendEnabled = enabled;
        VH().setChecked(R.id.switch_personal_recommend, personalRecommendEnabled);
    }

    public final void openPrivacyList(int type, int privacyStatus, String title) {
        // Routes through getUrlApi with the list type, its current status and the title.
        Router.build(AppNavigation.getUrlApi().openPermissionSetting(type, privacyStatus, title))
                .go(this);
    }
}
