/*
 * Shows a QR code and, in the address mode, the user's saved delivery address, as one inflated
 * layout. The constructor stores the page type, then `init` inflates the layout and draws one of
 * two QR codes. Only the non-certification branch calls `initData`, which fetches the user's
 * addresses asynchronously. On a non-empty result, `update` fills the hidden form from the first
 * address and reveals it.
 */
package com.tencent.gamereva.ui.page;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamereva.R;
import com.tencent.gamereva.net.APIs;
import com.tencent.gamereva.utils.QRCode;
import com.tencent.gamerevacommon.bussiness.user.UserRequest;
import com.tencent.gamerevacommon.bussiness.user.model.Address;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserAddressResp;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.log.UfoLog;

import java.util.List;

public class AddressPage extends LinearLayout {

    public static final String TAG = "[UfoTV][AddressPage]";

    public static final int TYPE_ADDRESS = 1001;
    public static final int TYPE_CERTIFICATION = 1002;

    public static final String ADDRESS_TYPE = "address_type";
    private ImageView mQrcode;
    private RelativeLayout mAddressForm;
    private TextView mNameView;
    private TextView mPhoneView;
    private TextView mRegionView;
    private TextView mAddressView;
    private TextView mQRCodeTextView;

    /**
     * Set once in the constructor; `TYPE_CERTIFICATION` selects the certification QR code only,
     * and any other value takes the address branch.
     */
    private int mType;

    public AddressPage(Context context, int type) {
        super(context);
        // Must be assigned before `init`, because `init` branches on it.
        mType = type;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.address_manage, this);
        mAddressForm = findViewById(R.id.address_form);
        mQrcode = findViewById(R.id.qrcode);
        mNameView = findViewById(R.id.name);
        mPhoneView = findViewById(R.id.phone);
        mRegionView = findViewById(R.id.region);
        mAddressView = findViewById(R.id.address);
        mQRCodeTextView = findViewById(R.id.qrcode_msg_text);

        // The form starts hidden, so an empty result, a null result or a failed request leaves
        // only the QR code on screen.
        mAddressForm.setVisibility(GONE);

        // Each branch encodes a different URL into the same `ImageView`; only the address branch
        // also loads address data.
        if (mType == TYPE_CERTIFICATION) {
            mQrcode.setImageDrawable(new BitmapDrawable(QRCode.createQRCode(APIs.GET_CERTIFICATION())));
        } else {
            mQrcode.setImageDrawable(new BitmapDrawable(QRCode.createQRCode(APIs.GET_H5_ADDRESS_URL())));
            initData();
        }

    }

    private void initData() {
        UserRequest.getInstance().getUserAddress(new ITVCallBack<GetUserAddressResp>() {
            @Override
            public void onSuccess(@Nullable GetUserAddressResp response) {
                if (response == null || response.getResult() == null)
                    return;
                update(response.getResult());
            }

            @Override
            public void onError(com.tencent.gamerevacommon.framework.error.Error error) {

            }
        });
    }

    /**
     * Only the first address is shown; any further entries are ignored.
     */
    private void update(List<Address> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            UfoLog.i(TAG, "用户未填写过地址信息, 仅显示二维码");
        } else {
            mAddressForm.setVisibility(VISIBLE);
            mNameView.setText(addresses.get(0).getSzConsigee());
            // Province and city are joined by one space, e.g. "A" and "B" give "A B".
            String region = addresses.get(0).getSzProvince() + " " + addresses.get(0).getSzCity();
            mRegionView.setText(region);
            mAddressView.setText(addresses.get(0).getSzDetailAddress());
            // Appending "" turns the phone number value into a `String` for `setText`.
            mPhoneView.setText(addresses.get(0).getiPhoneNumber() + "");
            mQRCodeTextView.setText("请扫码修改地址信息");
        }
    }

    /**
     * Returns the `ImageView` whose drawable `init` set, for callers that need the QR code view
     * itself.
     */
    public ImageView getQRcodeView() {
        return mQrcode;
    }
}
