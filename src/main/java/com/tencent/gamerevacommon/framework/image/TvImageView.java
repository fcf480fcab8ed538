/*
 * Displays an image from a URL, local resource, Bitmap or Drawable through Glide, with optional
 * rounded corners, a circle shape and a border handled by TvComplexImageView. The chained setters
 * only record parameters. show, or attaching to a window, posts loadImage, which builds and starts
 * the Glide request. loadImage compares a string snapshot of the parameters with the tag stored on
 * the last success, skips identical loads and reports the outcome through IImageLoadCallback. Each
 * load* call runs reset first, so shape and outline setters must come after it in the chain.
 */
package com.tencent.gamerevacommon.framework.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamerevacommon.framework.image.glide.GlideApp;
import com.tencent.gamerevacommon.framework.image.glide.GlideRequest;
import com.tencent.gamerevacommon.framework.image.glide.TvGlideModule;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ImageUtils;

public class TvImageView extends TvComplexImageView {

    /**
     * 0 means no local resource; loadImage only picks this source when it is non-zero.
     */
    private int mLocalRes = 0;
    private String mNetResUrl;
    private Bitmap mBitmapRes;
    private Drawable mDrawableRes;
    private @DrawableRes int mPlaceHolderRes;
    private int mRadius = 0;
    /**
     * Corner bitmask: left-top 1, right-top 2, left-bottom 4, right-bottom 8, so radiusAllCorner
     * stores 1|2|4|8 = 15. It only feeds the tag string; the radii themselves are handed to the
     * superclass.
     */
    private int mFlagCorner = 0;
    private boolean mNotCheckTag = false;
    private boolean mIsCircle = false;
    private boolean mShowOutline = false;
    private int mOutlineWidth = 0;
    private int mOutlineColor = 0;
    private IImageLoadCallback mLoadCallBack = null;
    private boolean mIsCenterInside = false;
    private boolean mLoadSelf = false;
    /**
     * Kept so a repeated show can cancel the earlier runnable that is still pending.
     */
    private Runnable showCallBack = null;
    private boolean notPlaceHolderSelf = false;
    private boolean useARGB8888 = false;


    public TvImageView(Context context) {
        super(context);
        init(context);
    }

    public TvImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TvImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

    }

    /**
     * reset clears any previous source as well as corner, circle and outline settings, so a radius
     * set before this call is lost.
     */
    public TvImageView loadLocalRes(@DrawableRes int res) {
        reset();
        this.mLocalRes = res;
        return this;
    }

    public TvImageView loadNetRes(String netUrl) {
        reset();
        this.mNetResUrl = ImageUtils.getIntranetUrl(netUrl);
        return this;
    }

    public TvImageView loadBitmap(Bitmap bitmap) {
        reset();
        this.mBitmapRes = bitmap;
        return this;
    }

    public TvImageView loadDrawable(Drawable drawable) {
        reset();
        this.mDrawableRes = drawable;
        return this;
    }

    /**
     * Not cleared by reset, so the placeholder carries over to later loads.
     */
    public TvImageView setPlaceHolder(@DrawableRes int res) {
        this.mPlaceHolderRes = res;
        return this;
    }

    public TvImageView setImageLoadCallback(IImageLoadCallback loadCallback) {
        this.mLoadCallBack = loadCallback;
        return this;
    }

    /**
     * Only this method records mRadius; the single-corner setters leave it unchanged.
     */
    public TvImageView radiusAllCorner(int radius) {
        this.mRadius = radius;
        mFlagCorner = 15;
        setType(1);
        setLeftTopCornerRadius(radius);
        setRightTopCornerRadius(radius);
        setLeftBottomCornerRadius(radius);
        setRightBottomCornerRadius(radius);
        return this;
    }

    public TvImageView setCircle() {
        this.mIsCircle = true;
        setType(0);
        return this;
    }

    public TvImageView skipCheckTag() {
        this.mNotCheckTag = true;
        return this;
    }

    public TvImageView radiusLeftTopCorner(int radius) {
        mFlagCorner |= 1;
        setType(1);
        setLeftTopCornerRadius(radius);
        return this;
    }

    public TvImageView radiusRightTopCorner(int radius) {
        mFlagCorner |= 2;
        setType(1);
        setRightTopCornerRadius(radius);
        return this;
    }

    public TvImageView radiusLeftBottomCorner(int radius) {
        mFlagCorner |= 4;
        setType(1);
        setLeftBottomCornerRadius(radius);
        return this;
    }

    public TvImageView radiusRightBottomCorner(int radius) {
        mFlagCorner |= 8;
        setType(1);
        setRightBottomCornerRadius(radius);
        return this;
    }

    /**
     * The border is not drawn here; onResourceReady applies the width and color after a successful
     * load.
     */
    public TvImageView setOutlineColor(@ColorInt int color, int outlineWidth) {
        mShowOutline = true;
        mOutlineWidth = outlineWidth;
        mOutlineColor = color;
        return this;
    }

    public TvImageView clearOutline() {
        mShowOutline = false;
        mOutlineWidth = 0;
        mOutlineColor = 0;
        // Unlike setOutlineColor, this removes the border at once.
        setBorderWidth(mOutlineWidth);
        return this;
    }

    public TvImageView setDebug() {
        this.DEBUGGING = true;
        return this;
    }

    public TvImageView centerInside() {
        this.mIsCenterInside = true;
        return this;
    }

    public TvImageView loadSelf() {
        this.mLoadSelf = true;
        return this;
    }

    /**
     * 不使用当前显示的图片作为占位图, 如需占位图请通过setPlaceHolder设置
     */
    public TvImageView disablePlaceHolderSelf() {
        this.notPlaceHolderSelf = true;
        return this;
    }

    public TvImageView useArgb8888() {
        this.useARGB8888 = true;
        return this;
    }


    /**
     * post 到下一帧, 按测量后的宽高调整图片地址后加载
     */
    public void show() {
        // Only the latest show call's runnable runs.
        if (showCallBack != null) {
            removeCallbacks(showCallBack);
        }
        showCallBack = new Runnable() {
            @Override
            public void run() {
                // The size is read when the posted runnable runs, not when show is called.
                int targetWidth = getMeasuredWidth();
                int targetHeight = getMeasuredHeight();

                // The adjusted URL overwrites mNetResUrl, so it also becomes part of the tag
                // snapshot.
                mNetResUrl = TvGlideModule.getInstance().changeUrlToFitParams(mNetResUrl, targetWidth, targetHeight);
                if (DEBUGGING) {
                    UfoLog.d("TVImageView", "TvImageView/run: mNetResUrl = " + mNetResUrl );
                }
                loadImage();
            }
        };
        post(showCallBack);
    }

    /**
     * 清除加载参数, 恢复默认样式
     */
    public TvImageView reset() {
        // Placeholder, callback, skipCheckTag, useARGB8888 and the stored outline width and color
        // survive reset.
        mLocalRes = 0;
        mNetResUrl = null;
        mRadius = 0;
        mIsCircle = false;
        mBitmapRes = null;
        mDrawableRes = null;
        mFlagCorner = 0;
        mShowOutline = false;
        setBorderWidth(0);
        setType(2);
        mIsCenterInside = false;
        mLoadSelf = false;
        notPlaceHolderSelf = false;
        return this;
    }

    private void loadImage() {
        // The tag stored on success is compared with a fresh snapshot of the load parameters; if
        // they match, the load is skipped and only loadAbort is reported, unless skipCheckTag was
        // called. The tag is written only in onResourceReady, so a failed load is retried on the
        // next call.
        String imageTag = (String) getTag(com.tencent.mirora.commonmodule.R.id.tag_tv_image_params);
        // Captured before the request starts, so the tag stored on success describes this load
        // even if fields change while it is in flight.
        String cacheTag = getConvertTag();
        if (!mNotCheckTag && TextUtils.equals(imageTag, getConvertTag())) { // 相同参数, 不做加载操作
            if (mLoadCallBack != null) {
                mLoadCallBack.loadAbort();
            }
            if (DEBUGGING) {
                UfoLog.i("TVImageView", "TvImageView/loadImage: equals tag so return");
            }
            return;
        }

        // Loads are abandoned with loadAbort when there is no usable Activity.
        // Activity.isDestroyed exists only from API 17, hence the version guard.
        Activity activity = TvGlideModule.getInstance().findGlideUsableActivity(getContext());
        if (activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            if (DEBUGGING) {
                UfoLog.i("TVImageView", "TvImageView/loadImage: activity is null or activity is destroyed");
            }
            if (mLoadCallBack != null) {
                mLoadCallBack.loadAbort();
            }
            return;
        }

        // The memory cache is bypassed, so each load comes from the disk cache, which keeps the
        // transformed resource, or from the source. override decodes at the view's current size.
        GlideRequest<Drawable> request = GlideApp.with(activity).asDrawable()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(getWidth(), getHeight())
                .dontAnimate()
                .skipMemoryCache(true);
        if (useARGB8888) {
            request = request.format(DecodeFormat.PREFER_ARGB_8888);
        } else {
            // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888. A 200x100 image therefore
            // takes 40,000 instead of 80,000 bytes.
            request = request.format(DecodeFormat.PREFER_RGB_565);// 默认使用565
        }
        if (mIsCenterInside) {
            request = request.centerInside();
        } else {
            request = request.centerCrop();
        }

        // Source priority is fixed: URL, then local resource, then Bitmap, then Drawable. Each
        // load* call clears the others through reset.
        if (!TextUtils.isEmpty(mNetResUrl)) {
            if (DEBUGGING) {
                UfoLog.d("TVImageView", "TvImageView/loadImage: mNetResUrl = " + mNetResUrl );
            }
            request = request.load(mNetResUrl);
        } else if (mLocalRes != 0) {
            if (DEBUGGING) {
                UfoLog.d("TVImageView", "TvImageView/loadImage: mLocalRes != 0");
            }
            request = request.load(mLocalRes);
        } else if (mBitmapRes != null) {
            if (DEBUGGING) {
                UfoLog.d("TVImageView", "TvImageView/loadImage: mBitmapRes != null");
            }
            request = request.load(mBitmapRes);
        } else if (mDrawableRes != null) {
            if (DEBUGGING) {
                UfoLog.d("TVImageView", "TvImageView/loadImage: mDrawableRes != null");
            }
            request = request.load(mDrawableRes);
        } else {
            // With no source set, the placeholder is shown directly. No tag is written and no
            // callback fires.
            if (mPlaceHolderRes != 0) {
                setImageResource(mPlaceHolderRes);
            }
            return;
        }
        if (mPlaceHolderRes != 0) {
            request = request.placeholder(mPlaceHolderRes);
        } else if(!notPlaceHolderSelf){
            if(null != this.getDrawable()) {//预览图
                request = request.placeholder(getDrawable());
            }
        }
        // Both callbacks return false, so Glide still delivers the result to the target.
        request = request.addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (mLoadCallBack != null) {
                    mLoadCallBack.loadFail();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (mLoadCallBack != null) {
                    mLoadCallBack.loadSuccess();
                }
                // Stores the snapshot taken before the request, not the fields as they are now.
                setTag(com.tencent.mirora.commonmodule.R.id.tag_tv_image_params, cacheTag);
                if (mShowOutline) {
                    setBorderWidth(mOutlineWidth);
                    setBorderColor(mOutlineColor);
                }
                return false;
            }
        });

        if (mLoadSelf) {
            // With loadSelf the drawable is set by hand so that an OutOfMemoryError while setting
            // it can be caught.
            request.into(new SimpleTarget<Drawable>() {

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    try {
                        setImageDrawable(resource);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        // Clears the tag the listener just stored, so the next loadImage with the
                        // same parameters retries instead of aborting.
                        TvImageView.this.setTag(com.tencent.mirora.commonmodule.R.id.tag_tv_image_params, null);
                    }
                }
            });
        } else {
            request.into(this);
        }

    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
    }

    @Override
    public void setTag(int key, Object tag) {
        super.setTag(key, tag);
    }

    /**
     * useARGB8888, centerInside, loadSelf and disablePlaceHolderSelf are not part of the snapshot,
     * so changing only those does not count as new parameters. The Bitmap and Drawable enter
     * through their string form.
     */
    private String getConvertTag() {
        return "mLocalRes: " + mLocalRes
                + "\nmNetResUrl: " + mNetResUrl
                + "\nmBitmap: " + mBitmapRes
                + "\nmDrawable: " + mDrawableRes
                + "\nmPlaceHolder: " + mPlaceHolderRes
                + "\nmRadius: " + mRadius
                + "\nmIsCircle: " + mIsCircle
                + "\nmFlagCorner: " + mFlagCorner
                + "\nmNotCheckTag: " + mNotCheckTag
                + "\nmShowOutline: " + mShowOutline
                + "\nmOutlineWidth: " + mOutlineWidth
                + "\nmOutlineColor: " + mOutlineColor
                ;
    }

    /**
     * loadAbort fires when a load is skipped, either because the parameters match or because no
     * usable Activity exists. loadFail and loadSuccess follow Glide's result.
     */
    public interface IImageLoadCallback {
        void loadSuccess();

        void loadFail();

        void loadAbort();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the load posted on attach so it does not run after the view has left the window.
        removeCallbacks(mLoadImageRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (DEBUGGING) {
            UfoLog.d("TVImageView", "TvImageView/onAttachedToWindow: " + getConvertTag());
        }
        // Every attach posts a load. If the last load succeeded with the same parameters, it ends
        // in loadAbort unless skipCheckTag was called.
        post(mLoadImageRunnable);
    }

    private Runnable mLoadImageRunnable = new Runnable() {
        @Override
        public void run() {
            loadImage();
        }
    };

    /**
     * Clearing the tag makes the next load run even with identical parameters. For example, after
     * loading URL A, clearImage and then loading A again compares null with A's snapshot, so the
     * load proceeds.
     */
    public void clearImage() {
        reset();
        setImageDrawable(null);
        setTag(com.tencent.mirora.commonmodule.R.id.tag_tv_image_params, null);
    }


}
