/*
 * Reports load failures, either with an engine error description or with none.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.hippy.listener;

import com.qq.e.comm.plugin.tangramrewardvideo.hippy.data.EngineErrorInfo;

public interface HippyLoadListener {

    void onLoadError(EngineErrorInfo errorInfo);

    void onLoadError();
}
