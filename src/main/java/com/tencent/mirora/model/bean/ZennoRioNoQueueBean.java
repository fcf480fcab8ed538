package com.tencent.mirora.model.bean;

/**
 * Response holder; iGameID is a long here, while elsewhere it is an int.
 */
public class ZennoRioNoQueueBean {
    public String   szGameIcon;//游戏小图标 "http://localhost/test/game/tank.png"
    public String   szGameName;//游戏名称
    public int      iGameType;//游戏类型
    public int      iCloudType;//是否有限制
    public int      iEnableStatus;//是否可用状态；0禁用，1启用，这个会隐藏
    public long     iGameID;//游戏ID
}
