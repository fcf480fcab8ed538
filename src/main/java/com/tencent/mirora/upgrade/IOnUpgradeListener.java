package com.tencent.gamereva.upgrade;

public interface IOnUpgradeListener {
    void onUpgrade();

    void onCancel();

    void onExit();
}
