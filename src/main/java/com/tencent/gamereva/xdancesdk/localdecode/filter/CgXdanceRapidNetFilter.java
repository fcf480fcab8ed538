/*
 * Runs on-device body keypoint detection on video frames and sends the keypoints to the game
 * client. Static setup comes first: initRapidnet copies the model assets and registers the
 * per-frame actions by index. The native detector is created lazily on the first HumanBody frame,
 * and deintRapidnet frees it. Per instance, init creates the GL filters and textures. Each
 * updateAndRender then scales the frame into a small bitmap, runs the chosen action on it, and
 * draws that bitmap back at full size into fillFrame, which render and getRenderTex expose;
 * destroy frees the GL objects. FRAMEID, timeFlag and bodyLost are static, so every instance
 * shares them.
 */
package com.tencent.gamereva.xdancesdk.localdecode.filter;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.widget.Toast;

import com.gyailib.library.GYAIBody;
import com.gyailib.library.GYDetectCommonItemParams;
import com.gyailib.library.GYDetectCommonResultStruct;
import com.gyailib.library.SDKDeviceConfig;
import com.gyailib.library.SDKModelConfig;
import com.tencent.aekit.api.standard.AEModule;
import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.aekit.openrender.internal.VideoFilterBase;
import com.tencent.aekit.openrender.util.GlUtil;
import com.tencent.filter.BaseFilter;
import com.tencent.gamereva.xdancesdk.GmcgXdanceSdk;
import com.tencent.gamereva.xdancesdk.ICgXdanceCallBack;
import com.tencent.gamereva.xdancesdk.UfoLog;
import com.tencent.gamereva.xdancesdk.client.CgXdanceGameWsClient;
import com.tencent.mirora.xdancesdk.model.CgXdanceGameLocalDetectNotify;
import com.tencent.gamereva.xdancesdk.utils.CgHandlerUtils;
import com.tencent.ttpic.baseutils.io.FileUtils;
import com.tencent.view.RendererUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CgXdanceRapidNetFilter {
    private static final boolean DEBUG = false;    // 是否开启debug日志
    private static final String TAG = "xdance-log";
    private static GYAIBody libBody;
    /**
     * Resolved once at class load; it points at the models folder that initRapidnet copies into
     * the app files directory.
     */
    private static String modelPath = AEModule.getContext().getFilesDir().getAbsolutePath() + "/models/";
    private static SDKDeviceConfig deviceConfigARM = new SDKDeviceConfig();
    private static SDKDeviceConfig deviceConfigOPENCL = new SDKDeviceConfig();
    /**
     * Maps the actionIndex passed to updateAndRender to the step run on each frame; it stays empty
     * until initRapidnet fills it.
     */
    private static Map<Integer, Action> actions = new HashMap<>();
    /**
     * Running frame counter shared by all instances; each HumanBody frame advances it by one,
     * whether or not a body was found.
     */
    public static int FRAMEID = 0;
    /**
     * Time of the previous HumanBody call in milliseconds; 0 means there was no earlier call, so
     * the first interval is not logged.
     */
    private static long timeFlag = 0;
    /**
     * Set when a frame has no usable body, so the warning toast shows once per loss; the next good
     * frame clears it.
     */
    private static boolean bodyLost = false;

    static {
        // Loads the native libraries in dependency order; any Exception or Error is only printed,
        // so class loading continues even if a library fails to load.
        try {
            System.loadLibrary("c++_shared");
            System.loadLibrary("TNN");
            System.loadLibrary("light_ai_base");
            System.loadLibrary("light_detect_base");
            System.loadLibrary("light_segment_base");
            System.loadLibrary("light_detect_body");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * All three filters use the same stock fragment shader and differ only in the textures and
     * frames they are given.
     */
    private VideoFilterBase cropFilter = new VideoFilterBase(BaseFilter.getFragmentShader(0));
    private VideoFilterBase fillFilter = new VideoFilterBase(BaseFilter.getFragmentShader(0));
    private VideoFilterBase copyFilter = new VideoFilterBase(BaseFilter.getFragmentShader(0));
    private Frame cropFrame = new Frame();
    private Frame fillFrame = new Frame();
    /**
     * tex[0] receives the per-frame bitmap upload in updateAndRender.
     */
    private int[] tex = new int[2];

    // 人体检测
    public static int initBodyDetect(SDKDeviceConfig deviceConfig) {
        // An existing detector is reused, so only the first successful call's device config takes
        // effect.
        if (libBody != null) {
            return 0;
        }
        libBody = new GYAIBody();
        // 初始化实例
        int ret = libBody.initInstance(deviceConfig);
        // On failure the field is reset to null so that the next frame retries from the start.
        if (ret != 0) {
            libBody = null;
            return ret;
        }

        SDKModelConfig modelConfig = new SDKModelConfig();
        modelConfig.modelPaths = new HashMap<>();
        // The bundle is resolved under modelPath, so initRapidnet must already have copied the
        // assets there.
        modelConfig.modelPaths.put("root-path", modelPath + "body_model/LightBodyModel.bundle");
        // 加载模型
        ret = libBody.setupWithModel(modelConfig);
        if (ret != 0) {
            libBody.cleanupModelData();
            libBody = null;
            return ret;
        }

        return 0;
    }

    public static int initRapidnet() {
        // Copies the models asset folder into the app files directory, where modelPath expects it.
        FileUtils.copyAssetsToSDCard(AEModule.getContext(), "models", AEModule.getContext().getFilesDir().getAbsolutePath());
        deviceConfigARM.setDevice("ARM");
        deviceConfigOPENCL.setDevice("OPENCL");
        // Indices 0 and 1 pass the bitmap through unchanged; index 2 runs body detection.
        actions.put(0, new Default());
        actions.put(1, new Default());
        actions.put(2, new HumanBody());

        return 0;
    }

    public static void deintRapidnet() {
        // Frees the native model and clears the field, so the next HumanBody frame builds a new
        // detector.
        if (libBody != null) {
            libBody.cleanupModelData();
            libBody = null;
        }
    }

    /**
     * Needs a current GL context and must run before the first updateAndRender.
     */
    public int init() {
        cropFilter.ApplyGLSLFilter();
        fillFilter.ApplyGLSLFilter();
        copyFilter.ApplyGLSLFilter();
        GLES20.glGenTextures(tex.length, tex, 0);
        return 0;
    }

    /**
     * @param textureId   图像的纹理id
     * @param textureW    图像纹理的宽
     * @param textHeight  图像纹理的高
     * @param actionIndex 动作的类型
     * @param callBack    检测完成回调，回传帧号
     */
    public void updateAndRender(int textureId, int textureW, int textHeight,
                                List<List<PointF>> pointSets, double bodyScore, int actionIndex, ICgXdanceCallBack<Long> callBack, boolean needLocalDecode) {
        // Scales the frame to 256 pixels wide and keeps its aspect ratio: for 1920x1080, the
        // height is 1080 / (1920 / 256) = 1080 / 7.5 = 144, which gives a 256x144 bitmap for
        // detection.
        cropFilter.RenderProcess(textureId, 256, (int) (textHeight / (textureW * 1.0f / 256)), -1, 0, cropFrame);
        Bitmap bitmap = RendererUtils.saveTexture(cropFrame);
        // With local decoding off, the frame is still cropped and drawn, but no detection or
        // notification happens.
        if (needLocalDecode) {
            actions.get(actionIndex).execute(bitmap, callBack);
        } else {
            UfoLog.d(TAG, "CgXdanceRapidNetFilter/updateAndRender: no need to local decode");
        }
        // Uploads the small bitmap to tex[0]. The next two renders first copy the source frame
        // into fillFrame at full size, then draw tex[0] into it, scaled up to textureW x
        // textHeight.
        GlUtil.loadTexture(tex[0], bitmap);
        copyFilter.RenderProcess(textureId, textureW, textHeight, -1, 0, fillFrame);
        fillFilter.RenderProcess(tex[0], textureW, textHeight, -1, 0, fillFrame);
    }

    /**
     * Returns the frame filled by the last updateAndRender.
     */
    public Frame render(Frame dstFrame) {
        return this.fillFrame;
    }

    public int getRenderTex() {
        return this.fillFrame.getTextureId();
    }

    /**
     * Releases the filters, frames and textures; it needs the same GL context as init.
     */
    public void destroy() {
        cropFilter.clearGLSLSelf();
        fillFilter.clearGLSLSelf();
        copyFilter.clearGLSLSelf();
        cropFrame.clear();
        fillFrame.clear();
        GLES20.glDeleteTextures(tex.length, tex, 0);
    }

    /**
     * One per-frame step, selected by index from actions; callBack receives a frame number.
     */
    public interface Action {
        Bitmap execute(Bitmap bitmap, ICgXdanceCallBack<Long> callBack);
    }

    static class Default implements Action {

        @Override
        public Bitmap execute(Bitmap bitmap, ICgXdanceCallBack<Long> callBack) {
            return bitmap;
        }
    }

    static class HumanBody implements Action {

        @Override
        public Bitmap execute(Bitmap bitmap, ICgXdanceCallBack<Long> callBack) {
            // Logs the time in milliseconds since the previous call.
            long time = System.currentTimeMillis();
            if (timeFlag != 0) {
                UfoLog.d(TAG, "CgXdanceRapidNetFilter/execute: time stamp = " + (time - timeFlag));
            }
            timeFlag = time;
            // Lazily creates the detector with the ARM config. The frame is skipped if that fails.
            if (initBodyDetect(deviceConfigARM) != 0) {
                return bitmap;
            }

            GYDetectCommonResultStruct bodyResult = new GYDetectCommonResultStruct();
            // Runs the detector on the downsized bitmap and writes the detections into bodyResult.
            libBody.forwardDetect(bitmap, bodyResult, 0);

            GYDetectCommonItemParams[] items = bodyResult.items;
            // The callback gets FRAMEID+1, which is the counter after this frame's increment
            // below. With FRAMEID at 5, callBack gets 6, the notify carries frameId 5, and FRAMEID
            // ends at 6.
            if (callBack != null) {
                callBack.onSuccess((long) (FRAMEID + 1));
            }
            // Uses only the first detected item, and only when both coordinate arrays exist and
            // pair up one to one.
            if (items.length >= 1 && items[0].pointX != null && items[0].pointY != null && items[0].pointY.length == items[0].pointX.length) {
                GYDetectCommonItemParams item = items[0];
                bodyLost = false;
                int pointCnt = item.pointX.length;

                CgXdanceGameLocalDetectNotify notify = new CgXdanceGameLocalDetectNotify();
                CgXdanceGameLocalDetectNotify.Data data = new CgXdanceGameLocalDetectNotify.Data();
                data.pointsCount = pointCnt;
                data.frameId = FRAMEID;
                FRAMEID++;
                data.status = 0;
                CgXdanceGameWsClient client = GmcgXdanceSdk.getInstance().provideGameClient();
                if (client != null) {
                    // userId stays unset when no game client is available.
                    data.userId = client.getSessionId();
                }
                List<CgXdanceGameLocalDetectNotify.Point> points = new ArrayList<>();
                UfoLog.d(TAG, "CgXdanceRapidNetFilter/execute: length = " + pointCnt);

                for (int i = 0; i < pointCnt; i++) {
                    CgXdanceGameLocalDetectNotify.Point point = new CgXdanceGameLocalDetectNotify.Point();
                    point.id = i;
                    point.x = item.pointX[i];
                    point.y = item.pointY[i];
                    // A point at (0,0) is treated as undetected and sent as (-1,-1), the same
                    // marker used when no body is found.
                    if (point.x == 0f && point.y == 0f) {
                        point.x = -1;
                        point.y = -1;
                    }
                    points.add(point);
                }
                data.points = points;
                notify.data = data;
                try {
                    // Any exception thrown while sending is logged and swallowed, so detection
                    // continues on the next frame.
                    GmcgXdanceSdk.getInstance().provideGameClient().sendMsg(notify);
                } catch (Exception e) {
                    UfoLog.d(TAG, "CgXdanceRapidNetFilter/execute: send msg gg " + e.getMessage());
                    e.printStackTrace();
                }

            } else {
                UfoLog.d(TAG, "CgXdanceRapidNetFilter/execute: gg here");

                // The toast shows only on entering the lost state, not on every empty frame.
                if (!bodyLost) {
                    bodyLost = true;
                    CgHandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AEModule.getContext(), "人在哪里？？骨骼点找不到了！！！！", Toast.LENGTH_LONG).show();
                        }
                    });
                }

                CgXdanceGameLocalDetectNotify notify = new CgXdanceGameLocalDetectNotify();
                CgXdanceGameLocalDetectNotify.Data data = new CgXdanceGameLocalDetectNotify.Data();
                // pointsCount is 0 while the list still holds 40 placeholder points, with ids 0 to
                // 39, each at (-1,-1).
                data.pointsCount = 0;
                data.frameId = FRAMEID;
                FRAMEID++;
                data.status = 0;
                CgXdanceGameWsClient client = GmcgXdanceSdk.getInstance().provideGameClient();
                if (client != null) {
                    data.userId = client.getSessionId();
                }
                List<CgXdanceGameLocalDetectNotify.Point> points = new ArrayList<>();

                for (int i = 0; i < 40; i++) {
                    CgXdanceGameLocalDetectNotify.Point point = new CgXdanceGameLocalDetectNotify.Point();
                    point.id = i;
                    point.x = -1;
                    point.y = -1;
                    points.add(point);
                }
                data.points = points;
                notify.data = data;
                try {
                    GmcgXdanceSdk.getInstance().provideGameClient().sendMsg(notify);
                } catch (Exception e) {
                    UfoLog.d(TAG, "CgXdanceRapidNetFilter/execute: send msg gg " + e.getMessage());
                    e.printStackTrace();
                }
            }
            // The input bitmap is returned unchanged in every case.
            return bitmap;
        }
    }
}
