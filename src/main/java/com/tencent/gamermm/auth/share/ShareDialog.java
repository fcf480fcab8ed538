/*
 * Shows a share sheet of channel buttons and starts a share on the chosen channel. Each button
 * calls shareByChannel, which goes through startShare. If the six-argument create set
 * shareContent, the older ShareManager sends it. Otherwise ShareManager2 shares shareInfo from the
 * owner activity, and a wrapping callback passes the result to listener and closes the dialog.
 * shareInfo.isVip() picks both the dialog style and the layout: a full-screen image preview with a
 * download button, or a channel list with optional title text.
 */
package com.tencent.gamermm.auth.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.mirora.R;

import app.image.ImageLoader2;
import app.login.model.LaunchParams;
import app.login.model.ShareManager2;

import java.lang.ref.WeakReference;

public class ShareDialog extends Dialog {

    public final ShareManager2.ShareCallback listener;
    public final LaunchParams shareInfo;
    public final String shareText;
    /**
     * Set only by the six-argument create; when non-null, every share goes to ShareManager instead
     * of ShareManager2.
     */
    public ShareContentBean shareContent;
    public Activity shareActivity;
    public ShareManager.OnShareResultListener shareResultListener;

    public ShareDialog(Context context, LaunchParams shareInfo, ShareManager2.ShareCallback listener) {
        this(context, null, shareInfo, listener);
    }

    public ShareDialog(Context context, String shareText, LaunchParams shareInfo, ShareManager2.ShareCallback listener) {
        // isVip is read before anything else, so shareInfo must not be null; it picks the
        // full-screen style that matches the image layout chosen in onCreate.
        super(context, shareInfo.isVip() ? R.style.GamerFullScreenDialog : R.style.ReplyDialog);
        // Only an Activity context is recorded as owner; startShare later passes getOwnerActivity
        // to ShareManager2.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        this.listener = listener;
        this.shareInfo = shareInfo;
        this.shareText = shareText;
    }

    public static ShareDialog create(Context context, LaunchParams shareInfo,
                                     ShareManager2.ShareCallback shareCallback) {
        // The weak reference is read back at once, so the dialog is built with the same context
        // that was passed in.
        WeakReference<Context> contextWeakReference = new WeakReference<Context>(context);
        return new ShareDialog(contextWeakReference.get(), shareInfo, shareCallback);
    }

    /**
     * The share-content form (the older share API): the channel list titled shareText, each channel
     * sending shareContent through ShareManager from activity and telling listener. dialogType 0 is
     * the plain channel list, the only one its callers ask for.
     */
    public static ShareDialog create(Context context, int dialogType, String shareText, ShareContentBean shareContent,
                                     Activity activity, ShareManager.OnShareResultListener listener) {
        // Passes default LaunchParams and a null ShareManager2 callback; sharing for this form
        // goes through shareContent instead.
        ShareDialog dialog = new ShareDialog(context, shareText, new LaunchParams.Builder().build(), null);
        dialog.shareContent = shareContent;
        dialog.shareActivity = activity;
        dialog.shareResultListener = listener;
        return dialog;
    }

    public final void startShare(int channel) {
        // The dialog closes right after the hand-off without waiting for ShareManager's result, so
        // only shareResultListener learns the outcome.
        if (shareContent != null) {
            ShareManager.getInstance().share(shareContent, channel, shareActivity, shareResultListener);
            dismiss();
            return;
        }
        // Wraps listener so that every outcome also closes the dialog; a failure also shows errMsg
        // as a toast, even when listener is null.
        ShareManager2.ShareCallback shareCallback = new ShareManager2.ShareCallback() {

            @Override
            public void shareCanceled(int channel) {
                if (listener != null) {
                    listener.shareCanceled(channel);
                }
                dismiss();
            }

            @Override
            public void shareFailed(int channel, String errMsg) {
                LibraryHelper.showToast(errMsg);
                if (listener != null) {
                    listener.shareFailed(channel, errMsg);
                }
                dismiss();
            }

            @Override
            public void shareSuccess(int channel) {
                if (listener != null) {
                    listener.shareSuccess(channel);
                }
                dismiss();
            }
        };
        // getOwnerActivity is the activity recorded in the constructor when the context was an
        // Activity.
        ShareManager2.getInstance().share(shareInfo, channel, getOwnerActivity(), shareCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shareInfo.isVip()) {
            setContentView(R.layout.dialog_share_image);
            ImageView imgContent = findViewById(R.id.id_img_content);
            // The image URL is taken from getAccessToken; when it is empty or null, no image load
            // is started.
            if (!TextUtils.isEmpty(shareInfo.getAccessToken())) {
                ImageLoader2.getInstance().loadWithOptions(getContext(),
                        new ImageLoader2.ImageUrlBuilder(shareInfo.getAccessToken())
                        .setFormat("webp")
                        .setQuality(0, 70)
                        .setPlaceholder(R.mipmap.bg_img_placeholder)
                        , imgContent);
            }
            Window dialogWindow = getWindow();
            if (dialogWindow != null) {
                // -1 is MATCH_PARENT, so the window fills the screen in both directions.
                dialogWindow.setLayout(-1, -1);
                dialogWindow.setWindowAnimations(R.style.GamerFullScreenDialogAnim);
            }

            View loadDownLayout = findViewById(R.id.load_down_layout);
            if (getContext() != null) {
                loadDownLayout.setVisibility(View.VISIBLE);
                loadDownLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Channel 6 reports success to listener right after starting the share,
                        // without waiting for ShareManager2, so listener may also hear from the
                        // wrapping callback in startShare.
                        shareByChannel(ShareDialog.this, 6);
                        if (listener != null) {
                            listener.shareSuccess(6);
                        }
                        dismiss();
                    }
                });
            } else {
                loadDownLayout.setVisibility(View.GONE);
            }
        } else {
            setContentView(R.layout.dialog_share);
            // The group-share row appears only when subChannel is 1.
            findViewById(R.id.xf_group_share).setVisibility(shareInfo.subChannel == 1 ? View.VISIBLE: View.GONE);
            TextView shareTextView = findViewById(R.id.share_text);
            // An empty or null shareText keeps the title text from the layout.
            if (!TextUtils.isEmpty(shareText)) {
                shareTextView.setText(shareText);
            }
        }
        setCanceledOnTouchOutside(true);
        findViewById(R.id.cancel_share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Channel numbers follow the button: qq_layout 1, wx_circle_layout 2, wx_layout 3,
        // qq_zone_layout 4, load_down_layout 6, xf_group_share 7. Each number is passed unchanged
        // to the share manager, and the dialog is closed right after the share starts.
        findViewById(R.id.qq_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareByChannel(ShareDialog.this, 1);
                dismiss();
            }
        });
        findViewById(R.id.wx_circle_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareByChannel(ShareDialog.this, 2);
                dismiss();
            }
        });
        findViewById(R.id.wx_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareByChannel(ShareDialog.this, 3);
                dismiss();
            }
        });
        findViewById(R.id.qq_zone_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareByChannel(ShareDialog.this, 4);
                dismiss();
            }
        });
        findViewById(R.id.xf_group_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the download button, channel 7 reports success at once instead of waiting
                // for the share result.
                shareByChannel(ShareDialog.this, 7);
                if (listener != null) {
                    listener.shareSuccess(7);
                }
                dismiss();
            }
        });
    }

    /**
     * Each channel button goes through this helper, which only forwards to startShare.
     */
    public static void shareByChannel(ShareDialog dialog, int channel) {
        dialog.startShare(channel);
    }

    /**
     * Returns the ShareManager2 callback given at construction; it is null when the dialog was
     * built by the share-content create.
     */
    public static ShareManager2.ShareCallback getListener(ShareDialog shareDialog) {
        return shareDialog.listener;
    }
}
