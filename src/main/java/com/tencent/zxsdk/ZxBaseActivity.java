/*
 * A base activity that reads a result receiver, a seq number and a try count from its launching
 * intent and reports every outcome back through that receiver. onCreate needs a non-empty
 * "seq_no"; without one it sends -1002 and finishes. sendGetAppSeqReq clears the current seq,
 * fetches a new one over HTTP, appends it to the seq list and then posts the abstract
 * onAppSeqReady through the activity's handler. File paths recorded with addMutiMediaMap are keyed
 * by the seq that was current when they were added, and they are copied into every bundle that
 * sendCallback delivers. finish and onDestroy both dismiss the progress dialog and destroy the
 * shared HTTP engine.
 */
package com.tencent.zxsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.tencent.zxsdk.util.LogUtil;
import com.tencent.zxsdk.util.ZxHttpEngine;
import com.tencent.zxsdk.util.ZxStatusBarCompat;
import com.tencent.zxsdk.widget.ZxCommonDialog;
import com.tencent.zxsdk.widget.ZxProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class ZxBaseActivity extends Activity {

    protected final int ZX_COMMON_TEXT_GRAY = Color.parseColor("#777777");
    protected final int ZX_WARNING_TEXT_RED = Color.parseColor("#eb4f62");

    protected Activity mContext = null;

    protected String mSeqNo = null;
    /**
     * Stays -1 when the intent carries no "try_count" extra.
     */
    protected int mTryCount = -1;

    protected Handler mHandler = new Handler();

    protected ResultReceiver mCallback;
    /**
     * Holds every seq number received by sendGetAppSeqReq, in arrival order; getSeqNoStr joins
     * them.
     */
    protected List<String> mSeqNoList = new ArrayList<>();
    /**
     * Maps a seq number plus a suffix such as "_front" to a file path; its entries are added to
     * each callback bundle.
     */
    protected HashMap<String, String> mMutiMediaMap = new HashMap<>();

    private ZxProgressDialog mProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        LogUtil.d("MyTag", "ZxBaseActivity onCreate");

        ZxStatusBarCompat.compat(mContext);

        Intent intent = getIntent();
        mCallback = intent.getParcelableExtra("callback");
        String seqNo = intent.getStringExtra("seq_no");
        mTryCount = intent.getIntExtra("try_count", -1);

        // seqNo 无效，回调错误
        if (TextUtils.isEmpty(seqNo)) {
            // The bundle is empty, but sendCallback still adds the media entries and a
            // "seqNo_file_list" to it before sending.
            sendCallback(-1002, new Bundle());
            finish();
        } else {
            mSeqNo = seqNo;
        }
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Pending runnables, including a queued onAppSeqReady, are dropped before the handler
            // is nulled; post and postDelayed check for null, so later calls do nothing.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        mContext = null;
        mCallback = null;
        mSeqNoList = null;

        // dismissProgressDialog nulls the dialog, so the second call after finish has no effect.
        dismissProgressDialog();

        ZxHttpEngine.destroy();

        super.onDestroy();
    }

    @Override
    public void finish() {
        dismissProgressDialog();

        ZxHttpEngine.destroy();

        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
    }

    protected void showProgressDialog() {
        // The dialog is created lazily and reused until it is dismissed; dismissProgressDialog
        // nulls it, so the next show builds a new one.
        if (mProgressDialog == null) {
            mProgressDialog = new ZxProgressDialog(this, mHandler,
                    R.style.zx_no_title_and_full_screen_style);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    protected void showErrorAlert(Context context, String msg,
                                        ZxCommonDialog.CommonDialogListner listner) {
        ZxCommonDialog dialog = new ZxCommonDialog(context);
        dialog.setParams(null, msg, "确定", null, listner);
        // The cast requires an Activity context, and showing is skipped while that activity is
        // finishing.
        if (!((Activity)context).isFinishing()) {
            dialog.show();
        }
    }

    protected void showSimpleAlert(final String retmsg) {
        // Only confirm has an effect: it sends -1 with "retmsg" and then finishes; cancel leaves
        // the activity open.
        showErrorAlert(mContext, retmsg, new ZxCommonDialog.CommonDialogListner() {
            @Override
            public void onConfirm() {
                Bundle retData = new Bundle();
                retData.putString("retmsg", retmsg);
                sendCallback(-1, retData);

                finish();
            }
            @Override
            public void onCancel() {}
        });
    }

    protected void sendCallback(int resultCode, Bundle retDataBundle) {
        // Media entries are merged in first, so every result code carries the collected file
        // paths.
        addMutiMedia2Bundle(retDataBundle);
        mCallback.send(resultCode, retDataBundle);
    }

    protected void post(Runnable r) {
        if (mHandler != null) {
            mHandler.post(r);
        }
    }

    protected void postDelayed(Runnable r, long delayMillis) {
        if (mHandler != null) {
            mHandler.postDelayed(r, delayMillis);
        }
    }

    protected abstract void onAppSeqReady(String seqNo);

    /**
     * Extras that are absent are appended as the text "null". An example result is
     * account=a&s_time=b&e_time=c&version=d&ent_no=e&seq_no=S1. The seq_no pair is added only
     * while a seq is set.
     */
    protected String getParamStr() {
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        sb.append("account=").append(intent.getStringExtra("account"));
        sb.append("&s_time=").append(intent.getStringExtra("s_time"));
        sb.append("&e_time=").append(intent.getStringExtra("e_time"));
        sb.append("&version=").append(intent.getStringExtra("version"));
        sb.append("&ent_no=").append(intent.getStringExtra("ent_no"));
        if (!TextUtils.isEmpty(mSeqNo)) {
            sb.append("&seq_no=").append(mSeqNo);
        }

        String ret = sb.toString();
        LogUtil.d("MyTag", "getParamStr ret = " + ret);
        return ret;
    }

    protected void sendGetAppSeqReq(Context context) {
        LogUtil.d("MyTag", "## sendGetAppSeqReq");

        // 清空seqno，在没有获取到新的appseq之前，上传视频或者图片等操作无效
        mSeqNo = null;

        // mSeqNo was just cleared, so this query string has no seq_no pair.
        String paramStr = getParamStr();

        // Unix time in seconds, which is combined with the account and encrypted using the
        // intent's "app_key".
        long time = System.currentTimeMillis() / 1000;
        String account = getIntent().getStringExtra("account");
        String req_data = ZxHttpEngine.encryptReqData(getIntent().getStringExtra("app_key"),
                "uin=" + account + "&time=" + time);
        LogUtil.d("MyTag", "reqData=" + req_data);

        String REQ_URL_GET_APPSEQ = "https://validate.zx-service.example/fcgi-bin/zx_get_appseq.fcgi?"
                + paramStr + "&req_data=" + req_data;
        // On success the response's "seq_no" replaces the current seq and is appended to the list.
        // On failure the call only logs and returns false, which leaves mSeqNo null.
        ZxHttpEngine.getInstance().sendRequest(1, REQ_URL_GET_APPSEQ,
                new ZxHttpEngine.BLCallbackListener() {
                    @Override
                    public void onBLCallbackSuccess(int errno, JSONObject data) {
                        LogUtil.d("MyTag", "onBLCallbackSuccess data=" + data.toString());
                        // optString yields "" when the field is absent, and that empty value is
                        // still added to the list.
                        mSeqNo = data.optString("seq_no");
                        mSeqNoList.add(mSeqNo);

                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Reads mSeqNo when the runnable runs, not when it is posted.
                                onAppSeqReady(mSeqNo);
                            }
                        });
                    }

                    @Override
                    public boolean onBLCallbackFailure(int errno, JSONObject data) {
                        LogUtil.d("MyTag", "onBLCallbackFailure data=" + data);
                        return false;
                    }
                });
    }

    /**
     * Joins the list with "|": for ["a","b","c"] it returns "a|b|c". It returns null when the list
     * is empty or has been nulled by onDestroy.
     */
    protected String getSeqNoStr() {
        if (mSeqNoList == null || mSeqNoList.size() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(mSeqNoList.get(0));
        for (int i = 1; i < mSeqNoList.size(); i++) {
            String seqNo = mSeqNoList.get(i);
            sb.append("|").append(seqNo);
        }
        return sb.toString();
    }

    private void addMutiMedia2Bundle(Bundle retDataBundle) {
        // A null bundle is left untouched.
        if (retDataBundle != null) {
            ArrayList<String> seqList = new ArrayList<>();
            if (mMutiMediaMap != null) {
                for (Map.Entry<String, String> entry : mMutiMediaMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Only entries whose key and value are both non-empty are copied; each key is
                    // also listed under "seqNo_file_list".
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        seqList.add(key);
                        retDataBundle.putString(key, value);
                    }
                }
                retDataBundle.putStringArrayList("seqNo_file_list", seqList);
            }
        }
    }

    protected void addMutiMediaMap(String path, int type) {
        // Paths are dropped while no seq is set, for example between sendGetAppSeqReq and its
        // response.
        if (TextUtils.isEmpty(mSeqNo) || TextUtils.isEmpty(path)) {
            return;
        }

        // Types 1 to 4 map to the suffixes _front, _back, _recg and _video, and other types are
        // ignored. With seq "S1" and type 2 the key is "S1_back". Repeating a type under the same
        // seq overwrites the earlier path.
        if (type == 1) {
            mMutiMediaMap.put(mSeqNo + "_front", path);
        } else if (type == 2) {
            mMutiMediaMap.put(mSeqNo + "_back", path);
        } else if (type == 3) {
            mMutiMediaMap.put(mSeqNo + "_recg", path);
        } else if (type == 4) {
            mMutiMediaMap.put(mSeqNo + "_video", path);
        }
    }
}
