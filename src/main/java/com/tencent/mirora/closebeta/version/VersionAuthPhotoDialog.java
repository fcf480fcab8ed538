/*
 * Shows a sample of the verification photo a user should take, with an example image, HTML
 * instructions in a WebView, a close button and a take-photo button. The first constructor stores
 * the picture URL, the instruction HTML and the listener, and substitutes defaults when a string
 * is empty. onCreate then inflates the layout, binds the views and fills them from those fields.
 * It also decides, once, whether the take-photo button only dismisses or hands the dialog to the
 * listener.
 */
package com.tencent.mirora.closebeta.version;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.button.GamerDialogThemeButton;
import com.tencent.gamermm.web.GamerWebViewUtil;

public class VersionAuthPhotoDialog extends Dialog {


    private String mExamplePicUrl;
    private String mExampleInfo;

    private ImageView mCloseBtn;
    private GamerDialogThemeButton mPhotoBtn;
    private ImageView mSamplePhotoSDV;
    private WebView mWebView;

    private OnDialogClickListener mOnDialogClickListener;

    public VersionAuthPhotoDialog(Context context, String examplePicUrl, String exampleInfo, OnDialogClickListener onTakePhotoListener) {
        super(context, R.style.VersionAuthDialog);
        mExamplePicUrl = examplePicUrl;
        mExampleInfo = exampleInfo;
        mOnDialogClickListener = onTakePhotoListener;

        // An empty or null URL is replaced by a res-scheme URI whose path is the integer id of the
        // bundled example image, so the image loader still gets something to load.
        if (TextUtils.isEmpty(mExamplePicUrl)) {
            mExamplePicUrl = new Uri.Builder().scheme("res").path(String.valueOf(R.mipmap.name_auth_example)).build().toString();
        }
        // The default is three HTML paragraphs, rendered later by the WebView rather than as plain
        // text.
        if (TextUtils.isEmpty(mExampleInfo)) {
            mExampleInfo = "<p>1.将身份证举在额头。</p><p>2.身份证正面信息清晰。</p><p>3.面部清晰。</p>";
        }
    }

    /**
     * This constructor sets none of the fields, so the URL, HTML and listener stay null, and with
     * a null listener the take-photo button only dismisses.
     */
    public VersionAuthPhotoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to run before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.dialog_version_auth_photo);

        mSamplePhotoSDV = findViewById(R.id.sample_photo);
        mWebView = findViewById(R.id.web_view);
        mPhotoBtn = findViewById(R.id.take_photo_btn);
        mCloseBtn = findViewById(R.id.close_btn);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The image is requested as webp with the given quality settings and loaded straight into
        // the sample ImageView.
        GUImageLoader.get().load(getContext(), new GUImageLoader.Builder(mExamplePicUrl)
                .setFormat("webp")
                .setQuality(0, 70),
                mSamplePhotoSDV);
        // The WebView is prepared through the shared helper before any content is loaded into it.
        GamerWebViewUtil.setupCompat(mWebView);
        // With a null encoding the data is not read as base64, and the charset in the MIME type is
        // what lets the non-ASCII default instructions display correctly.
        mWebView.loadData(mExampleInfo, "text/html; charset=UTF-8", null);


        if (mOnDialogClickListener == null) {
            mPhotoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else {
            mPhotoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No dismiss follows here; the listener receives this dialog, so closing it
                    // after the photo step is the listener's choice.
                    mOnDialogClickListener.onTakePhotoBtnClick(VersionAuthPhotoDialog.this);
                }
            });
        }
    }

    public interface OnDialogClickListener {
        void onTakePhotoBtnClick(VersionAuthPhotoDialog dialog);
    }
}
