/*
 * Draws bitmap subtitles that arrive as raw frames into either a SurfaceView-based
 * SubtitleBitmapView or an ImageView, chosen by useSurface when the views are built.
 * setSubtitleFrame copies each frame's first plane into a reusable ARGB_8888 bitmap. It posts an
 * immutable copy to the main thread, where postBitmap hands it to whichever view exists. stop and
 * updateView build the container and view on the main thread through createViews; release detaches
 * it. setVideoSize and setViewSize only pass the recorded video size to the surface view, and all
 * view work is posted to the main thread.
 */
package com.tencent.qqlive.tvkplayer.subtitle2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.tools.log.Logger2;
import com.tencent.qqlive.tvkplayer.tools.log.TagLogger;
import com.tencent.qqlive.tvkplayer.tools.utils.TaskExecutor;
import com.tencent.thumbplayer.api.TPSubtitleData;
import com.tencent.thumbplayer.api.TPSubtitleFrameBuffer;

import java.nio.ByteBuffer;

/**
 * 字幕显示窗口类,读帧模式显示点阵字幕
 */
public class BitmapSubtitleRenderer implements SubtitleRenderer {
    private final Logger2 logger = new TagLogger(null, "TVKSubtitleForBitmap");
    // 字幕容器
    private FrameLayout container;
    private Context context = null;
    private ViewGroup parentView = null;

    // 字幕bitmap那种
    private ImageView imageView = null;
    /**
     * Only one of surfaceView and imageView is created per createViews call; postBitmap feeds
     * every one that is non-null.
     */
    private SubtitleBitmapView surfaceView = null;
    /**
     * Points at either bitmap or emptyBitmap, whichever matches the last frame's size; it is
     * overwritten by every frame and never handed to views directly.
     */
    private Bitmap currentBitmap = null;
    private Bitmap bitmap;
    private Bitmap emptyBitmap;
    private String lang = "";
    private TVKNetVideoInfo.SubTitle subtitleInfo;
    private boolean useSurface = true;
    private int videoWidth;
    private int videoHeight;
    /**
     * Stays 0 in this class; it is passed to the surface view together with the video size.
     */
    private int rotation = 0;

    public BitmapSubtitleRenderer(Context context, ViewGroup view, boolean useSurface) {
        this.context = context;
        this.parentView = view;
        this.useSurface = useSurface;

    }


    /**
     * No-op for this renderer.
     */
    @Override
    public void setDisplayMode(int mode) {

    }


    private void removeContainer() {
        TaskExecutor.getInstance().postToMainThread(new Runnable() {
            public void run() {
                if (null != container) {
                    if (container.getParent() != null) {
                        ((ViewGroup) container.getParent()).removeView(container);
                    }
                    container = null;
                }
            }
        });
    }


    /**
     * No-op: bitmap subtitles arrive through setSubtitleFrame instead.
     */
    @Override
    public void setSubtitleData(TPSubtitleData subtitleData) {

    }


    @Override
    public void setSubtitleFrame(TPSubtitleFrameBuffer frameBuffer) {
        if (frameBuffer != null) {
            logger.logInfo("updateSubtitle: width: " + frameBuffer.getSrcWidth() + ", height: " + frameBuffer.getSrcHeight());
            // Must run before the copy so currentBitmap exists and matches the frame's width and
            // height.
            ensureBitmap(frameBuffer);
            try {
                if (frameBuffer.getData() != null) {
                    ByteBuffer buffer = ByteBuffer.wrap(frameBuffer.getData()[0]);
                    // Plane 0 must hold at least width * height * 4 bytes for ARGB_8888; a shorter
                    // buffer throws, the error is logged, and the copy below still posts whatever
                    // pixels the bitmap held before.
                    currentBitmap.copyPixelsFromBuffer(buffer);
                }
            } catch (Exception e) {
                logger.logError("updateSubtitle, createBitmap has exception:" + e.toString());
            }
            // An immutable snapshot is posted because the main thread may draw it after the next
            // frame has already overwritten currentBitmap.
            postBitmap(currentBitmap.copy(Bitmap.Config.ARGB_8888, false));
        } else {
            logger.logDebug("updateSubtitle: frameBuffer is null");
            // A null bitmap makes drawBitmap only clear the surface and sets the ImageView to show
            // nothing.
            postBitmap(null);
        }



    }

    @Override
    public void setSubtitle(TVKNetVideoInfo.SubTitle subtitle) {
        lang = subtitle.getLang();
        subtitleInfo = subtitle;
    }

    @Override
    public void stop() {
        TaskExecutor.getInstance().postToMainThread(new Runnable() {
            public void run() {
                // createViews returns at once when a container already exists, so repeated stops
                // add no second container.
                BitmapSubtitleRenderer.initView(BitmapSubtitleRenderer.this, context);
            }
        });
    }

    @Override
    public void updateView(final ViewGroup parent, boolean fullScreen) {
        this.parentView = parent;
        // The flag only takes effect when the container is rebuilt below.
        useSurface = fullScreen;
        TaskExecutor.getInstance().postToMainThread(new Runnable() {
            public void run() {
                try {
                    // The old container is detached first so that createViews, which skips work
                    // while a container exists, builds a fresh one under the new parent.
                    if (null != container) {
                        if (container.getParent() != null) {
                            ((ViewGroup) container.getParent()).removeView(container);
                        }
                        container = null;
                    }
                    if (parentView != null) {
                        BitmapSubtitleRenderer.initView(BitmapSubtitleRenderer.this, context);
                    }

                } catch (Exception e) {
                    logger.logWarn(e.toString());
                }
            }
        });
    }

    @Override
    public void release() {
        removeContainer();
    }

    public static void initView(BitmapSubtitleRenderer renderer, Context context) {
        renderer.createViews(context);
    }

    public static void refreshLayout(BitmapSubtitleRenderer view) {
        view.updateLayout();
    }

    private void drawBitmap(final Bitmap bitmap) {
        try {
            // lockCanvas returns null while the surface is not ready; the frame is then dropped
            // without drawing.
            Canvas canvas = surfaceView.getHolder().lockCanvas();
            if (canvas != null) {
                // Clearing first removes the previous subtitle, because frames are drawn with
                // transparency over old pixels otherwise.
                BitmapSubtitleRenderer.clearCanvas(canvas);
                // bitmap为空时只清屏
                if (bitmap != null) {
                    Paint paint = new Paint();
                    paint.setFilterBitmap(true);
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    int surfaceWidth = surfaceView.getWidth();
                    int surfaceHeight = surfaceView.getHeight();
                    Rect src = new Rect(0, 0, bitmapWidth, bitmapHeight);
                    Rect dst = new Rect(0, 0, surfaceWidth, surfaceHeight);
                    // The whole bitmap is stretched to the full surface size; e.g. a 1920x1080
                    // frame drawn into a 960x540 view is scaled by 0.5 in each direction.
                    canvas.drawBitmap(bitmap, src, dst, paint);
                }
                // Posting only inside the null check keeps lock and unlock paired.
                surfaceView.getHolder().unlockCanvasAndPost(canvas);

            }
        } catch (Exception e) {
            logger.logError("drawBitmap has exception:" + e.toString());
        }
    }

    public static void showBitmap(BitmapSubtitleRenderer renderer, Bitmap bitmap) {
        renderer.drawBitmap(bitmap);
    }

    @Override
    public void setViewSize(int width, int height) {
        // The width and height arguments are not stored; the layout is refreshed from the recorded
        // video size.
        TaskExecutor.getInstance().postToMainThread(new Runnable() {
            public void run() {
                refreshLayout(BitmapSubtitleRenderer.this);
            }
        });
    }

    @Override
    public void selectLanguage(String lang) {
        this.lang = lang;
    }

    @Override
    public void setVideoSize(int width, int height) {
        // 记录原始的视频大小
        videoWidth = width;
        videoHeight = height;
        logger.logDebug("videoSizeChange, mVideoWidth:" + videoWidth + ", mVideoHeight:" + videoHeight);

        TaskExecutor.getInstance().postToMainThread(new Runnable() {
            public void run() {
                refreshLayout(BitmapSubtitleRenderer.this);
            }
        });
    }


    public static void clearCanvas(Canvas canvas) {
        // API 18 clears with drawColor; all other levels clear by painting with a CLEAR transfer
        // mode.
        if (Build.VERSION.SDK_INT == 18) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        } else {
            Paint paint = new Paint();
            // 设置透明
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(paint);
            // 还原
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }
    }

    private void createViews(Context context) {
        logger.logDebug("initView start");

        // Keeps repeated stop calls from stacking containers.
        if (null != container) {
            return;
        }

        container = new FrameLayout(context);
        FrameLayout.LayoutParams pLop = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        pLop.setMargins(0, 0, 0, 0);
        pLop.gravity = Gravity.CENTER;
        // A surface view needs the video size at creation because it sizes itself from it, whereas
        // the ImageView simply fills the container.
        if (useSurface) {
            surfaceView = new SubtitleBitmapView(context);

            surfaceView.setVideoSize(videoWidth, videoHeight, rotation);

            container.addView(surfaceView, pLop);
        } else {
            imageView = new ImageView(context);
            container.addView(imageView, pLop);
        }

        // Without a parent the views are built but not attached, so frames posted later have no
        // visible effect.
        if (parentView == null) {
            return;
        }

        // The parent must implement ITVKVideoViewBase, or the cast throws ClassCastException; the
        // mid layout is preferred as the host when it exists.
        if (((ITVKVideoViewBase) parentView).getMidLayout() != null) {
            ((ITVKVideoViewBase) parentView).getMidLayout().addView(container);
        } else {
            parentView.addView(container);
        }
    }

    private Bitmap obtainBitmap(TPSubtitleFrameBuffer frameBuffer, Bitmap aBitmap) {
        Bitmap bitmap;
        // Reuses the given bitmap only when its size equals the frame's, so a frame of constant
        // size allocates nothing.
        if (aBitmap == null || aBitmap.getWidth() != frameBuffer.getSrcWidth() || aBitmap.getHeight() != frameBuffer.getSrcHeight()) {
            logger.logDebug("updateSubtitle: Bitmap.createBitmap " + frameBuffer.getSrcWidth() + " * " + frameBuffer.getSrcHeight());
            bitmap = Bitmap.createBitmap(frameBuffer.getSrcWidth(), frameBuffer.getSrcHeight(), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = aBitmap;
        }
        return bitmap;
    }

    /**
     * 确保有绘制的Bitmap
     *
     * @param frameBuffer 数据
     */
    private void ensureBitmap(TPSubtitleFrameBuffer frameBuffer) {
        if (currentBitmap == null || currentBitmap.getWidth() != frameBuffer.getSrcWidth() || currentBitmap.getHeight() != frameBuffer.getSrcHeight()) {
            // 1x1 frames keep their own cached bitmap, so a sequence such as 1920x1080, 1x1,
            // 1920x1080 switches between two existing bitmaps instead of reallocating the large
            // one each time.
            if (frameBuffer.getSrcWidth() == 1 && frameBuffer.getSrcHeight() == 1) {
                currentBitmap = emptyBitmap = obtainBitmap(frameBuffer, emptyBitmap);
            } else {
                currentBitmap = bitmap = obtainBitmap(frameBuffer, bitmap);
            }
        }
    }

    private void updateLayout() {
        if (surfaceView != null) {
            surfaceView.setVideoSize(videoWidth, videoHeight, rotation);
        }
        if (imageView != null) {
            // The ImageView's margins are reset to zero; it needs no video size.
            FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            para.setMargins(0, 0, 0,0);
            imageView.setLayoutParams(para);
        }
    }

    /**
     * 发送bitmap数据
     *
     * @param bitmap 数据
     */
    private void postBitmap(final Bitmap bitmap) {
        TaskExecutor.getInstance().postToMainThread(new Runnable() {
            public void run() {
                // Both checks matter because only the view created by the last createViews call is
                // expected to be set.
                if (surfaceView != null) {
                    showBitmap(BitmapSubtitleRenderer.this, bitmap);
                }
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }
}
