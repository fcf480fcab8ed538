/*
 * Shows the outcome of a verification response passed in the rsp_data extra and reports the user's
 * choice to the caller. onCreate parses the response, chooses success or failure styling from its
 * status field, picks the title and message text by the from extra, and fills in name, number and
 * a formatted timestamp. Confirm, back and the title bar close with RESULT_OK, and only the retake
 * button closes with RESULT_CANCELED, which the OCR page treats as a request to start over.
 */
package com.tencent.zxsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.zxsdk.util.LogUtil;
import com.tencent.zxsdk.util.ZxHttpEngine;
import com.tencent.zxsdk.util.ZxStatusBarCompat;
import com.tencent.zxsdk.util.ZxUtil;

import java.util.HashMap;

public class ZxResultActivity extends Activity implements View.OnClickListener {
    /**
     * Values of the from extra; a missing or unknown value leaves the title and note text
     * unchanged.
     */
    public static final int FROM_OCR = 1;
    public static final int FROM_COMPARE = 2;
    public static final int FROM_BIOSPY = 3;

    private TextView mTitleText;
    private TextView mNoteText;
    private TextView mSubNoteText;
    private ImageView mNoteImage;
    private TextView mNameText;
    private TextView mIdcardText;
    private TextView mTimeText;
    private View mGapView;
    private Button mComfirmButton;
    private Button mRetakeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d("MyTag", "ZxResultActivity onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zx_result_activity);

        ZxStatusBarCompat.compat(this);

        mTitleText = (TextView)findViewById(R.id.text_title);
        mNoteText = (TextView)findViewById(R.id.text_note);
        mSubNoteText = (TextView)findViewById(R.id.text_sub_note);
        mNoteImage = (ImageView)findViewById(R.id.image_note);
        mNameText = (TextView)findViewById(R.id.text_name);
        mIdcardText = (TextView)findViewById(R.id.text_idcard);
        mTimeText = (TextView)findViewById(R.id.text_time);
        mGapView = findViewById(R.id.view_gap);
        mComfirmButton = (Button)findViewById(R.id.button_confirm);
        mRetakeButton = (Button)findViewById(R.id.button_retake);
        mComfirmButton.setOnClickListener(this);
        mRetakeButton.setOnClickListener(this);
        findViewById(R.id.text_title_left).setOnClickListener(this);

        Intent intent = getIntent();
        int from = intent.getIntExtra("from", 0);
        String data = intent.getStringExtra("rsp_data");
        LogUtil.d("MyTag", "rsp_data=" + data);
        // Without rsp_data no view is filled, though the buttons still work.
        if (null != data) {
            HashMap<String, String> map = ZxHttpEngine.parseRspData(data);
            // Only status 1 counts as success; any other value shows the retake button, the gap
            // view and the warning icon.
            int status = Integer.valueOf(map.get("status"));
            if (1 == status) {
                // 成功
                mGapView.setVisibility(View.GONE);
                mRetakeButton.setVisibility(View.GONE);
                mNoteImage.setImageResource(R.drawable.zx_tick_icon_big);
            } else {
                // 失败
                mGapView.setVisibility(View.VISIBLE);
                mRetakeButton.setVisibility(View.VISIBLE);
                mNoteImage.setImageResource(R.drawable.zx_exclamation_big);
            }

            // OCR results use their own wording, while compare and liveness results share
            // updateView.
            switch (from) {
                case FROM_OCR:
                    mTitleText.setText("OCR识别结果");
                    updateOcrView(status);
                    break;
                case FROM_COMPARE:
                    mTitleText.setText("人脸识别结果");
                    updateView(status);
                    break;
                case FROM_BIOSPY:
                    mTitleText.setText("检测结果");
                    updateView(status);
                    break;
                default:
                    break;
            }

            mNameText.setText(map.get("name"));
            mIdcardText.setText(map.get("creid_no"));
            // The timestamp is formatted only when present, so the time view keeps its layout text
            // otherwise.
            String time = map.get("timestamp");
            if (!TextUtils.isEmpty(time)) {
                mTimeText.setText(ZxUtil.stampToDate(time));
            }
        }
    }

    private void updateOcrView(int status) {
        if (1 == status) {
            // 成功
            mNoteText.setText("证件真实有效");
            // On OCR success the sub-note is hidden; on failure it stays visible and shows the
            // reason.
            mSubNoteText.setVisibility(View.GONE);
        } else {
            // 失败
            mNoteText.setText("验证失败");
            mSubNoteText.setText("证件信息有误或不存在");
        }
    }

    private void updateView(int status) {
        if (1 == status) {
            // 成功
            mNoteText.setText("身份信息一致");
            mSubNoteText.setText("用户姓名、身份证号和拍摄对象身份一致");
        } else {
            // 失败
            mNoteText.setText("身份信息不一致");
            mSubNoteText.setText("用户姓名、身份证号和拍摄对象身份不匹配");
        }
    }

    @Override
    public void onBackPressed() {
        // Back is treated as confirmation, so the caller finishes rather than retrying.
        closePage(RESULT_OK);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.text_title_left == viewId) {
            closePage(RESULT_OK);
        } else if (R.id.button_confirm == viewId) {
            closePage(Activity.RESULT_OK);
        } else if (R.id.button_retake == viewId) {
            // Retake is the only action that returns RESULT_CANCELED.
            closePage(Activity.RESULT_CANCELED);
        }
    }

    private void closePage(int resultCode) {
        // The result is set before finish so the caller's onActivityResult receives it.
        setResult(resultCode);
        finish();
    }
}
