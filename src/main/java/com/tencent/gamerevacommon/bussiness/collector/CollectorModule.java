/*
 * Captures frames from a USB (UVC) camera and feeds them to the hardware H.264 encoder once the
 * Xdance SDK link asks for cloud decoding. linkDevice fetches a virtual gamepad token, then
 * linkXdance registers a link listener and links the SDK. The listener's prepareToUserCloudDecoded
 * callback configures the camera and chains attach, permission, connect, open and preview. Each
 * preview frame is converted from NV21 to NV12 on one worker thread and enqueued with a rising
 * sequence number and the current single-mode flag. release and enableCamera take that chain down
 * again.
 */
package com.tencent.gamerevacommon.bussiness.collector;

import android.annotation.SuppressLint;
import android.hardware.usb.UsbDevice;
import android.text.TextUtils;

import com.lgh.uvccamera.UVCCameraProxy;
import com.lgh.uvccamera.bean.PicturePath;
import com.lgh.uvccamera.callback.ConnectCallback;
import com.lgh.uvccamera.callback.PreviewCallback;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.sdk.service.CGBizHttpService;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.ToastUtils;
import com.tencent.mirora.xdancesdk.GmCgXdanceError;
import com.tencent.mirora.xdancesdk.GmcgXdanceLinkStatusListener;
import com.tencent.mirora.xdancesdk.GmcgXdanceSdk;
import com.tencent.mirora.xdancesdk.aidecode.CgXdanceH264HwEncoder;
import com.tencent.mirora.xdancesdk.model.CgXdanceAiServerAddress;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import xdance.XdanceAiserver;

public class CollectorModule {
    private static final String TAG = CollectorModule.class.getSimpleName();
    /**
     * The holder class creates the instance on first access to getInstance; class initialisation
     * makes that creation happen once, even across threads.
     */
    private static class INNER {
        @SuppressLint("StaticFieldLeak")
        static CollectorModule INSTANCE = new CollectorModule();
    }

    public static CollectorModule getInstance() {
        return CollectorModule.INNER.INSTANCE;
    }
    /**
     * Sent with every encoded frame; linkXdance resets it to true, and setPlayMode changes it
     * afterwards.
     */
    private boolean isSingleMode = true;
    /**
     * Kept so the next linkXdance, or release, can unregister the same listener object.
     */
    private GmcgXdanceLinkStatusListener mXdanceLinkStatusListener;

    //单线程，防止数据乱序，防止内存暴增
    private ExecutorService mHandlerImageThread = new ThreadPoolExecutor(1, 1,
        0L, TimeUnit.MILLISECONDS,
        new LinkedBlockingQueue<>(1),
        new ThreadPoolExecutor.DiscardPolicy()
    );
    /**
     * Frame sequence number: reset in init, read and then incremented on the worker thread after
     * each frame is enqueued.
     */
    private int mseq;


    private CollectorModule() {}


    /**
     * 检测是否为usb摄像头
     */
    public boolean isSupportUsbCamera() {
        // Uses mUVCCamera, a field initialised where it is declared further down; field
        // initialisers run before any method can be called.
        return mUVCCamera.isUsbCameraType();
    }

    /**
     * 初始化相关数据
     */
    public void init() {
        UfoLog.d(TAG, "CollectorModule/init: isSupportUsbCamera = "+isSupportUsbCamera());
        mseq = 0;
    }

    public void start() {
        UfoLog.d(TAG, "CollectorModule/start: " );

    }

    public void resume() {
        UfoLog.d(TAG, "CollectorModule/resume: "  );


    }



    public void pause() {
        UfoLog.d(TAG, "CollectorModule/pause: ");
    }

    public void stop() {
        UfoLog.d(TAG, "CollectorModule/stop: " );
    }

    /**
     * The token request is asynchronous, and linkXdance runs only when the callback reports
     * success; on error nothing is logged and no link is attempted.
     */
    public void linkDevice(String deviceId) {
        UfoLog.d(TAG, "CollectorModule/linkDevice: "+deviceId);
        new CGBizHttpService().requestVirtualGamepadToken(deviceId, (e, resp)->{
            if (GmCgError.isOK(e)) {
                linkXdance(resp.token);
            }
        });


    }

    public void linkXdance(String token) {
        UfoLog.d(TAG, "CollectorModule/linkXdance: token = "+token);
        // A null or empty token stops here, before any listener changes, so an existing link stays
        // as it is.
        if (TextUtils.isEmpty(token)){
            return;
        }
        isSingleMode = true;
        // Removes the previous listener first, so repeated links do not leave several listeners
        // that each set up the camera.
        if (mXdanceLinkStatusListener!= null) {
            GmcgXdanceSdk.getInstance().unRegisterXdanceLinkStatusListener(mXdanceLinkStatusListener);
        }
        GmcgXdanceSdk.getInstance().registerXdanceLinkStatusListener(mXdanceLinkStatusListener = new GmcgXdanceLinkStatusListener() {
            @Override
            public void prepareToUserCloudDecoded() {
                // Camera setup happens only when the SDK asks for cloud decoding;
                // prepareToUseLocalDecoded leaves the camera untouched.
                mUVCCamera.getConfig().isDebug(false)
                        .setPicturePath(PicturePath.APPCACHE)
                        .setDirName("uvccamera")
                        .setProductId(0)
                        .setVendorId(0);
                // The callbacks form a chain: attach asks for permission, a grant connects,
                // connect opens the camera if it is closed, and the opened camera starts preview.
                // A denied permission ends the chain silently.
                mUVCCamera.setConnectCallback(new ConnectCallback() {
                    @Override
                    public void onAttached(UsbDevice usbDevice) {
                        UfoLog.d(TAG, "CollectorModule/onAttached: "+usbDevice.getDeviceId());
                        mUVCCamera.requestPermission(usbDevice);
                    }

                    @Override
                    public void onGranted(UsbDevice usbDevice, boolean granted) {
                        UfoLog.d(TAG, "CollectorModule/onGranted: "+granted);
                        if (granted) {
                            mUVCCamera.connectDevice(usbDevice);
                        }
                    }

                    @Override
                    public void onConnected(UsbDevice usbDevice) {
                        UfoLog.d(TAG, "CollectorModule/onConnected: iscamera open = "+mUVCCamera.isCameraOpen());
                        if (!mUVCCamera.isCameraOpen()) {
                            mUVCCamera.openCamera();
                        }
                    }

                    @Override
                    public void onCameraOpened() {
                        UfoLog.d(TAG, "CollectorModule/onCameraOpened: " );
                        mUVCCamera.startPreview();
                    }

                    @Override
                    public void onDetached(UsbDevice usbDevice) {
                        UfoLog.d(TAG, "CollectorModule/onDetached: " );
                        mUVCCamera.closeCamera();

                    }

                    @Override
                    public void onCamreaOpenFailed(String s) {
                        UfoLog.d(TAG, "CollectorModule/onCamreaOpenFailed: " );
                        ToastUtils.showLong(s);

                    }
                });
                mUVCCamera.registerReceiver();
                mUVCCamera.checkDevice();

                // Each preview frame is handed to the single worker thread. Its queue holds one
                // task and DiscardPolicy drops overflow, so while one frame is being converted and
                // one is waiting, newer frames are silently skipped.
                mUVCCamera.setPreviewCallback(new PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] nv21) {
                        mHandlerImageThread.execute(new Runnable() {
                            @Override
                            public void run() {
                                UfoLog.d(TAG, "CollectorModule/onPreviewFrame: "+mUVCCamera.getPreviewSize().width+","+mUVCCamera.getPreviewSize().height+",issingle = "+isSingleMode);

                                int width = mUVCCamera.getPreviewSize().width;
                                int height = mUVCCamera.getPreviewSize().height;
                                // NV12 needs 1.5 bytes per pixel: at 640x480 that is 307200 Y
                                // bytes plus 153600 UV bytes, 460800 in total. A new buffer is
                                // made for each frame because the encoder keeps the array it is
                                // given.
                                byte[] nv12 = new byte[width*height*3/2];
                                //camera输出的nv21，需要转换成编码需要的nv12格式
                                convertNv21ToNv12(nv21, nv12,width, height);
                                // mseq and isSingleMode are read at run time on the worker, so a
                                // setPlayMode call affects frames queued before it that have not
                                // yet run.
                                CgXdanceH264HwEncoder.getInstance().enqueue(new CgXdanceH264HwEncoder.VideoData(
                                        mseq,
                                        nv12,
                                        XdanceAiserver.CameraOrientation.UP,
                                        isSingleMode
                                ));
                                mseq++;
                            }
                        });

                    }
                });

            }

            @Override
            public void onAiserverAddressQueryError(GmCgXdanceError gmCgXdanceError) {

            }

            @Override
            public void onProgressChange(CgXdanceAiServerAddress.CgXdancePercent cgXdancePercent) {
                UfoLog.d(TAG, "CollectorModule/onProgressChange: "+cgXdancePercent.getPercent()+","+cgXdancePercent.getStatus());

            }

            @Override
            public void onError(GmCgXdanceError gmCgXdanceError) {
                UfoLog.d(TAG, "CollectorModule/onError: "+gmCgXdanceError.toString());
                ToastUtils.showLong(gmCgXdanceError.getMessage());
            }

            @Override
            public void prepareToUseLocalDecoded() {

            }

            @Override
            public void onPoseDetected(boolean detected) {

            }
        });
        // Linking happens only after the listener is registered, so the SDK's callbacks for this
        // link reach it.
        GmcgXdanceSdk.getInstance().linkForTv(token);


    }

    /**
     * NV21 and NV12 share the Y plane and differ only in chroma order: NV21 interleaves V,U and
     * NV12 interleaves U,V. So each byte pair after the Y plane is swapped; for example
     * V0,U0,V1,U1 becomes U0,V0,U1,V1. src must hold at least width*height*3/2 bytes. A null array
     * returns at once and leaves dst unchanged.
     */
    private void convertNv21ToNv12(byte[] src, byte[] dst , int width, int height) {
        if (src == null || dst == null) {
            return;
        }

        int ySize = width * height;
        // Evaluated left to right as (ySize*1)/2, so an odd ySize rounds down.
        int uvSize = ySize * 1/2;

        System.arraycopy(src,0,dst,0,ySize); // Y数据一样，复制过来即可

        for(int i = 0; i < ySize ; i++){  //Y
            dst[i] = src[i];
        }
        // Even offsets of dst's chroma area take the U bytes, which sit at the odd offsets of src.
        for(int i = 0; i < uvSize ; i+=2){ //UV
            dst[ySize+i] = src[ySize+i+1];
        }
        // Odd offsets of dst's chroma area take the V bytes, which sit at the even offsets of src.
        for(int i = 0; i < uvSize ; i+=2){
            dst[ySize+i+1] = src[ySize+i];
        }
    }

    private UVCCameraProxy mUVCCamera =new UVCCameraProxy(ApplicationUtils.getApp());

    /**
     * Changes only the flag sent with later frames; linkXdance sets it back to true.
     */
    public void setPlayMode(boolean isSingle) {
        UfoLog.d(TAG, "CollectorModule/setPlayMode: "+isSingle);
        isSingleMode = isSingle;

    }



    /**
     * The preview callback is removed first so that no new frames are queued while the camera is
     * being shut down. The SDK is released only if linkXdance registered a listener.
     */
    public void release() {
        UfoLog.d(TAG, "CollectorModule/release: ");
        mUVCCamera.setPreviewCallback(null);
        mUVCCamera.stopPreview();
        mUVCCamera.closeCamera();
        mUVCCamera.unregisterReceiver();
        if (mXdanceLinkStatusListener!= null) {
            GmcgXdanceSdk.getInstance().unRegisterXdanceLinkStatusListener(mXdanceLinkStatusListener);
            GmcgXdanceSdk.getInstance().release();
        }
    }

    /**
     * Takes down the camera like release but always releases the SDK and leaves the listener
     * registered. When enable is true, a fresh token request starts, and linkXdance later swaps
     * out the old listener.
     */
    public void enableCamera(boolean enable, String deviceId) {
        UfoLog.d(TAG, "CollectorModule/enableCamera: "+enable);
        mUVCCamera.setPreviewCallback(null);
        mUVCCamera.stopPreview();
        mUVCCamera.closeCamera();
        mUVCCamera.unregisterReceiver();
        GmcgXdanceSdk.getInstance().release();
        if (enable) {
            linkDevice(deviceId);
        }

    }
}
