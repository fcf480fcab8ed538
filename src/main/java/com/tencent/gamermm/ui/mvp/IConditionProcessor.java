/*
 * Contract to test a numbered call condition and ask for it to be met.
 */
package com.tencent.gamermm.ui.mvp;

import java.lang.reflect.Method;

public interface IConditionProcessor {
    boolean checkIfMatch(int conditionType);
    boolean requireToMatch(Method method, Object proxy, Object[] args, int conditionType);
}
