/*
 * Profile step that checks what a download task already has on disk. doAction hands the work to a
 * ProfileThread on a background pool. That thread reports back through this process's success and
 * failure callbacks.
 */
package com.tencent.gamermm.apkdist.profile;

import com.tencent.gamermm.apkdist.base.Process;

import java.io.File;
import java.io.FilenameFilter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProfileProcess extends Process<ProfileMetaData> {
    /**
     * 海乐下载文件相关后缀
     */
    private static final String SUFFIX_HALLEY_DOWNLOAD_FILE_TEMP = ".temp";
    private static final String SUFFIX_HALLEY_DOWNLOAD_FILE_BDCFG = ".bdcfg";

    @Override
    public void doAction() {
        // shutdown accepts no new tasks but lets the submitted ProfileThread finish, after which
        // the pool's threads end.
        ExecutorService executorService = Executors.newFixedThreadPool(5);
        executorService.execute(new ProfileThread(this));
        executorService.shutdown();
    }

    /**
     * Returns true only when exactly two names in saveDir contain saveName followed by .temp or
     * .bdcfg. With saveName game.apk, having both game.apk.temp and game.apk.bdcfg gives true, and
     * either one alone gives false. output.saveDir must be set first.
     */
    private boolean downloadFileNotCompleted() {
        final ProfileMetaData profileMetaData = getMetaData();
        File halleyDirectory = new File(profileMetaData.output.saveDir);
        if (halleyDirectory.isDirectory()) {
            String[] fileNameList = halleyDirectory.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (name.contains(profileMetaData.input.saveName + SUFFIX_HALLEY_DOWNLOAD_FILE_TEMP)
                            || name.contains(profileMetaData.input.saveName + SUFFIX_HALLEY_DOWNLOAD_FILE_BDCFG)) {
                        return true;
                    }
                    return false;
                }
            });

            if (fileNameList.length == 2) {
                return true;
            }
        }
        return false;
    }
}
