package app.core.main.image.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drawing surface of the image edit page: shows a picture and lets the finger draw pen strokes
 * on a copy of it. getBitmap() gives the picture with the strokes; clear() goes back to the
 * picture as it was set.
 */
public class PenView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap mSource;
    private Bitmap mDrawBitmap;
    private Canvas mDrawCanvas;
    private Path mPath;
    private final RectF mShown = new RectF();
    private boolean mModified;

    public PenView(Context context) {
        super(context);
    }

    /** Sets the pen's stroke style: round ends and joins. */
    public void setup() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setPenSize(int size) {
        mPaint.setStrokeWidth(size);
    }

    public void setPenColor(int color) {
        mPaint.setColor(color);
    }

    public void setBitmap(Bitmap bitmap) {
        mSource = bitmap;
        resetDrawing();
    }

    /** Drops every stroke drawn so far. */
    public void clear() {
        resetDrawing();
    }

    public boolean isModified() {
        return mModified;
    }

    /** The picture with the strokes drawn on it (null before a picture is set). */
    public Bitmap getBitmap() {
        return mDrawBitmap;
    }

    private void resetDrawing() {
        mModified = false;
        mPath = null;
        if (mSource == null) {
            mDrawBitmap = null;
            mDrawCanvas = null;
        } else {
            mDrawBitmap = mSource.copy(Bitmap.Config.ARGB_8888, true);
            mDrawCanvas = new Canvas(mDrawBitmap);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawBitmap == null) {
            return;
        }
        // The picture is fitted into the view, centred, keeping its proportions.
        float scale = Math.min((float) getWidth() / mDrawBitmap.getWidth(),
                (float) getHeight() / mDrawBitmap.getHeight());
        float w = mDrawBitmap.getWidth() * scale;
        float h = mDrawBitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        mShown.set(left, top, left + w, top + h);
        canvas.drawBitmap(mDrawBitmap, new Rect(0, 0, mDrawBitmap.getWidth(), mDrawBitmap.getHeight()),
                mShown, mBitmapPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDrawCanvas == null || mShown.width() <= 0) {
            return false;
        }
        // Touch points are taken from view coordinates into the picture's own pixels.
        float scale = mDrawBitmap.getWidth() / mShown.width();
        float x = (event.getX() - mShown.left) * scale;
        float y = (event.getY() - mShown.top) * scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPath = new Path();
                mPath.moveTo(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (mPath != null) {
                    mPath.lineTo(x, y);
                    float width = mPaint.getStrokeWidth();
                    mPaint.setStrokeWidth(width * scale);
                    mDrawCanvas.drawPath(mPath, mPaint);
                    mPaint.setStrokeWidth(width);
                    mModified = true;
                    mPath.reset();
                    mPath.moveTo(x, y);
                    invalidate();
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mPath = null;
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
