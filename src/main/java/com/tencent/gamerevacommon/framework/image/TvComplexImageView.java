/*
 * Image view that can clip its drawable to a circle or a rounded rectangle with an optional stroke
 * border, or else draw as a plain ImageView. On each draw the drawable is rendered to a bitmap
 * scaled to the measured size. That bitmap is wrapped in a BitmapShader whose matrix center-crops
 * it, and the shader fills the shape. Shape, border and radii come from XML attributes or
 * chainable setters. For the circle, onMeasure squares the view and records the radius that
 * setupShader and onDraw read.
 */
package com.tencent.gamerevacommon.framework.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.gamereva.commonmodule.R;
import com.tencent.gamerevacommon.framework.log.UfoLog;

public class TvComplexImageView extends AppCompatImageView {

    protected static final String TAG = "TVImageView";
    protected boolean DEBUGGING = false;

    private Paint mBorderPaint;
    private BitmapShader mBitmapShader;//为了让bitmap能够填充整个View
    private Paint mBitmapPaint;//画bitmap的画笔


    /**
     * 类型
     */
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;
    public static final int TYPE_DEFAULT = 2;

    /**
     * One of TYPE_CIRCLE, TYPE_ROUND or TYPE_DEFAULT; setType maps other values to TYPE_DEFAULT,
     * while the XML value is stored as read.
     */
    private int type;
    private int mBorderColor;
    /**
     * 边框的宽度
     */
    private float mBorderWidth;
    /**
     * 圆角圆的半径
     */
    private float mCornerRadius;
    /**
     * Per-corner radii: if all four are zero, setRoundPath uses mCornerRadius for every corner;
     * otherwise only these four are used, so an unset corner stays square.
     */
    private float mLeftTopCornerRadius;
    private float mLeftBottomCornerRadius;
    private float mRightTopCornerRadius;
    private float mRightBottomCornerRadius;

    /**
     * 圆角路径
     */
    private Path mRoundPath;
    private RectF mRoundRect;

    /**
     * 控件宽
     */
    private int mWidth;
    /**
     * mWidth and mRadius are set only in onMeasure for TYPE_CIRCLE; integer division makes an odd
     * side such as 101 give radius 50.
     */
    private float mRadius;//圆形半径
    private Matrix mMatrix;

    /**
     * When true, the int setters treat their argument as dp and convert it to pixels; values
     * already stored are not rescaled.
     */
    private boolean useUnitDip = false;


    public TvComplexImageView(Context context) {
        this(context, null);
    }

    public TvComplexImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvComplexImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageType, defStyleAttr, 0);
        // Default 2 is TYPE_DEFAULT, so without the attribute the view draws like a plain image
        // view.
        type = ta.getInt(R.styleable.ImageType_type, 2);// 获取图片显示类型
        mBorderColor = ta.getColor(R.styleable.ImageType_border_color, Color.WHITE);// 边框颜色
        mBorderWidth = ta.getDimension(R.styleable.ImageType_border_width, 0);// 边框宽度
        // useUnitDip is still false while the constructor runs, so the fallback corner radius is
        // 10 px, not 10 dp.
        mCornerRadius = ta.getDimension(R.styleable.ImageType_corner_radius, dimensConverter(10));// 所有角的圆角
        mLeftTopCornerRadius = ta.getDimension(R.styleable.ImageType_leftTop_corner_radius, 0);
        mLeftBottomCornerRadius = ta.getDimension(R.styleable.ImageType_leftBottom_corner_radius, 0);
        mRightTopCornerRadius = ta.getDimension(R.styleable.ImageType_rightTop_corner_radius, 0);
        mRightBottomCornerRadius = ta.getDimension(R.styleable.ImageType_rightBottom_corner_radius, 0);
        ta.recycle();//回收typedarray资源
        init();
    }

    private void init() {

        mRoundPath = new Path();
        mRoundRect = new RectF();

        //图片填充模式
        mMatrix = new Matrix();

        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);//抗锯齿

        //设置画笔
        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);//抗锯齿
        mBorderPaint.setStyle(Paint.Style.STROKE);//描边
        // The paint keeps its own copy of color and width, so it is updated here and again by each
        // setter that changes them.
        updateStrokePaint();
    }

    private void updateStrokePaint() {
        mBorderPaint.setColor(mBorderColor);//描边颜色
        mBorderPaint.setStrokeWidth(mBorderWidth);//描边宽度
    }


    /**
     * 测量比例关系
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);//保证原有处理逻辑不变。

        //保证圆形的测量正确
        if (type == TYPE_CIRCLE) {//最小值
            // Example: specs of 300 by 200 give a 200 by 200 view with radius 100.
            mWidth = Math.min(MeasureSpec.getSize(widthMeasureSpec
            ), MeasureSpec.getSize(heightMeasureSpec));//分割widthMeasureSpec参数
            mRadius = mWidth / 2;
            setMeasuredDimension(mWidth, mWidth);//设置为正方形
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 因为只有getDrawable对应的bitmap才需要我们手动去裁剪图形，要不直接就是正常的情况，所以如果getDrawable() == null ，直接调用super.onDraw即可。
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // With no drawable or the default type, drawing is left to ImageView, and any exception it
        // throws is printed and swallowed.
        if (this.getDrawable() == null || this.type == TYPE_DEFAULT) {//保证原有处理逻辑不变。
            if (DEBUGGING) {
                UfoLog.d(TAG, "TvComplexImageView/onDraw: getDrawable() == null||type == TYPE_DEFAULT");
            }
            try {
                super.onDraw(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        setupShader();//为我们的画笔设置Shader
        // If no shader has been set yet, for example because the drawable has no intrinsic size,
        // nothing is drawn.
        if (mBitmapPaint.getShader() == null) {
            return;
        }

        // Fill and border share one path; setRoundPath insets it by half the border width so the
        // centered stroke stays inside the view.
        if (type == TYPE_ROUND) {
            if (DEBUGGING) {
                UfoLog.d(TAG, "TvComplexImageView/onDraw: type == TYPE_ROUND corner 是" + mCornerRadius + "," + Log.getStackTraceString(new Throwable()));
            }
            //创建圆角路径
            setRoundPath();
            //画圆角矩形
            canvas.drawPath(mRoundPath, mBitmapPaint);

            //画边框
            if (this.mBorderWidth > 0) {
                if (DEBUGGING) {
                    UfoLog.d(TAG, "TvComplexImageView/onDraw: type == TYPE_ROUND 开始描边 宽度是" + mBorderWidth);
                }
                canvas.drawPath(mRoundPath, mBorderPaint);
            }

        } else if (type == TYPE_CIRCLE) {
            if (DEBUGGING) {
                UfoLog.d(TAG, "TvComplexImageView/onDraw: type == TYPE_CIRCLE");
            }

            //画图形
            canvas.drawCircle(mRadius, mRadius, mRadius, mBitmapPaint);

            //画边框
            if (this.mBorderWidth > 0) {
                if (DEBUGGING) {
                    UfoLog.d(TAG, "TvComplexImageView/onDraw: type == TYPE_CIRCLE 开始描边 宽度是" + mBorderWidth + ", radius = " + mRadius);
                }
                // The radius shrinks by half the stroke width so the stroke lies inside the
                // circle; radius 100 and width 4 stroke at 98, covering 96 to 100.
                canvas.drawCircle(mRadius, mRadius, mRadius - mBorderWidth / 2, mBorderPaint);
            }
        }
    }


    private void setRoundPath() {
        mRoundPath.reset();
        // Example: a 4 px border on a 200 by 100 view gives the rect (2, 2, 198, 98).
        mRoundRect.set(mBorderWidth / 2, mBorderWidth / 2, getMeasuredWidth() - mBorderWidth / 2, getMeasuredHeight() - mBorderWidth / 2);
        // addRoundRect takes eight values, an x and a y radius per corner, which is why each
        // radius appears twice.
        if (this.mLeftTopCornerRadius == 0 && this.mLeftBottomCornerRadius == 0 && this.mRightTopCornerRadius == 0 && this.mRightBottomCornerRadius == 0) {
            /**
             * 左上、右上、右下、左下 的圆角半径
             */
            float radius[] = {this.mCornerRadius, this.mCornerRadius, this.mCornerRadius, this.mCornerRadius,
                    this.mCornerRadius, this.mCornerRadius, this.mCornerRadius, this.mCornerRadius};
            //顺时针 左上、右上、右下、左下
            mRoundPath.addRoundRect(mRoundRect, radius, Path.Direction.CW);
        } else {
            /**
             * 左上、右上、右下、左下 的圆角半径
             */
            float radius[] = {mLeftTopCornerRadius, mLeftTopCornerRadius, mRightTopCornerRadius, mRightTopCornerRadius,
                    mRightBottomCornerRadius, mRightBottomCornerRadius, mLeftBottomCornerRadius, mLeftBottomCornerRadius};
            //顺时针 左上、右上、右下、左下
            mRoundPath.addRoundRect(mRoundRect, radius, Path.Direction.CW);
        }

    }


    /**
     * 初始化画笔shader
     */
    private void setupShader() {
        // Needs a measured view: zoomBitmap scales to the measured size, and the circle branch
        // uses mWidth from onMeasure.
        Drawable drawable = getDrawable();
        if (drawable == null) {
            if (DEBUGGING) {
                UfoLog.d(TAG, "TvComplexImageView/setupShader: drawable == null");
            }
            return;
        }
        // 将bitmap作为着色器，就是在指定区域内绘制bitmap
        Bitmap bmp = zoomBitmap(drawable);
        if (bmp == null) {
            if (DEBUGGING) {
                UfoLog.d(TAG, "TvComplexImageView/setupShader: bmp == null");
            }
            return;
        }
        // CLAMP repeats edge pixels wherever the shifted, scaled bitmap does not cover the shape.
        mBitmapShader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mMatrix.setTranslate(0, 0);
        float scale = 1f;
        if (type == TYPE_CIRCLE) {// 缩放到要填充的大小
            // Circle center-crop scales the shorter bitmap side to the diameter and centers it;
            // mWidth 100 and a 200 by 100 bitmap give scale 1, dx 50, dy 0.
            if (bmp.getWidth() != getWidth() || bmp.getHeight() != getHeight()) {
                int minBitmapSize = Math.min(bmp.getWidth(), bmp.getHeight());
                scale = mWidth * 1.0F / minBitmapSize;
                float dx = (bmp.getWidth() * scale - mWidth) / 2.0f;
                float dy = (bmp.getHeight() * scale - mWidth) / 2.0f;
                mMatrix.setTranslate(-dx, -dy);
            }
        } else if (type == TYPE_ROUND) {
            // Rounded center-crop takes the larger axis scale so the bitmap covers the view, and
            // splits the overflow evenly; a 200 by 100 view and a 100 by 100 bitmap give scale 2,
            // dx 0, dy 50.
            if (bmp.getWidth() != getWidth() || bmp.getHeight() != getHeight()) {
                float scaleX = getWidth() * 1.0F / bmp.getWidth();
                float scaleY = getHeight() * 1.0F / bmp.getHeight();
                scale = Math.max(scaleX, scaleY);
                float dx = (bmp.getWidth() * scale - getWidth()) / 2.0f;
                float dy = (bmp.getHeight() * scale - getHeight()) / 2.0f;
                mMatrix.setTranslate(-dx, -dy);
            }
        }
        // preScale after setTranslate makes the bitmap scale first and then shift, so dx and dy
        // are in scaled view pixels.
        mMatrix.preScale(scale, scale);
        //设置变换矩阵
        mBitmapShader.setLocalMatrix(mMatrix);
        //设置shader
        mBitmapPaint.setShader(mBitmapShader);
    }

    private Bitmap zoomBitmap(Drawable drawable) {
        // A drawable that reports no intrinsic size, such as -1, yields null, so setupShader sets
        // no new shader.
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            return null;
        }
        Bitmap bmp = null;
        try {
            bmp = drawableToBitmap(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Matrix matrix = new Matrix();
        // Maps the intrinsic size onto the measured size; intrinsic 50 by 40 into 100 by 80 gives
        // factors 2 and 2 and a 100 by 80 result.
        float scaleWidth = (float) getMeasuredWidth() / (float) intrinsicWidth;
        float scaleHeight = (float) getMeasuredHeight() / (float) intrinsicHeight;
        matrix.postScale(scaleWidth, scaleHeight);
        if (bmp != null) {
            return Bitmap.createBitmap(bmp, 0, 0, intrinsicWidth, intrinsicHeight, matrix, true);
        }
        return null;
    }

    private Bitmap drawableToBitmap(Drawable drawable) throws Exception {
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // Rendering into an ARGB_8888 bitmap of the intrinsic size handles any drawable type and
        // keeps transparency.
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Unknown values fall back to TYPE_DEFAULT, so setType(5) stores 2; switching to TYPE_CIRCLE
     * relies on a later measure pass to set mWidth.
     */
    public TvComplexImageView setType(int type) {
        if (this.type != type) {
            this.type = type;
            if (this.type != TYPE_ROUND && this.type != TYPE_CIRCLE && this.type != TYPE_DEFAULT) {
                this.type = TYPE_DEFAULT;
            }
        }
        return this;
    }

    /**
     * Each radius setter converts through dimensConverter, so call setUseUnitDip first for dp
     * input; the value is only stored, and setRoundPath reads it on the next draw.
     */
    public TvComplexImageView setCornerRadius(int cornerRadius) {
        cornerRadius = dimensConverter(cornerRadius);

        if (this.mCornerRadius != cornerRadius) {
            this.mCornerRadius = cornerRadius;
        }
        return this;
    }

    public TvComplexImageView setLeftTopCornerRadius(int cornerRadius) {
        cornerRadius = dimensConverter(cornerRadius);

        if (this.mLeftTopCornerRadius != cornerRadius) {
            this.mLeftTopCornerRadius = cornerRadius;
        }
        return this;
    }

    public TvComplexImageView setRightTopCornerRadius(int cornerRadius) {
        cornerRadius = dimensConverter(cornerRadius);

        if (this.mRightTopCornerRadius != cornerRadius) {
            this.mRightTopCornerRadius = cornerRadius;
        }
        return this;
    }

    public TvComplexImageView setLeftBottomCornerRadius(int cornerRadius) {
        cornerRadius = dimensConverter(cornerRadius);

        if (this.mLeftBottomCornerRadius != cornerRadius) {
            this.mLeftBottomCornerRadius = cornerRadius;
        }
        return this;
    }

    public TvComplexImageView setRightBottomCornerRadius(int cornerRadius) {
        cornerRadius = dimensConverter(cornerRadius);

        if (this.mRightBottomCornerRadius != cornerRadius) {
            this.mRightBottomCornerRadius = cornerRadius;
        }
        return this;
    }

    /**
     * Border width and color are pushed into mBorderPaint at once because the paint holds its own
     * copy.
     */
    public TvComplexImageView setBorderWidth(int borderWidth) {

        borderWidth = dimensConverter(borderWidth);

        if (mBorderWidth != borderWidth) {
            mBorderWidth = borderWidth;
            updateStrokePaint();
        }
        return this;
    }

    public TvComplexImageView setBorderColor(int color) {
        if (mBorderColor != color) {
            mBorderColor = color;
            updateStrokePaint();
        }
        return this;
    }

    /**
     * In dp mode the result is truncated to int: at density 1.5, 10 dp gives 15 px and 3 dp gives
     * 4 px.
     */
    private int dimensConverter(int dip) {
        if (!useUnitDip) {
            return dip;
        } else {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dip,
                    getResources().getDisplayMetrics()
            );
        }
    }

    public boolean isUseUnitDip() {
        return useUnitDip;
    }

    public void setUseUnitDip(boolean useUnitDip) {
        this.useUnitDip = useUnitDip;
    }
}
