/*
 * Declares a version lookup and a download for a named module; both methods may throw any
 * Exception.
 */
package com.tencent.qqlive.tvkplayer.api.moduleupdate;

import androidx.annotation.NonNull;

public interface ITVKModuleUpdateHelper {
    String getLastestVersion(@NonNull String moduleName, @NonNull String version, @NonNull String platForm) throws Exception;

    void downloadModule(@NonNull String moduleName, @NonNull String path, int length) throws Exception;
}
