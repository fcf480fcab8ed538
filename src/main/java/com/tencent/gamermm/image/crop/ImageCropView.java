/*
 * Custom view that shows an image scaled to fit the screen, dims it, and lets the user drag a
 * square crop box over it. loadImage decodes the file with its Exif rotation. computeImageLayout
 * then fits the image to the screen and picks one of three layout modes, and initCropRect centres
 * a square along the image's long axis. Touch moves feed moveCropRect, which slides the box along
 * one axis and clamps it to the image. After each change, updateDrawRect maps the box into
 * sourceBitmap pixels, which onDraw and getCropBitmap then read.
 */
package com.tencent.gamermm.image.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamematrix.gubase.util.util.BitmapUtil;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

/**
 * @className ImageCropView
 * @desc 图片裁剪组件
 */
public class ImageCropView extends View {

    public int deltaX; //用户滑动手指时, 手指的X坐标变化量
    public int deltaY; //用户滑动手指时, 手指的Y坐标变化量
    public int strokeWidth; //裁剪框边框的线宽
    public Bitmap sourceBitmap = null; //待裁剪的原始图像
    public Bitmap maskBitmap = null; //用于遮罩的图像
    public Context context;
    public int screenHeight;
    /**
     * Pixel size of sourceBitmap after rotation, not of the file on disk.
     */
    public int imageHeight, imageWidth;
    /**
     * Displayed size of the image on screen, in screen pixels.
     */
    public int scaledWidth, scaledHeight;
    public boolean isMoving = true; //手指是否正在移动

    /**
     * layoutMode: 0 means the image fills the screen height and the box moves vertically. 1 means
     * it fills the width and is wider than tall, so the box moves horizontally. 2 means it fills
     * the width otherwise, and the box moves vertically. cropSide is the box's side in screen
     * pixels.
     */
    public int layoutMode = 0, screenWidth, cropSide;
    public int imageLeft = 0, imageTop = 0, imageRight = 0, imageBottom = 0;
    public int downX = 0, downY = 0;
    public int moveX = 0, moveY = 0;
    /**
     * Crop box in screen coordinates; it always spans cropSide in both directions.
     */
    public int cropLeft = 0, cropTop = 0, cropRight = 0, cropBottom = 0;
    /**
     * Same square as the crop box, in sourceBitmap pixel coordinates.
     */
    public int drawLeft = 0, drawTop = 0, drawRight = 0, drawBottom = 0;
    /**
     * Source pixels per screen pixel; multiplying a screen offset by it gives a bitmap offset.
     */
    public float scale = 1.0f;

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 根据裁剪区域计算原始图里面的裁剪区域
     */
    public final void updateDrawRect() {
        // Example in mode 0 with imageLeft 60, crop box (60,480)-(1020,1440) and scale 0.625. This
        // gives drawLeft 0, drawTop 300, drawRight 600 and drawBottom 900: a 600x600 square of the
        // source.
        drawLeft = (int) ((cropLeft - imageLeft) * scale);
        drawTop = (int) ((cropTop - imageTop) * scale);
        drawRight = (int) ((cropRight - imageLeft) * scale);
        drawBottom = (int) ((cropBottom - imageTop) * scale);
    }

    /**
     * 用半透明白色填充图片
     *
     * @param bitmap 要填充的图片
     */
    public final void fillDimOverlay(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        Paint pt = new Paint();
        pt.setStyle(Paint.Style.FILL_AND_STROKE);
        pt.setAntiAlias(true);
        pt.setColor(Color.WHITE);
        // An alpha of 160 out of 255 leaves the image visible under the white wash.
        pt.setAlpha(160);
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), pt);
        canvas.save();
        canvas.restore();
    }

    /**
     * 在裁剪区域上绘制边框
     *
     * @param canvas 目标画布
     */
    public final void drawCropFrame(Canvas canvas) {
        Rect srcRect = new Rect(drawLeft, drawTop, drawRight, drawBottom); //原始图像中的区域
        Rect dstRect = new Rect(cropLeft, cropTop, cropRight, cropBottom); //绘制区域

        Paint pent = new Paint();
        pent.setAntiAlias(true);
        pent.setStyle(Paint.Style.STROKE);
        pent.setStrokeWidth(strokeWidth);
        pent.setColor(context.getResources().getColor(R.color.colorPrimary));
        canvas.drawRect(dstRect, pent); //绘制边框

        // The box outline is drawn first; the undimmed source region is then drawn into the same
        // screen rectangle, on top of the mask.
        pent.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); //在边框内绘制裁剪块
        // The srcRect area is in sourceBitmap pixels and dstRect in screen pixels; drawBitmap scales
        // between them.
        canvas.drawBitmap(sourceBitmap, srcRect, dstRect, pent);
    }

    /**
     * 在图片显示区域绘制蒙板
     *
     * @param canvas 目标画布
     */
    public final void drawBackground(Canvas canvas) {
        // Stretches the dimmed copy over the image's screen rectangle, so it lines up with where
        // the crop box is clamped.
        Rect srcRect = new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
        Rect dstRect = new Rect(imageLeft, imageTop, imageRight, imageBottom);
        canvas.drawBitmap(maskBitmap, srcRect, dstRect, null);
    }

    public int loadImage(String path) {
        // Screen size is read on every load, and all layout coordinates below are in screen
        // pixels.
        screenWidth = DisplayUtil.getScreenWidth(context);
        screenHeight = DisplayUtil.getScreenHeight(context);
        try {
            //先读取图片的Exif数据, 比如图片可能被旋转
            ExifInterface exif = new ExifInterface(path);
            Matrix matrix = new Matrix();
            // A missing tag counts as normal. Any value other than the three rotations, such as a
            // mirrored orientation, leaves the matrix as identity.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
            }
            sourceBitmap = BitmapUtil.getBitmap(path, screenWidth, screenHeight, matrix, true); //按屏幕尺寸加载图片
            // Replaces the decoded bitmap with a mutable ARGB_8888 copy. If getBitmap returned
            // null, this throws a NullPointerException, which the catch below turns into -1.
            sourceBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true); //转换RGB8888
            imageWidth = sourceBitmap.getWidth();
            imageHeight = sourceBitmap.getHeight();

            // The mask starts as a same-size bitmap derived from the loaded image and is then
            // washed white.
            maskBitmap = Bitmap.createBitmap(sourceBitmap); //创建蒙板图片, 其大小为当前编辑图片的大小
            fillDimOverlay(maskBitmap); //用半透明白色填充图片
            strokeWidth = DisplayUtil.dip2px(context, 2); //将边框的dp值转为实际px值
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        computeImageLayout();
        initCropRect(); //初始化裁剪框区域

        return 0;
    }

    /**
     * 计算图片在屏幕上的显示区域, 并确定布局模式
     */
    public final void computeImageLayout() {
        // Example: a 1080x1440 image on a 1080x1920 screen. ratio11 is 0.75 and ratio21 is 0.5625,
        // so the else branch runs, giving scaledHeight 1440, scale 1.0, imageTop 240, imageBottom
        // 1680 and mode 2.
        float ratio11 = (float) imageWidth / (float) imageHeight; //图片宽高比
        float ratio21 = (float) screenWidth / (float) screenHeight; //屏幕宽高比
        scaledWidth = imageWidth; //缩放后的图片宽度
        scaledHeight = imageHeight; //缩放后的图片高度

        // If the screen is relatively wider than the image, height is the limiting side. For
        // example, 600x1200 on 1080x1920 gives 0.5625 >= 0.5, so the image fills the height at
        // width 960.
        if (ratio21 >= ratio11) { //图片高度铺满屏幕
            layoutMode = 0;
            scaledHeight = screenHeight;
            scaledWidth = (int) (scaledHeight * ratio11);
            scale = ((float) imageHeight) / ((float) screenHeight);
            // Integer halving centres the image; an odd scaledWidth makes the rectangle one pixel
            // narrower than scaledWidth.
            imageLeft = screenWidth / 2 - scaledWidth / 2;
            imageTop = 0;
            imageRight = screenWidth / 2 + scaledWidth / 2;
            imageBottom = screenHeight;
        } else { //图片宽度铺满屏幕
            scaledWidth = screenWidth;
            scaledHeight = (int) (scaledWidth / ratio11);
            scale = ((float) imageWidth) / ((float) screenWidth);
            imageLeft = 0;
            imageTop = screenHeight / 2 - scaledHeight / 2;
            imageRight = screenWidth;
            imageBottom = screenHeight / 2 + scaledHeight / 2;
            // A square image is not wider than tall, so it falls into mode 2.
            if (imageWidth > imageHeight) { //横图: 裁剪框水平移动
                layoutMode = 1;
            } else { //竖图: 裁剪框竖直移动
                layoutMode = 2;
            }
        }
    }

    public final void initCropRect() { //初始化裁剪框区域
        // Mode 0 example, with scaledWidth 960 and scaledHeight 1920: cropSide is 960, cropLeft is
        // 60 and cropTop is 480, which centres the box vertically.
        if (0 == layoutMode) { //图片高度铺满屏幕
            cropSide = scaledWidth; //裁剪正方形区域大小
            cropLeft = screenWidth / 2 - scaledWidth / 2; //裁剪区域初始位置
            cropTop = (scaledHeight - scaledWidth) / 2;
            cropRight = cropLeft + cropSide;
            cropBottom = cropTop + cropSide;
        } else if (1 == layoutMode) { //横图
            cropSide = scaledHeight; //裁剪正方形区域大小
            // imageLeft is 0 in this mode, so this centres the box horizontally within the image.
            cropLeft = (scaledWidth - scaledHeight) / 2; //裁剪区域初始位置
            cropTop = screenHeight / 2 - scaledHeight / 2;
            cropRight = cropLeft + cropSide;
            cropBottom = cropTop + cropSide;
        } else {
            cropSide = scaledWidth; //裁剪正方形区域大小
            cropLeft = 0; //裁剪区域初始位置
            // Mode 2 example, with scaledWidth 1080 on a 1920 screen: cropTop is 420 and
            // cropBottom is 1500, centred inside the image rectangle 240..1680.
            cropTop = screenHeight / 2 - scaledWidth / 2;
            cropRight = cropLeft + cropSide;
            cropBottom = cropTop + cropSide;
        }
        updateDrawRect(); //更新待裁剪数据区域
    }

    public Bitmap getCropBitmap() {
        // Returns a new bitmap copied from the current draw rectangle, 600x600 in the mode 0
        // example. sourceBitmap is null until loadImage succeeds, so call this only after a
        // successful load.
        return Bitmap.createBitmap(sourceBitmap, drawLeft, drawTop, drawRight - drawLeft, drawBottom - drawTop);
    }

    /**
     * 拖动裁剪框
     *
     * @param deltaX 水平方向的移动量
     * @param deltaY 竖直方向的移动量
     */
    public final void moveCropRect(int deltaX, int deltaY) {
        // Modes 0 and 2 move the box vertically and ignore deltaX; mode 1 ignores deltaY.
        if (0 == layoutMode) {
            // An overshoot snaps the box to the image edge instead of moving it partway. For
            // example, with imageTop 240, cropTop 250 and deltaY -30, cropTop becomes 240.
            if (cropTop + deltaY < imageTop) {
                cropTop = imageTop;
                cropBottom = cropTop + cropSide;
            } else if (cropBottom + deltaY > imageBottom) {
                cropBottom = imageBottom;
                cropTop = cropBottom - cropSide;
            } else {
                cropTop += deltaY;
                cropBottom = cropTop + cropSide;
            }
        } else if (1 == layoutMode) {
            if (cropLeft + deltaX < imageLeft) {
                cropLeft = imageLeft;
                cropRight = cropLeft + cropSide;
            } else if (cropRight + deltaX > imageRight) {
                cropRight = imageRight;
                cropLeft = cropRight - cropSide;
            } else {
                cropLeft += deltaX;
                cropRight += deltaX;
            }
        } else {
            if (cropTop + deltaY < imageTop) {
                cropTop = imageTop;
                cropBottom = cropTop + cropSide;
            } else if (cropBottom + deltaY > imageBottom) {
                cropBottom = imageBottom;
                cropTop = cropBottom - cropSide;
            } else {
                cropTop += deltaY;
                cropBottom += deltaY;
            }
        }
        updateDrawRect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dimmed mask is drawn first, then the frame and the undimmed crop square on top of
        // it.
        drawBackground(canvas);
        drawCropFrame(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces the view to fill its parent, since the image and crop rectangles assume the view
        // covers the whole screen from its origin.
        getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Records the start point and consumes ACTION_DOWN, because Android only delivers the rest
        // of a gesture to a view that handled its down event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isMoving = false;
            downX = (int) event.getX();
            downY = (int) event.getY();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            isMoving = true;
            moveX = (int) event.getX();
            moveY = (int) event.getY();
            deltaX = moveX - downX;
            deltaY = moveY - downY;
            moveCropRect(deltaX, deltaY);
            // The last point becomes the new origin, so each move applies only the distance since
            // the previous event.
            downX = moveX;
            downY = moveY;
            invalidate();
            return true;
        }
        // Other actions, such as ACTION_UP and ACTION_CANCEL, go to the default View handling.
        return super.onTouchEvent(event);
    }
}
