/*
 * Chooses between a locally stored and a remotely fetched SRModelEntity: a null side yields the
 * other, and otherwise the local one is kept only when the remote is AI type, the local is neither
 * FSR nor None, and both report the same model MD5.
 */
package com.tencent.gamematrix.gmcg.superresolution.data.selector;

import android.text.TextUtils;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.superresolution.domain.entity.SRModelEntity;
import com.tencent.gamematrix.gmcg.superresolution.domain.interactor.SRModelEntitySelector;

public class SRModelEntityMd5Selector implements SRModelEntitySelector {

    @Override
    public SRModelEntity select(SRModelEntity local, SRModelEntity remote) {
        if (null == remote) {
            return local;
        }
        if (null == local) {
            return remote;
        }
        if (remote.isAI()) {
            if (local.isFSR()) {
                CGLog.i("远程是AI超分，本地是FSR超分，选择远程AI超分");
                return remote;
            }
            if (local.isNone()) {
                CGLog.i("兼容旧版本没有srType的情况，默认为AI超分，需更新本地配置");
                return remote;
            }
            // Equal MD5 means the local model file still matches the remote config, so the local
            // instance itself is returned and the caller can tell by identity that nothing
            // changed.
            if (TextUtils.equals(local.getModelFileMd5(), remote.getModelFileMd5())) {
                CGLog.i("远程本地均为AI超分，且模型Md5均为: " + local.getModelFileMd5() + "，选择本地AI超分");
                return local;
            }
        }
        CGLog.i("远程非AI超分，选择远程超分配置");
        return remote;
    }

}
