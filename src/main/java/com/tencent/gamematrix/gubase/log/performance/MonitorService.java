/*
 * Process-wide holder for one looper monitor and one frame-rate monitor. The init methods ignore
 * null args and otherwise replace the stored monitor. startMonitor and stopMonitor forward to
 * whichever monitors exist, the looper monitor first.
 */
package com.tencent.gamematrix.gubase.log.performance;

import com.tencent.gamematrix.gubase.log.performance.fps.FpsArgs;
import com.tencent.gamematrix.gubase.log.performance.looper.LooperArgs;

public class MonitorService {
    private LooperMonitor mLooperMonitor;
    private FpsMonitor mFpsMonitor;

    public static MonitorService getInstance() {
        return SingletonLoader.INSTANCE;
    }

    private MonitorService() {
    }

    public void initFpsMonitor(FpsArgs fpsArgs) {
        if (null != fpsArgs) {
            mFpsMonitor = new FpsMonitor(fpsArgs);
        }
    }

    public void initLooperMonitor(LooperArgs looperArgs) {
        if (null != looperArgs) {
            mLooperMonitor = new LooperMonitor(looperArgs);
        }
    }

    public void startMonitor() {
        if (null != mLooperMonitor) {
            mLooperMonitor.start();
        }
        if (null != mFpsMonitor) {
            mFpsMonitor.start();
        }
    }

    public void stopMonitor() {
        if (null != mLooperMonitor) {
            mLooperMonitor.stop();
        }
        if (null != mFpsMonitor) {
            mFpsMonitor.stop();
        }
    }

    /**
     * INSTANCE is created once, when the JVM first loads this holder during getInstance.
     */
    public static class SingletonLoader {
        private static final MonitorService INSTANCE = new MonitorService();

        private SingletonLoader() {
        }
    }
}
