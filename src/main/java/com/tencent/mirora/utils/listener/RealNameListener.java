/*
 * Callback that receives the start-game instruction from a verified-result response.
 */
package com.tencent.mirora.utils.listener;

import com.tencent.gamerevacommon.bussiness.config.model.VerifiedResp;

public interface RealNameListener {
    public void startGame(VerifiedResp.VerifiedResult.Instruction instruction);
}
