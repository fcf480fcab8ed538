/*
 * Entry points that wrap a ClickInfo in ClickParams with no custom nodes and run it as a
 * ClickCase. Both report stage 10001 before starting and stage 10002 with the elapsed uptime in
 * milliseconds on completion or error. executeWithCallback also forwards the result's status,
 * error code and message to a TangramAdActionParams.ClickCallback. Both return at once on a null
 * info, and both return before the click finishes, because execute2 runs on an executor.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent;

import android.os.SystemClock;

import com.qq.e.comm.plugin.base.ad.clickcomponent.cinterface.ClickExecutable;
import com.qq.e.comm.plugin.base.ad.clickcomponent.cinterface.ClickResultCallback;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.LandingPageErrorReporter;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.tangram.action.TangramAdActionParams;
import com.qq.e.tg.tangram.action.TangramClickResult;

public class ClickExecutor {

    public static void execute(final ClickInfo info) {
        if (info == null) {
            return;
        }
        // The builder adds no nodes, so ClickCase falls back to ClickChainFactory's chain.
        ClickParams params = new ClickParams.Builder()
                .setInfo(info)
                .build();

        // uptimeMillis is not moved by wall-clock changes, so the two stage reports give a steady
        // duration.
        final long startTime = SystemClock.uptimeMillis();
        LandingPageErrorReporter.reportStage(10001L);
        params.createClickCase().execute2(new ClickResultCallback() {
            @Override
            public void onComplete(ClickExecutable executable, ClickResult result) {
                GDTLogger.d("click total cost = " + (SystemClock.uptimeMillis() - startTime));
                LandingPageErrorReporter.reportStage(10002L,
                        SystemClock.uptimeMillis() - startTime);
            }

            @Override
            public void onError(ClickExecutable executable, ClickResult result, Exception e) {
                // From ClickTask this exception is always non-null: it is the "Canceled"
                // IllegalStateException.
                e.printStackTrace();
                LandingPageErrorReporter.reportStage(10002L,
                        SystemClock.uptimeMillis() - startTime);
            }
        });
    }

    public static void executeWithCallback(final ClickInfo info, final TangramAdActionParams.ClickCallback clickCallback) {
        if (info == null) {
            return;
        }
        ClickParams params = new ClickParams.Builder()
                .setInfo(info)
                .build();

        final long startTime = SystemClock.uptimeMillis();
        LandingPageErrorReporter.reportStage(10001L);
        params.createClickCase().execute2(new ClickResultCallback() {
            @Override
            public void onComplete(ClickExecutable executable, ClickResult result) {
                GDTLogger.i("click total cost = " + (SystemClock.uptimeMillis() - startTime));
                LandingPageErrorReporter.reportStage(10002L,
                        SystemClock.uptimeMillis() - startTime);

                // A null result never reaches here, because ClickTask routes it to onError.
                if (clickCallback != null && result != null) {
                    clickCallback.onSuccess(new TangramClickResult(result.getStatus(), result.getErrorCode(), result.getMessage()));
                }
            }

            @Override
            public void onError(ClickExecutable executable, ClickResult result, Exception e) {
                LandingPageErrorReporter.reportStage(10002L,
                        SystemClock.uptimeMillis() - startTime);
                // With a null result the caller's callback gets neither onSuccess nor onFail.
                if (clickCallback != null && result != null) {
                    clickCallback.onFail(new TangramClickResult(result.getStatus(), result.getErrorCode(), result.getMessage()));
                }
            }
        });
    }
}
