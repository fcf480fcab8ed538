/*
 * Overrides getResult of the fusion network response to return this class's own result field.
 */
package com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.model;

import com.tencent.ams.fusion.service.splash.data.impl.SplashNetDataResponseImpl;

public class SplashNetResult extends SplashNetDataResponseImpl {
    private Object result;

    @Override
    public Object getResult() {
        return result;
    }
}
