/*
 * Turns device rotation readings into a 3D Y-axis flip of a splash image and a guide view, and
 * reports when the flip reaches ninety degrees. A detector (sensor-based or mock, chosen in init)
 * feeds degree through rotateChangeListener, and the first reading starts RenderThread, which
 * calls updateUI roughly every DRAW_INTERVAL milliseconds. updateUI takes the first reading as
 * initDegree and turns later offsets into a rotation. The offset passes through getRotateDegree
 * (dead zone, scaling and six-sample averaging) and DataWindowFix (three-sample spike removal),
 * and drawRotate then posts a Camera matrix to the view's thread. Attach and detach of the guide
 * view drive resume and pause, destroy stops the thread and detector, and volatile flags share
 * state between the render thread and the UI thread.
 */
package com.tencent.ams.music.widget.flipcard;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.tencent.ams.music.widget.mock.FlipMockCache;
import com.tencent.ams.music.widget.mock.MockDetector;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 翻转卡片核心逻辑<br/>
 */
public class FlipCardWidget {

    /**
     * 检测处理线程<br/>
     */
    public class RenderThread extends Thread {

        /**
         * Cleared by pause, destroy and handleFlipFinish to end the loop; set again by resume and
         * startRenderThread.
         */
        public volatile boolean isRunning = false;
        /**
         * Time of the last updateUI call; zero means none yet, so the first pass draws at once.
         */
        public long startTime = 0L;

        private RenderThread() {}

        @Override
        public void run() {
            super.run();
            // Loops without sleeping and checks the clock on each pass; isRunning() also ends it
            // once the flip is finished or the widget is destroyed.
            while (isRunning()) {
                long now = System.currentTimeMillis();
                // Skips until more than DRAW_INTERVAL ms have passed: with startTime 1000, a pass
                // at 1010 skips and a pass at 1011 proceeds.
                if (now - startTime <= DRAW_INTERVAL && startTime != 0L) {
                    continue;
                }
                startTime = System.currentTimeMillis();
                updateUI();
            }
        }
    }

    /**
     * 数据处理：数据平均程序<br/>
     */
    public static class DataWindowAvg {

        /**
         * Newest value at index 0, oldest at the end; never holds more than size entries.
         */
        private final List<Float> data;
        private final int size;
        /**
         * Null until the window first fills; afterwards the mean of the current window.
         */
        private Float avg;

        public DataWindowAvg(int size) {
            if (size <= 0) {
                throw new IllegalStateException("size must bigger than 0");
            }
            this.size = size;
            data = new ArrayList<>(size);
        }

        /**
         * Before averaging, each interior value that is a strict local peak or dip is replaced in
         * the list by the mean of its neighbours, e.g. 1, 5, 2 becomes 1, 1.5, 2. The left
         * neighbour used may already have been replaced in this same pass, and the changes stay in
         * the list for later calls. The two end values are summed unchanged.
         */
        private Float calculateAvg() {
            int dataSize = data.size();
            // A partly filled window gives no average, so the first size-1 puts leave avg null.
            if (dataSize < size) {
                return null;
            }
            float sum = 0f;
            for (int i = 0; i < dataSize; i++) {
                if (i == 0 || i == (dataSize - 1)) {
                    sum += data.get(i);
                    continue;
                }
                float preData = data.get(i - 1);
                float curData = data.get(i);
                float nextData = data.get(i + 1);
                if ((curData > preData && curData > nextData) ||
                        (curData < preData && curData < nextData)) {
                    curData = (preData + nextData) / 2F;
                    data.set(i, curData);
                }
                sum += curData;
            }
            return sum / dataSize;
        }

        public Float getAvg() {
            return avg;
        }

        public void put(float newData) {
            int currentSize = data.size();
            if (currentSize == size) {
                // The window was full before, so avg is set here; a value at least the average's
                // magnitude away from it is halved toward it, e.g. avg 10 and new 25 gives 17.5,
                // and with avg 0 every new value is halved.
                if (Math.abs(newData - avg) >= Math.abs(avg)) {
                    newData = (newData + avg) / 2f;
                }
            }
            if (currentSize >= size) {
                // Drops the oldest entry, which sits at the last index, before the new one goes to
                // the front.
                data.remove(size - 1);
            }
            data.add(0, newData);
            avg = calculateAvg();
        }
    }

    /**
     * 数据处理：数据修正程序<br/>
     */
    public static class DataWindowFix {

        /**
         * At most three values, newest first.
         */
        private final List<Float> data = new ArrayList<>();

        private DataWindowFix() {}

        /**
         * Returns the middle value, one step behind the newest, after spike correction; null until
         * three values have arrived.
         */
        public Float get() {
            if (data.size() < 3) {
                return null;
            }
            float targetData = data.get(1);
            return targetData;
        }

        public void put(float newData) {
            if (data.size() >= 3) {
                data.remove(2);
            }
            data.add(0, newData);
            if (data.size() < 3) {
                return;
            }
            float preData = data.get(0);
            float curData = data.get(1);
            float nextData = data.get(2);
            // A middle value above or below both neighbours becomes their mean: newest 4, middle
            // 9, oldest 5 gives middle 4.5.
            if ((curData > preData && curData > nextData) || (curData < preData && curData < nextData)) {
                curData = (preData + nextData) / 2F;
                data.set(1, curData);
            }
        }
    }

    /**
     * 角度象限<br/>
     */
    public enum FlipQuadrant {

        /** 第一象限 **/
        FIRST,
        /** 第二象限 **/
        SECOND,
        /** 第三象限 **/
        THIRD,
        /** 第四象限 **/
        FOURTH,
        /** 无效值 **/
        INVALID;

        /**
         * Ranges are half-open: 0 to below 90 is FIRST, 90 to below 180 SECOND, 180 to below 270
         * THIRD, 270 through 360 FOURTH; negatives, including INVALID_DEGREE, and values above 360
         * give INVALID.
         */
        public static FlipQuadrant getQuadrant(float degree) {
            if (degree < 0 || degree > 360) {
                return INVALID;
            }
            if (degree < 90) {
                return FIRST;
            }
            if (degree < 180) {
                return SECOND;
            }
            if (degree < 270) {
                return THIRD;
            } else {
                return FOURTH;
            }
        }
    }

    /**
     * Minimum milliseconds between two updateUI calls on the render thread.
     */
    private static final int DRAW_INTERVAL = 10;
    /**
     * Marker for degree and initDegree meaning no reading yet.
     */
    private static final float INVALID_DEGREE = -1f;
    private static final String TAG = "FlipCardWidget";
    /** 传感器变化的绕y轴旋转角度 **/
    private volatile float degree = INVALID_DEGREE;
    /** 图片maxtrix更新时最后一次的旋转角度 **/
    private volatile float lastRotateDegree = 0f;
    /** 初始方位角 **/
    private volatile float initDegree = INVALID_DEGREE;
    private Context context;
    private FlipCardWidgetBuilder config;
    private final FlipCardListener listener;
    /** 开屏图片 **/
    private ImageView splashImageView;
    /** 引导方案UI展示 **/
    private FlipCardGuideView guideView;
    /**
     * Dead zone in sensor degrees: offsets up to this size give no rotation.
     */
    private final int degreeA;
    /**
     * Sensor offset at which the image reaches 90 degrees, through rotateCoefficient.
     */
    private final int degreeN;
    private float rotateCoefficient = 1f;
    private IBaseDetector detector;
    /**
     * Lets exactly one updateUI pass capture initDegree.
     */
    private final AtomicBoolean firstDraw = new AtomicBoolean(true);
    private volatile RenderThread renderThread;
    private Camera camera;
    private final DataWindowAvg dataWindowAvg = new DataWindowAvg(6);
    private final DataWindowFix dataWindowFix = new DataWindowFix();
    /**
     * Screen density, used to scale the camera's perspective terms in drawRotate.
     */
    private float scale = 1f;
    /** 开屏图片背景色已经设置 **/
    private boolean hasSetSplashBackground = false;
    private ILogProxy logProxy;
    /**
     * Set once rotation reaches 90 degrees; stops both drawing and the render loop.
     */
    private volatile boolean flipFinished = false;
    private volatile boolean flipStarted = false;
    private volatile boolean destroyed = false;

    /**
     * Ties sensing to the guide view's window: attach resumes the detector and render thread,
     * detach pauses them.
     */
    private View.OnAttachStateChangeListener onAttachStateChangeListener =
            new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    logProxy.d(TAG, "onAttachedToWindow");
                    resume();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    logProxy.d(TAG, "onDetachedFromWindow");
                    pause();
                }
            };

    private final FlipCardRotateDetector.RotateChangeListener rotateChangeListener =
            new FlipCardRotateDetector.RotateChangeListener() {
                @Override
                public void onDegreeYChanged(float degreeY) {
                    // The first reading only stores the value and starts the render thread; later
                    // readings overwrite it, so updateUI works from the latest value and readings
                    // between two draws are dropped.
                    if (degree == INVALID_DEGREE) {
                        degree = degreeY;
                        startRenderThread();
                        return;
                    }
                    if (degree != degreeY) {
                        degree = degreeY;
                        logProxy.d(TAG, "onDegreeChanged, degree:" + degree);
                    }
                }
            };

    public FlipCardWidget(Context context, FlipCardWidgetBuilder flipCardWidgetBuilder) {
        this.context = context;
        this.config = flipCardWidgetBuilder;
        listener = config.getListener();
        degreeA = config.getDegreeA();
        degreeN = config.getDegreeN();
        logProxy = config.getLogProxy();
        // Maps sensor degrees beyond the dead zone to image degrees, e.g. degreeA 10 and degreeN
        // 40 give 3; equal values divide by zero and give an infinite float.
        rotateCoefficient = 90f / (degreeN - degreeA);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        scale = dm.density;
        logProxy.i(TAG, "init, rotateCoefficient:" + rotateCoefficient);
        // init may throw a FlipCardError out of the constructor after reporting it to the
        // listener.
        init();
    }

    /**
     * 对图片根据当前的旋转角度做旋转<br/>
     *
     * @param preRotateDegree 上一次的旋转角度
     * @param rotateDegree 本次的旋转角度
     */
    private void drawRotate(final float preRotateDegree, final float rotateDegree) {
        logProxy.i(TAG, "drawRotate, preRotateDegree:" + preRotateDegree + ",rotateDegree:" + rotateDegree);
        // The matrix is built on the render thread and only handed to the view in the posted task.
        final Matrix matrix = new Matrix();
        if (splashImageView != null) {
            try {
                float centerX = splashImageView.getMeasuredWidth() / 2f;
                float centerY = splashImageView.getMeasuredHeight() / 2f;
                // save and restore return the shared Camera to its previous state, so each call
                // rotates from zero instead of adding to the last rotation.
                camera.save();
                camera.rotateY(rotateDegree);
                camera.getMatrix(matrix);
                camera.restore();
                // 适配屏幕缩放尺寸
                float[] mValues = new float[9];
                matrix.getValues(mValues);                          // 获取数值
                // Entries 6 and 7 are the perspective terms; dividing them by the density (e.g. 3)
                // scales the perspective distortion down to match the pixel density.
                mValues[6] = mValues[6] / scale;                   // 数值处理
                mValues[7] = mValues[7] / scale;                   // 数值处理
                matrix.setValues(mValues);                         // 重新赋值
                // Moves the pivot to the image centre: translate the centre to the origin, rotate,
                // then translate back.
                matrix.preTranslate(-centerX, -centerY);
                matrix.postTranslate(centerX, centerY);              // 设置经过 camera 旋转后图片动画的的锚点
            } catch (Throwable e) {
                logProxy.e(TAG, "drawRotate error", e);
                // A matrix error aborts this whole frame, so the guide view is not updated either.
                listener.onError(1002, "drawRotate, splash image error:" + e.getMessage());
                return;
            }
        }
        // Runs the view changes on the guide view's thread and checks destroyed again there, since
        // destroy may have run in between.
        guideView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (destroyed) {
                        return;
                    }
                    if (splashImageView != null) {
                        splashImageView.setImageMatrix(matrix);
                        // The background colour is applied once, at the first drawn frame;
                        // setHasSetSplashBackground can reset or pre-empt this.
                        if (!hasSetSplashBackground) {
                            hasSetSplashBackground = true;
                            splashImageView.setBackgroundColor(Color.parseColor(config.getSplashBackgroundColor()));
                        }
                    }
                    if (guideView != null) {
                        guideView.updateRotateDegree(rotateDegree);
                    }
                    // onFlipStart fires once, at the first frame with a non-zero rotation.
                    if (!flipStarted && Math.abs(rotateDegree) > 0F) {
                        flipStarted = true;
                        listener.onFlipStart();
                    }
                    logProxy.i(TAG, "drawRotate, realDraw," +
                            "rotateDegree:" + rotateDegree);
                } catch (Throwable e) {
                    logProxy.e(TAG, "drawRotate, ui error", e);
                    listener.onError(1001, "drawRotate, guide view error:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Crosses the 0/360 boundary only when one angle is in the first quadrant and the other in the
     * fourth: init 10, now 350 gives -20, and init 350, now 10 gives 20. Any other pair is plain
     * subtraction, so init 100, now 300 gives 200.
     */
    private float getDiffDegree(float initDegree, float nowDegree) {
        FlipQuadrant initQuadrant = FlipQuadrant.getQuadrant(initDegree);
        FlipQuadrant nowQuadrant = FlipQuadrant.getQuadrant(nowDegree);
        float diff;
        if (initQuadrant == FlipQuadrant.FIRST && nowQuadrant == FlipQuadrant.FOURTH) {
            diff = -((360F - nowDegree) + initDegree);
        } else if (initQuadrant == FlipQuadrant.FOURTH && nowQuadrant == FlipQuadrant.FIRST) {
            diff = (360F - initDegree) + nowDegree;
        } else {
            diff = nowDegree - initDegree;
        }
        return diff;
    }

    /**
     * 根据传入的degree结合初始degree，计算出旋转角度<br/>
     *
     * @param degree 当前角度
     * @return 平滑后的旋转角度
     */
    private float getRotateDegree(float degree) {
        float diff = getDiffDegree(initDegree, degree);
        logProxy.d(TAG, "getRotateDegree, initDegree:" + initDegree + ", diffDegree:" + diff);
        float absDiff = Math.abs(diff);
        // Offsets inside the dead zone give 0 and are not fed to the average window.
        if (absDiff <= degreeA) {
            logProxy.d(TAG, "getRotateDegree skip, initDiffDegree smaller than degreeA");
            return 0F;
        }
        // Shifts the offset toward zero by degreeA so rotation starts at 0 at the dead-zone edge:
        // with degreeA 10, coefficient 3 and diff -25, adjusted is -15 and result -45.
        float adjustedDiff = diff > 0 ? diff - degreeA : diff + degreeA;
        float result = rotateCoefficient * adjustedDiff;
        logProxy.d(TAG, "getRotateDegree,"
                + "result:" + result
                + ", diffDegree:" + diff
                + ", degree:" + degree
                + ", initDegree:" + initDegree);
        // The result goes through the six-sample window, so the method returns 0 until six samples
        // have passed the dead zone.
        dataWindowAvg.put(result % 360);
        Float avg = dataWindowAvg.getAvg();
        logProxy.i(TAG, "getRotateDegree dataWindowAvg:" + avg);
        if (avg == null) {
            return 0f;
        }
        return avg.floatValue();
    }

    private void handleFlipFinish(boolean threshold) {
        try {
            logProxy.i(TAG, "handleFlipFinish");
            // Setting flipFinished and clearing isRunning ends the render loop; threshold is true
            // when rotation reached +90 and false at -90.
            flipFinished = true;
            if (renderThread != null) {
                renderThread.isRunning = false;
            }
            listener.onFlipFinish(threshold);
        } catch (Throwable e) {
            logProxy.e(TAG, "handleFlipFinish error", e);
        }
    }

    /**
     * 外部不需要单独调用<br/>
     */
    private void init() {
        try {
            // Uses the mock detector whenever mock data is cached, otherwise the sensor-based one;
            // both report through rotateChangeListener.
            if (FlipMockCache.getMockJsonData() == null) {
                detector = new FlipCardRotateDetector(context, this.rotateChangeListener, config.getLogProxy());
            } else {
                detector = new MockDetector(context, this.rotateChangeListener, config.getLogProxy());
            }
            camera = new Camera();
            // Views are built directly when already on the main looper; otherwise creation is
            // handed to FlipCardUtil.post, and errors there reach only the listener.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                initUI();
            } else {
                FlipCardUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            initUI();
                        } catch (FlipCardError e) {
                            listener.onError(e.getErrorCode(), e.getMessage());
                        }
                    }
                });
            }
        } catch (Throwable e) {
            logProxy.e(TAG, "init error", e);
            FlipCardError error = null;
            // Failures that are not a FlipCardError are wrapped with code 1004, so the listener
            // always gets a code.
            if (e instanceof FlipCardError) {
                error = (FlipCardError) e;
            } else {
                error = new FlipCardError(1004, "init widget error. " + e.getMessage());
            }
            listener.onError(error.getErrorCode(), error.getMessage());
            // Rethrows without a checked-exception declaration, so the constructor fails after the
            // listener has been notified.
            throw sneakyThrow(error);
        }
    }

    private void initUI() throws FlipCardError {
        splashImageView = config.getSplashImageView();
        if (splashImageView != null) {
            // MATRIX scale type makes setImageMatrix in drawRotate take effect.
            splashImageView.setScaleType(ImageView.ScaleType.MATRIX);
        } else {
            logProxy.i(TAG, "no splash image, skip.");
        }
        guideView = new FlipCardGuideView(context, config);
        guideView.addOnAttachStateChangeListener(onAttachStateChangeListener);
    }

    private boolean isRunning() {
        if (renderThread == null) {
            return false;
        }
        boolean isRunning =
                renderThread.isRunning
                        && !flipFinished
                        && !destroyed;
        return isRunning;
    }

    /**
     * 处理更新UI对应角度的线程<br/>
     */
    private void startRenderThread() {
        try {
            logProxy.i(TAG, "startRenderThread");
            // Thread.start may be called only once per thread, which is why resume discards a dead
            // thread before calling here; any exception is logged below.
            if (renderThread != null) {
                if (!renderThread.isRunning) {
                    renderThread.isRunning = true;
                    renderThread.start();
                }
            } else {
                if (renderThread == null) {
                    renderThread = new RenderThread();
                    renderThread.isRunning = true;
                    renderThread.start();
                }
            }
        } catch (Throwable e) {
            logProxy.e(TAG, "startRenderThread error", e);
        }
    }

    /**
     * 根据距离初始方位角的角度值，动态更新引导图片旋转角度<br/>
     */
    private void updateUI() {
        // Reads the volatile degree once, so every step of this pass uses the same value.
        final float curDegree = this.degree;
        if (curDegree == INVALID_DEGREE) {
            logProxy.d(TAG, "updateUI, degree invalid:" + curDegree);
            return;
        }
        if (flipFinished) {
            logProxy.d(TAG, "updateUI, skip, finished.");
            return;
        }
        if (destroyed) {
            logProxy.d(TAG, "updateUI, skip, destroyed.");
            return;
        }
        try {
            // The first pass only captures the reference orientation and reports rotation 0;
            // drawing starts with the next pass.
            if (firstDraw.compareAndSet(true, false)) {
                logProxy.i(TAG, "updateUI, first draw");
                initDegree = curDegree;
                lastRotateDegree = 0f;
                listener.onInit((int) curDegree);
                listener.onDegreeChanged((int) curDegree, (int) lastRotateDegree);
                return;
            }
            float rotateDegree = getRotateDegree(curDegree);
            if (rotateDegree == lastRotateDegree) {
                listener.onDegreeChanged((int) curDegree, (int) lastRotateDegree);
                return;
            }
            // Once past 1 degree, changes of 1 degree or less are ignored: last 30 and new 30.8 is
            // skipped.
            if (Math.abs(rotateDegree) > 1F
                    && Math.abs(rotateDegree - lastRotateDegree) <= 1F
            ) {
                listener.onDegreeChanged((int) curDegree, (int) lastRotateDegree);
                return;
            }
            // The fix window delays drawing by one sample, and the first two values only fill it.
            dataWindowFix.put(rotateDegree);
            Float targetRotateDegree = dataWindowFix.get();
            if (targetRotateDegree == null) {
                listener.onDegreeChanged((int) curDegree, (int) lastRotateDegree);
                return;
            }
            logProxy.i(TAG, "updateUI,"
                    + " rotateDegree:" + rotateDegree
                    + ", fixRotateDegree:" + targetRotateDegree);
            float finalRotateDegree = targetRotateDegree;
            // Values within 0.01 of ±90 or beyond are clamped, e.g. 89.995 becomes 90 and -120
            // becomes -90.
            if (Math.abs(Math.abs(finalRotateDegree) - 90F) < 0.01F
                    || Math.abs(finalRotateDegree) >= 90F) {
                finalRotateDegree = finalRotateDegree > 0 ? 90f : -90f;
            }
            final float preRotateDegree = lastRotateDegree;
            drawRotate(preRotateDegree, finalRotateDegree);
            // Stored after drawRotate, so the next pass compares against what was drawn.
            lastRotateDegree = finalRotateDegree;
            listener.onDegreeChanged((int) curDegree, (int) finalRotateDegree);
            // Reaching ±90 ends the flip after this last frame has been posted.
            if (Math.abs(finalRotateDegree) >= 90F) {
                handleFlipFinish(finalRotateDegree > 0);
            }
            logProxy.i(TAG,
                    "updateUI, initDegree:" + initDegree
                            + ", degree:" + curDegree
                            + ", rotateY:" + finalRotateDegree
            );
        } catch (Throwable e) {
            logProxy.e(TAG, "updateUI error", e);
        }
    }

    public void destroy() {
        try {
            logProxy.i(TAG, "destroy");
            // destroyed is set first so the render loop and pending posted draw tasks stop.
            destroyed = true;
            if (renderThread != null) {
                renderThread.isRunning = false;
            }
            if (detector != null) {
                detector.destroy();
            }
            // Bitmaps are recycled at once, while listener removal and detaching from the parent
            // are posted to run later.
            FlipCardUtil.recycleBitmap(guideView.getDrawingCache());
            FlipCardUtil.recycleBitmap(config.getGuideImageBitmap());
            FlipCardUtil.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        guideView.removeOnAttachStateChangeListener(onAttachStateChangeListener);
                        FlipCardUtil.removeParent(guideView);
                    } catch (Throwable e) {
                        logProxy.e(TAG, "guideView destroy error", e);
                    }
                }
            });
        } catch (Throwable e) {
            logProxy.e(TAG, "destroy error", e);
        }
    }

    /**
     * 获取引导界面
     */
    public FlipCardGuideView getGuideView() {
        return guideView;
    }

    public int getGuideViewBottomMargin() {
        return config.getGuideViewMarginBottom();
    }

    public int getGuideViewHeight() {
        return config.getGuideViewHeight();
    }

    public int getGuideViewWidth() {
        int margin = config.getGuideViewMarginLeftAndRight();
        // Screen width minus the left and right margins, e.g. 1080 and 48 give 984.
        int width = FlipCardUtil.getScreenWrapperWidth(context) - 2 * margin;
        return width;
    }

    public void pause() {
        if (detector != null) {
            // Stops sensing and ends the render loop; the thread object is kept so resume can
            // check whether it is still alive.
            detector.stop();
        }
        if (renderThread != null) {
            renderThread.isRunning = false;
        }

    }

    public void resume() {
        if (detector != null) {
            detector.start();
        }
        // Restarts drawing only if a render thread was created before; until then
        // rotateChangeListener starts it. A thread whose loop has already ended is replaced, since
        // a Thread cannot be started twice.
        if (renderThread != null) {
            renderThread.isRunning = true;
            if (!renderThread.isAlive()) {
                renderThread = null;
                startRenderThread();
            }
        }
    }

    /**
     * Passing true skips the one-time background colour in drawRotate.
     */
    public void setHasSetSplashBackground(boolean hasSetSplashBackground) {
        this.hasSetSplashBackground = hasSetSplashBackground;
    }

    /**
     * 不声明受检异常地重新抛出异常<br/>
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
