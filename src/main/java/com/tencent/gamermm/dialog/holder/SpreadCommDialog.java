/*
 * Shows a promotion popup for a V1Banner using an image stored on the device. onCreate first maps
 * the banner's location to a page source. It then reports a show event, decodes the stored image
 * for the banner id and wires the two buttons. The main button routes to the banner url only when
 * the pop type is "link", otherwise it just dismisses. Each button click reports a
 * banner_popupclick event coded "2", "3" or "0".
 */
package com.tencent.gamermm.dialog.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.mirora.DefaultRouteCallback;
import com.tencent.mirora.R;
import com.tencent.mirora.launch.LocalResourceStore;
import com.tencent.mirora.model.graphql.V1Banner;
import com.tencent.gamermm.ui.widget.dialog.SafeDialog;

import gamer.common.util.EventTracker;

public class SpreadCommDialog extends SafeDialog {

    public Context context;
    public V1Banner banner;
    public CharSequence buttonText;

    /**
     * Computed in onCreate, so any report made before onCreate runs would send null.
     */
    public String pageSource;



    public SpreadCommDialog(@NonNull Context context) {
        super(context, R.style.GamerDialog);
    }

    public SpreadCommDialog(Builder builder) {
        this(builder.context);
        this.context = builder.context;
        banner = builder.banner;
        buttonText = builder.buttonText;

        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    private void onMainButtonClick(V1Banner.BannerContent bannerContent, View view) {
        // Only the exact type "link" routes. Any other type dismisses and reports "3", and
        // getSzPopType must not be null because equals is called on it.
        if (bannerContent.getSzPopType().equals("link")) {
            Router.build(bannerContent.getSzUrl())
                    .callback(new DefaultRouteCallback(context, "", true))
                    .go(context);
            reportClick(banner, "2");

            dismiss();
        } else {
            dismiss();
            reportClick(banner, "3");
        }
    }

    private void onCloseClick(View view) {
        dismiss();
        reportClick(banner, "0");
    }

    /**
     * Show events carry the banner data type as extra_info. Unlike click events, they have no
     * extra2_info.
     */
    public final void reportShow(V1Banner banner) {
        new EventTracker("banner_popupshow", "2")
                .addParam("action", banner.getIBannerID() + "")
                .addParam("page_source", pageSource)
                .addParam("extra3_info", banner.getIBannerID() + "")
                .addParam("extra_info", banner.getBannerDataType())
                .track();
    }

    /**
     * The extra2_info codes come from the callers: "2" routed, "3" not a link, "0" closed.
     */
    public final void reportClick(V1Banner banner, String extra_info2) {
        new EventTracker("banner_popupclick", "1")
                .addParam("action", banner.getIBannerID() + "")
                .addParam("page_source", pageSource)
                .addParam("extra2_info", extra_info2)
                .addParam("extra3_info", banner.getIBannerID() + "")
                .addParam("extra_info", banner.getBannerDataType())
                .track();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_common);
        V1Banner.BannerContent bannerContent = banner.getBannerContent();

        // map the pop-up location to the page source used in reports
        String location = banner.getSzLocation();
        // The location must be non-null, since a switch on a null String throws
        // NullPointerException. For example "android-pop-cloud-fenlei" gives "4" and any unlisted
        // location gives "0".
        switch (location) {
            case "android-pop-home":
                pageSource = "1";
                break;
            case "android-pop-cloud-jingxuan":
                pageSource = "2";
                break;
            case "android-pop-neice-zhaomu":
                pageSource = "3";
                break;
            case "android-pop-cloud-fenlei":
                pageSource = "4";
                break;
            case "android-pop-neice-ceshi":
                pageSource = "5";
                break;
            default:
                pageSource = "0";
                break;
        }

        // Runs after pageSource is set, so the show event carries the mapped value.
        reportShow(banner);

        ImageView iv = (ImageView) getViewHolder().findView(R.id.id_sdv_icon_big);
        // Any exception from the lookup or the decoding, such as the store returning null for the
        // id, is logged and the dialog still shows. decodeFile returns null for an unreadable
        // file, which leaves the image empty.
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(
                    LocalResourceStore.get().getPageDialogImg(banner.getIBannerID() + "").pLaunchImgPath);

            iv.setImageBitmap(bitmap);
        } catch (Exception e) {
            GULog.e("", e.getMessage(), e);
        }

        // buttonText is shown as it is for every pop type, even when the main click will only
        // dismiss.
        getViewHolder()
                .setText(R.id.id_btn_one_main, buttonText)
                .setOnClickListener(R.id.id_btn_cancel, this::onCloseClick)
                .setOnClickListener(R.id.id_btn_one_main, view -> onMainButtonClick(bannerContent, view));

        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }


    /**
     * The banner must be set before the dialog is shown, because onCreate reads it without a null
     * check.
     */
    public static class Builder {

        public Context context;
        public CharSequence buttonText;
        public V1Banner banner;

        public Builder(Context context) {
            this.context = context;
        }

        public SpreadCommDialog build() {
            return new SpreadCommDialog(this);
        }

        public Builder setButtonText(CharSequence buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setBanner(V1Banner banner) {
            this.banner = banner;
            return this;
        }

    }
}
