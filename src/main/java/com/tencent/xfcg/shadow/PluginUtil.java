/*
 * Formats installed-plugin records as multi-line text for logging and compares dotted version
 * strings. The InstalledPlugin formatter writes its own fields, then reuses the Part formatter for
 * the loader file, the runtime file and each plugin part. The version comparison is separate and
 * shares no state with the formatters.
 */
package com.tencent.xfcg.shadow;

import com.tencent.shadow.core.manager.installplugin.InstalledPlugin;

import java.util.Map;

public class PluginUtil {
    /**
     * Returns the StringBuilder itself as a CharSequence, so callers get text they can still
     * append to. Each plugin part is listed under its map key on its own line.
     */
    public static CharSequence toString(InstalledPlugin installedPlugin) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("UUID: ").append(installedPlugin.UUID).append("\n");
        stringBuilder.append("UUID_NickName: ").append(installedPlugin.UUID_NickName).append("\n");
        stringBuilder.append("pluginLoaderFile: ").append(PluginUtil.toString(installedPlugin.pluginLoaderFile)).append("\n");
        stringBuilder.append("runtimeFile").append(PluginUtil.toString(installedPlugin.runtimeFile)).append("\n");
        stringBuilder.append("plugins: ").append("\n");
        for (Map.Entry<String, InstalledPlugin.PluginPart> entry : installedPlugin.plugins.entrySet()) {
            stringBuilder.append(entry.getKey()).append(": ").append(toString(entry.getValue())).append("\n");
        }
        return stringBuilder;
    }

    /**
     * Writes the four fields in a fixed order, each on its own line, with no outer label.
     */
    public static CharSequence toString(InstalledPlugin.Part part) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("pluginType: ").append(part.pluginType).append("\n");
        stringBuilder.append("pluginFile: ").append(part.pluginFile).append("\n");
        stringBuilder.append("oDexDir: ").append(part.oDexDir).append("\n");
        stringBuilder.append("libraryDir: ").append(part.libraryDir).append("\n");
        return stringBuilder;
    }

    /**
     * Compares segment by segment as integers, so "1.10" vs "1.9" gives 1, where string order
     * would give -1. Any segment that is not a number, including an empty string, makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static int compareVersion(String version1, String version2) {
        String[] vals1 = version1.split("\\.");
        String[] vals2 = version2.split("\\.");
        int maxLength = Math.max(vals1.length, vals2.length);
        for (int i = 0; i < maxLength; i++) {
            // A version with fewer segments is padded with zeros, so "1.2" vs "1.2.0" compares
            // 1=1, 2=2, 0=0 and returns 0.
            int num1 = i < vals1.length ? Integer.parseInt(vals1[i]) : 0;
            int num2 = i < vals2.length ? Integer.parseInt(vals2[i]) : 0;
            if (num1 != num2) {
                return num1 > num2 ? 1 : -1; // 更大版本号
            }
        }
        return 0; // 版本号相同
    }
}
