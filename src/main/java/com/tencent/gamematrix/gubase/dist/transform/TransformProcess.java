/*
 * Runs the transform step of the package pipeline on a worker thread. doAction picks a strategy
 * from the save path's suffix and hands this process to it. The strategy then reports success,
 * progress or failure back through this process's callbacks.
 */
package com.tencent.gamematrix.gubase.dist.transform;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransformProcess extends com.tencent.gamematrix.gubase.dist.base.Process<TransformMetaData> {
    @Override
    public void doAction() {
        // A new pool is created on every doAction call and shut down after submission; only one task is ever
        // submitted.
        ExecutorService executorService = Executors.newFixedThreadPool(2);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                FileType fileType = FileType.parseFilePath(getMetaData().savePath);
                TransformStrategy transformStrategy = TransformStrategyFactory.create(fileType);
                transformStrategy.transform(TransformProcess.this);
            }
        });
        executorService.shutdown();
    }

    public static class TransformStrategyFactory {

        private TransformStrategyFactory() {}

        /**
         * Every FileType value falls to the default branch, so each type, bin3 included, gets
         * TransformStrategyDefault, which uses the downloaded file unchanged as the apk.
         */
        public static TransformStrategy create(FileType fileType) {
            TransformStrategy transformStrategy = null;
            switch (fileType) {
                case ApkFile:
                case UnknownFile:
                default:
                    transformStrategy = new TransformStrategyDefault();
            }
            return transformStrategy;
        }
    }
}
