/*
 * Full-screen page where the user picks a square area of an image and gets it back as a JPEG file
 * path. Route parameters are injected first. initViews then wires the buttons, shows or hides the
 * watermark, and loads the input image into the crop view. The OK button writes the current crop
 * to a cache file. Every exit except Cancel goes through finishWithResult, which returns RESULT_OK
 * with the saved path, or null on failure, under one extra.
 */
package com.tencent.gamermm.image.crop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.BitmapUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.comm.AppPathUtils;
import com.tencent.gamermm.ui.widget.LoadingDialog;

import ui.page.base.BasePageActivity;
import app.base.state.PageViewDefaults;

/**
 * @className ImageCropActivity
 * @desc 图片裁剪
 */
@Route(value = "mirora://native.page.ImageCropActivity",
        stringParams = {"in_path", "out_path"},
        booleanParams = {"have_watermark"}
)
public class ImageCropActivity extends BasePageActivity {

    @InjectParam(keys = "in_path")
    public String inPath;//输入路径
    @InjectParam(keys = "out_path")
    public String outPath;//输出路径
    @InjectParam(keys = "have_watermark")
    public boolean haveWatermark;//是否需要水印

    public ImageCropView cropView;
    public TextView cancelButton;
    public TextView okButton;
    public ImageView waterMarkView;
    public LoadingDialog loadingDialog;

    @Override
    public void initParam() {
        // Without an intent there are no extras to read, so the injected fields keep their
        // defaults: null paths and no watermark.
        if (getIntent() == null) {
            return;
        }
        // The matching ParamInjector reads in_path, out_path and have_watermark from the extras
        // into the annotated fields.
        Router.injectParams(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added to the window, so this
        // runs ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Runs after super.onCreate so the views it looks up by id can be found.
        initViews();

        // Created after initViews. When the image fails to load, initViews already calls
        // finishWithResult while this field is still null, which is why both users check it for
        // null.
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setupBaseView() {

    }

    @Override
    public void setupToolbar() {

    }

    @Override
    public View getPageRoot() {
        return getViewHolder().getView(R.id.id_layout_page_top);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_image_crop;
    }

    @Override
    public void setupContentView() {

    }

    @Override
    public void showLoadProgress(boolean isRefresh) {

    }

    @Override
    public void showLoadResultMsg(String msg) {

    }

    @Override
    public void loadPageData() {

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
    public void connectMVP() {

    }

    /**
     * 初始化裁剪区域等视图组件
     */
    public void initViews() {
        cropView = (ImageCropView) findViewById(R.id.crop_view);
        cancelButton = (TextView) findViewById(R.id.cancel_btn);
        okButton = (TextView) findViewById(R.id.ok_btn);
        waterMarkView = (ImageView) findViewById(R.id.water_mark);
        // Cancel returns no data Intent, so the caller gets RESULT_CANCELED with no path extra.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                setResult(RESULT_CANCELED, null);
                finish();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog may be missing if this runs before onCreate has finished creating it.
                if (loadingDialog != null) {
                    loadingDialog.showWithMessage("正在保存...");
                }
                // The injected outPath is replaced by a new cache file path from AppPathUtils, and
                // that new path is what gets returned.
                outPath = AppPathUtils.getCacheImageFile(null, getContext());
                // A return of 0 is taken as a successful save. getCropBitmap copies the square
                // last positioned by the user's drag.
                if (BitmapUtil.saveBitmapToJpegFile(cropView.getCropBitmap(), outPath) == 0) {
                    finishWithResult(outPath); //结束返回数据
                } else {
                    finishWithResult(null); //结束返回数据
                }
            }
        });
        //检查是否需要水印
        if (haveWatermark) {
            waterMarkView.setVisibility(View.VISIBLE);
        } else {
            waterMarkView.setVisibility(View.GONE);
        }

        // loadImage returns -1 on any read or decode failure. The page then closes at once,
        // returning RESULT_OK with a null path.
        if (cropView.loadImage(inPath) != 0) { //将用户指定需要裁剪的图片加载到界面上
            finishWithResult(null);
        }
    }

    /**
     * 裁剪完成, 结束并返回数据
     *
     * @param path 裁剪结果的文件路径, 失败时为 null
     */
    public void finishWithResult(String path) {
        // Hides the progress dialog before the activity finishes.
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
        Intent data = new Intent();
        // The caller reads the result from this key; null means the image could not be loaded or
        // saved.
        data.putExtra("param.pic.crop.out.path", path);
        setResult(RESULT_OK, data);
        finish();
    }

}
