/*
 * Runs the transform step. doAction maps the save path's suffix to a FileType, lets the factory
 * pick a strategy, and hands this process to that strategy on a worker thread. The strategy then
 * reports progress, success or failure back through this process's callbacks and writes results
 * into the shared metadata.
 */
package com.tencent.gamermm.apkdist.transform;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 包还原进程
 */
public class TransformProcess extends com.tencent.gamermm.apkdist.base.Process<TransformMetaData> {
    @Override
    public void doAction() {
        // Each call builds a new pool of five threads, submits one task and shuts the pool down, so
        // the transform runs off the calling thread.
        ExecutorService executorService = Executors.newFixedThreadPool(5);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // The type comes from the path suffix alone.
                FileType type = FileType.parseFilePath(getMetaData().savePath);
                TransformStrategy strategy = TransformStrategyFactory.create(type);
                // Passing this lets the strategy read and update the metadata and report results.
                strategy.transform(TransformProcess.this);
            }
        });
        // shutdown lets the submitted task run to the end but does not wait for it, so doAction
        // returns at once.
        executorService.shutdown();
    }

    /**
     * 还原策略工厂
     */
    private static class TransformStrategyFactory {
        public static TransformStrategy create(FileType type) {
            switch (type) {
                case ZipEncryptedFile:
                    return new TransformStrategyZipEncrypt();
                case ZipApkObbFile:
                    return new TransformStrategyZipObb();
                case NewAlgoEncryptedFile:
                    return new TransformStrategyNewEncrypt();
                // Plain apks and unrecognized suffixes both go to the default strategy, which uses
                // the download as is.
                case ApkFile:
                case UnknownFile:
                default:
                    return new TransformStrategyDefault();
            }
        }
    }
}
