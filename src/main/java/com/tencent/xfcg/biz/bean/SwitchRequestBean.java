/*
 * Request for a game switch, with game id, status and type all set by the only constructor.
 */
package com.tencent.xfcg.biz.bean;

public class SwitchRequestBean {

    public long gameId;
    public int status;
    public int type;


    public SwitchRequestBean(long gameId, int status, int type) {
        this.gameId = gameId;
        this.status = status;
        this.type = type;
    }
}
