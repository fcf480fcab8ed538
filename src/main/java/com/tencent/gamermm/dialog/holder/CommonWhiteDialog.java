/*
 * Displays a banner popup for a LiveBannerResponse item: a large image loaded from a URL, a main
 * button and a close button, and it can't be cancelled. The main button routes to the content's
 * url when there is one and dismisses either way. Every button dismissal reports a
 * banner_popupclick event whose extra2_info records the outcome: "2" routed, "3" no url, "0"
 * closed.
 */
package com.tencent.gamermm.dialog.holder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.DefaultRouteCallback;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.dialog.SafeDialog;

import app.image.ImageLoader2;
import app.game.model.LiveBannerResponse;
import gamer.common.util.EventTracker;

public class CommonWhiteDialog extends SafeDialog {

    public Context context;
    public LiveBannerResponse.BannerItem popupItem;
    public CharSequence buttonText;

    /**
     * The Builder and constructor never set pageSource. It stays null unless a caller assigns it
     * before a click, and it is sent to the tracker as it is.
     */
    public String pageSource;



    public CommonWhiteDialog(@NonNull Context context) {
        super(context, R.style.GamerDialog);
    }

    /**
     * popupItem must be non-null before the dialog is shown, because onCreate dereferences it
     * straight away.
     */
    public CommonWhiteDialog(Builder builder) {
        this(builder.context);
        this.context = builder.context;
        popupItem = builder.popupItem;
        buttonText = builder.buttonText;

        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    /**
     * With a url the code routes first, then reports, then dismisses. Without one it dismisses and
     * then reports "3".
     */
    private void onMainButtonClick(LiveBannerResponse.WhitePopContent whitePopContent, View view) {
        if (!StringUtil.isEmpty(whitePopContent.url)) {
            Router.build(whitePopContent.url)
                    .callback(new DefaultRouteCallback(context, "", true))
                    .go(context);
            reportClick(popupItem, "2");

            dismiss();
        } else {
            dismiss();
            reportClick(popupItem, "3");
        }
    }

    private void onCloseClick(View view) {
        dismiss();
        reportClick(popupItem, "0");
    }

    /**
     * Both action and extra3_info carry the item id, turned into text by concatenating it with "".
     */
    public final void reportClick(LiveBannerResponse.BannerItem popupItem, String extra_info2) {
        new EventTracker("banner_popupclick", "1")
                .addParam("action", popupItem.id + "")
                .addParam("page_source", pageSource)
                .addParam("extra2_info", extra_info2)
                .addParam("extra3_info", popupItem.id + "")
                .track();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_common);
        // The image, the button text and the click outcome all come from this one content object
        // taken from the item.
        LiveBannerResponse.WhitePopContent whitePopContent = popupItem.getWhitePopContent();

        ImageView iv = (ImageView) getViewHolder().findView(R.id.id_sdv_icon_big);
        ImageLoader2.getInstance().loadWithOptions(getContext(), new ImageLoader2.ImageUrlBuilder(whitePopContent.img_url), iv);

        // The main button's text is blanked when there is no url, but the button stays clickable
        // and then dismisses with outcome "3".
        getViewHolder()
                .setText(R.id.id_btn_one_main, StringUtil.isEmpty(whitePopContent.url) ? "" : buttonText)
                .setOnClickListener(R.id.id_btn_cancel, this::onCloseClick)
                .setOnClickListener(R.id.id_btn_one_main, view -> onMainButtonClick(whitePopContent, view));

        // Only the two buttons can close the dialog; back presses and outside taps are ignored.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }


    /**
     * Both the popup item and the button text should be set before build, because onCreate reads
     * the item without a check.
     */
    public static class Builder {

        public Context context;

        public CharSequence buttonText;
        public LiveBannerResponse.BannerItem popupItem;

        public Builder(Context context) {
            this.context = context;
        }

        public CommonWhiteDialog build() {
            return new CommonWhiteDialog(this);
        }

        public Builder setButtonText(CharSequence buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setPopupItem(LiveBannerResponse.BannerItem popupItem) {
            this.popupItem = popupItem;
            return this;
        }

    }
}
