/*
 * Contract for a source that performs one model-file operation on an SRModelEntity and reports
 * through OnSRModelFileRetrieveCallback; the Input names the entity and the operation to run.
 */
package com.tencent.gamematrix.gmcg.superresolution.domain.repository;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gmcg.superresolution.domain.entity.SRModelEntity;

public interface RetrieveSRModelFileDataSource {

    void retrieveSRModelFile(@NonNull Input input, @NonNull OnSRModelFileRetrieveCallback callback);

    class Input {

        /**
         * Action codes read by implementations; the single-argument constructor defaults to
         * ACTION_RETRIEVE.
         */
        public static final int ACTION_RETRIEVE = 0;
        public static final int ACTION_UNZIP = 1;
        public static final int ACTION_DELETE_OUTDATED = 3;

        public SRModelEntity srModelEntity;

        public int action;

        public Input(SRModelEntity srModelEntity) {
            this(srModelEntity, ACTION_RETRIEVE);
        }

        public Input(SRModelEntity srModelEntity, int action) {
            this.srModelEntity = srModelEntity;
            this.action = action;
        }

        @Override
        public String toString() {
            return "Input{" +
                    "srModelEntity=" + srModelEntity +
                    ", action=" + action +
                    '}';
        }
    }
}
