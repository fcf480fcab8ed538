/*
 * Sets up the crash-reporting SDK with a channel, app version, upload-process choice and a crash
 * callback, and records the user id afterwards. The callback logs each crash and forwards it to
 * GUMonitorReporter before the SDK's own handling. The two init methods differ in how the
 * upload-process flag is decided: from the current process name, or from an explicit isUpload
 * argument. Both do nothing when isEnable is false and isRelease is true.
 */
package app.crashreport;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.monitor.GUMonitorReporter;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.dravovik.crashsight.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

public class CrashReporter {

    /**
     * Reads the first line of /proc/<pid>/cmdline. trim drops surrounding characters at or below a
     * space, including NUL padding. Returns null if reading fails, and returns an empty line
     * unchanged.
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }
        return null;
    }

    public static void initCrashReport(Context ctx,
                                       String crashReportId,
                                       boolean isEnable,
                                       boolean isRelease,
                                       String channel,
                                       String uin) {
        GULog.w("perf", "init crash report");


        // Setup goes ahead whenever reporting is enabled or the build is not a release. Example:
        // isEnable false with isRelease false still initializes.
        if (!isEnable && isRelease) {
            return;
        }
        String packageName = ctx.getPackageName();
        int pid = android.os.Process.myPid();
        String processName = getProcessName(pid);
        CrashReport.UserStrategy strategyBean = new CrashReport.UserStrategy(ctx);
        strategyBean.setAppChannel(channel);  //设置渠道
        strategyBean.setAppVersion(SystemUtil.getFullVersion(ctx));  //App的版本
        // Uploads happen only from the main process, whose name equals the package name, or when
        // the name could not be read. Example: "pkg:remote" gives false.
        strategyBean.setUploadProcess(processName == null || processName.equals(packageName));
        strategyBean.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int category, String errorType, String errorMessage, String errorStack) {
                GULog.e("crash", errorType + ":" + errorMessage + "\n" + errorStack);
                try {
                    GUMonitorReporter.reportCrash(category, errorType, errorMessage, errorStack);
                } catch (Exception ex) {
                    GULog.e("CrashReporter", ex.getMessage(), ex);
                }

                return super.onCrashHandleStart(category, errorType, errorMessage, errorStack);
            }
        });
        // The server URL is set before init so the SDK uses it from its first report.
        CrashReport.setServerUrl("https://android.crashsight.qq.com/rqd/pb/async");
        // Here the inverse of isRelease is passed as the SDK's debug flag. The other init method
        // passes isEnable in this position.
        CrashReport.initCrashReport(ctx, crashReportId, !isRelease, strategyBean);
        // Called after init so the id is attached to the SDK's reports.
        setUserId(uin);
    }


    public static void initCrashReportWithUpload(Context ctx,
                                                 String crashReportId,
                                                 boolean isEnable,
                                                 boolean isRelease,
                                                 String channel,
                                                 String uin,
                                                 boolean isUpload) {
        // Note that the log text calls isRelease "isDebug".
        GULog.w("CrashReporter", "init crash report enableDebug: " + isEnable + ", isDebug: " + isRelease + ", isUpload: " + isUpload + ", userId: " + uin);
        if (!isEnable && isRelease) {
            return;
        }
        CrashReport.UserStrategy strategyBean = new CrashReport.UserStrategy(ctx);
        strategyBean.setAppChannel(channel);  //设置渠道
        strategyBean.setAppVersion(SystemUtil.getFullVersion(ctx));  //App的版本
        // The caller decides uploading directly, with no process-name check.
        strategyBean.setUploadProcess(isUpload);
        strategyBean.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int category, String errorType, String errorMessage, String errorStack) {
                GULog.e("crash", errorType + ":" + errorMessage + "\n" + errorStack);
                try {
                    GUMonitorReporter.reportCrash(category, errorType, errorMessage, errorStack);
                } catch (Exception ex) {
                    GULog.e("CrashReporter", ex.getMessage(), ex);
                }

                return super.onCrashHandleStart(category, errorType, errorMessage, errorStack);
            }
        });
        CrashReport.setServerUrl("https://android.crashsight.qq.com/rqd/pb/async");
        CrashReport.initCrashReport(ctx, crashReportId, isEnable, strategyBean);
        setUserId(uin);
    }


    /**
     * Logs the key and value in plain text before passing them on to the SDK.
     */
    public static void putUserData(Context ctx, String key, String value) {
        GULog.w("CrashReporter", "setUserData: " + key + ", value: " + value);
        CrashReport.putUserData(ctx, key, value);
    }

    public static void setUserId(String accountId) {
        GULog.w("CrashReporter", "set crash report account: " + accountId);
        CrashReport.setUserId(accountId);

    }

}
