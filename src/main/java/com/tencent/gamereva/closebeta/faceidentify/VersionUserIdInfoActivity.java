/*
 * Collects a name and ID number and returns them to the caller as extras on its own launch intent,
 * with RESULT_OK. Leaving any other way yields no data, which the auth presenter treats as
 * failure.
 */
package com.tencent.gamereva.closebeta.faceidentify;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.R;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamermm.interfaze.GamerProvider;
import ui.page.base.BaseTopBarActivity;

/**
 * 姓名身份证信息输入界面
 */
@Route("mirora://native.page.VersionUserIdInfoPage")
public class VersionUserIdInfoActivity extends BaseTopBarActivity {

    private static final String TAG = "VersionUserIdInfo";

    public static Intent newIntent(Context context) {
        return new Intent(context, VersionUserIdInfoActivity.class);
    }

    Button mCommitButton;
    EditText mNameEditText;
    EditText mIdEditText;

    @Override
    public void configTopBar() {
        getTopBar().setMainTitle("身份信息识别");
    }

    @Override
    public void initParam() {
        if (getIntent() == null) {
            return;
        }
        Router.injectParams(this);
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_version_user_id_info_layout;
    }

    @Override
    public void setupContentView() {
        mCommitButton = findViewById(R.id.id_btn_commit);
        mNameEditText = findViewById(R.id.identity_info_name_et);
        mIdEditText = findViewById(R.id.identity_info_id_et);

        // The name must be non-empty after trimming and the ID must pass isLegalId; otherwise a
        // toast is shown and the page stays open.
        mCommitButton.setOnClickListener(view -> {
            String idNo = mIdEditText.getText().toString().trim();
            String name = mNameEditText.getText().toString().trim();
            if (StringUtil.isEmpty(name)) {
                GamerProvider.provideLib().showToastMessage("姓名未填写");
            } else if (isLegalId(idNo)) {
                // Reusing the launch intent as the result keeps its original extras;
                // VersionUserAuthPresenter reads the keys name and creid_no for request 4360.
                if (getIntent() != null) {
                    getIntent().putExtra("name", name);
                    getIntent().putExtra("creid_no", idNo);
                    setResult(RESULT_OK, getIntent());
                }
                finish();
            } else {
                GamerProvider.provideLib().showToastMessage("身份证号码格式错误");
            }
        });
    }

    private boolean isLegalName(String name) {
        if (name.contains("·") || name.contains("•")) {
            return name.matches("^[\\u4e00-\\u9fa5]+[·•][\\u4e00-\\u9fa5]+$");
        } else {
            return name.matches("^[\\u4e00-\\u9fa5]+$");
        }
    }

    /**
     * Accepts exactly 15 digits, or 17 digits followed by a digit or X. Upper-casing lets a
     * trailing lowercase x pass, so 17 digits ending in x are valid, while 16 digits are rejected.
     */
    private boolean isLegalId(String id) {
        if (id.toUpperCase().matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)")) {
            return true;
        }
        return false;
    }
}
