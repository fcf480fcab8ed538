/*
 * Runs one ad click through an ordered chain of jump nodes on a background executor and hands the
 * result to an optional callback. A case is built from its params and click info. execute2, or
 * execute3 with no callback, marks the case as executed and submits a ClickTask. The task stamps
 * the start time on the info and gets the result from runChain through getClickResult. It then
 * notifies the callback and reports the duration, the click event and the trace. runChain uses the
 * caller's node list when params holds a non-empty one, and otherwise the chain ClickChainFactory
 * builds for the info.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.ClickChain;
import com.qq.e.comm.plugin.base.ad.clickcomponent.cinterface.ClickExecutable;
import com.qq.e.comm.plugin.base.ad.clickcomponent.cinterface.ClickResultCallback;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ClickReporter;
import com.qq.e.comm.plugin.base.ad.clickcomponent.util.ClickUtil;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.ExecutorUtil;
import com.qq.e.comm.plugin.util.NetworkUtils2;

import java.util.ArrayList;
import java.util.List;

public class ClickCase implements ClickExecutable {

    private final ClickParams params;
    private final ClickInfo info;
    /**
     * Set once inside the synchronized block in execute2, so each case runs at most once; any
     * later call throws IllegalStateException.
     */
    private volatile boolean executed;

    private ClickCase(ClickParams params, ClickInfo info) {
        this.params = params;
        this.info = info;
    }

    public static ClickInfo getInfo(ClickCase clickCase) {
        return clickCase.info;
    }

    public static ClickResult getClickResult(ClickCase clickCase) {
        return clickCase.runChain();
    }

    /**
     * Reports 133015 when the device network type's perm value is above zero and
     * NetworkUtils2.isValidUrl accepts the target's view context, and 133014 otherwise. If the
     * info, its target or the view context is null, it reports -5 / "unknown" / -5001 instead.
     */
    private void reportNetworkStatus() {
        if (info != null && info.getClickTarget() != null && info.getClickTarget().getViewContext() != null) {
            if (GDTADManager.getInstance().getDeviceStatus().getNetworkType().getPermValue() > 0 && NetworkUtils2.isValidUrl(info.getClickTarget().getViewContext())) {
                ClickReporter.report(133015, info);
                return;
            }
            ClickReporter.report(133014, info);
        } else {
            ClickReporter.report(info, -5, "unknown", -5001);
        }
    }

    private ClickResult runChain() {
        List<AbsJumpNode> nodeList = new ArrayList<AbsJumpNode>();

        // The network status is reported before either branch, so it is sent for custom and
        // factory chains alike.
        reportNetworkStatus();

        // An empty custom list counts the same as null: both report 133003 and take the factory
        // chain.
        if (params.getNodes() != null && params.getNodes().size() > 0) {
            // 上报，直接调用传入的跳转组件
            ClickReporter.report(133002, info);
            nodeList.addAll(params.getNodes());
        } else {
            // 上报，调用默认的跳转组件
            ClickReporter.report(133003, info);
            nodeList.addAll(ClickChainFactory.createJumpChain(info));
        }
        ClickChain chain = new ClickChain(nodeList, 0, info, 0);
        return chain.run(info);
    }

    @Override
    public void execute2(ClickResultCallback callback) {
        // The check and the set sit in one synchronized block, so two threads calling at the same
        // time cannot both pass.
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Current click case already executed");
            }
            executed = true;
        }
        // The chain runs off the calling thread, so execute2 returns before any node has run and
        // the callback fires on the executor's thread.
        ExecutorUtil.getExecutor()
                .execute(new ClickTask(callback));
    }

    @Override
    public void execute3() {
        execute2(null);
    }

    public static ClickCase of(ClickParams params, ClickInfo info) {
        return new ClickCase(params, info);
    }

    public final class ClickTask implements Runnable {

        private ClickResultCallback callback;

        public ClickTask(ClickResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            final long startTs = System.currentTimeMillis();
            // The report is sent only when the environment is not ready and the info is also
            // invalid; in either case the chain still runs.
            if (!ClickUtil.isEnvironmentReady() && !ClickUtil.isClickInfoValid(getInfo(ClickCase.this))) {
                ClickReporter.report(4000000, getInfo(ClickCase.this), -1, -1);
            }

            if (getInfo(ClickCase.this) != null) {
                getInfo(ClickCase.this).setClickStartTime(startTs);
            }

            ClickResult result = getClickResult(ClickCase.this);
            if (callback != null) {
                // A null result or status 2 goes to onError with an
                // IllegalStateException("Canceled"); any other status goes to onComplete.
                if (result == null || result.getStatus() == 2) {
                    callback.onError(ClickCase.this, result,
                            new IllegalStateException("Canceled"));
                } else {
                    callback.onComplete(ClickCase.this, result);
                }
            }
            // The elapsed time is taken after the callback returns, so it covers both the chain
            // and the callback.
            ClickReporter.report(133004, getInfo(ClickCase.this), System.currentTimeMillis() - startTs);
            // The click event is sent here only if nothing earlier marked the info as
            // click-reported, which keeps it from being sent twice.
            if (getInfo(ClickCase.this) != null && getInfo(ClickCase.this).getClickTarget() != null && !getInfo(ClickCase.this).isClickReported()) {
                //广告点击事件上报
                getInfo(ClickCase.this).getClickTarget().reportClick();
            }

            // Passes a null trace id when there is no info.
            StatTracer.instantReport(getInfo(ClickCase.this) == null ? null : getInfo(ClickCase.this).getTraceId());
        }
    }
}
