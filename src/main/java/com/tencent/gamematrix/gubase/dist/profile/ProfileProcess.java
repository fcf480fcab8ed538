/*
 * Runs the profile check off the calling thread by handing a ProfileThread to a new executor; that
 * thread reads and fills this process's metadata and reports back through onSuccess or onFailure.
 */
package com.tencent.gamematrix.gubase.dist.profile;

import java.io.File;
import java.io.FilenameFilter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProfileProcess extends com.tencent.gamematrix.gubase.dist.base.Process<ProfileMetaData> {

    @Override
    public void doAction() {
        ExecutorService executors = Executors.newFixedThreadPool(5);
        executors.execute(new ProfileThread(this));
        // 提交的任务仍会执行完，之后释放线程
        executors.shutdown();
    }

    private static final String SUFFIX_HALLEY_DOWNLOAD_FILE_TEMP = ".temp";
    private static final String SUFFIX_HALLEY_DOWNLOAD_FILE_BDCFG = ".bdcfg";

    /**
     * 判断下载文件是否处于未完成状态。
     */
    private boolean downloadFileNotCompleted() {
        ProfileMetaData profileMetaData = getMetaData();

        // Needs output.saveDir to be set, which ProfileThread does before it checks the file.
        File file = new File(profileMetaData.output.saveDir);

        if (!file.isDirectory())
            return false;

        String[] names = file.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.contains(profileMetaData.input.saveName + SUFFIX_HALLEY_DOWNLOAD_FILE_TEMP) || name.contains(profileMetaData.input.saveName + SUFFIX_HALLEY_DOWNLOAD_FILE_BDCFG);
            }
        });

        // True only with exactly two matches: with saveName a.apk, having a.apk.temp and
        // a.apk.bdcfg gives true, while a lone a.apk.temp gives false.
        return names.length == 2;
    }

}
