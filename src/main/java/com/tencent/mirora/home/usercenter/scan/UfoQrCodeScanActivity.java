/*
 * Scans QR codes with a ZXing camera view and reports each decoded text in a dialog. The view
 * calls back through QRCodeView.Delegate. A successful scan vibrates and shows the dialog;
 * confirming finishes the activity with the text as its result, and any dismissal restarts
 * scanning. The camera runs between onStart and onStop, and the brightness callback adds or
 * removes a dark-scene hint on the scan box tip.
 */
package com.tencent.mirora.home.usercenter.scan;

import android.app.Activity;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;

import androidx.annotation.NonNull;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;

@Route("mirora://native.page.UfoQrCodeScanPage")
@Deprecated
public class UfoQrCodeScanActivity extends BaseTopBarActivity implements QRCodeView.Delegate {
    public ZXingView scanView;
    public GamerCommonDialog resultDialog;

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_qrcode_scan;
    }

    @Override
    public void configTopBar() {
        getTopBar().setMainTitle("扫一扫");
    }

    @Override
    public void setupContentView() {
        // The id must belong to a ZXingView in the layout or the cast fails; scanView is then used
        // by the later callbacks and lifecycle methods.
        scanView = (ZXingView) getViewHolder().findView(R.id.id_zxing_view);
        scanView.setDelegate(this);
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View inflatedView) {
        PageViewDefaults.onEmptyWidgetInflate(this, inflatedView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View inflatedView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, inflatedView);
    }

    public final void finishWithResult(String result) {
        Intent intent = getIntent();
        // Returns the launching intent itself, with the scan text added under
        // ".param.scan.result", as the RESULT_OK data.
        setResult(Activity.RESULT_OK, intent.putExtra(".param.scan.result", result));
        finish();
    }

    /**
     * 该功能是 {@link QRCodeView.Delegate#onCameraAmbientBrightnessChanged} 返回的时候，
     * 用亮度数据触发的
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        GULog.d("ufo", "UfoQrCodeScanActivity onCameraAmbientBrightnessChanged:" + isDark);
        // Edits the current tip rather than replacing it, so the hint is appended only once while
        // dark and cut off when bright. For a tip "X" plus the hint, the cut leaves "X", and any
        // text after the hint is dropped as well.
        String text = scanView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!text.contains(ambientBrightnessTip)) {
                scanView.getScanBoxView().setTipText(text + ambientBrightnessTip);
            }
        } else {
            if (text.contains(ambientBrightnessTip)) {
                text = text.substring(0, text.indexOf(ambientBrightnessTip));
                scanView.getScanBoxView().setTipText(text);
            }
        }
    }

    /**
     * 该功能是 {@link QRCodeView.Delegate#onScanQRCodeOpenCameraError} 返回的时候触发的
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
        GULog.e("ufo", "UfoQrCodeScanActivity onScanQRCodeOpenCameraError");
    }

    /**
     * 该功能是 {@link QRCodeView.Delegate#onScanQRCodeSuccess} 返回的时候触发的
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        GULog.i("ufo", "UfoQrCodeScanActivity onScanQRCodeSuccess:" + result);

        vibrateDevice();
        showScanResultDialog(result);
    }

    public final void vibrateDevice() {
        Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);
        // With no vibrator service the vibration is skipped, but the dialog is still shown.
        if (vibrator != null)
            vibrator.vibrate(300L);
    }

    public final void showScanResultDialog(String result) {
        // A dialog from an earlier scan is dismissed first, which also fires its dismiss listener
        // and restarts spotting.
        if (resultDialog != null && resultDialog.isShowing())
            resultDialog.dismiss();

        resultDialog = new GamerCommonDialog.GamerCommonDialogBuilder(this)
                .setTitle("扫描结果")
                .setContentText(result)
                .setMainButton("确定", (dialog, data) -> onResultDialogConfirm(result, dialog, data))
                .setSubButtonText("重新扫描")
                .build();
        // Any dismissal, including the one in onResultDialogConfirm, goes through this listener
        // and calls startSpot.
        resultDialog.setOnDismissListener(this::onResultDialogDismiss);
        resultDialog.show();
    }

    private void onResultDialogConfirm(String result, GamerCommonDialog dialog, Object data) {
        // Dismissing first fires the dismiss listener before the activity finishes with the
        // result.
        dialog.dismiss();
        finishWithResult(result);
    }

    private void onResultDialogDismiss(DialogInterface dialog) {
        scanView.startSpot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resets the tip on each start, which also clears a dark-scene hint left from an earlier
        // run.
        scanView.getScanBoxView().setTipText("对准二维码进行扫描");
        scanView.startCamera();
        scanView.startSpotAndShowRect();
    }

    @Override
    public void onStop() {
        // The camera is released before the superclass stop runs.
        scanView.stopCamera();
        super.onStop();
    }
}
