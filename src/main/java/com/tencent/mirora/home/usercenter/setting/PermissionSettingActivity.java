/*
 * Lets the user pick one of three visibility levels for a single privacy item and save the choice
 * to the server. initParam injects the route extras into the fields, configTopBar builds the title
 * from privacyName, and setupContentView checks the option that matches privacyStatus. Tapping an
 * option row only rewrites privacyStatus and the check marks. The save button sends privacyType
 * with the current privacyStatus and closes the page on success.
 */
package com.tencent.mirora.home.usercenter.setting;

import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.game.model.PrivacySetting;
import app.base.state.PageViewDefaults;
import gamer.common.util.ErrorHandlingSubscriber;
import ui.page.base.BaseTopBarActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 更改用户隐私
 */
@Route(value = "mirora://native.page.PermissionSettingActivity",
        stringParams = {"privacy_name"},
        intParams = {"privacy_type", "privacy_status"})
public class PermissionSettingActivity extends BaseTopBarActivity {

    // Identifies which privacy item is edited; it is passed unchanged to the save request.
    @InjectParam(keys = "privacy_type")
    public int privacyType;

    // Holds the selected level (0, 1 or 2) and is overwritten by each row tap, so it always
    // reflects the latest selection.
    @InjectParam(keys = "privacy_status")
    public int privacyStatus;

    @InjectParam(keys = "privacy_name")
    public String privacyName;

    @Override
    public void configTopBar() {
        // If privacyName was not supplied, string concatenation shows it as "null" in the title.
        getTopBar().setMainTitle(privacyName + "-权限设置");
    }

    // Builds a PrivacySetting from the status and type, sends it on the io scheduler and handles
    // the response on the main thread. On success it shows a toast and finishes the activity. On
    // error the base subscriber's handling runs and the page stays open, so the user can retry.
    public final void savePrivacySetting(int type, int privacyStatus) {
        addSubscription(GamerApi.getInstance().newReq().setPrivacy(new PrivacySetting(privacyStatus, type))
                .map(new ResponseConvert<Void>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                    }

                    @Override
                    public void onNext(Void data) {
                        LibraryHelper.showToast("保存成功！");
                        finish();
                    }
                }));
    }

    @Override
    public void initParam() {
        super.initParam();
        // Fills the @InjectParam fields from the launch extras through the generated injector,
        // after the base setup.
        Router.injectParams(this);
    }

    @Override
    public void setupContentView() {
        // 隐私状态：0 所有人可见，1 仅用户可见，2 不可见
        if (privacyStatus == 0) {
            VH().setChecked(R.id.see_all, true).setChecked(R.id.see_only_user, false).setChecked(R.id.no_see, false);
        } else if (privacyStatus == 1) {
            VH().setChecked(R.id.see_all, false).setChecked(R.id.see_only_user, true).setChecked(R.id.no_see, false);
        } else if (privacyStatus == 2) {
            VH().setChecked(R.id.see_all, false).setChecked(R.id.see_only_user, false).setChecked(R.id.no_see, true);
        }

        $(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the row selected last, or the injected status if no row was tapped.
                savePrivacySetting(privacyType, privacyStatus);
            }
        });

        $(R.id.id_rl_see_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting a row saves nothing by itself; the choice is only sent when the save
                // button is pressed.
                privacyStatus = 0;
                VH().setChecked(R.id.see_all, true).setChecked(R.id.see_only_user, false).setChecked(R.id.no_see, false);
            }
        });

        $(R.id.id_rl_see_only_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyStatus = 1;
                VH().setChecked(R.id.see_all, false).setChecked(R.id.see_only_user, true).setChecked(R.id.no_see, false);
            }
        });

        $(R.id.id_rl_no_see).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyStatus = 2;
                VH().setChecked(R.id.see_all, false).setChecked(R.id.see_only_user, false).setChecked(R.id.no_see, true);
            }
        });
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyWidget) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyWidget);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View logicErrorWidget) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, logicErrorWidget);
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_permission_setting;
    }
}
