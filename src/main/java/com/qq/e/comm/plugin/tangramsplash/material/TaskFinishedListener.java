/*
 * Signals that a supplementary download task has ended, whatever the outcome.
 */
package com.qq.e.comm.plugin.tangramsplash.material;

public interface TaskFinishedListener {
    void onFinished();
}
