/*
 * Wraps Fresco so callers can load a URI into a SimpleDraweeView with one call. The image can be
 * shown plain, decoded near a target size, turned gray through GrayPostprocessor, or given rounded
 * corners. init must run once before any other method, because the rest build controllers through
 * Fresco's static builder. The wrap-content, fixed-width and fixed-height variants attach a
 * listener that resizes the view's layout params from the image's pixel size when the final image
 * arrives. The rounding variants instead read those layout params to size the corner radius. Most
 * listener-based variants hide the view on a null path and make it visible otherwise.
 */
package com.tencent.gamermm.image.loader;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import javax.annotation.Nullable;

import okhttp3.OkHttpClient;

/**
 * 网络加载图片
 */
public class FrescoHelper {
    /**
     * Call this once before any display method. Images are fetched through an OkHttp client with
     * default settings, and downsampling lets the ResizeOptions used below shrink images while
     * they are decoded.
     */
    public static void init(Context ctx) {
        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory
                .newBuilder(ctx, new OkHttpClient.Builder().build())
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(ctx, config);
    }

    /**
     * Does nothing if either argument is null, so the view keeps whatever it showed before.
     */
    public static void display(SimpleDraweeView imgView, String path) {
        if (imgView != null && path != null) {
            imgView.setImageURI(Uri.parse(path));
        }
    }

    /**
     * ResizeOptions asks the pipeline to decode the image at about w by h pixels instead of full
     * size. Passing the old controller lets Fresco reuse it rather than build a fresh one. Unlike
     * display, this method does no null check on either argument.
     */
    public static void displayInSize(SimpleDraweeView imgView, String path, int w, int h) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path))
                .setResizeOptions(new ResizeOptions(w, h))
                .build();

        imgView.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(imgView.getController())
                .setImageRequest(request)
                .build());
    }

    /**
     * After decoding, the postprocessor rewrites each pixel to a lightened gray. Its cache key is
     * the path, so the grayed result is cached separately from the plain image for each path.
     */
    public static void displayInGray(SimpleDraweeView imgView, String path) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path))
                .setPostprocessor(new GrayPostprocessor(path))
                .build();
        imgView.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(imgView.getController())
                .setImageRequest(request)
                .build());
    }

    /**
     * 决定图片高度和宽度
     *
     * @param path
     * @param imgView
     */
    public static void displayWrapContent(final SimpleDraweeView imgView, String path) {
        // Captures the view's layout params at call time. Once the final image is set, it
        // overwrites their width and height with the image's pixel size, so a 640×480 image makes
        // the view 640 by 480 px. A null path hides the view and loads nothing.
        if (path != null) {
            BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
                final ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();

                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                    // A null ImageInfo leaves the layout untouched, and failures and intermediate
                    // images change nothing either.
                    if (imageInfo == null) {
                        return;
                    }
                    layoutParams.width = imageInfo.getWidth();
                    layoutParams.height = imageInfo.getHeight();
                    // setLayoutParams is what makes the view lay out again; changing the fields
                    // alone would not take effect.
                    imgView.setLayoutParams(layoutParams);
                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                }
            };

            imgView.setController(Fresco.newDraweeControllerBuilder()
                    .setControllerListener(listener)
                    .setUri(path).build());

            imgView.setVisibility(View.VISIBLE);
        } else {
            imgView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载图片，设置最大边的长度，同时不会对小于该长度的图片进行放大
     *
     * @param imgView
     * @param path      图片地址
     * @param maxLength 缩放后的图片边长
     * @param isWidth   是否以宽度作为边长
     */
    public static void displayWrapContent(final SimpleDraweeView imgView, String path, final int maxLength, final boolean isWidth) {
        // Sizes the view to the image's aspect ratio, with one side capped at maxLength and never
        // enlarged. With isWidth true, an 800×400 image and maxLength 300 give w 300, ratio 2 and
        // h 150, while a 200×100 image stays 200×100. With isWidth false the height is capped the
        // same way and the width follows from the ratio.
        if (path != null) {
            BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
                final ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();

                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                    if (imageInfo == null) {
                        return;
                    }
                    // Floats keep the ratio fractional; integer division would turn a 3:2 ratio
                    // into 1.
                    float w = (float) (imageInfo.getWidth() * 1.0);
                    float h = (float) (imageInfo.getHeight() * 1.0);
                    float ratio = w / h;
                    if (isWidth) {
                        w = Math.min(maxLength, imageInfo.getWidth());
                        h = w / ratio;
                    } else {
                        h = Math.min(maxLength, imageInfo.getHeight());
                        w = ratio * h;
                    }
                    // The casts truncate, so a computed 150.8 becomes 150.
                    layoutParams.width = (int) w;
                    layoutParams.height = (int) h;
                    imgView.setLayoutParams(layoutParams);
                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                }
            };
            imgView.setController(Fresco.newDraweeControllerBuilder()
                    .setControllerListener(listener)
                    .setUri(path).build());

            imgView.setVisibility(View.VISIBLE);
        } else {
            imgView.setVisibility(View.GONE);
        }
    }

    /**
     * 指定图片宽度(高变换也跟着走~)，适应的加载显示图片
     *
     * @param imgView
     * @param path
     * @param w       指定的宽度是以px为单位的
     */
    public static void displayWithFixedWidth(final SimpleDraweeView imgView, String path, final int w) {
        // Sets the width to w px and scales the height by the same factor. For example, w 360 with
        // a 1080×720 image gives 360×240.
        if (path != null) {
            BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
                final ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();

                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                    if (imageInfo == null) {
                        return;
                    }
                    float h = imageInfo.getHeight();
                    float oldW = imageInfo.getWidth();

                    // The int cast truncates the height to whole pixels before it is stored back
                    // in the float.
                    h = (int) (w * h / oldW);
                    layoutParams.height = (int) h;
                    layoutParams.width = w;
                    imgView.setLayoutParams(layoutParams);
                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                }
            };
            imgView.setController(Fresco.newDraweeControllerBuilder()
                    .setControllerListener(listener)
                    .setUri(path).build());
            imgView.setVisibility(View.VISIBLE);
        } else {
            imgView.setVisibility(View.GONE);
        }
    }

    /**
     * 指定图片高度(宽变换也跟着走~)，适应的加载显示图片
     *
     * @param imgView
     * @param path
     * @param h       指定的高度是以px为单位的
     */
    public static void displayWithFixedHeight(final SimpleDraweeView imgView, String path, final int h) {
        // Sets the height to h px and scales the width to match. For example, h 200 with a 600×300
        // image gives 400×200, truncated to whole pixels.
        if (path != null) {
            BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
                final ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();

                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                    if (imageInfo == null) {
                        return;
                    }
                    float oldH = imageInfo.getHeight();
                    float oldW = imageInfo.getWidth();
                    int w = (int) (h * oldW / oldH);
                    layoutParams.height = h;
                    layoutParams.width = w;
                    imgView.setLayoutParams(layoutParams);
                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                }
            };
            imgView.setController(Fresco.newDraweeControllerBuilder()
                    .setControllerListener(listener)
                    .setUri(path).build());
            imgView.setVisibility(View.VISIBLE);
        } else {
            imgView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置圆角图片
     *
     * @param imgView       要设置的图片
     * @param path          图片路径
     * @param cornerPercent 圆角率（相对于较短边）
     */
    public static void displayWithRoundingParams(final SimpleDraweeView imgView, final String path, final float cornerPercent) {

        // Rounds the corners once the final image is set, using a radius of cornerPercent times
        // the shorter side. Both sides come from the view's layout params captured at call time,
        // not from the image. A 300×200 view with 0.1 therefore gets 20 px corners.
        if (path != null) {
            BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
                // The hierarchy is captured when the listener is built, and rounding is applied
                // only if it is non-null.
                final GenericDraweeHierarchy hierarchy = imgView.getHierarchy();
                final ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();

                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                    if (imageInfo == null) {
                        return;
                    }


                    int h = layoutParams.height;
                    int w = layoutParams.width;
                    int min = h <= w ? h : w;
                    float cornerR = min * cornerPercent;
                    RoundingParams params = RoundingParams.fromCornersRadius(cornerR);
                    if (hierarchy != null) {
                        hierarchy.setRoundingParams(params);
                    }
                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                }
            };

            imgView.setController(Fresco.newDraweeControllerBuilder()
                    .setControllerListener(listener)
                    .setUri(path).build());

            imgView.setVisibility(View.VISIBLE);
        } else {
            imgView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置指定宽高的圆角图片
     *
     * @param imgView       要设置的图片
     * @param path          图片路径
     * @param cornerPercent 圆角率（相对于较短边）
     */
    public static void displayInSizeWithRounding(final SimpleDraweeView imgView, String path, int w, int h, final float cornerPercent) {
        // Combines displayInSize's resize request with the same corner rounding as
        // displayWithRoundingParams. The listener's local h and w shadow the parameters: the
        // radius uses the layout params, while the parameters only feed ResizeOptions. This method
        // never changes the view's visibility.
        BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
            final GenericDraweeHierarchy hierarchy = imgView.getHierarchy();
            final ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();

            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                if (imageInfo == null) {
                    return;
                }


                int h = layoutParams.height;
                int w = layoutParams.width;
                int min = h <= w ? h : w;
                float cornerR = min * cornerPercent;
                RoundingParams params = RoundingParams.fromCornersRadius(cornerR);
                if (hierarchy != null) {
                    hierarchy.setRoundingParams(params);
                }
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
            }
        };
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path))
                .setResizeOptions(new ResizeOptions(w, h))
                .build();

        // The listener, old controller and request go into one controller, so the rounding is
        // applied when this request's final image arrives.
        imgView.setController(Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setOldController(imgView.getController())
                .setImageRequest(request)
                .build());
    }
}
