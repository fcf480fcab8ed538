/*
 * Loads remote and local images into Fresco drawee views, and can resize, gray or round them or
 * size the view to fit the image. init must run first, because every other method uses the Fresco
 * singleton it sets up. The other methods either pass a URI straight to the view or build a
 * controller around a request. The wrap, fixed-size and rounding variants also attach a listener
 * whose onFinalImageSet changes the view's layout params or drawee hierarchy once the final image
 * is set. Those listener-based variants hide the view for a null URL and show it otherwise.
 */
package com.tencent.gamermm.ui.fresco;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.gamematrix.gubase.log.api.GULog;

import okhttp3.OkHttpClient;

public class FrescoHelper {
    /**
     * Builds the image pipeline on an OkHttp client with default settings and turns on
     * downsampling, so ResizeOptions can shrink images while decoding. Call it once with the
     * application context before any view loads an image.
     */
    public static void init(Context appCtx) {
        GULog.i("perf", "init fresco");
        Fresco.initialize(appCtx, OkHttpImagePipelineConfigFactory
                .newBuilder(appCtx, new OkHttpClient.Builder()
                        .build())
                .setDownsampleEnabled(true)
                .build());
    }

    /**
     * 加载图片链接
     *
     * @param simpleView
     * @param url
     */
    public static void display(SimpleDraweeView simpleView, String url) {
        // Does nothing if either argument is null, so the view keeps whatever it showed before and
        // the caller sees no error.
        if (simpleView != null && url != null) {
            simpleView.setImageURI(Uri.parse(url));
        }
    }

    /**
     * Asks for the image decoded at about width by heigh pixels instead of full size. Passing the
     * view's current controller as the old one lets the builder reuse it. Neither the view nor the
     * URL is null-checked here.
     */
    public static void displayInSize(SimpleDraweeView simpleView, String url, int width, int heigh) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(width, heigh))
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(simpleView.getController())
                .setImageRequest(request)
                .build();
        simpleView.setController(controller);
    }

    /**
     * 加载成灰色图
     *
     * @param simpleView
     * @param url
     */
    public static void displayInGray(SimpleDraweeView simpleView, String url) {
        // Same controller setup as displayInSize, but the decoded bitmap goes through
        // GrayPostprocessor. That postprocessor's cache key is the URL, so the grayed result is
        // cached per URL.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(new GrayPostprocessor(url))
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(simpleView.getController())
                .setImageRequest(request)
                .build();
        simpleView.setController(controller);
    }

    public static void displayWrapContent(final SimpleDraweeView imgView, String url) {
        if (url != null) {
            BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                // The view's layout params object is read when the listener is built. The callback
                // changes that same object and sets it back, so the view must already have layout
                // params.
                final ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    // A final image without info leaves the view's size unchanged, and
                    // intermediate images and failures do nothing.
                    if (imageInfo == null) {
                        return;
                    }
                    // Uses the decoded pixel size as is: a 300 by 200 image makes the view 300 by
                    // 200 px.
                    layoutParams.width = imageInfo.getWidth();
                    layoutParams.height = imageInfo.getHeight();
                    imgView.setLayoutParams(layoutParams);
                }

                @Override
                public void onIntermediateImageSet(String s, ImageInfo imageInfo) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                }
            };
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(listener)
                    .setUri(url)
                    .build();
            imgView.setController(controller);
            imgView.setVisibility(View.VISIBLE);
        } else {
            // A null URL hides the view and sets no controller.
            imgView.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the view to the image's aspect ratio, capping the width (expectX true) or the height
     * (expectX false) at imageMaxSize. Because of Math.min, images smaller than the cap keep their
     * own size and are never enlarged.
     */
    public static void displayWrapContent(final SimpleDraweeView imgView, String url,
                                          final int imageMaxSize, final boolean expectX) {
        if (url != null) {
            BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                final ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    if (imageInfo == null) {
                        return;
                    }

                    int sw = imageInfo.getWidth();
                    int sh = imageInfo.getHeight();
                    // Width over height as a float; the uncapped side is derived from it.
                    float ratio = 1.0f * sw / sh;
                    int dw;
                    int dh;
                    // For a 400 by 300 image with cap 200, expectX gives dw 200 and dh (int)(200 /
                    // 1.333) = 150. Otherwise dh is 200 and dw is (int)(200 * 1.333) = 266, with
                    // the cast truncating. A 100 by 50 image under cap 200 with expectX stays 100
                    // by 50.
                    if (expectX) {
                        dw = Math.min(imageMaxSize, sw);
                        dh = (int) (dw / ratio);
                    } else {
                        dh = Math.min(imageMaxSize, sh);
                        dw = (int) (dh * ratio);
                    }

                    layoutParams.width = dw;
                    layoutParams.height = dh;
                    imgView.setLayoutParams(layoutParams);
                }

                @Override
                public void onIntermediateImageSet(String s, ImageInfo imageInfo) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                }
            };
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(listener)
                    .setUri(url)
                    .build();
            imgView.setController(controller);
            imgView.setVisibility(View.VISIBLE);
        } else {
            imgView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置定宽高比的自适应大小
     *
     * @param imgView
     * @param url
     * @param imageW
     */
    public static void displayWithFixedWidth(final SimpleDraweeView imgView, String url, final int imageW) {
        // Fixes the view width at imageW and sets the height from the image's aspect ratio once
        // the final image arrives.
        if (url != null) {
            BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                final ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    if (imageInfo == null) {
                        return;
                    }
                    int imageH = imageInfo.getHeight();
                    int imageWidth = imageInfo.getWidth();

                    // Multiplies in int, then divides as float and truncates: a 600 by 400 image
                    // at imageW 300 gives 400 * 300 / 600 = 200.
                    imageH = (int) ((float) (imageH * imageW) / imageWidth);

                    layoutParams.height = imageH;
                    layoutParams.width = imageW;
                    imgView.setLayoutParams(layoutParams);
                }

                @Override
                public void onIntermediateImageSet(String s, ImageInfo imageInfo) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                }
            };
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(listener)
                    .setUri(url)
                    .build();
            imgView.setController(controller);
            imgView.setVisibility(View.VISIBLE);
        } else {
            imgView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置定宽高比的自适应大小
     *
     * @param imgView
     * @param url
     * @param imageH
     */
    public static void displayWithFixedHeight(final SimpleDraweeView imgView, String url, final int imageH) {
        // Mirror of displayWithFixedWidth: the height stays imageH and the width follows the
        // image's aspect ratio.
        if (url != null) {
            BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                final ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    if (imageInfo == null) {
                        return;
                    }
                    int h = imageInfo.getHeight();
                    int w = imageInfo.getWidth();

                    // For example, a 400 by 200 image at imageH 100 gives 400 * 100 / 200 = 200,
                    // truncated toward zero.
                    int sw = (int) ((float) (w * imageH) / h);

                    layoutParams.height = imageH;
                    layoutParams.width = sw;
                    imgView.setLayoutParams(layoutParams);
                }

                @Override
                public void onIntermediateImageSet(String s, ImageInfo imageInfo) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                }
            };
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(listener)
                    .setUri(url)
                    .build();
            imgView.setController(controller);
            imgView.setVisibility(View.VISIBLE);
        } else {
            imgView.setVisibility(View.GONE);
        }
    }

    /**
     * 给图片设置圆角参数
     *
     * @param imgView
     * @param url
     * @param roundRate 图片圆角参数
     */
    public static void displayWithRoundingParams(final SimpleDraweeView imgView, String url, final float roundRate) {
        // Rounds the corners once the final image is set, with a radius proportional to the view's
        // shorter side. The view's size is not changed.
        if (url != null) {
            BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                // Both objects are read when the listener is built, so the callback keeps using
                // them even if the view's hierarchy or layout params are replaced later.
                final GenericDraweeHierarchy hierarchy = imgView.getHierarchy();
                final ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    if (imageInfo == null) {
                        return;
                    }
                    // The radius comes from the layout param values, not from the image or the
                    // measured view. Params of 200 by 100 with roundRate 0.5 give min 100 times
                    // 0.5 = 50 px.
                    int h = layoutParams.height;
                    int w = layoutParams.width;
                    int r = h < w ? h : w;

                    RoundingParams params = RoundingParams.fromCornersRadius(r * roundRate);
                    if (hierarchy != null) {
                        hierarchy.setRoundingParams(params);
                    }
                }

                @Override
                public void onIntermediateImageSet(String s, ImageInfo imageInfo) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                }
            };
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(listener)
                    .setUri(url)
                    .build();
            imgView.setController(controller);
            imgView.setVisibility(View.VISIBLE);
        } else {
            imgView.setVisibility(View.GONE);
        }
    }

    /**
     * Combines the resize of displayInSize with the rounding of displayWithRoundingParams and
     * reuses the view's current controller. It does no null checks and does not touch visibility.
     */
    public static void displayInSizeWithRounding(final SimpleDraweeView draweeView, String url,
                                                 int w, int h, final float roundRate) {
        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            final GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
            final ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                if (imageInfo == null) {
                    return;
                }
                // These h and w hide the method's parameters, so the radius uses the view's layout
                // params, not the requested decode size.
                int h = layoutParams.height;
                int w = layoutParams.width;
                int r = h < w ? h : w;

                RoundingParams params = RoundingParams.fromCornersRadius(r * roundRate);
                if (hierarchy != null) {
                    hierarchy.setRoundingParams(params);
                }
            }

            @Override
            public void onIntermediateImageSet(String s, ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
            }
        };
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(w, h))
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setOldController(draweeView.getController())
                .setImageRequest(request)
                .build();
        draweeView.setController(controller);
    }

    public static void displayLocalResource(SimpleDraweeView simpleView, int resId) {
        // Puts the resource id in the path of a URI with the res scheme, which Fresco's pipeline
        // loads as a local app resource.
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(resId))
                .build();
        simpleView.setImageURI(uri);
    }
}
