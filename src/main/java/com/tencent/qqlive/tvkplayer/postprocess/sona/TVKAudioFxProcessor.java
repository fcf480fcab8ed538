/*
 * Applies at most one Sona audio effect to decoded audio frames. addFxModel lazily creates the
 * SonaProcessor and loads the effect model, and removeFx or reset releases the model and drops the
 * processor, so a later add starts from a new one. process converts the player frame into a Sona
 * frame, runs it through the processor synchronously, and converts the named output back. All
 * public methods are synchronized on the instance, so loading, releasing and processing never
 * overlap. Sona's log output is routed to LogUtil2 for as long as this processor's listener stays
 * registered.
 */
package com.tencent.qqlive.tvkplayer.postprocess.sona;

import android.content.Context;

import com.tencent.qqlive.tvkplayer.api.postprocess.effect.ITVKAudioFx;
import com.tencent.qqlive.tvkplayer.postprocess.fxstage.SonaAudioFxProcessor;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;
import com.tencent.sona.api.ISonaLogListener;
import com.tencent.sona.api.SonaAudioFrame;
import com.tencent.sona.api.SonaManager;
import com.tencent.sona.api.SonaPacket;
import com.tencent.sona.api.SonaProcessor;
import com.tencent.sona.api.effect.ISonaAudioFx;

import java.util.ArrayList;

public class TVKAudioFxProcessor implements SonaAudioFxProcessor {
    private static String TAG = "TVKAudioFxProcessor";
    private static int LOG_INTERVAL = 100;
    /**
     * Null until the first addFxModel and again after removeFx empties the list or reset runs.
     */
    private SonaProcessor sonaProcessor = null;
    private ArrayList<ITVKAudioFx> fxList = new ArrayList<>();
    /**
     * The effect whose input and output names are used to build and pick packets in process; set
     * only when a surround effect is loaded.
     */
    private ISonaAudioFx sonaAudioFx;
    private Context context;
    private boolean enabled = false;

    public TVKAudioFxProcessor(final Context context) {
        this.context = context;
        // 设置日志监听器
        SonaManager.setLogListener(logListener);
    }
    /**
     * Each level maps to the matching LogUtil2 call, and every method returns 0.
     */
    private ISonaLogListener logListener = new ISonaLogListener() {

        @Override
        public int v(String TAG, String msg) {
            LogUtil2.verbose(TAG, msg);
            return 0;
        }

        @Override
        public int d(String TAG, String msg) {
            LogUtil2.debug(TAG, msg);
            return 0;
        }

        @Override
        public int i(String TAG, String msg) {
            LogUtil2.info(TAG, msg);
            return 0;
        }

        @Override
        public int w(String TAG, String msg) {
            LogUtil2.warn(TAG, msg);
            return 0;
        }

        @Override
        public int e(String TAG, String msg) {
            LogUtil2.error(TAG, msg);
            return 0;
        }
    };

    @Override
    public synchronized boolean isActive() {
        if (this.sonaProcessor != null) {
            return sonaProcessor.flush();
        }
        return false;
    }

    @Override
    public synchronized boolean addFxModel(final ITVKAudioFx fx) {
        // The processor is built before any other check, so even a rejected call leaves it
        // allocated.
        if (this.sonaProcessor == null) {
            this.sonaProcessor = new SonaProcessor(this.context);

            LogUtil2.info(TAG, "init sona version =" + SonaManager.getCoreVersion());
        }
        if (this.fxList.contains(fx)) {
            LogUtil2.warn(TAG, "effect has added!");
            return true;
        }
        boolean result = false;
        if (this.fxList.isEmpty() && fx != null) {
            // 此处根据具体添加的model设置参数
            if (fx instanceof TVKSurroundFx) {
                sonaAudioFx = ((TVKSurroundFx)fx).getSonaAudioFx();
                result = sonaProcessor.loadAudioFxModel(sonaAudioFx);
                if (result) {
                    enabled = true;
                    this.fxList.add(fx);
                }
            }
            LogUtil2.info(TAG, "addFxModel!");
            return result;
        }
        LogUtil2.warn(TAG, "effect has failed!");
        return false;
    }

    @Override
    public synchronized void reset() {
        LogUtil2.info(TAG, "destroy!");
        if (this.sonaProcessor != null) {
            this.sonaProcessor.releaseModel();
            this.sonaProcessor = null;
        }
        this.fxList.clear();
        enabled = false;
    }

    @Override
    public synchronized void removeFx(final ITVKAudioFx fx) {
        LogUtil2.info(TAG, "removeFxModel!");
        if (this.fxList.contains(fx)) {
            this.fxList.remove(fx);
        }
        if (this.fxList.isEmpty()) {
            if (this.sonaProcessor != null) {
                this.sonaProcessor.releaseModel();
                this.sonaProcessor = null;
                enabled = false;
            }
        }
    }

    @Override
    public synchronized com.tencent.qqlive.tvkplayer.postprocess.fxstage.SonaAudioFrame process(com.tencent.qqlive.tvkplayer.postprocess.fxstage.SonaAudioFrame frame) {
        if (fxList.isEmpty()) {
            LogUtil2.warn(TAG, "onAudioData empty effect!");
            return frame;
        }
        if (sonaProcessor == null) {
            LogUtil2.warn(TAG, "sonaProcessor is null!");
            return frame;
        }
        SonaAudioFrame sonaFrame = toSonaFrame(frame);
        // The effect's first input name labels the packet so Sona routes it to the loaded model.
        SonaPacket inputPacket = new SonaPacket(sonaAudioFx.getInputName().get(0), sonaFrame, SonaPacket.SonaDataType.AUDIO_DATA);
        ArrayList<SonaPacket> packets = new ArrayList<>();
        packets.add(inputPacket);

        try {
            // 调用sona同步处理音频数据
            if (frameCount % LOG_INTERVAL == 0) {
                LogUtil2.info(TAG, "sonaProcessor! name=" + sonaAudioFx.getInputName().get(0));
            }
            frameCount++;
            ArrayList<SonaPacket> resultPackets = sonaProcessor.processSync(packets);
            // If no output packet matches the effect's first output name, sonaFrame still holds
            // the converted input, so the input data comes back unprocessed.
            for (int i = 0; i < resultPackets.size(); i++) {
                if (resultPackets.get(i).getName().equals(sonaAudioFx.getOutputName().get(0))) {
                    sonaFrame = (SonaAudioFrame)resultPackets.get(i).getFrame();
                    break;
                }
            }
            return fromSonaFrame(sonaFrame);
        } catch (Exception e) {
            LogUtil2.warn(TAG, "sonaProcessor failed!" + e.toString());
            return frame;
        }
    }

    private int frameCount = 0;
    /**
     * Copies each player frame field into a Sona frame field; fromSonaFrame applies the exact
     * reverse mapping, so a frame that Sona passes through unchanged converts back with every
     * field in its original slot. Returns null for a null frame.
     */
    private SonaAudioFrame toSonaFrame(com.tencent.qqlive.tvkplayer.postprocess.fxstage.SonaAudioFrame tvkFrame) {
        if (tvkFrame == null) {
            return null;
        }
        SonaAudioFrame frame = new SonaAudioFrame();
        frame.data = tvkFrame.planes;
        frame.sampleRate = tvkFrame.flags;
        frame.nbSamples = tvkFrame.format;
        frame.linesize = tvkFrame.lineSizes;
        frame.format = tvkFrame.planeCount;
        frame.channels = tvkFrame.rotation;
        frame.channelLayout = tvkFrame.duration;
        frame.ptsUs = tvkFrame.timestamp;
        frame.perfData = tvkFrame.metadata;
        return frame;
    }
    private com.tencent.qqlive.tvkplayer.postprocess.fxstage.SonaAudioFrame fromSonaFrame(SonaAudioFrame sonaFrame) {
        if (sonaFrame == null) {
            return null;
        }
        com.tencent.qqlive.tvkplayer.postprocess.fxstage.SonaAudioFrame frame = new com.tencent.qqlive.tvkplayer.postprocess.fxstage.SonaAudioFrame();
        frame.planes = sonaFrame.data;
        frame.flags = sonaFrame.sampleRate;
        frame.format = sonaFrame.nbSamples;
        frame.lineSizes = sonaFrame.linesize;
        frame.planeCount = sonaFrame.format;
        frame.rotation = sonaFrame.channels;
        frame.duration = sonaFrame.channelLayout;
        frame.timestamp = sonaFrame.ptsUs;
        frame.metadata = sonaFrame.perfData;
        return frame;
    }

}
