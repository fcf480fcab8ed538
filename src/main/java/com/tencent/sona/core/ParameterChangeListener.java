/*
 * Callback through which an effect passes parameter updates as Android Messages.
 */
package com.tencent.sona.core;

import android.os.Message;

public interface ParameterChangeListener {
    void onParameterChange(Message message);
}
