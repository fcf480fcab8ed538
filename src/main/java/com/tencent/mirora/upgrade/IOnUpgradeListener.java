/*
 * Receives the upgrade dialog's button actions: upgrading, cancelling, exiting.
 */
package com.tencent.mirora.upgrade;

public interface IOnUpgradeListener {
    void onUpgrade();

    void onCancel();

    void onExit();
}
