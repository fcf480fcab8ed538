/*
 * Builds a scratch-card view: a dark rounded panel with a title and subtitle above a content area.
 * In that area a prize card (background, icon, two captions) sits under a scratch layer run by
 * ScratchViewHelper, with a GuideView layer on top. Everything is assembled once in the
 * constructor from a ScratchCardConfig. When the view gets a real size it flips in around the X
 * axis, and when the flip ends the guide animation starts; the first scratch stroke removes the
 * guide. Scratch progress and completion go to the config's ScratchCardListener, and pause, resume
 * and destroy are passed on to the guide and helper.
 */
package com.tencent.ams.music.widget.scratch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ams.music.widget.scratch.impl.GuideView;
import com.tencent.ams.music.widget.scratch.impl.ImageLoader;
import com.tencent.ams.music.widget.scratch.impl.Logger;
import com.tencent.ams.music.widget.scratch.impl.RoundCornerDrawable;
import com.tencent.ams.music.widget.scratch.impl.ScratchViewHelper;
import com.tencent.ams.music.widget.scratch.impl.Util;

public class ScratchCard extends LinearLayout {

    private static final String TAG = "ScratchCard";

    private ScratchCardConfig config;
    private GuideView guideView;
    private ScratchViewHelper scratchViewHelper;
    private ObjectAnimator startAnimator;
    /**
     * Set once by destroy and never cleared. It stops the flip's end callback from starting the
     * guide and makes pause and resume do nothing.
     */
    private boolean destroyed = false;

    public ScratchCard(ScratchCardConfig config) {
        super(config.getContext());
        this.config = config;
        // ImageLoader is initialised before init, because init may call ImageLoader.getInstance()
        // to load the icon and background URLs.
        this.initGlobalEnv();
        this.init();
    }

    private void hideGuideView() {
        Logger.i(TAG, "hideGuideView");
        try {
            if (this.guideView != null) {
                Util.removeSelf(guideView);
                this.guideView.destroy();
                this.guideView = null;
            }
        } catch (Throwable th) {
            Logger.e(TAG, "hideGuideView error", th);
        }
    }

    private void init() {
        // Children may draw beyond their own bounds, while padding still clips; onAttachedToWindow
        // sets the same flags on the parent.
        this.setClipChildren(false);
        this.setClipToPadding(true);

        Drawable containerBackground = Util.createRectangleDrawable(
                Color.parseColor("#4D000000"),
                Color.parseColor("#4D000000"), 0, (int) Util.dp2px(7));
        this.setBackground(containerBackground);

        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);
        // Padding is 7dp on the sides and bottom but 12dp on top, leaving room above the title
        // inside the 7dp-radius background.
        this.setPadding(Util.dp2pxInt(7),
                Util.dp2pxInt(12),
                Util.dp2pxInt(7),
                Util.dp2pxInt(7));

        TextView textView = new TextView(this.getContext());
        textView.setTextColor(Color.WHITE);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textView.setText(this.config.getTitle());
        this.addView(textView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        textView = new TextView(this.getContext());
        textView.setTextColor(Color.parseColor("#CCFFFFFF"));
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setText(this.config.getSubtitle());
        textView.setPadding(0, Util.dp2pxInt(4), 0, 0);
        this.addView(textView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        // Fills the space under the two text lines and stacks the prize card and, added later, the
        // guide layer in the same area.
        FrameLayout flContent = new FrameLayout(this.getContext());
        LinearLayout.LayoutParams flContentLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        flContentLP.topMargin = Util.dp2pxInt(12);
        this.addView(flContent, flContentLP);

        final FrameLayout bottomContainer = new FrameLayout(this.getContext());
        // The background is chosen before any children are added, but it may be applied later from
        // a posted runnable or an image-load callback.
        setBottomContainerBg(bottomContainer);
        flContent.addView(bottomContainer, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        ImageView ivIconPlaceholder = new ImageView(this.getContext());
        Bitmap smallCardIconImgBitmap = this.config.getSmallCardIconImgBitmap();
        // A ready bitmap from the config wins over the URL. With neither, the icon slot stays
        // empty but still takes its 67.5×45dp space.
        if (smallCardIconImgBitmap != null) {
            ivIconPlaceholder.setImageBitmap(smallCardIconImgBitmap);
        } else if (!TextUtils.isEmpty(this.config.getSmallCardIconImgUrl())) {
            ImageLoader.getInstance().loadImage(
                    ivIconPlaceholder,
                    this.config.getSmallCardIconImgUrl(),
                    Util.dp2pxInt(67.5f),
                    Util.dp2pxInt(45),
                    0.0f
            );
        }
        FrameLayout.LayoutParams ivLP = new FrameLayout.LayoutParams(
                Util.dp2pxInt(67.5f),
                Util.dp2pxInt(45)
        );
        ivLP.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        ivLP.topMargin = Util.dp2pxInt(10);
        bottomContainer.addView(ivIconPlaceholder, ivLP);

        textView = new TextView(this.getContext());
        textView.setTextColor(Color.BLACK);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setText(this.config.getSmallCardTitle());
        FrameLayout.LayoutParams btLP = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        btLP.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // Both captions are bottom-aligned: the title is lifted 27.5dp and the subtitle 10dp, so
        // the subtitle sits below the title.
        btLP.bottomMargin = Util.dp2pxInt(27.5f);
        bottomContainer.addView(textView, btLP);

        textView = new TextView(this.getContext());
        textView.setTextColor(Color.parseColor("#80000000"));
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        textView.setText(this.config.getSmallCardSubtitle());
        btLP = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        btLP.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        btLP.bottomMargin = Util.dp2pxInt(10);
        bottomContainer.addView(textView, btLP);

        // This gradient is handed to the helper as the scratch layer's covering drawable, with the
        // same 7dp corners as the panels.
        GradientDrawable grayDrawable = Util.createRectangleGradientDrawable(
                new int[]{-1339, -6043}, (int) Util.dp2px(7)
        );

        this.scratchViewHelper = new ScratchViewHelper();
        // The listener is read once here and captured by the helper callbacks below; a null
        // listener means those callbacks only log.
        final ScratchCardListener listener = this.config.getCardListener();

        this.scratchViewHelper.init(
                bottomContainer,
                grayDrawable,
                95,
                this.config.getScratchCompleteDp(),
                this.config.getScratchStrokeWidthDp(),
                new ScratchViewHelper.ScratchViewHelperListener() {
                    @Override
                    public void onComplete(View scratchView) {
                        Logger.i(TAG, "onComplete");
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onCompleteAnimationEnd() {
                        Logger.i(TAG, "onCompleteAnimationEnd");
                        if (listener != null) {
                            listener.onCompleteAnimationEnd();
                        }
                    }

                    @Override
                    public void onScratchUpdate(View scratchView, int scrapedPercent, int scrapedDp) {
                        Logger.i(TAG, "onScratchUpdate, scrapedPercent:" + scrapedPercent
                                + ", scrapedDp:" + scrapedDp);
                        if (listener != null) {
                            listener.onScratchUpdate(scrapedPercent, scrapedDp);
                        }
                    }

                    @Override
                    public void onStart() {
                        Logger.i(TAG, "onStart");
                        // Hiding is posted instead of done inline, so the guide is removed and
                        // destroyed on a later pass of the UI queue rather than inside the
                        // helper's start callback.
                        ScratchCard.this.post(new Runnable() {
                            @Override
                            public void run() {
                                hideGuideView();
                            }
                        });
                    }
                });

        // Added to flContent after bottomContainer, so the guide layer is drawn above the prize
        // card. Clipping is off so the guide can draw past this layer's edges.
        FrameLayout flGuide = new FrameLayout(this.getContext());
        flGuide.setClipChildren(false);
        flContent.addView(flGuide, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        this.guideView = new GuideView(this.getContext());
        this.guideView.setAnimationTimeMills(this.config.getGuideAnimationTimeMills());
        this.guideView.setLineWidthDp(this.config.getGuideStrokeWidthDp());
        flGuide.addView(this.guideView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    private void initGlobalEnv() {
        ImageLoader.init(this.getContext());
    }

    private void playStartAnimation() {
        Logger.i(TAG, "playStartAnimation");
        // Drops the previous animator's listeners so a replaced flip cannot start the guide when
        // it ends.
        if (this.startAnimator != null) {
            this.startAnimator.removeAllListeners();
        }
        // Animates rotationX from 90 to 0 degrees over 400ms, turning the card from edge-on to
        // flat.
        this.startAnimator = ObjectAnimator.ofFloat(this, "rotationX", 90, 0);
        // Camera distance scales with screen density, e.g. density 3 gives 10500, so the X-axis
        // flip has the same perspective on different screens.
        float distance = this.getContext().getResources().getDisplayMetrics().density * 3500;
        this.setCameraDistance(distance);
        this.startAnimator.setDuration(400);
        this.startAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Logger.i(TAG, "playStartAnimation, onAnimationEnd");
                // The guide may already be null after a scratch started. The destroyed check
                // covers a card destroyed while the flip was still running.
                if (guideView != null) {
                    if (destroyed) {
                        //视图已经销毁了
                        return;
                    }
                    Logger.i(TAG, "playStartAnimation, onAnimationEnd, start guide view");
                    guideView.start();
                }
            }
        });
        this.startAnimator.start();
    }

    /**
     * There are three cases. A config bitmap is wrapped in a RoundCornerDrawable with the 7dp
     * radius repeated for all eight entries. A URL is loaded with 7dp corners, falling back to the
     * gradient if the result is null. With neither, the gradient is set at once.
     */
    private void setBottomContainerBg(final FrameLayout bottomContainer) {
        Logger.i(TAG, "setBottomContainerBg, url: " + this.config.getSmallCardBackgroundImgUrl());
        Bitmap bitmap = this.config.getSmallCardBackgroundImgBitmap();
        if (bitmap != null) {
            Logger.i(TAG, "setBottomContainerBg, has bitmap: " + bitmap);
            // The bitmap background, like the loaded URL result, is applied through Util.post
            // rather than set directly during init; any failure is only printed.
            Util.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                        int radius = (int) Util.dp2pxInt(7);
                        RoundCornerDrawable drawable = new RoundCornerDrawable(bitmapDrawable,
                                new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
                        bottomContainer.setBackground(drawable);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (!TextUtils.isEmpty(this.config.getSmallCardBackgroundImgUrl())) {
            // Zero width and height are passed here, unlike the icon load, which uses its fixed
            // 67.5×45dp size.
            ImageLoader.getInstance().loadImage(
                    this.config.getSmallCardBackgroundImgUrl(),
                    0,
                    0,
                    Util.dp2pxInt(7),
                    new ValueCallback<Drawable>() {
                        @Override
                        public void onReceiveValue(final Drawable value) {
                            Util.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (value != null) {
                                        bottomContainer.setBackground(value);
                                    } else {
                                        GradientDrawable grayDrawable = Util.createRectangleGradientDrawable(
                                                new int[]{-6043, -25333},
                                                (int) Util.dp2px(7)
                                        );
                                        bottomContainer.setBackground(grayDrawable);
                                    }
                                }
                            });
                        }
                    }
            );
        } else {
            GradientDrawable grayDrawable = Util.createRectangleGradientDrawable(
                    new int[]{-6043, -25333},
                    (int) Util.dp2px(7)
            );
            bottomContainer.setBackground(grayDrawable);
        }
    }

    public void destroy() {
        Logger.i(TAG, "destroy");
        // The flag is set first, so even if a later step throws, pause, resume and the flip's end
        // callback already treat the card as destroyed.
        this.destroyed = true;
        try {
            if (this.scratchViewHelper != null) {
                this.scratchViewHelper.destroy();
                this.scratchViewHelper = null;
            }
            if (this.startAnimator != null) {
                this.startAnimator.removeAllListeners();
                this.startAnimator = null;
            }
            if (this.guideView != null) {
                // Unlike hideGuideView, this leaves the guide in the view hierarchy and keeps the
                // field's reference.
                this.guideView.destroy();
            }
        } catch (Throwable th) {
            Logger.e(TAG, "destroy error", th);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Turns off child clipping on the parent so this card can draw outside its own bounds
        // there, as it may while rotated.
        ViewParent parent = this.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            parentView.setClipChildren(false);
            parentView.setClipToPadding(true);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both dimensions must be positive and both must change, e.g. 0×0 to 300×200 plays the
        // flip, but 300×200 to 320×200 does not, since the height is unchanged.
        if (w > 0 && h > 0 && w != oldw && h != oldh) {
            this.playStartAnimation();
        }
    }

    public void pause() {
        // After destroy, pause and resume do nothing; both also skip silently once the guide has
        // been hidden and set to null.
        if (this.destroyed) {
            return;
        }
        if (this.guideView != null) {
            this.guideView.pause();
        }
    }

    public void resume() {
        if (this.destroyed) {
            return;
        }
        if (this.guideView != null) {
            this.guideView.resume();
        }
    }
}
