/*
 * Runs the ID card capture flow: the user photographs or picks each side of a card, each image
 * goes to a remote recognition service, and the confirmed name and number are then sent for
 * verification. Tapping a card view or confirming an example dialog opens a picker sheet and
 * records the chosen side in mIsFrontSideClicked. The camera or gallery result returns through
 * onActivityResult, where setImageFromPath shows a scaled preview and calls sendOcrReq. Successful
 * responses are merged into mRspDataMap and set mFrontSideOk or mBackSideOk, and once both are set
 * the editable info form appears. The confirm button sends a type 4 request whose response opens
 * ZxResultActivity, and that page's result either ends the flow with callback code 0 or resets
 * both sides for a retry.
 */
package com.tencent.zxsdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.zxsdk.util.LogUtil;
import com.tencent.zxsdk.util.ZxHttpEngine;
import com.tencent.zxsdk.util.ZxUtil;
import com.tencent.zxsdk.widget.ZxActionSheet;
import com.tencent.zxsdk.widget.ZxGuideDialog;
import com.tencent.zxsdk.widget.ZxIdcardExampleDialog;
import com.tencent.zxsdk.widget.ZxOcrIdcardView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ZxIdcardOcrActivity extends ZxBaseActivity implements View.OnClickListener {
    /**
     * Request codes for the three startActivityForResult calls, told apart again in
     * onActivityResult.
     */
    private static final int CODE_TAKE_PICTURE = 1;
    private static final int CODE_SELECT_PICTURE = 2;
    private static final int CODE_RESULT_PAGE = 3;
    private View mLeftBarPrepare;
    private View mLeftBarReady;
    private View mInfoDetailLayout;
    private TextView mInfoConfirmText;
    private ZxOcrIdcardView mIdcardViewFront;
    private ZxOcrIdcardView mIdcardViewBack;
    /**
     * Set only by the success callback for types 1 and 2, and cleared when the result page returns
     * anything but RESULT_OK; the form is revealed only when both are true.
     */
    private boolean mFrontSideOk = false;
    private boolean mBackSideOk = false;
    private EditText mNameEdit;
    private EditText mIdCardEdit;
    private Button mConfirmButton;
    private TextView mFrontSideExample;
    private TextView mBackSideExample;
    private ZxActionSheet mActionSheet;
    /**
     * Side picked most recently; takePicture and setImageFromPath read it later, so a picture
     * result always goes to the side that opened the picker.
     */
    private boolean mIsFrontSideClicked;

    /**
     * Decrypted type 4 response, stored when it is handed to the result page.
     */
    private String mRspData = null;
    /**
     * Filled from the front-side response and shown in the edit fields, then replaced by the
     * edited text on confirm and sent as name and creid_no in the type 4 request.
     */
    private String mIdCardName;
    private String mIdCardNo;

    /**
     * Collects the key-value pairs of every successful response; a later response overwrites keys
     * of the same name, and the map is serialized into the final callback.
     */
    private HashMap<String, String> mRspDataMap = new HashMap<String, String>();

    /**
     * One listener serves both card views; the side comes from the tapped view's own isFrontSide
     * flag.
     */
    ZxOcrIdcardView.OnEventListener mOnEventListener = new ZxOcrIdcardView.OnEventListener() {
        @Override
        public void onClickView(ZxOcrIdcardView view) {
            showActionSheet(view.isFrontSide());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d("MyTag", "ZxIdcardOcrActivity onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zx_ocr_activity);

        mLeftBarPrepare = findViewById(R.id.layout_left_bar_prepare);
        mLeftBarReady = findViewById(R.id.layout_left_bar_ready);
        mInfoDetailLayout = findViewById(R.id.layout_info_detail);
        mInfoConfirmText = (TextView)findViewById(R.id.text_info_confirm);

        mIdcardViewFront = (ZxOcrIdcardView)findViewById(R.id.idcard_view_front);
        // Each view is marked with its side before the listener is attached, because the listener
        // relies on that flag.
        mIdcardViewFront.setIsFrontSide(true);
        mIdcardViewFront.setOnEventListener(mOnEventListener);
        mIdcardViewBack = (ZxOcrIdcardView)findViewById(R.id.idcard_view_back);
        mIdcardViewBack.setIsFrontSide(false);
        mIdcardViewBack.setOnEventListener(mOnEventListener);

        mNameEdit = (EditText)findViewById(R.id.edit_name);
        mIdCardEdit = (EditText)findViewById(R.id.edit_idcard);

        mConfirmButton = (Button)findViewById(R.id.button_confirm);
        mConfirmButton.setOnClickListener(this);

        mFrontSideExample = (TextView)findViewById(R.id.text_front_example);
        mBackSideExample = (TextView)findViewById(R.id.text_back_example);
        mFrontSideExample.setOnClickListener(this);
        mBackSideExample.setOnClickListener(this);

        findViewById(R.id.text_title_left).setOnClickListener(this);
        findViewById(R.id.image_name_clear).setOnClickListener(this);
        findViewById(R.id.image_idcard_clear).setOnClickListener(this);

        ZxGuideDialog.checkAndShowDialog(this, ZxGuideDialog.GuideType.EIdcardOcr, null);

        // Both card views start in the EInit state; the same state is restored on a retake.
        mIdcardViewFront.updateView(ZxOcrIdcardView.ViewType.EInit);
        mIdcardViewBack.updateView(ZxOcrIdcardView.ViewType.EInit);
    }


    @Override
    public void onResume() {
        LogUtil.d("MyTag", "start");
        super.onResume();
    }

    /**
     * 确保当前View已成功渲染，再调整View大小
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on both gaining and losing focus, so the size adjustment may run more than once.
        mIdcardViewFront.adjustViewSize();
        mIdcardViewBack.adjustViewSize();
    }

    @Override
    public void onBackPressed() {
        LogUtil.d("MyTag", "onBackPressed");
        // Leaving this page reports code -1 with an empty bundle before finishing.
        sendCallback(-1, new Bundle());
        finish();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.text_title_left == viewId) {
            this.onBackPressed();
        } else if (R.id.text_front_example == viewId) {
            // Front-side example dialog; its confirm action opens the picker for the front side.
            ZxIdcardExampleDialog.showDialog(mContext, true, new ZxIdcardExampleDialog.EventListener() {
                @Override
                public void onConfirm() {
                    showActionSheet(true);
                }
                @Override
                public void onCancel() {}
            });
        } else if (R.id.text_back_example == viewId) {
            // Shows the back-side example; the confirm action opens the picker for the back side.
            ZxIdcardExampleDialog.showDialog(mContext, false, new ZxIdcardExampleDialog.EventListener() {
                @Override
                public void onConfirm() {
                    showActionSheet(false);
                }
                @Override
                public void onCancel() {}
            });
        } else if (R.id.image_name_clear == viewId) {
            mNameEdit.setText("");
        } else if (R.id.image_idcard_clear == viewId) {
            mIdCardEdit.setText("");
        } else if (R.id.button_confirm == viewId) {
            // Values are read from the fields at confirm time, so manual corrections replace the
            // recognized ones.
            mIdCardName = mNameEdit.getText().toString();
            mIdCardNo = mIdCardEdit.getText().toString();
            // Type 4 is the confirmation request and uploads no file.
            sendOcrReq(this, 4, null);
        }
    }

    /**
     * 显示图片来源选择列表
     */
    private void showActionSheet(boolean isFrontSide) {
        // Side is recorded before the sheet is shown, because the sheet's item handler does not
        // know which side was tapped.
        mIsFrontSideClicked = isFrontSide;
        List<String> list = new ArrayList<String>();
        // Item order matters: position 0 starts the camera and position 1 the gallery in
        // mListener.
        list.add("拍照");
        list.add("从手机相册选择");
        // The sheet is built once and reused; the item list passed on later calls is not used.
        if (null == mActionSheet) {
            mActionSheet = new ZxActionSheet(this, R.style.zx_action_sheet_window_style,
                    mListener, list);
        }
        // Showing a dialog is skipped while the activity is finishing.
        if (!this.isFinishing()) {
            mActionSheet.show();
        }
    }

    private ZxActionSheet.SelectDialogListener mListener = new ZxActionSheet.SelectDialogListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
            LogUtil.d("MyTag", "onItemClick position=" + position);
            mActionSheet.dismiss();
            // Positions match the order of the list built in showActionSheet; any other position
            // does nothing.
            switch (position) {
                case 0:
                    takePicture();
                    break;
                case 1:
                    selectPicture();
                    break;
                default:
                    break;
            }
        }
    };

    private void takePicture() {
        LogUtil.d("MyTag", "takePicture");
        Intent intent = new Intent(mContext, ZxCameraActivity.class);
        // Side is passed as 1 for front and 2 for back, the same numbering sendOcrReq uses.
        intent.putExtra("type", mIsFrontSideClicked ? 1 : 2);
        startActivityForResult(intent, CODE_TAKE_PICTURE);
    }

    private void selectPicture() {
        LogUtil.d("MyTag", "selectPicture");
        // ACTION_GET_CONTENT with the openable category and an image type lets any image provider
        // answer; the returned Uri is turned into a path in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, CODE_SELECT_PICTURE);
    }

    private void setImageFromPath(String path) {
        LogUtil.d("MyTag", "setImageFromPath path = " + path);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // An unreadable file returns quietly, so no preview is set and no request is sent.
        if (null == bitmap) return;
        // Images wider than 720 pixels go through fitBitmap with a 720 limit; a 720-wide or
        // narrower image is used as decoded.
        if (bitmap.getWidth() > 720) {
            bitmap = ZxUtil.fitBitmap(bitmap, 720);
        }
        if (null == bitmap) return;
        // The bitmap is re-encoded to bytes and decoded again into a Drawable, so the preview does
        // not share the bitmap recycled below.
        byte[] bytes = ZxUtil.bitmap2Byte(bitmap);
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        Drawable drawable = Drawable.createFromStream(bais, null);
        int type;
        if (mIsFrontSideClicked) {
            mIdcardViewFront.setIdcardImage(drawable);
            type = 1;
        } else {
            mIdcardViewBack.setIdcardImage(drawable);
            type = 2;
        }
        try {
            bais.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap.recycle();
        // The upload uses the file at the original path, not the scaled preview bitmap.
        sendOcrReq(this, type, new File(path));
    }

    private void gotoResultPage(String data) {
        LogUtil.d("MyTag", "gotoResultPage data=" + data);
        mRspData = data;
        Intent intent = new Intent(this, ZxResultActivity.class);
        intent.putExtra("from", ZxResultActivity.FROM_OCR);
        intent.putExtra("rsp_data", data);
        // What the result page returns is handled under CODE_RESULT_PAGE.
        startActivityForResult(intent, CODE_RESULT_PAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("MyTag", "ZxIdcardOcrActivity onActivityResult");
        LogUtil.d("MyTag", "requestCode =" + requestCode);
        LogUtil.d("MyTag", "resultCode =" + resultCode);
        switch (requestCode) {
            case CODE_TAKE_PICTURE:
                LogUtil.d("MyTag", "CODE_TAKE_PICTURE");
                // A cancelled capture or a missing intent leaves the page unchanged.
                if (RESULT_OK == resultCode && null != data) {
                    setImageFromPath(data.getStringExtra("image_path"));
                }
                break;
            case CODE_SELECT_PICTURE:
                LogUtil.d("MyTag", "CODE_SELECT_PICTURE");
                if (RESULT_OK == resultCode && null != data) {
                    // The gallery returns a Uri, which ZxUtil converts to a file path before
                    // decoding.
                    String path = ZxUtil.getPathFromUri(this, data.getData());
                    setImageFromPath(path);
                }
                break;
            case CODE_RESULT_PAGE:
                // RESULT_OK comes from the result page's confirm, back and title actions; it
                // finishes this page and reports code 0 with the merged response map.
                if (RESULT_OK == resultCode) {
                    finish();
                    Bundle bundle = new Bundle();
                    bundle.putString("rsp_data", ZxHttpEngine.map2String(mRspDataMap));
                    sendCallback(0, bundle);
                } else {
                    // Any other result starts over: a new app sequence is requested, both side
                    // flags and the merged map are cleared, and both views return to EInit.
                    sendGetAppSeqReq(this);
                    mFrontSideOk = false;
                    mBackSideOk = false;
                    mRspDataMap.clear();
                    mIdcardViewFront.updateView(ZxOcrIdcardView.ViewType.EInit);
                    mIdcardViewBack.updateView(ZxOcrIdcardView.ViewType.EInit);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs after each successful side; a recognized side loses its example link, and when both
     * sides are done the form is filled with the name and number from the front response.
     */
    private void updateViewOnSuccess() {
        LogUtil.d("MyTag", "updateView");
        LogUtil.d("MyTag", "mIdCardName = " + mIdCardName);
        LogUtil.d("MyTag", "mIdCardNo = " + mIdCardNo);

        if (mFrontSideOk) {
            mFrontSideExample.setVisibility(View.GONE);
            mIdcardViewFront.updateView(ZxOcrIdcardView.ViewType.EOcrOk);
        }
        if (mBackSideOk) {
            mBackSideExample.setVisibility(View.GONE);
            mIdcardViewBack.updateView(ZxOcrIdcardView.ViewType.EOcrOk);
        }
        if (mFrontSideOk && mBackSideOk) {
            mInfoConfirmText.setText("请确认个人信息，若有误请手动修改");

            mNameEdit.setText(mIdCardName);
            mIdCardEdit.setText(mIdCardNo);

            mLeftBarPrepare.setVisibility(View.GONE);
            mLeftBarReady.setVisibility(View.VISIBLE);
            mInfoDetailLayout.setVisibility(View.VISIBLE);
            mConfirmButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onAppSeqReady(String appSeq) {
        // Closes the progress dialog once the base class reports a new app sequence, as after a
        // retake.
        dismissProgressDialog();
    }

    /**
     * 发送证件识别请求（1 正面，2 反面，4 信息确认）
     */
    protected void sendOcrReq(Context context, final int type, final File picFile) {
        LogUtil.d("MyTag", "sendOcrReq type=" + type);
        // Type picks the progress indicator: the matching card view for a side, or a page dialog
        // for confirmation.
        if (1 == type) {
            mIdcardViewFront.showProgressView();
        } else if (2 == type) {
            mIdcardViewBack.showProgressView();
        } else if (4 == type) {
            showProgressDialog();
        }

        // 拼请求URL
        StringBuilder sb = new StringBuilder();
        // Base query from getParamStr, followed by the encrypted req_data value.
        sb.append("https://verify.example/fcgi-bin/zx_sm_face_uniform.fcgi?")
                .append(getParamStr())
                .append("&req_data=");

        // Unix time in seconds.
        long time = System.currentTimeMillis() / 1000;
        StringBuilder reqData = new StringBuilder();
        // Plain request text; for a front side it reads like
        // &account=<account>&time=<seconds>&type=1, and type 4 adds the name and number.
        reqData.append("&account=").append(getIntent().getStringExtra("account"))
                .append("&time=").append(time)
                .append("&type=").append(type);
        if (4 == type) {
            reqData.append("&name=").append(mIdCardName)
                    .append("&creid_no=").append(mIdCardNo);
        }
        // Encrypted with the app_key extra from the launching intent; the same key decrypts the
        // response.
        String encryptedReqData = ZxHttpEngine.encryptReqData(
                getIntent().getStringExtra("app_key"), reqData.toString());
        LogUtil.d("MyTag", "reqData=" + encryptedReqData);
        sb.append(encryptedReqData);

        // 构造请求参数
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Engine request code: 11 front, 12 back, 13 confirm, and 10 for any other type.
        int requestCode = 10;
        if (1 == type) {
            // Image is sent under front_fn or back_fn; a type 4 request sends an empty parameter
            // map.
            params.put("front_fn", picFile);
            requestCode = 11;
        } else if (2 == type) {
            params.put("back_fn", picFile);
            requestCode = 12;
        } else if (4 == type) {
            requestCode = 13;
        }
        ZxHttpEngine.getInstance().sendRequest(requestCode, sb.toString(), params,
                new ZxHttpEngine.BLCallbackListener() {
                    @Override
                    public void onBLCallbackSuccess(int requestcode, final JSONObject resultData) {
                        LogUtil.d("MyTag", "onBLCallbackSuccess data=" + resultData.toString());
                        // View changes are handed to post rather than made directly inside the
                        // engine callback.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (1 == type) {
                                    mIdcardViewFront.dismissProgressView();
                                } else if (2 == type) {
                                    mIdcardViewBack.dismissProgressView();
                                } else if (4 == type) {
                                    dismissProgressDialog();
                                }
                                // rsp_data is decrypted and split into a map of fields.
                                String rspData = ZxHttpEngine.decryptRspData(
                                        getIntent().getStringExtra("app_key"),
                                        resultData.optString("rsp_data"));
                                HashMap<String, String> map = ZxHttpEngine.parseRspData(rspData);
                                // The base class's sequence number, when present, is added as
                                // seq_no so it travels in the merged map and the final callback.
                                String appSeq = getSeqNoStr();
                                if (!TextUtils.isEmpty(appSeq)) {
                                    map.put("seq_no", appSeq);
                                }
                                if (mRspDataMap != null && map != null) {
                                    mRspDataMap.putAll(map);
                                }
                                // Only the front response supplies the name and number; the back
                                // response only sets its flag.
                                if (1 == type) {
                                    mFrontSideOk = true;
                                    mIdCardName = map.get("name");
                                    mIdCardNo = map.get("creid_no");
                                } else if (2 == type) {
                                    mBackSideOk = true;
                                } else if (4 == type) {
                                    // The decrypted string goes to the result page, which reads
                                    // status, name, creid_no and timestamp from it.
                                    gotoResultPage(rspData);
                                }
                                if (1 == type || 2 == type) {
                                    // picFile is set for both side types, since setImageFromPath
                                    // always passes the uploaded file.
                                    addMutiMediaMap(picFile.getAbsolutePath(), type);
                                    // updateViewOnSuccess is posted again and runs after the
                                    // current runnable completes.
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateViewOnSuccess();
                                        }
                                    });
                                }
                            }
                        });
                    }

                    @Override
                    public boolean onBLCallbackFailure(int requestcode, final JSONObject resultData) {
                        LogUtil.d("MyTag", "onBLCallbackFailure data=" + resultData);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A missing retcode reads as 0 and so takes the closing branch
                                    // below with code -1004.
                                    int errCode = resultData.optInt("retcode");
                                    String errMsg = resultData.optString("retmsg");
                                    if (1 == type) {
                                        mIdcardViewFront.dismissProgressView();
                                    } else if (2 == type) {
                                        mIdcardViewBack.dismissProgressView();
                                    } else if (4 == type) {
                                        dismissProgressDialog();
                                    }
                                    // Only this retcode keeps the page open: the side shows its
                                    // error state with the example link visible, and an alert
                                    // shows retmsg.
                                    if (191328015 == errCode) {
                                        // 识别失败
                                        post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (1 == type) {
                                                    mFrontSideExample.setVisibility(View.VISIBLE);
                                                    mIdcardViewFront.updateView(
                                                            ZxOcrIdcardView.ViewType.EOcrError);
                                                } else if (2 == type) {
                                                    mBackSideExample.setVisibility(View.VISIBLE);
                                                    mIdcardViewBack.updateView(
                                                            ZxOcrIdcardView.ViewType.EOcrError);
                                                }
                                            }
                                        });
                                        showErrorAlert(mContext, errMsg, null);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("rsp_data", resultData.toString());
                                        // Example: retcode 191328019 reports -1007, while any
                                        // other code, 0 included, reports -1004; either way the
                                        // raw failure JSON is sent and the page finishes.
                                        if (191328019 == errCode) {
                                            sendCallback(-1007, bundle);
                                        } else {
                                            sendCallback(-1004, bundle);
                                        }
                                        finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        return false;
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Progress views are closed on destroy; the null checks cover a destroy before onCreate
        // assigned the views.
        super.onDestroy();
        if (null != mIdcardViewFront) {
            mIdcardViewFront.dismissProgressView();
        }
        if (null != mIdcardViewBack) {
            mIdcardViewBack.dismissProgressView();
        }
    }
}
