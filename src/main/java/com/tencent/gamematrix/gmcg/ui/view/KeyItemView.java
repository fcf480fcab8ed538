/*
 * Draws one on-screen key of a virtual key map, either as an icon bitmap chosen by key type and
 * name or, when no icon matches, as a filled circle with a ring and the key's text. setKeyName
 * picks the icon. onMeasure then either sizes the view to the bitmap times a scale factor or
 * derives the circle's centre and radius from the measure spec, and onDraw reads those same
 * fields. onKeyMapTrigger toggles an enlarged pressed state that reruns layout. When dragging is
 * enabled, onTouchEvent moves the view by rewriting its FrameLayout margins and logs its new
 * position as pixels and as fractions of a layout size shared by all instances.
 */
package com.tencent.gamematrix.gmcg.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.gamematrix.gmcg.ui.R;

public class KeyItemView extends View {

    private final String TAG = "KeyItemView";

    /**
     * Fallback size in pixels that the item-size getters report when no icon bitmap is loaded.
     */
    public static final int mItemViewWidth = 80;
    public static final int mItemViewHeight = 80;

    // 布局宽高
    public static int mViewLayoutWidth;
    /**
     * These are static, so one layout size is shared by every key view; they are written only by
     * setViewLayoutProperty and read only when a drag logs percentages.
     */
    public static int mViewLayoutHeight;

    private float mCx; // 圆心坐标x
    private float mCy; // 圆心坐标y
    private float mRadius; // 圆半径
    /**
     * Subtracted from the half-width in onMeasure to get the circle radius, which keeps the ring
     * inside the view; init sets it to 10.25.
     */
    private float mEdgeDistance; // 圆下部点到画布距离
    private String mCircleColor; // 圆颜色
    private String mRingColor; // 圆环颜色
    private String mKeyName; // 按钮文字
    private Paint keyTextPaint;
    /**
     * Touch position at ACTION_DOWN in view coordinates; each ACTION_MOVE measures its offset from
     * this point.
     */
    private float mDownX;
    private float mDownY;
    private int[] mKeyCodes;
    private Context mContext;
    private Paint mPaint;
    private Bitmap mBitmap;

    /**
     * Position stored by setEventXY and returned unchanged by getEventX and getEventY.
     */
    private float mEventX = 0;
    private float mEventY = 0;

    private int mDegree = 0; // 旋转角度
    private boolean mIsDragView = false; // 是否允许拖动
    private Matrix mMatrix = new Matrix();
    /**
     * True while the key is shown pressed; onMeasure and onDraw then use mPressMulti instead of
     * mDefaultMulti.
     */
    private boolean mIsBigger = false;
    /**
     * Set on the canvas in onDraw to turn on anti-aliasing and bitmap filtering, which smooths the
     * rotated and scaled icon.
     */
    private DrawFilter mFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    // 默认的缩放比例
    private float mDefaultMulti = 1.3f;
    // 点击后放大比例
    private float mPressMulti = mDefaultMulti * 1.2f;

    public KeyItemView(Context context) {
        super(context);
        init(context, null);
    }

    public KeyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Returns the raw decoded bitmap width, not the scaled measured width, or 80 when no icon is
     * loaded.
     */
    public int getItemViewWidth() {
        if(mBitmap != null) {
            return mBitmap.getWidth();
        }
        return mItemViewWidth;
    }

    public int getItemViewHeight() {
        if(mBitmap != null) {
            return mBitmap.getHeight();
        }
        return mItemViewHeight;
    }

    /**
     * Both constructors call this, so the paints exist before any draw; it only sets drawing
     * defaults, and the attribute set is not read.
     */
    public void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        mEdgeDistance = 10.25f;
        mCircleColor = "#6abdff";
        mRingColor = "#000000";
        keyTextPaint = new Paint();
        keyTextPaint.setAntiAlias(true);
        keyTextPaint.setTextSize(50);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    /**
     * A null or empty name means onDraw draws nothing and onMeasure takes the circle branch.
     */
    public boolean hasKeyName() {
        if (mKeyName != null) {
            return !mKeyName.isEmpty();
        }
        return false;
    }

    // 设置虚拟按键图标-TV控制器
    private void setTVKeyMapIcon(String keyName) {
        // Each icon setter clears the old bitmap first, so a name that no case lists leaves
        // mBitmap null and the key is drawn as a text circle instead; invalidate then asks for a
        // redraw.
        mKeyName = keyName;
        mBitmap = null;
        switch (mKeyName) {
            case "上": // 上
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.tv_key_up);
                break;
            case "下": // 下
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.tv_key_down);
                break;
            case "左": // 左
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.tv_key_left);
                break;
            case "右": // 右
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.tv_key_right);
                break;
            case "OK":
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.tv_key_ok);
                break;
            case "音量+":
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.tv_key_vol_up);
                break;
            case "音量-":
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.tv_key_vol_down);
                break;
            case "菜单":
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.tv_key_menu);
                break;
            case "返回":
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.tv_key_return);
                break;
            case "走位":
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.tv_key_wasd);
                break;
        }
        invalidate();
    }

    // 设置虚拟按键图标
    private void setGamepadKeyMapIcon(String keyName) {
        mKeyName = keyName;
        mBitmap = null;
        switch (mKeyName) {
            case "A": // A
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.key_a);
                break;
            case "B": // B
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.key_b);
                break;
            case "X": // X
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.key_x);
                break;
            case "Y": // Y
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.key_y);
                break;
            case "上": // 上
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.key_up);
                break;
            case "下": // 下
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.key_dw);
                break;
            case "左": // 左
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.key_left);
                break;
            case "右": // 右
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.key_right);
                break;
            case "LT": // LT
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.key_lt);
                break;
            case "LB": // LB
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.key_lb);
                break;
            case "LS": // LS
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.key_ls);
                break;
            case "RT": // RT
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.key_rt);
                break;
            case "RB": // RB
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.key_rb);
                break;
            case "RS": // RS
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.key_rs);
                break;
        }
        invalidate();
    }

    // 设置MFi手柄虚拟按键图标
    private void setMFGamepadKeyMapIcon(String keyName) {
        // Besides its own icons, this set reuses the plain gamepad drawables for the four
        // directions and the shoulder and stick keys.
        mKeyName = keyName;
        mBitmap = null;
        switch (mKeyName) {
            case "A": // A
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.gm_a);
                break;
            case "B": // B
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.gm_b);
                break;
            case "C": // C
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.gm_c);
                break;
            case "X": // X
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.gm_x);
                break;
            case "Y": // Y
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.gm_y);
                break;
            case "Z": // Z
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.gm_z);
                break;
            case "L1":
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.gm_l1);
                break;
            case "L2":
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.gm_l2);
                break;
            case "R1":
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.gm_r1);
                break;
            case "R2":
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.gm_r2);
                break;
            case "A1":
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.gm_a1);
                break;
            case "A2":
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.gm_a2);
                break;
            case "ZL": // ZL
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.gm_zl);
                break;
            case "ZR": // ZR
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.gm_zr);
                break;
            case "x1": // x
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.gm_x1);
                break;
            case "b1": // b
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.gm_b1);
                break;
            case "y1": // y
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.gm_y1);
                break;
            case "z1": // z
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.gm_z1);
                break;
            case "fd": // d
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.gm_fd);
                break;
            case "fi": // i
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.gm_fi);
                break;
            case "fl": // l
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.gm_fl);
                break;
            case "fm": // m
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.gm_fm);
                break;
            case "fr": // r
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.gm_fr);
                break;
            case "fn": // n
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.gm_fn);
                break;
            case "fu": // u
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.gm_fu);
                break;
            case "上": // 上
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.key_up);
                break;
            case "下": // 下
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.key_dw);
                break;
            case "左": // 左
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.key_left);
                break;
            case "右": // 右
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.key_right);
                break;
            case "LT": // LT
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.key_lt);
                break;
            case "LB": // LB
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.key_lb);
                break;
            case "LS": // LS
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.key_ls);
                break;
            case "RT": // RT
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.key_rt);
                break;
            case "RB": // RB
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.key_rb);
                break;
            case "RS": // RS
                mBitmap = UiUtils.decodeResource(getResources(), R.drawable.key_rs);
                break;
        }
        invalidate();
    }

    /**
     * Chooses the icon table by keyType: 2 for TV, 1 for gamepad, 3 or 6 for MFi. A null name or
     * any other type leaves the current name and bitmap untouched. The setters only invalidate, so
     * the measured size follows a new bitmap only on the next layout pass.
     */
    public void setKeyName(int keyType, String keyName) {
        if (keyName == null) {
            return;
        }
        if (keyType == 2) {
            setTVKeyMapIcon(keyName);
        } else if (keyType == 1) {
            setGamepadKeyMapIcon(keyName);
        }else if (keyType == 3 || keyType == 6) {
            setMFGamepadKeyMapIcon(keyName);
        }
    }

    public String getKeyName() {
        return this.mKeyName;
    }

    public int[] getKeyCodes() {
        return mKeyCodes;
    }

    public void setEventXY(float x, float y) {
        mEventX = x;
        mEventY = y;
    }

    public float getEventX() {
        return mEventX;
    }

    public float getEventY() {
        return mEventY;
    }

    public void setDragView(boolean isDragView) {
        this.mIsDragView = isDragView;
    }

    public void setDegree(int degree) {
        this.mDegree = degree;
    }

    /**
     * Should be called before dragging for the logged percent_x and percent_y to carry meaning;
     * while both stay 0 the float divisions yield Infinity or NaN instead of throwing.
     */
    public static void setViewLayoutProperty(int width, int height) {
        mViewLayoutWidth = width;
        mViewLayoutHeight = height;
    }
    // 虚拟按键可见性判定
    protected boolean areWeVisible() {
        // Compares the view's global visible rectangle with the Activity's display size. If no
        // Activity wraps the context, the size is null, and the exception this causes inside
        // areWeInScreen is caught there and reported as false.
        Rect rect = new Rect();
        getDrawingRect(rect);
        return UiUtils.areWeInScreen(this, rect, UiUtils.activitySize(UiUtils.findActivity(getContext())));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call records a measured size; the circle branch keeps it and the icon branch
        // overwrites it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(hasKeyName() && mBitmap != null) {
            int w = mBitmap.getWidth();
            int h = mBitmap.getHeight();
            // Example: a 100x100 icon measures 130x130 normally and 156x156 while pressed (1.3 ×
            // 1.2 = 1.56), truncated to int.
            setMeasuredDimension((int)((mIsBigger ? w * mPressMulti : w * mDefaultMulti)),
                    (int)((mIsBigger ? h * mPressMulti : h * mDefaultMulti)));
        } else {
            int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
            int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

            // The centre is the middle of the spec size, and the radius is the half-width minus
            // the edge inset: an 80-pixel spec gives centre 40 and radius 29.75.
            mCx = (float) (sizeWidth >> 1);
            mCy = (float) (sizeHeight >> 1);

            mRadius = mCx - mEdgeDistance; // 圆半径
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 抗锯齿
        canvas.setDrawFilter(mFilter);

        // Nothing is drawn without a name, even if a bitmap is loaded.
        if(hasKeyName()) {
            if (mBitmap != null) {
                // The matrix is rebuilt on every draw, so rotation and scale never build up across
                // frames.
                mMatrix.reset();
                if (mDegree != 0) {
                    // Rotates about the bitmap centre, then shifts the image so the centre lands
                    // mid-view after the later postScale. With a 100-pixel icon, scale 1.3 and a
                    // 130-pixel view, the shift is 130/2.6 − 50 = 0 and the centre ends at 65.
                    // Without rotation the bitmap is only scaled from the top-left corner, which
                    // fills the measured size exactly.
                    mMatrix.setRotate(mDegree,
                            mBitmap.getWidth() >> 1, mBitmap.getHeight() >> 1);
                    float scale = mIsBigger ? mPressMulti : mDefaultMulti;
                    mMatrix.postTranslate(getMeasuredWidth() / (2 * scale) - (mBitmap.getWidth() >> 1),
                            getMeasuredHeight() / (2 * scale) - (mBitmap.getHeight() >> 1));
                }

                // 设置Scale值
                if(mIsBigger) {
                    // postScale comes last, so it scales the already rotated and shifted image.
                    mMatrix.postScale(mPressMulti, mPressMulti);
                } else {
                    mMatrix.postScale(mDefaultMulti, mDefaultMulti);
                }

                // 绘制图片
                canvas.drawBitmap(mBitmap, mMatrix, mPaint);
            } else {
                // 圆
                mPaint.setColor(Color.parseColor(mCircleColor));
                // The disc is drawn 1 dp (through dip2px) inside the full radius, where the ring
                // is stroked next.
                canvas.drawCircle(mCx, mCy, mRadius - UiUtils.dip2px(mContext, 1), mPaint); // 1圆环宽度

                // 圆描边（环）
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(Color.parseColor(mRingColor));
                mPaint.setStrokeWidth(2);
                canvas.drawCircle(mCx, mCy, mRadius, mPaint);
                // 实心
                mPaint.setStyle(Paint.Style.FILL);
                // 按钮文字
                mPaint.setTextSize(mRadius);// 字体大小

                // The paint was switched back to FILL so the text and the next frame's disc are
                // filled; the shared mPaint keeps whatever style, colour and size were set last.
                // The text size equals the radius, and the width of the trimmed name centres the
                // text horizontally.
                int w = UiUtils.getTextWidth(mPaint, mKeyName.trim());// 字体宽度
                // 做旋
                if (mDegree != 0) {
                    // Rotates the canvas about the circle centre for the text only; the matching
                    // negative rotation below restores it, so later drawing on this canvas is
                    // unrotated.
                    canvas.rotate(mDegree, mCx, mCy);
                }

                // 文字
                canvas.drawText(mKeyName, mCx - (w >> 1), mCy + mRadius / 2 - UiUtils.dip2px(mContext, 1), mPaint);

                // 做旋
                if (mDegree != 0) {
                    canvas.rotate(-mDegree, mCx, mCy);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the view is disabled or not draggable, normal View touch handling applies;
        // otherwise every event is consumed by returning true.
        if (!isEnabled() || !mIsDragView) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = event.getX();
            mDownY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            // Because the view is laid out again at its new place, later events are again relative
            // to it, which keeps the grabbed point under the finger.
            float dx = event.getX() - mDownX;
            float dy = event.getY() - mDownY;
            // The view moves when either delta is nonzero.
            if (dx == 0 && dy == 0) {
                break;
            }

            // The new bounds are the current ones shifted by the delta and truncated to int, so
            // width and height stay the same.
            int l = (int) (getLeft() + dx);
            int r = (int) (getRight() + dx);
            int t = (int) (getTop() + dy);
            int b = (int) (getBottom() + dy);

            // 获取中心点（中点）
            int w = r - l;
            int h = b - t;
            mCx = (w >> 1) + l;
            mCy = (h >> 1) + t;

            // 获取虚拟按键配置信息
            int xpos = w / 2 + l;
            // Note ypos uses top plus half the height, like xpos which uses left plus half the
            // width.
            int ypos = t + h / 2;
            // Example: a left edge of 215 and a width of 130 give xpos 280; with a 1920-pixel
            // layout width, percent_x is 280/1920 ≈ 0.146.
            float xmap = (xpos / (float) mViewLayoutWidth);
            float ymap = (ypos / (float) mViewLayoutHeight);
            // Logs the key's name and centre as JSON-like lines under the tag keyconfig.
            Log.d("keyconfig", "key view config" + "\n" +
                    "\"keyName\": " + "\"" + mKeyName + "\",\n" +
                    "\"xpos\": " + xpos + ",\n" +
                    "\"ypos\": " + ypos + ",\n" +
                    "\"percent_x\": " + xmap  + ",\n" +
                    "\"percent_y\": " + ymap );

            // The cast requires the parent to be a FrameLayout; other layout params throw
            // ClassCastException. Only the left and top margins are set, and requestLayout applies
            // the new position.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            layoutParams.setMargins(l, t, 0, 0);
            requestLayout();
            break;
        case MotionEvent.ACTION_UP:
            // Up and cancel only clear the pressed state; the position reached during moves is
            // kept.
            setPressed(false);
            break;
        case MotionEvent.ACTION_CANCEL:
            setPressed(false);
            break;
        }
        return true;
    }

    /**
     * logicKeyCode is compared with the KeyEvent action constants: ACTION_DOWN enlarges and
     * ACTION_UP restores. The flag checks skip repeated downs or ups, and with no bitmap nothing
     * changes, since only the icon branch scales. requestLayout reruns onMeasure to resize the
     * view, and the following draw uses the new scale.
     */
    public void onKeyMapTrigger(int logicKeyCode, float x, float y) {
        // 按下放大，抬起恢复默认大小
        if (logicKeyCode == KeyEvent.ACTION_UP && mIsBigger && mBitmap != null) {
            mIsBigger = false;
            requestLayout();
        } else if (logicKeyCode == KeyEvent.ACTION_DOWN && !mIsBigger && mBitmap != null) {
            mIsBigger = true;
            requestLayout();
        }
    }
}
