/*
 * Bridges a Flutter method channel named "monitor" to the native monitor reporter. Attaching to
 * the engine creates the channel and registers this plugin as its handler, and detaching clears
 * the handler so later calls no longer reach it. Each call is routed by method name to a crash,
 * HTTP-error or action report, with its arguments read by name. The Dart side gets a null success
 * once the report call returns.
 */
package com.mirora.flutter.monitor.monitor;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.api.GUBaseLog;
import com.tencent.gamematrix.gubase.monitor.GUMonitorReporter;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Locale;

public class MonitorPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "monitor");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        try {
            switch (call.method) {
                case "reportCrash":
                    // Crash reports go out with a fixed first argument of 8, and the three text
                    // arguments are cast to String, so a missing argument is passed on as null.
                    GUMonitorReporter.reportCrash(8,
                            (String) call.argument("errorType"),
                            (String) call.argument("errorMessage"),
                            (String) call.argument("stackTrace"));
                    result.success(null);
                    break;
                case "reportHttpError":
                    // errorCode goes through String.valueOf, so any argument type is accepted: 404
                    // becomes "404" and a missing value becomes "null".
                    GUMonitorReporter.reportHttpError((String) call.argument("url"),
                            String.valueOf((Object) call.argument("errorCode")),
                            (String) call.argument("message"));
                    result.success(null);
                    break;
                case "reportAction":
                    // The arguments are logged before any cast, so this line is still written if a
                    // cast below throws.
                    GUBaseLog.i("plugin", String.format(Locale.getDefault(),
                            "actionName: %s param1: %s param2: %s",
                            call.argument("actionName"), call.argument("param1"), call.argument("param2")));
                    GUMonitorReporter.reportAction((String) call.argument("actionName"),
                            (String) call.argument("param1"), (String) call.argument("param2"));
                    result.success(null);
                    break;
            }
        } catch (Exception e) {
            // Any exception here, such as a ClassCastException from an argument of the wrong type,
            // is logged and returned to the caller as an error.
            GUBaseLog.e("exception on MonitorPlugin: " + e.getMessage());
            result.error("MonitorPlugin", e.getMessage(), null);
        }
    }
}
