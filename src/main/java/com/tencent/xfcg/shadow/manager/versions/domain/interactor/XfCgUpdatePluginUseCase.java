/*
 * Update use case guarded by an atomic flag so that overlapping calls return without doing any
 * work.
 */
package com.tencent.xfcg.shadow.manager.versions.domain.interactor;

import com.tencent.xfcg.shadow.manager.versions.domain.entity.RemotePlugin;

import java.util.concurrent.atomic.AtomicBoolean;

public class XfCgUpdatePluginUseCase implements UseCase<RemotePlugin, XfCgUpdatePluginUseCase.Callback> {

    private final AtomicBoolean mExecuting = new AtomicBoolean(false);

    @Override
    public void execute(RemotePlugin plugin, Callback callback) {

        // Cheap early exit; two threads can both pass this read, so the compareAndSet below is
        // what actually claims the flag.
        if (mExecuting.get()) {
            return;
        }

        if (!mExecuting.compareAndSet(false, true)) {
            return;
        }

        // TODO 核实 plugin 数据解析，数据下载

        mExecuting.set(false);

        // The flag is cleared before this call, so isExecuting already returns false inside
        // onPluginUpdated.
        callback.onPluginUpdated("");
    }


    @Override
    public boolean isExecuting() {
        return mExecuting.get();
    }

    public interface Callback {
        void onPluginUpdated(String pluginFilePath);
    }
}
