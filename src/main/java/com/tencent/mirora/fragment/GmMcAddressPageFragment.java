/*
 * Shows a QR code that opens the web address form, plus the user's saved delivery address when one
 * exists. The form starts hidden in setupView. initParam draws the QR code and then creates the
 * ViewModel, observes its address LiveData and asks it to fetch. When the list arrives, update
 * fills the form from the first address and shows it. With no address, only the QR code stays on
 * screen.
 */
package com.tencent.mirora.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.gamereva.R;
import com.tencent.mirora.base.GmMcBaseFrament;
import com.tencent.mirora.fragment.viewmodel.AddressPageFragmentViewModel;
import com.tencent.gamereva.net.APIs;
import com.tencent.mirora.utils.QRCode;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.bussiness.user.model.Address;
import com.tencent.gamerevacommon.framework.log.UfoLog;

import java.util.List;

public class GmMcAddressPageFragment extends GmMcBaseFrament {

    private static final String TAG = "GmMcAddressPageFragment";

    private RelativeLayout mAddressForm;
    private TextView mNameView;
    private TextView mPhoneView;
    private TextView mRegionView;
    private TextView mAddressView;
    private ImageView mQrcode;
    private AddressPageFragmentViewModel mViewModel;
    private TextView mQRCodeTextView;


    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_address;
    }

    @Override
    protected void preSuperOnCreate() {

    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        mQrcode = view.findViewById(R.id.qrcode);
        mAddressForm = view.findViewById(R.id.address_form);
        mNameView = view.findViewById(R.id.name);
        mPhoneView = view.findViewById(R.id.phone);
        mRegionView = view.findViewById(R.id.region);
        mAddressView = view.findViewById(R.id.address);
        mQRCodeTextView = view.findViewById(R.id.qrcode_msg_text);
        // Hidden until update receives a non-empty address list; it is never hidden again
        // afterwards.
        mAddressForm.setVisibility(View.GONE);
    }

    @Override
    protected void afterActivityCreated(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void initParam() {
        mQrcode.setImageDrawable(new BitmapDrawable(QRCode.createQRCode(APIs.GET_H5_ADDRESS_URL())));
        initData();
    }

    private void initData() {

        // ViewModelProvider(this) scopes the ViewModel to this fragment, so it outlives
        // configuration changes together with its LiveData.
        mViewModel = new ViewModelProvider(this).get(AddressPageFragmentViewModel.class);
        mViewModel.addressInfoLiveData.observe(this, new Observer<List<Address>>() {
            @Override
            public void onChanged(List<Address> resp) {
                update(resp);
            }
        });
        // The fetch is started after the observer is attached, so its result reaches update.
        mViewModel.getUserAddress();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Action "3" tells this page's "mine_show" event apart from the action "1" sent by the
        // other pages.
        new TrackBuilder("mine_show", "2")
                .eventArg("action", "3")
                .track();
    }

    private void update(List<Address> info) {
        // Only the first address in the list is displayed; any further entries are ignored.
        if (info != null && !info.isEmpty()) {
            mAddressForm.setVisibility(View.VISIBLE);
            mNameView.setText(info.get(0).getSzConsigee());
            String region = info.get(0).getSzProvince() + " " + info.get(0).getSzCity();
            mRegionView.setText(region);
            mAddressView.setText(info.get(0).getSzDetailAddress());
            // Concatenating with an empty string passes text to setText, whatever the getter's
            // type. A bare int would be read as a resource id.
            mPhoneView.setText(info.get(0).getiPhoneNumber() + "");
            // The QR caption changes only when an address exists; otherwise the layout's default
            // text stays.
            mQRCodeTextView.setText("请扫码修改地址信息");
        } else {
            // Empty or null data leaves the form hidden and shows only the QR code.
            UfoLog.i(TAG, "用户未填写过地址信息, 仅显示二维码");
        }
    }
}
