/*
 * Receives broadcasts inside a plugin and passes each one on to a handler that runs in the
 * plugin's application context. During each call, onReceive keeps the original context and intent
 * in thread-locals, finds the plugin's application by this class's loader, and copies the intent
 * with that loader set for its extras. The handler accepts only the command action and reads its
 * cmd extra without acting on it.
 */
package com.tencent.tcg.protocol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.shadow.core.runtime.PluginPartInfoManager;
import com.tencent.shadow.core.runtime.ShadowApplication;

public class TcgProtoCmdBroadcastReceiver extends BroadcastReceiver {
    private static final String ACTION = "com.tencent.tcg.protocol.CMD_ACTION";

    /**
     * Hold the host context and intent only for the length of one onReceive call on that thread;
     * the finally block clears them.
     */
    ThreadLocal originalOnReceiveContext = new ThreadLocal();
    ThreadLocal originalOnReceiveIntent = new ThreadLocal();

    private void onReceiveShadowContext(Context pluginManagerContext, Intent intent) {
        // equalsIgnoreCase returns false for a null action, so broadcasts without an action are
        // ignored.
        if (!ACTION.equalsIgnoreCase(intent.getAction())) {
            return;
        }

        // 读取 cmd 参数，此接收器不做进一步处理
        intent.getStringExtra("cmd");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            originalOnReceiveContext.set(context);
            originalOnReceiveIntent.set(intent);
            ClassLoader loader = this.getClass().getClassLoader();
            ShadowApplication application = PluginPartInfoManager.getPluginInfo(loader).application;
            // 拷贝一个新的intent并设置插件的classLoader
            Intent shadowIntent = new Intent(intent);
            shadowIntent.setExtrasClassLoader(loader);
            onReceiveShadowContext(application, shadowIntent);
        } finally {
            originalOnReceiveContext.remove();
            originalOnReceiveIntent.remove();
        }
    }
}
