package com.tencent.xfcg.shadow.manager.versions.domain.interactor;

/**
 * Strategy deciding whether an update run starts at all.
 */
public interface XfCgPluginUpdateJudge {

    /**
     * 决定是否需要触发更新
     *
     * @return 返回 true 表示需要触发更新
     */
    boolean requireUpdate();
}
