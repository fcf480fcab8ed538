/*
 * Runnable that calls hangDevice on the presenter held by the given BotDeviceActionListener when
 * it runs.
 */
package com.tencent.gamereva.zennorio.play;

class BotDeviceHangRunnable implements Runnable {
    final BotDeviceActionListener listener;

    BotDeviceHangRunnable(BotDeviceActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.presenter.hangDevice();
    }
}
