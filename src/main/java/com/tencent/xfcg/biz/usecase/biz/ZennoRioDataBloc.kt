/*
 * Sends a string as game data under CMD_SEND_GAME_DATA; a null session sends nothing, and null
 * data yields a message with only the cmd.
 */
package com.tencent.xfcg.biz.usecase.biz

import com.tencent.xfcg.core.session.CGSession

class ZennoRioDataBloc {

    fun sendZennoRioData(session: CGSession?, data: String?) {
        session?.sendDcEventRequest(ZennoRioDataAckMsg("CMD_SEND_GAME_DATA", data))
    }
}
