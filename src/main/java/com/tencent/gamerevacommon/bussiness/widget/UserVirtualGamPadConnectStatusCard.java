/*
 * A card that shows one player's gamepad link state: either a connected area with a status label,
 * or an unconnected area with a QR code image. A description line below is shared by both. Each
 * constructor inflates the card layout and caches its child views in init. setInfo then switches
 * which area is visible and fills in the texts.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamereva.commonmodule.R;

public class UserVirtualGamPadConnectStatusCard extends FrameLayout {
    private View mAreaUnconnected;
    private View mAreaConnected;
    private TextView mTvDesc;
    private ImageView mImgQrCode;
    private TextView mTvConnectStatus;


    public UserVirtualGamPadConnectStatusCard(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public UserVirtualGamPadConnectStatusCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UserVirtualGamPadConnectStatusCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_user_virtual_connect_status_card, this);
        mAreaUnconnected = findViewById(R.id.id_area_unconnected);
        mAreaConnected = findViewById(R.id.id_area_connected);
        mTvDesc = findViewById(R.id.id_tv_desc);
        mImgQrCode = findViewById(R.id.virtual_double_control_single_img_qrcode);
        mTvConnectStatus = findViewById(R.id.id_tv_connect_status);
    }

    /**
     * @param connectStatusText 显示已连接
     */
    public void setInfo(boolean connected, Bitmap qrCode, String desc, String connectStatusText) {
        // Only one of the two areas is visible at a time. The connected state shows the status
        // label, and the other state shows the QR image.
        if (connected) {
            mAreaConnected.setVisibility(VISIBLE);
            mAreaUnconnected.setVisibility(GONE);
            // A null or empty status text falls back to the built-in default label, so callers can
            // pass "" to get it.
            mTvConnectStatus.setText(TextUtils.isEmpty(connectStatusText) ? "已连接虚拟手柄" : connectStatusText);
        } else {
            // A null bitmap leaves whatever QR image was set before instead of clearing it.
            if (qrCode != null) {
                mImgQrCode.setImageBitmap(qrCode);
            }
            mAreaConnected.setVisibility(GONE);
            mAreaUnconnected.setVisibility(VISIBLE);
        }
        // The description is updated in both states, after the areas are switched.
        mTvDesc.setText(desc);
    }
}
