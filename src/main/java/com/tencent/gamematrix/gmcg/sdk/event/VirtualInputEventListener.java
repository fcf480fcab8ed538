/*
 * Callback pair marking the start and end of keyboard and mouse input, with an EMPTY instance that
 * ignores both for use as a default.
 */
package com.tencent.gamematrix.gmcg.sdk.event;

/**
 * 键鼠按键输入事件监听
 */
public interface VirtualInputEventListener {

    VirtualInputEventListener EMPTY = new VirtualInputEventListener() {
        @Override
        public void onEventStartInput() {

        }

        @Override
        public void onEventFinishInput() {

        }
    };

    void onEventStartInput();

    void onEventFinishInput();
}
