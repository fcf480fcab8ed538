/*
 * A layout shown when the virtual controller connection is lost. It holds a main QR image, which
 * callers replace through updateQRCode, and an optional custom-pad QR image. During init the
 * custom-pad image is loaded from the URL in GameModule's custom handle info when that info exists
 * and its URL is not empty. It is hidden when there is no info at all.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamereva.commonmodule.R;
import com.tencent.gamerevacommon.bussiness.game.GameModule;
import com.tencent.gamerevacommon.bussiness.game.model.CustomHandleInfoContent;
import com.tencent.gamerevacommon.framework.image.TvImageView;

public class VirtualControlQRCodeLostConnDiaglog extends RelativeLayout {

    private ImageView mQRCodeView;
    private TextView mTvCustomPadTips;
    private TvImageView mImgQrcodeCustomPad;
    private View mAreaCustomPad;

    public VirtualControlQRCodeLostConnDiaglog(Context context) {
        this(context, null, 0);
    }

    public VirtualControlQRCodeLostConnDiaglog(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualControlQRCodeLostConnDiaglog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.virtual_control_qrcode_lost_connection, this);
        mQRCodeView = findViewById(R.id.qrcode);
        mImgQrcodeCustomPad = findViewById(R.id.id_iv_qrcode_custom_pad);
        CustomHandleInfoContent customHandleInfoContent = GameModule.getInstance().getCustomHandleInfo();
        // If the info exists but its URL is empty, neither branch runs, so the image keeps the
        // visibility given by the layout.
        if (customHandleInfoContent != null) {
            if (!TextUtils.isEmpty(customHandleInfoContent.szImgUrl)) {
                mImgQrcodeCustomPad.setVisibility(VISIBLE);
                // Loads the image from the network into the custom-pad view and displays it.
                mImgQrcodeCustomPad.loadNetRes(customHandleInfoContent.szImgUrl).show();
            }
        } else {
            mImgQrcodeCustomPad.setVisibility(GONE);
        }

    }

    public void updateQRCode(Bitmap bitmap) {
        // The bitmap is shown as given, and a null bitmap clears the image.
        mQRCodeView.setImageBitmap(bitmap);
    }
}
