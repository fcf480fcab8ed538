/*
 * Generic contract for a task that takes an input, reports through a caller-chosen callback type
 * and exposes whether it is running.
 */
package com.tencent.xfcg.shadow.manager.versions.domain.interactor;

import com.tencent.shadow.core.common.Logger;
import com.tencent.shadow.core.common.LoggerFactory;

public interface UseCase<Input, Callback> {

    /**
     * Interface fields are implicitly static and final, so every implementer shares this one
     * logger.
     */
    Logger logger = LoggerFactory.getLogger(UseCase.class);

    /**
     * 开启 UseCase 任务执行逻辑
     */
    void execute(Input input, Callback callback);

    /**
     * 因为 UseCase 请注意资源调度的问题
     *
     * @return 当前执行状态
     */
    boolean isExecuting();

}
