/*
 * Public facade that runs packets through a process core created at construction. loadAudioFxModel
 * prepares the core with the effect's serialized form, and processSync, flush and releaseModel
 * then forward to the core. The effect's parameter changes reach the core through
 * parameterChangeListener, which is attached only after prepare succeeds.
 */
package com.tencent.sona.api;

import android.content.Context;
import android.os.Message;

import com.tencent.sona.api.effect.ISonaAudioFx;
import com.tencent.sona.core.ISonaProcessCore;
import com.tencent.sona.core.ParameterChangeListener;
import com.tencent.sona.core.SonaProcessFactory;
import com.tencent.sona.core.effect.ISonaAudioFxInternal;

import java.util.ArrayList;

public class SonaProcessor {
    final private static String TAG = "SonaProcessor";
    private ISonaProcessCore processCore;
    private ISonaAudioFxInternal effect;

    public enum ErrorCode {
        ERROR_CODE_OK,
        ERROR_CODE_GENERAL_ERROR
    }

    private ParameterChangeListener parameterChangeListener = new
            ParameterChangeListener() {
                @Override
                public void onParameterChange(Message message) {
                    processCore.setParameters(message);
                }
            };


    public SonaProcessor(Context context) {
        this.processCore = SonaProcessFactory.createSonaProcessCore(context);
    }

    public boolean loadAudioFxModel(final ISonaAudioFx audioFx) {
        // The cast throws ClassCastException for an ISonaAudioFx that does not also implement
        // ISonaAudioFxInternal.
        effect = (ISonaAudioFxInternal) audioFx;
        if (processCore.prepare(effect.getSerializedEffect()) != ErrorCode.ERROR_CODE_OK)
            return false;

        effect.setParameterChangeListener(parameterChangeListener);
        return true;
    }

    /**
     * With the core from SonaProcessFactory, a null native result surfaces here as an
     * IllegalStateException.
     */
    public ArrayList<SonaPacket> processSync(ArrayList<SonaPacket> inputText) {
        return processCore.processData(inputText);
    }

    public void releaseModel() {
        processCore.release();
    }

    public boolean flush() {
        return processCore.flush();
    }

}
