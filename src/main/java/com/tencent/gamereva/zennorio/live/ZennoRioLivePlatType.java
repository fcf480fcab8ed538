package com.tencent.gamereva.zennorio.live;

/**
 * getValue() is the key of ZennoRioLiveAccountInfo.pPlatBindInfo, so these numbers must stay
 * unique and stable.
 */
public enum ZennoRioLivePlatType {
    HUYA(0, "huya"),
    DOUYU(1, "douyu"),
    EGAME(2, "egame");

    private final int mValue;
    private final String mName;

    ZennoRioLivePlatType(int value, String name) {
        this.mValue = value;
        this.mName = name;
    }

    public int getValue() {
        return this.mValue;
    }

    public String getName() {
        return this.mName;
    }
}
