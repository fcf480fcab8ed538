/*
 * A full-screen rear-camera capture screen for one side of an ID card, chosen by the intent's
 * "type" (1 for the portrait side, 2 for the emblem side). The preview starts in onResume and
 * stops in onPause. take_picture triggers a capture; onPictureTaken crops the frame to a
 * card-shaped strip, rotates landscape frames, writes the image to a temp file and then shows the
 * confirm bar. Retake restarts the preview, and use returns the file path in the "image_path"
 * extra with RESULT_OK.
 */
package com.tencent.zxsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.zxsdk.util.LogUtil;
import com.tencent.zxsdk.util.ZxStatusBarCompat;
import com.tencent.zxsdk.util.ZxUtil;
import com.tencent.zxsdk.widget.ZxCameraView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ZxCameraActivity extends Activity implements Camera.PictureCallback,
        View.OnClickListener {

    private Handler mBackgroundHandler;
    private Handler mHandler = new Handler();

    private ZxCameraView mCameraView;
    private View mBottomLayout;
    private View mBottomLayout2;
    /**
     * Set only for type 1 or 2; any other type leaves it null.
     */
    private String mImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d("MyTag", "ZxCameraActivity onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zx_camera_activity);

        ZxStatusBarCompat.compat(this);

        findViewById(R.id.text_title_left).setOnClickListener(this);
        findViewById(R.id.take_picture).setOnClickListener(this);
        findViewById(R.id.retake_picture).setOnClickListener(this);
        findViewById(R.id.use_picture).setOnClickListener(this);

        mCameraView = findViewById(R.id.camera_view);
        mCameraView.setCameraPictureCallback(this);
        // false selects the rear camera.
        mCameraView.setFrontCamera(false);

        ImageView drawview = findViewById(R.id.draw_view);
        TextView tvTitle = findViewById(R.id.text_title);
        TextView tvNote = findViewById(R.id.text_bottom_note);
        Intent intent = getIntent();
        int mLastDsoClickedId = intent.getIntExtra("type", 0);
        if (mLastDsoClickedId == 1) {
            drawview.setBackgroundResource(R.drawable.zx_idcard_front_side_white);
            tvTitle.setText("拍摄身份证人像面");
            tvNote.setText("请将人像面朝上，置于画框内");
            mImagePath = ZxUtil.getPicFullPath("temp_front.bmp");
        } else if (mLastDsoClickedId == 2) {
            drawview.setBackgroundResource(R.drawable.zx_idcard_back_side_white);
            tvTitle.setText("拍摄身份证国徽面");
            tvNote.setText("请将国徽面朝上，置于画框内");
            mImagePath = ZxUtil.getPicFullPath("temp_back.bmp");
        }

        mBottomLayout = findViewById(R.id.layout_bottom);
        mBottomLayout2 = findViewById(R.id.layout_bottom2);
    }

    @Override
    public void onResume() {
        LogUtil.d("MyTag", "ZxCameraActivity onResume()");
        super.onResume();
        // Paired with stop in onPause, so the preview runs only while the screen is in the
        // foreground.
        mCameraView.start();
    }

    @Override
    public void onPause() {
        LogUtil.d("MyTag", "ZxCameraActivity onPause()");
        mCameraView.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LogUtil.d("MyTag", "ZxCameraActivity onDestroy()");
        super.onDestroy();
        if (mBackgroundHandler != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBackgroundHandler.getLooper().quitSafely();
            } else {
                mBackgroundHandler.getLooper().quit();
            }
            mBackgroundHandler = null;
        }
    }

    @Override
    public void onBackPressed() {
        LogUtil.d("MyTag", "ZxCameraActivity onBackPressed()");
        // The activity finishes with the default cancelled result unless use_picture has already
        // set RESULT_OK.
        finish();
    }

    @Override
    public void onClick(View view) {
        int clickedId = view.getId();
        LogUtil.d("MyTag", "ZxCameraActivity onClick id = " + clickedId);
        if (R.id.text_title_left == clickedId) {
            onBackPressed();
        } else if (R.id.take_picture == clickedId) {
            // Capture is attempted only once the camera reports it is open; otherwise the user
            // sees a toast and nothing is captured.
            if (mCameraView != null && mCameraView.isCameraOpened()) {
                mCameraView.takePicture();
            } else {
                Toast.makeText(this, "摄像头未就绪", Toast.LENGTH_LONG).show();
            }
        } else if (R.id.retake_picture == clickedId) {
            showTakePicturePage();
        } else if (R.id.use_picture == clickedId) {
            // The returned path is the fixed temp file that the last successful capture wrote.
            Intent intent = new Intent();
            intent.putExtra("image_path", mImagePath);
            this.setResult(RESULT_OK, intent);
            onBackPressed();
        }
    }

    private void showTakePicturePage() {
        mCameraView.start();
        mBottomLayout.setVisibility(View.VISIBLE);
        mBottomLayout2.setVisibility(View.GONE);
    }

    private void showConfirmPage() {
        // Stops the preview while the user decides, and swaps which bottom bar is visible.
        mCameraView.stop();
        mBottomLayout.setVisibility(View.GONE);
        mBottomLayout2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPictureTaken(final byte[] data, Camera camera) {
        LogUtil.d("MyTag", "ZxCameraActivity onPictureTaken " + data.length);
        if (mHandler == null) {
            return;
        }

        mHandler.post(new Runnable() {
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                // 剪切图像
                int bw = bitmap.getWidth();
                int bh = bitmap.getHeight();
                // For a landscape frame, a centred strip 0.625 times the height wide is cropped
                // and then rotated by 90 degrees. For 1920x1080 the crop width is 675 and startX
                // is (1920-675)/2 = 622, giving 675x1080, which becomes 1080x675 after rotation.
                if (bitmap.getWidth() > bh) {
                    int cropWidth = (int) (bh * 0.625f);
                    int startX = (bw-cropWidth) / 2;
                    // If the strip would be as wide as the frame, startX is 0 or less and the full
                    // frame is kept.
                    if (startX > 0) {
                        bitmap = ZxUtil.cropBitmap(bitmap, startX, 0, cropWidth, bh);
                    }

                    bitmap = ZxUtil.rotateBitmap(bitmap, 90f);
                } else {
                    // A portrait frame gets a centred band 0.625 times the width tall, with no
                    // rotation: for 1080x1920 the band is 1080x675 starting at y = 622, the same
                    // shape as in the landscape case.
                    int cropHeight = (int) (bw * 0.625f);
                    int startY = (bh-cropHeight) / 2;
                    if (startY > 0) {
                        bitmap = ZxUtil.cropBitmap(bitmap, 0, startY, bw, cropHeight);
                    }
                }

                File file = new File(mImagePath);
                LogUtil.d("MyTag", "ZxCameraActivity path =  " + file.getAbsolutePath());

                OutputStream os = null;
                try {
                    // Creates the parent directory and then an empty file when the target does not
                    // exist yet.
                    if (!file.exists()) {
                        String path = file.getParent();
                        LogUtil.d("MyTag", "ZxCameraActivity root path =  " + path);
                        makeRootDirectory(path);
                        file.createNewFile();
                    }
                    os = new FileOutputStream(file);

                    byte[] bytes = ZxUtil.bitmap2Byte(bitmap);
                    os.write(bytes);
                    os.close();
                } catch (IOException e) {
                    // On a write failure the user stays on the capture page with a restarted
                    // preview and no confirm step.
                    LogUtil.d("MyTag", "ZxCameraActivity Cannot write to " + file, e);
                    Toast.makeText(ZxCameraActivity.this, "照片保存失败", Toast.LENGTH_LONG).show();
                    mCameraView.stop();
                    showTakePicturePage();
                    return;
                } finally {
                    // Runs on both paths: it closes the stream again with errors ignored and
                    // recycles the bitmap, which is not used after this point.
                    if (os != null) try { os.close(); } catch (IOException ioex) {}
                    bitmap.recycle();
                }

                if (mHandler == null) {
                    return;
                }
                // The confirm page is shown only when saving succeeded.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        showConfirmPage();
                    }

                });
            }
        });
    }

    /**
     * mkdir creates only the last directory level, and both its result and any exception are
     * ignored; a missing parent directory then surfaces as an IOException from createNewFile.
     */
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {

        }
    }
}
