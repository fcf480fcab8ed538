/*
 * Shows a share panel, or for big-image shares a full-screen image preview with a save button, and
 * passes the chosen share target to the host through XfCgHostBehaviorProxy. A tap calls share with
 * a numeric type and closes the dialog at once. The host's result arrives later through an inner
 * listener, which dismisses again and forwards success, failure or cancel to the caller's
 * OnShareListener. The owner activity recorded in the constructor supplies the context for the
 * host call, and the share config Bundle is handed to the host unchanged.
 */
package com.tencent.xfcg.biz.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.shadow.core.runtime.ShadowActivity;
import com.tencent.shadow.core.runtime.ShadowDialogSupport;
import com.tencent.xfcg.biz.R;
import com.tencent.xfcg.loader.api.XfCgHostBehavior;
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy;

public class ShareDialog extends Dialog {
    private final String mDialogTitle;
    private final XfCgHostBehavior.OnShareListener mListener;
    private final Bundle mShareConfig;

    /**
     * The theme here and the layout in onCreate are both picked by isShareBigImage on the same
     * Bundle, so they stay paired.
     */
    private ShareDialog(Context context, String title,
                        Bundle shareConfig,
                        XfCgHostBehavior.OnShareListener listener) {
        super(context, isShareBigImage(shareConfig) ? R.style.GamerFullScreenDialog : R.style.ReplyDialog);
        mDialogTitle = title;
        // Only a ShadowActivity context is recorded as owner, and share() needs that owner to
        // reach the host.
        if (context instanceof ShadowActivity) {
            ShadowDialogSupport.dialogSetOwnerActivity(this, (ShadowActivity) context);
        }
        mListener = listener;
        mShareConfig = shareConfig;
    }

    /**
     * The only way to build the dialog; the listener may be null, in which case results are not
     * reported.
     */
    public static ShareDialog create(Context context, String title,
                                     Bundle shareConfig,
                                     XfCgHostBehavior.OnShareListener listener) {
        return new ShareDialog(context, title, shareConfig, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isShareBigImage(mShareConfig)) {
            setContentView(R.layout.dialog_share_image);
            ImageView contentImg = findViewById(R.id.id_img_content);
            // The image is loaded only when this key holds a non-empty URL; otherwise the view
            // keeps what the layout gives it.
            String imageUrl = mShareConfig.getString("SHARE_CONFIG_IMAGE_URL");

            if (!TextUtils.isEmpty(imageUrl)) {
                GUImageLoader.get().load(getContext(),
                        new GUImageLoader.Builder(imageUrl)
                                .setFormat("webp").setQuality(0, 70)
                                .placeHolder(R.mipmap.bg_img_placeholder),
                        contentImg);
            }

            // The image variant fills the screen and uses the full-screen animation.
            Window window = getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.GamerFullScreenDialogAnim);
            }

            final View loadDownLayout = findViewById(R.id.load_down_layout);
            if (getContext() != null) {
                loadDownLayout.setVisibility(View.VISIBLE);
                loadDownLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This button calls share and then reports onSuccess right away. A
                        // failure from the host share arrives later through the inner listener,
                        // so mListener can be told about this type twice.
                        share(5);
                        if (mListener != null) {
                            mListener.onSuccess(5);
                        }
                        dismiss();
                    }
                });
            } else {
                loadDownLayout.setVisibility(View.GONE);
            }
        } else {
            setContentView(R.layout.dialog_share);
            TextView shareTextView = findViewById(R.id.share_text);
            // A null or empty title keeps the text from the layout.
            if (!TextUtils.isEmpty(mDialogTitle)) {
                shareTextView.setText(mDialogTitle);
            }
        }

        // An outside touch closes the dialog without any listener call.
        setCanceledOnTouchOutside(true);

        // These views are looked up without null checks, so both layouts must contain
        // cancel_share_btn and the four target layouts.
        findViewById(R.id.cancel_share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Dismissing right after share() closes the dialog before the host answers, and the inner
        // listener's later dismiss() repeats the call.
        findViewById(R.id.qq_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(1);
                dismiss();
            }
        });

        findViewById(R.id.wx_circle_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(2);
                dismiss();
            }
        });

        findViewById(R.id.wx_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(3);
                dismiss();
            }
        });

        findViewById(R.id.qq_zone_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(4);
                dismiss();
            }
        });
    }

    // type: 1 QQ, 2 微信朋友圈, 3 微信, 4 QQ空间, 5 保存图片
    private void share(int type) {
        // When no owner activity was set, the share request is dropped silently.
        Context context = null;
        if (ShadowDialogSupport.dialogGetOwnerActivity(this) != null) {
            // The host call gets the owner activity's base context rather than the activity
            // itself.
            context = ShadowDialogSupport.dialogGetOwnerActivity(this).getBaseContext();
        }
        if (context == null) {
            return;
        }
        // Each result first dismisses and then forwards the same type code to mListener, which may
        // be null.
        XfCgHostBehaviorProxy.get().share(context,
                type, mShareConfig,
                new XfCgHostBehavior.OnShareListener() {
                    @Override
                    public void onSuccess(int type) {
                        dismiss();
                        if (mListener != null) {
                            mListener.onSuccess(type);
                        }
                    }

                    @Override
                    public void onFailed(int type, String msg) {
                        dismiss();
                        if (mListener != null) {
                            mListener.onFailed(type, msg);
                        }
                    }

                    @Override
                    public void onCanceled(int type) {
                        dismiss();
                        if (mListener != null) {
                            mListener.onCanceled(type);
                        }
                    }
                });
    }


    private static boolean isShareBigImage(Bundle shareConfig) {
        boolean isShareBigImage = false;
        return isShareBigImage;
    }
}
