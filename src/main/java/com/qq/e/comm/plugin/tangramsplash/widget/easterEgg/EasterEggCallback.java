/*
 * Receives easter egg animation events: start, finish, countdown ticks, taps with their area and
 * position, and jump requests.
 */
package com.qq.e.comm.plugin.tangramsplash.widget.easterEgg;

public interface EasterEggCallback {
    void onAnimatorStart();

    void onJump(int jumpType);

    void onClick(int clickArea, float x, float y);

    void onTimeTick(long leftTime);

    void onAnimatorFinish(boolean finished);
}
