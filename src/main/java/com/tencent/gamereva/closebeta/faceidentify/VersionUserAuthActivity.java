/*
 * Hosts the identity-verification screen and acts as the view for a VersionUserAuthPresenter built
 * from its intent extras: a face key plus an optional encrypted name, ID number and phone. Loading
 * the page makes the presenter ask for permissions, and once camera, phone-state, audio and
 * storage are all granted, the presenter starts authentication. Results from the ID input and SMS
 * pages come back through onActivityResult to the presenter. The outcome ends the activity with
 * RESULT_OK or RESULT_CANCELED.
 */
package com.tencent.gamereva.closebeta.faceidentify;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.FaceKeyBean;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamermm.interfaze.GamerProvider;
import ui.page.base.BaseTopBarActivity;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;

import java.util.List;

@Route("mirora://native.page.VersionUserAuthPage")
public class VersionUserAuthActivity extends BaseTopBarActivity implements VersionUserAuthContract.View,
        EasyPermissions.PermissionCallbacks {

    private static final String EXTRA_FACE_KEY = "EXTRA_FACE_KEY";
    private static final String EXTRA_NAME = "EXTRA_NAME";
    private static final String EXTRA_ID_NO = "EXTRA_ID_NO";
    private static final String EXTRA_PHONE_NUMBER = "EXTRA_PHONE_NUMBER";

    GamerMvpDelegate<UfoModel, VersionUserAuthContract.View, VersionUserAuthContract.Presenter> mMvpDelegate;

    FaceKeyBean mFaceKey;
    String mName;
    String mIdNo;
    String mPhoneNumber;

    /**
     * Full form for a returning user; all three strings must be non-empty, or the presenter treats
     * the run as first-time authentication.
     */
    public static Intent newIntent(Context context, FaceKeyBean faceKey, String name, String idNo, String phoneNumber) {
        Intent intent = new Intent(context, VersionUserAuthActivity.class);
        intent.putExtra(EXTRA_FACE_KEY, faceKey);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_ID_NO, idNo);
        intent.putExtra(EXTRA_PHONE_NUMBER, phoneNumber);
        return intent;
    }

    /**
     * Face key only: with no name, ID or phone, the presenter starts with the ID input page.
     */
    public static Intent newIntent(Context context, FaceKeyBean faceKey) {
        Intent intent = new Intent(context, VersionUserAuthActivity.class);
        intent.putExtra(EXTRA_FACE_KEY, faceKey);
        return intent;
    }

    @Override
    public boolean enableFullScreen() {
        return true;
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_version_user_auth;
    }

    @Override
    public void configTopBar() {
        getTopBar().setMainTitle("身份验证");
    }

    /**
     * Must run before connectMVP, because the presenter is constructed from these fields; absent
     * extras leave them null.
     */
    @Override
    public void initParam() {
        super.initParam();
        Intent intent = getIntent();
        mName = intent.getStringExtra(EXTRA_NAME);
        mIdNo = intent.getStringExtra(EXTRA_ID_NO);
        mPhoneNumber = intent.getStringExtra(EXTRA_PHONE_NUMBER);
        mFaceKey = intent.getParcelableExtra(EXTRA_FACE_KEY);
    }

    @Override
    public void connectMVP() {
        mMvpDelegate = new GamerMvpDelegate<>(this);
        mMvpDelegate.provideModel(UfoModel.get())
                .provideView(this)
                .providePresenter(new VersionUserAuthPresenter(this, mFaceKey, mName, mIdNo, mPhoneNumber))
                .connect();
    }

    @Override
    public void setupContentView() {

    }

    @Override
    public void loadPageData() {
        super.loadPageData();
        // Triggers the presenter's subscribe, which calls back into checkPermissions to start the
        // flow.
        mMvpDelegate.queryPresenter().subscribe();
    }

    /**
     * Request codes for the four permissions; each grant callback re-runs checkPermissions, so the
     * code value itself is never inspected.
     */
    private static final int PERM_CAMERA = 1;
    private static final int PERM_READ_PHONE_STATE = 2;
    private static final int PERM_RECORD_AUDIO = 3;
    private static final int PERM_WRITE_EXTERNAL_STORAGE = 4;

    /**
     * Requests at most one missing permission per call and then returns. The grant callback
     * re-enters here, so permissions are asked one at a time in a fixed order, and auth starts
     * only when all four are held.
     */
    @Override
    public void checkPermissions() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, "身份验证需要手机相机权限", PERM_CAMERA, Manifest.permission.CAMERA);
            return;
        }
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            EasyPermissions.requestPermissions(this, "身份验证需要读取手机状态权限", PERM_READ_PHONE_STATE, Manifest.permission.READ_PHONE_STATE);
            return;
        }
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            EasyPermissions.requestPermissions(this, "身份验证需要手机录音权限", PERM_RECORD_AUDIO, Manifest.permission.RECORD_AUDIO);
            return;
        }
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, "身份验证需要手机存储权限", PERM_WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }
        mMvpDelegate.queryPresenter().startUserAuth();
    }

    @Override
    public void showRetryView(String reason) {
        // Shows the failure block. Retry restarts from the permission check, and exit closes the
        // page without setting a result.
        VH().setVisible(R.id.fail_label, true)
                .setVisible(R.id.fail_reason, true)
                .setVisible(R.id.retry_auth, true)
                .setVisible(R.id.exit_auth, true)
                .setText(R.id.fail_reason, reason)
                .setOnClickListener(R.id.retry_auth, view -> checkPermissions())
                .setOnClickListener(R.id.exit_auth, view -> finish());

    }

    /**
     * 跳转姓名、身份证信息输入界面
     */
    @Override
    public void gotoUserInfoInputPage() {
        // Request code 4360 is the value the presenter matches in onPageResult to read back the
        // entered name and ID.
        Router.build(UfoHelper.route().urlOfVersionUserIdInfoPage())
                .requestCode(4360)
                .go(this);
    }

    /**
     * 跳转手机短信验证界面
     */
    @Override
    public void gotoPhoneAuthCodePage() {
        // Request code 4361 is matched by the presenter: RESULT_OK counts as authenticated, result
        // 4354 leads to the phone-bind page, and anything else fails.
        Router.build(UfoHelper.route().urlOfGamerWebPage(
                UfoHelper.route().urlOfVerifyPhonePage("baimingdanceshi"), "验证手机号"))
                .requestCode(4361)
                .go(getContext());

    }

    @Override
    public void gotoPhoneBindPage() {
        Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route()
                .urlOfBindPhonePage("baimingdanceshi"), "验证手机号"))
                .go(getContext());
        // The activity closes right after opening the bind page, so no result from that page comes
        // back here.
        finish();
    }

    @Override
    public void success() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void failed(String msg) {
        // A null or empty message closes the page silently; a non-empty one is shown as a toast
        // first.
        setResult(RESULT_CANCELED);
        if(!TextUtils.isEmpty(msg)){
            GamerProvider.provideLib().showToastMessage(msg);
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which dispatches to onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Re-checks from the start so the next missing permission, if any, is requested.
        checkPermissions();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any single denial ends the whole flow with RESULT_CANCELED.
        failed("需要允许对应权限，才能正常使用身份验证功能");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every page result; the presenter acts only on request codes 4360 and 4361.
        mMvpDelegate.queryPresenter().onPageResult(requestCode, resultCode, data);
    }
}
