/*
 * Shows static watermark logos over a player container, either drawn onto a LogoSurfaceView canvas
 * or added as image views. downloadLogo builds per-definition lists of LogoImageView items whose
 * bitmaps arrive asynchronously. init posts creation of the surface and marks the controller
 * ready. draw then picks the surface or image-view path from needsSurface. mState is shared
 * between the caller's thread and tasks posted to TaskExecutor; reset sets it to 2006 so pending
 * work bails out. draw needs init, a stored definition and a positive video size first. After a
 * successful draw, the container and video sizes are cached so an unchanged draw is skipped.
 */
package com.tencent.qqlive.tvkplayer.logo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqlive.tvkplayer.api.vinfo.TVKLogoInfo;
import com.tencent.qqlive.tvkplayer.logo.common.CanvasUtils;
import com.tencent.qqlive.tvkplayer.logo.common.LogoData;
import com.tencent.qqlive.tvkplayer.logo2.LogoCalculator;
import com.tencent.qqlive.tvkplayer.logo2.LogoDownloadTask;
import com.tencent.qqlive.tvkplayer.tools.utils.AppInfoUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;
import com.tencent.qqlive.tvkplayer.tools.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <P> Description: 静态水印显示控制器 </p>
 */
public class StaticLogoController implements LogoBase {
    /**
     * Passed both as the mode argument of LogoSurfaceView.setVideoSize and as the rotation
     * argument of calculateDisplayLogos.
     */
    private int                                     rotation          = 0;
    /**
     * Current video size from setVideoSize; both must be positive for draw to proceed.
     */
    private int                                     w                 = 0;
    private int                                     h                 = 0;
    /**
     * Video size at the last successful draw; it is zeroed when a surface draw is skipped, so the
     * next draw is not rejected as unchanged.
     */
    private int                                     mVideoWidth       = 0;
    private int                                     mVideoHeight      = 0;
    /**
     * Container size at the last successful draw, compared in isSizeValid.
     */
    private int                                     vw                = 0;
    private int                                     vh                = 0;
    private ArrayList<LogoData.DisplayLogo> mImageDrawList    = null;
    private LogoSurfaceView                         mLogoSurface      = null; // 使用Canvas 绘制
    // 的View
    // 当前处于的状态：2001初始,2002就绪,2003准备绘制,2004绘制中,2005绘制完成,2006重置
    private int                                     mState            = 2001;
    private Context                                 context;
    private ViewGroup                               mainContainer;
    /**
     * Keys are non-empty definition strings; a definition is stored once, with its items and video
     * size.
     */
    private Map<String, LogoData.DefinitionInfo>    mLogoRList        = new HashMap<String, LogoData
            .DefinitionInfo>(); // 按清晰度保存的水印
    private boolean needDrawOnSurface;                // 是否在Surface上绘制水印
    private int                     displayMode;    // 水印显示控制
    /**
     * Monitor that removeLogoView waits on and that its posted task notifies.
     */
    private Object                  lock              = new Object();
    /**
     * Items from the latest downloadLogo call, used when selectLogoList returns null; set to null
     * when downloadLogo gets null info.
     */
    private ArrayList<LogoData.LogoInfoItem> mLogoList         = new ArrayList<LogoData.LogoInfoItem>();



    public StaticLogoController(Context context, ViewGroup container, boolean needDrawOnSurface, int displayMode) {
        this.context = context;
        this.mainContainer = container;
        this.needDrawOnSurface = needDrawOnSurface;
        this.displayMode = displayMode;
    }
    /**
     * The first check reads the fields w and h, not the parameters. The last check compares the
     * parameters against the cached draw state. It returns false when container and video sizes
     * all match the last draw, so repeating draw with nothing changed does no work.
     */
    private boolean isSizeValid(int w, int h) {
        if (this.mainContainer == null || (this.w <= 0) || (this.h <= 0)) {
            LogUtil2.e("TVKPlayer", "addLogo, size invalid");
            return false;
        }

        if ((this.mainContainer.getHeight() <= 0) || (this.mainContainer.getWidth() <= 0)) {
            LogUtil2.e("TVKPlayer", "addLogo, size invalid");
            return false;
        }
        if ((this.mainContainer.getWidth() == vw) && (this.mainContainer.getHeight() == vh) && (w == mVideoWidth)
                && (h == mVideoHeight)) {
            LogUtil2.e("TVKPlayer", "addLogo, size invalid, not equal");
            return false;
        }

        return true;
    }

    /**
     * On API 18 with a square container, the cache is cleared and true is returned without drawing
     * anything.
     */
    private boolean showOnSurface() {
        if ((Build.VERSION.SDK_INT == 18) && mainContainer.getWidth() == mainContainer.getHeight()) {
            this.mVideoWidth = 0;
            this.mVideoHeight = 0;
            return true;
        }
        // Image views are removed by a posted task, so they may still be attached while the canvas
        // draw below runs.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    removeImageViews();
                } catch (Exception e) {
                    LogUtil2.e("TVKPlayer", "logoShowSurface" + e.toString());
                }
            }
        });
        // Draws only when the surface exists, its surface has been created, and no reset has
        // happened; otherwise the cache is zeroed and false is returned.
        if ((mLogoSurface != null) && mLogoSurface.isSurfaceReady() && (mState != 2006)) {
            ArrayList<LogoData.DisplayLogo> list = buildDrawList(mLogoList);
            boolean ret = drawOnSurface(list);
            return ret;
        }
        this.mVideoWidth = 0;
        this.mVideoHeight = 0;
        return false;
    }

    private boolean needsSurface() {
        try {
            // displayMode 1 always selects image views, whatever needDrawOnSurface says.
            return this.mainContainer != null && this.needDrawOnSurface && this.displayMode != 1;
        } catch (ClassCastException e) {
            LogUtil2.i("TVKPlayer", "isNeedDrawOnSurface,exception:" + e.toString());
        } catch (Exception e) {
            LogUtil2.i("TVKPlayer", "isNeedDrawOnSurface,exception:" + e.toString());
        }
        return false;
    }

    private void createSurfaceView() {
        if (this.needsSurface()) {
            try {
                this.mLogoSurface = new LogoSurfaceView(context);
                LogUtil2.i("TVKPlayer", "initview");
                // The view fills the container; LogoSurfaceView then resizes itself to the video
                // aspect during measure.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                // Sized at creation from the current w, h and rotation, so a later setVideoSize is
                // not needed for a first layout.
                this.mLogoSurface.setVideoSize(this.w, this.h, this.rotation);
                this.mainContainer.addView(this.mLogoSurface, params);
            } catch (Exception e) {
                LogUtil2.e("TVKPlayer", "initview," + e.toString());
            }
        }
    }

    private synchronized boolean isDrawing() {
        return mState == 2004;
    }

    /**
     * The surface is detached from its parent but mLogoSurface keeps its reference. Logo positions
     * are computed against the container size. Views are shown only outside the initial and reset
     * states. When showLogoViews returns false, the method returns early and mState stays 2004, so
     * removeSurface skips until a later draw changes it. A caught exception falls through to 2005
     * and returns true.
     */
    private synchronized boolean drawImageViews() {
        // 使用ImageView绘制前移除surface
        try {
            if ((this.mLogoSurface != null) && (this.mLogoSurface.getParent() != null)) {
                ((ViewGroup) this.mLogoSurface.getParent()).removeView(this.mLogoSurface);
            }
            this.removeImageViews();
        } catch (Exception e) {
            LogUtil2.i("TVKPlayer", e.getMessage());
        }
        // 按当前尺寸重新计算水印列表
        ArrayList<LogoData.LogoInfoItem> logolist = LogoCalculator.selectLogoList(this.mLogoRList, this.w,
                this.h);
        // Falls back to the latest downloaded list when no definition matches the current size.
        if (logolist == null) {
            logolist = this.mLogoList;
        }
        ArrayList<LogoData.DisplayLogo> list = LogoCalculator.calculateDisplayLogos(this.mainContainer.getWidth(),
                this.mainContainer.getHeight(), this.w, this.h, this.rotation, logolist);
        if (mState != 2006 && mState != 2001) {
            mState = 2004;
            try {
                boolean ret = LogoCalculator.showLogoViews(list, this.mainContainer);
                if (!ret) {
                    return false;
                }
                // Sizes are cached only after showLogoViews succeeds, which lets isSizeValid
                // detect an unchanged later draw.
                this.vw = mainContainer.getWidth();
                this.vh = mainContainer.getHeight();
                this.mVideoWidth = w;
                this.mVideoHeight = h;
                this.mImageDrawList = list;
            } catch (Exception e) {
                LogUtil2.w("TVKPlayer", e.getMessage());
            } catch (OutOfMemoryError oom) {
                LogUtil2.w("TVKPlayer", oom.getMessage());
            }
        }
        mState = 2005;
        LogUtil2.i("TVKPlayer", "logoShowImageView, done ");

        return true;
    }

    /**
     * Cleanup runs on TaskExecutor while the caller waits on lock for at most 100 ms. notifyAll
     * ends the wait early when the task finishes first. A notify sent before the wait starts is
     * lost, so the wait then lasts the full 100 ms.
     */
    private void removeLogoView() {
        LogUtil2.i("TVKPlayer", "TVKPlayer[TVKStaticLogo]removeLogoView,");
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    removeSurface();
                    removeImageViews();
                    if (mImageDrawList != null) {
                        mImageDrawList.clear();
                    }
                    mLogoSurface = null;
                    if (mLogoRList != null) {
                        mLogoRList.clear();
                    }
                } catch (Exception e) {
                    LogUtil2.w("TVKPlayer", e.getMessage());
                }
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        });
        synchronized (lock) {
            try {
                lock.wait(100);
            } catch (InterruptedException e) {
                LogUtil2.e("TVKPlayer", e.toString());
            }
        }
    }

    /*
     * 删除所有水印显示视图
     */
    private void removeImageViews() {
        LogUtil2.i("TVKPlayer", "TVKPlayer[TVKStaticLogo]removeImageView,logo");
        // Walks every stored definition, not just the current one, because the displayed items may
        // belong to any of them.
        if ((this.mLogoRList != null) && (this.mLogoRList.size() > 0)) {
            LogUtil2.i("TVKPlayer", "TVKPlayer[TVKStaticLogo]removeImageView,size=" + this.mLogoRList.size());
            Set<Map.Entry<String, LogoData.DefinitionInfo>> entries = this.mLogoRList.entrySet();
            for (Map.Entry<String, LogoData.DefinitionInfo> entry : entries) {
                LogoData.DefinitionInfo info = entry.getValue();
                if (info != null) {
                    this.removeLogoViews(info.logoItems);
                }
            }
        }
    }


    public void downloadLogo(LogoData.LogoInfo logoInfo) {
        // Null info clears mLogoList but leaves mLogoRList untouched.
        if (logoInfo == null) {
            LogUtil2.w("TVKPlayer", "downloadLogo,info is null");
            this.mLogoList = null;
            return;
        }
        String defn = logoInfo.definition;
        int vw = logoInfo.videoWidth;
        int vh = logoInfo.videoHeight;
        if (this.mLogoRList == null) {
            this.mLogoRList = new HashMap<String, LogoData.DefinitionInfo>();
        }

        // A definition already stored is not downloaded again. An empty definition always
        // downloads but is never stored in mLogoRList.
        if (!TextUtils.isEmpty(defn) && this.mLogoRList.containsKey(defn)) {
            LogUtil2.w("TVKPlayer", "downloadLogo, def error, defn: " + defn);
            return;
        }

        LogUtil2.i("TVKPlayer", "downloadLogo");
        ArrayList<LogoData.LogoInfoItem> list_logo = new ArrayList<LogoData.LogoInfoItem>();
        ArrayList<TVKLogoInfo> infoItemArrayList = logoInfo.logoInfos;
        for (int i = 0; i < infoItemArrayList.size(); i++) {
            LogoData.LogoInfoItem item = new LogoData.LogoInfoItem();
            // Each logo gets its own view, which the listener fills once its bitmap downloads. A
            // failed download leaves that view without an image.
            final LogoImageView imageView = new LogoImageView(this.context);
            item.logoInfo = infoItemArrayList.get(i);
            item.view = imageView;
            AsyncTask<String, Void, Bitmap> asyncTask = new LogoDownloadTask(this.context, new LogoDownloadTask.LogoDownloadListener() {
                @Override
                public void onSuccess(Bitmap logoBitmap) {
                    imageView.setLogoBitmap(logoBitmap);
                    imageView.setImageBitmap(logoBitmap);
                }

                @Override
                public void onError(int errorCode) {
                    // 水印下载失败
                    LogUtil2.i("[TVKStaticLogo]", "logo download onFailure.");
                }
            });
            try {
                // Arguments go in this order: plain URL, HTTPS URL, MD5, then id. If starting the
                // task throws, the error is logged and the item is still added, without a bitmap.
                asyncTask.execute(infoItemArrayList.get(i).getLogoUrl(), infoItemArrayList.get(i)
                        .getLogoHttpsUrl(), infoItemArrayList.get(i).getMd5(), String.valueOf(infoItemArrayList
                        .get(i).getId()));
            } catch (OutOfMemoryError oom) {
                LogUtil2.printException("TVKPlayer", oom);
            } catch (Exception e) {
                LogUtil2.printException("TVKPlayer", e);
            }
            list_logo.add(item);
        }
        // Only a non-empty definition with at least one item is stored, so canShowLogo rejects
        // logos that had no definition.
        if (!TextUtils.isEmpty(defn) && list_logo.size() > 0) {
            LogoData.DefinitionInfo definitionInfo = new LogoData.DefinitionInfo();
            definitionInfo.videoWidth = vw;
            definitionInfo.videoHeight = vh;
            definitionInfo.logoItems = list_logo;
            definitionInfo.definition = defn;
            this.mLogoRList.put(defn, definitionInfo);
        }


        // Set even when the list was not stored in the map, so it still serves as the fallback
        // list.
        this.mLogoList = list_logo;
    }
    @Override
    public void reset() {
        LogUtil2.i("TVKPlayer", "TVKPlayer[TVKStaticLogo]reset,");
        // State 2006 is set before teardown, so canShowLogo and any already-posted drawImageViews
        // task stop early.
        mState = 2006;
        rotation = 0;
        this.removeLogoView();
        // Cleared after removeLogoView returns; a cleanup task still pending then runs with a null
        // container.
        mainContainer = null;
    }

    /**
     * A null list counts as a finished draw that returns false. When lockCanvas yields null,
     * nothing is drawn, the cache is not updated and true is still returned.
     */
    private boolean drawOnSurface(ArrayList<LogoData.DisplayLogo> list) {
        if (list == null) {
            mState = 2005;
            LogUtil2.i("TVKPlayer", "draw logo, logo info is null");
            return false;
        }
        Canvas canvas;
        try {
            mState = 2004;
            // CanvasUtils decides between a hardware-accelerated canvas and a software canvas.
            if (CanvasUtils.useHardwareCanvas(this.context)) {
                canvas = this.mLogoSurface.getHolder().lockHardwareCanvas();
                LogUtil2.i("TVKPlayer", "logoShowSurface, lockHardwareCanvas ");
            } else {
                canvas = this.mLogoSurface.getHolder().lockCanvas();
            }
            if (canvas != null) { // 有可能lockCanvas失败
                // 绘制到surface
                boolean ret = LogoCalculator.drawOnCanvas(canvas,
                        this.mLogoSurface.getWidth(), this.mLogoSurface.getHeight(), list);

                // Posted before checking ret, so a locked canvas is always unlocked even when
                // drawing reported failure.
                this.mLogoSurface.getHolder().unlockCanvasAndPost(canvas);
                mState = 2005;
                if (!ret) {
                    return false;
                }
                this.vw = mainContainer.getWidth();
                this.vh = mainContainer.getHeight();
                this.mVideoWidth = w;
                this.mVideoHeight = h;
            }
        } catch (Throwable e) {
            mState = 2005;
            LogUtil2.i("TVKPlayer", e.toString());
            return false;
        }
        LogUtil2.i("TVKPlayer", "logoShowSurface, done surface=" + this.mLogoSurface);
        return true;
    }

    @Override
    public synchronized boolean draw() {
        // Both arguments are w.
        if (!canShowLogo(this.w, this.w)) {
            return false;
        }
        boolean ret = false;
        mState = 2003;
        try {
            // The surface path runs on the calling thread. The image-view path is posted to
            // TaskExecutor and reports true at once, before the views are added.
            if (needsSurface()) {
                ret = showOnSurface();
                // On one device model the surface draw is run twice in a row.
                if ("Redmi Note 8 Pro".equals(AppInfoUtil.getDeviceModel())) {
                    ret = showOnSurface(); // 再次渲染水印到surface
                }
            } else {
                LogUtil2.e("TVKPlayer", "logoShowImageView," + this);
                TaskExecutor.getInstance().post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Checked again inside the task because reset may run between posting
                            // and execution.
                            if (mState == 2006) {
                                LogUtil2.e("TVKPlayer", "logoShowImageView,state=" + mState);
                                return;
                            }
                            drawImageViews();
                        } catch (Exception e) {
                            LogUtil2.e("TVKPlayer", "logoShowImageView," + e.toString());
                        }
                    }
                });
                ret = true;
            }

        } catch (Exception e) {
            LogUtil2.e("TVKPlayer", "draw," + e.toString());
            ret = false;
        }
        return ret;
    }

    private void removeLogoViews(ArrayList<LogoData.LogoInfoItem> list) {
        LogUtil2.i("TVKPlayer", "TVKPlayer[TVKStaticLogo]removeImageView,logo" + list);
        if (list != null) {
            try {
                for (int i = 0; i < list.size(); i++) {
                    View view = list.get(i).view;
                    // Each view is detached from whatever parent holds it, so the same call also
                    // clears views that were added to an earlier container.
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
            } catch (Exception e) {
                LogUtil2.e("TVKPlayer", "TVKPlayer[TVKStaticLogo]" + e.toString());
            } catch (OutOfMemoryError oom) {
                LogUtil2.e("TVKPlayer", "TVKPlayer[TVKStaticLogo]" + oom.toString());
            }
        }
    }
    @Override
    public synchronized void init() {
        // Surface creation is posted, but the state becomes ready immediately. A draw that arrives
        // before the surface exists, or before its surface is created, returns false with the
        // cache cleared.
        TaskExecutor.getInstance().post(new Runnable() {

            @Override
            public void run() {
                if (mLogoSurface == null) {
                    createSurfaceView();
                }
            }
        });
        mState = 2002;
    }

    /**
     * 添加一个商标Logo，图片/文本支持View
     */
    @Override
    public void addLogo(LogoData.LogoInfo logo) {
        downloadLogo(logo);
    }

    @Override
    public void start() {

    }

    @Override
    public void updateView(ViewGroup view, boolean needDrawOnSurface) {
        // The new container and flag take effect at once for draw. The posted task removes image
        // views and the old surface, then creates a surface in the new container.
        this.mainContainer = view;
        this.needDrawOnSurface = needDrawOnSurface;
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    removeImageViews();
                    removeSurface();
                    // removeSurface keeps mLogoSurface while a draw is in state 2004; in that case
                    // no new surface is created here.
                    if (mLogoSurface == null) {
                        createSurfaceView();
                    }
                } catch (Exception e) {
                    LogUtil2.e("TVKPlayer", "updateView" + e.toString());
                }
            }
        });
    }

    /**
     * 当播放器Size改变时，更新图标
     */
    @Override
    public void setVideoSize(int width, int height) {
        // The fields change at once. The posted task reads w, h and rotation when it runs, so it
        // applies the latest values.
        this.w = width;
        this.h = height;
        if (this.mLogoSurface != null) {
            TaskExecutor.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    if (mLogoSurface != null) {
                        mLogoSurface.setVideoSize(w, h, rotation);
                    }
                }
            });
        }
    }

    /**
     * stat 当播放器屏幕方向改变时候
     */
    @Override
    public void setRotation(int orientation) {
        // The surface update is posted and reads the fields when it runs, like setVideoSize.
        this.rotation = orientation;
        if (this.mLogoSurface != null) {
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (mLogoSurface != null) {
                        mLogoSurface.setVideoSize(w, h, rotation);
                    }
                }
            });
        }
    }
    /**
     * 是否可以现实Logo图
     */
    private boolean canShowLogo(int width, int height) {
        // Checks run in order: size, stored definitions, state, then the API 18 orientation rule.
        // The first failure logs and returns false.
        if (!isSizeValid(width, height)) {
            return false;
        }
        if (this.mLogoRList == null || (this.mLogoRList.size() == 0)) {
            LogUtil2.e("TVKPlayer", "addLogo, mLogoRList invalid");
            return false;
        }
        if (mState == 2006 || mState == 2001) {
            LogUtil2.e("TVKPlayer", "addLogo, state error: " + mState);
            return false;
        }
        // On API 18, a container taller than or as tall as it is wide blocks drawing.
        if ((Build.VERSION.SDK_INT == 18) && (mainContainer.getHeight() >= mainContainer.getWidth())) {// android4.3
            LogUtil2.e("TVKPlayer", "width <= height");
            return false;
        }
        return true;
    }

    /**
     * 构造绘制列表
     */
    private ArrayList<LogoData.DisplayLogo> buildDrawList(ArrayList<LogoData.LogoInfoItem> list) {
        // 按当前尺寸重新计算水印列表
        ArrayList<LogoData.LogoInfoItem> logolist = LogoCalculator.selectLogoList(this.mLogoRList,
                this.w, this.h);
        if (logolist == null) {
            logolist = list;
        }
        // Positions are computed against the surface size when a surface exists, and against the
        // container size otherwise.
        ArrayList<LogoData.DisplayLogo> drawlist = LogoCalculator.calculateDisplayLogos((this.mLogoSurface == null) ?
                        this.mainContainer.getWidth() : this.mLogoSurface.getWidth(),
                (this.mLogoSurface == null) ? this.mainContainer.getHeight() : this.mLogoSurface.getHeight(),
                this.w,
                this.h,
                this.rotation, logolist);
        return drawlist;
    }

    private void removeSurface() {
        LogUtil2.i("TVKPlayer", "TVKPlayer[TVKStaticLogo]removeSurface,");
        // Skipped entirely while a draw is in state 2004, so the surface stays attached and
        // referenced.
        if ((this.mLogoSurface != null) && (!this.isDrawing())) {
            if (this.mLogoSurface.getParent() != null) {
                ((ViewGroup) this.mLogoSurface.getParent()).removeView(this.mLogoSurface);
            }
            this.mLogoSurface = null;
        }
    }

    @Override
    public void update(long value) {

    }

    @Override
    public void release() {

    }
}
