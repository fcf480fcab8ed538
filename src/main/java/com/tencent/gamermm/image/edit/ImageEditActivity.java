package com.tencent.gamermm.image.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;
import com.tencent.gamermm.comm.AppPathUtils;

import app.core.main.image.DeviceInfo;
import app.core.main.image.edit.PenView;
import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;

@Route(value = "mirora://native.page.ImageEditPage", stringParams = "image_path")
public class ImageEditActivity extends BaseTopBarActivity implements RadioGroup.OnCheckedChangeListener {

    public PenView penView;
    public Bitmap bitmap;
    public RadioGroup colorGroup;
    public String tag = "ImageEditActivity";

    @InjectParam(keys = "image_path")
    public String imagePath;

    /**
     * Decodes twice: the first pass with inJustDecodeBounds reads only the image size, and the
     * second decodes pixels with a sample size that brings the larger side near the screen size.
     * An OutOfMemoryError or other exception is logged and leaves bitmap null, which initView
     * checks before using it.
     */
    public final void loadBitmap(String path) {
        if (!TextUtils.isEmpty(path)) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int width = options.outWidth;
                int height = options.outHeight;
                DisplayMetrics dm = getResources().getDisplayMetrics();
                if (dm != null) {
                    int maxWidth = dm.widthPixels;
                    int maxHeight = dm.heightPixels;
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = calculateInSampleSize(width, height, maxWidth, maxHeight);
                    // An already decoded bitmap is kept, so a second call does not decode again.
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeFile(imagePath, options);
                    }
                }
            } catch (OutOfMemoryError e) {
                GULog.w(tag, "load bitmap error");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            GULog.w(tag, "failed create bitmap, ImagePath is null!");
        }
    }

    /**
     * Falls back to red when nothing is checked, since the group then reports -1 and findViewById
     * finds no view; every button in cg_colors is expected to be an IMGColorRadio.
     */
    public int getSelectedColor() {
        int selectedId = colorGroup.getCheckedRadioButtonId();
        IMGColorRadio imgColorRadio = (IMGColorRadio) findViewById(selectedId);
        if (imgColorRadio != null) {
            return imgColorRadio.getColor();
        }
        return Color.RED;
    }

    /**
     * Only the dominant side is checked: landscape against maxWidth, portrait against maxHeight,
     * and a square image always gets 1. Integer division rounds down, e.g. 3000x2000 on a
     * 1080-wide screen gives 3000/1080 = 2, and a 1080x4000 portrait on a 1920-high screen gives
     * 2.
     */
    public final int calculateInSampleSize(int width, int height, int maxWidth, int maxHeight) {
        int inSampleSize = 1;
        if ((width > height) && (width > maxWidth)) {
            inSampleSize = width / maxWidth;
        } else if ((width < height) && (height > maxHeight)) {
            inSampleSize = height / maxHeight;
        }
        // Keeps the result at least 1, the value at which the decoder does not scale down.
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        return inSampleSize;
    }

    /**
     * Pen defaults that stay in effect until a palette colour is chosen.
     */
    public final void initPen() {
        penView.setup();
        penView.setPenSize(10);
        penView.setPenColor(getResources().getColor(R.color.gamer_color_c13));
    }

    public final void initView() {
        FrameLayout edit_picture_container = (FrameLayout) findViewById(R.id.edit_picture_container);
        colorGroup = (RadioGroup) findViewById(R.id.cg_colors);
        // The listener is set before penView exists, which is why onCheckedChanged checks penView
        // for null.
        colorGroup.setOnCheckedChangeListener(this);
        penView = new PenView(this);
        edit_picture_container.addView(penView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        initPen();
        // Needs imagePath already injected and stripped of its scheme by initParam.
        loadBitmap(imagePath);
        if (bitmap != null) {
            penView.setBitmap(bitmap);
        }
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_edit_picture;
    }

    @Override
    public boolean enableFullScreen() {
        return true;
    }

    @Override
    public int getTopBarStyle() {
        return -1;
    }

    @Override
    public void configTopBar() {

    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View view) {
        PageViewDefaults.onEmptyWidgetInflate(this, view);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View view) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, view);
    }

    @Override
    public void loadPageData() {

    }

    @Override
    public void setupContentView() {
        initView();
    }

    @Override
    public void initParam() {
        Router.injectParams(this);
        if (imagePath.startsWith("file://")) {
            imagePath = imagePath.replace("file://", "");
        }
    }

    public final void clearDrawing() {
        if (penView != null) {
            penView.clear();
        }
    }

    /**
     * An unmodified drawing ends with RESULT_CANCELED and nothing saved; otherwise the edited
     * bitmap is saved to the gallery and its path goes back under IMAGE_SAVE_PATH in the launching
     * intent.
     */
    public final void saveImage() {
        if (penView.isModified()) {
            String savePath = AppPathUtils.saveImageToGallery(this, penView.getBitmap());
            setResult(RESULT_OK, getIntent().putExtra("IMAGE_SAVE_PATH", savePath));
            finish();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void connectMVP() {

    }

    @Override
    public void onBackPressed() {
        // Finishing without setting a result leaves the caller with RESULT_CANCELED, the same as
        // the cancel button.
        finish();
    }

    /**
     * Handles cancel, done and clear taps by view id; any other id is ignored.
     */
    public void onClick(View view) {

        int viewId = view.getId();
        if (viewId == R.id.tv_cancel) {
            finish();
        } else if (viewId == R.id.tv_done) {
            saveImage();
        } else if (viewId == R.id.tv_clear) {
            clearDrawing();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DeviceInfo.release();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (bitmap != null && bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Takes the colour from the newly checked radio button through getSelectedColor rather
        // than from checkedId directly.
        if (penView != null) {
            penView.setPenColor(getSelectedColor());
        }
    }
}
