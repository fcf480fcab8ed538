/*
 * Default process core that wraps one SonaProcessNative instance and converts its results. The
 * boolean from native init becomes an ErrorCode, and a null packet list from processing becomes an
 * IllegalStateException. Flush returns the native boolean, while release discards it.
 */
package com.tencent.sona.core;

import android.content.Context;
import android.os.Message;

import com.tencent.sona.api.SonaPacket;
import com.tencent.sona.api.SonaProcessor;

import java.util.ArrayList;

public class SonaProcessCore implements ISonaProcessCore {

    private Context context = null;
    private SonaProcessNative sonaProcessNative = null;

    public SonaProcessCore(Context context) {
        this.context = context;
        sonaProcessNative = new SonaProcessNative();
    }

    @Override
    public SonaProcessor.ErrorCode prepare(final byte[] byteArray) {
        boolean ret = sonaProcessNative.initSonaProcess(byteArray);
        if (ret) {
            return SonaProcessor.ErrorCode.ERROR_CODE_OK;
        }

        return SonaProcessor.ErrorCode.ERROR_CODE_GENERAL_ERROR;

    }

    @Override
    public ArrayList<SonaPacket> processData(ArrayList<SonaPacket> inputBuffer) {
        // SonaProcessNative returns null both when the library failed to load and when the native
        // call throws, so both cases end in this exception.
        ArrayList<SonaPacket> outputBuffer = sonaProcessNative.processSonaData(inputBuffer);
        if (outputBuffer == null)
            throw new IllegalStateException("process error!");

        return outputBuffer;
    }

    @Override
    public void release() {
        sonaProcessNative.releaseSona();
    }


    @Override
    public boolean flush() {
        return sonaProcessNative.flushSona();
    }

    @Override
    public SonaProcessor.ErrorCode setParameters(Message message) {
        return null;
    }


}
