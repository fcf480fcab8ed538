/*
 * Lets a view give its zoom factor, 1.05 unless an implementer overrides scale().
 */
package com.tencent.gamerevacommon.bussiness.widget;

/**
 * 该接口代表视图缩放规则
 * 默认缩放比例1.05
 */
public interface IScalable {
    default float scale() {
        return 1.05f;
    }
}
