/*
 * Processing-engine contract: prepare with a serialized effect, exchange packet lists, apply
 * parameter messages, then flush or release.
 */
package com.tencent.sona.core;

import android.os.Message;

import com.tencent.sona.api.SonaPacket;
import com.tencent.sona.api.SonaProcessor;

import java.util.ArrayList;

public interface ISonaProcessCore {

    SonaProcessor.ErrorCode prepare(byte[] serializedEffect);

    ArrayList<SonaPacket> processData(ArrayList<SonaPacket> inputBuffer);

    void release();

    boolean flush();

    SonaProcessor.ErrorCode setParameters(Message message);
}
