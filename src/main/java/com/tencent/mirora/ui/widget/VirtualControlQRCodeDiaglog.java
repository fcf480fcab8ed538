/*
 * Relative layout that inflates a QR code panel and lets callers replace the bitmap it shows. The
 * one- and two-argument constructors chain to the three-argument one, so init runs exactly once
 * whichever constructor is used.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.tencent.gamereva.R;

public class VirtualControlQRCodeDiaglog extends RelativeLayout {
    private ImageView mQRCodeView;

    public VirtualControlQRCodeDiaglog(Context context) {
        this(context,null);
    }

    public VirtualControlQRCodeDiaglog(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public VirtualControlQRCodeDiaglog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.virtual_control_qrcode,this);
        mQRCodeView = findViewById(R.id.qrcode);
    }

    /**
     * The bitmap goes straight to the image view found in init, so the layout must contain the
     * qrcode id.
     */
    public void updateQRCode(Bitmap bitmap){
        mQRCodeView.setImageBitmap(bitmap);
    }

}
