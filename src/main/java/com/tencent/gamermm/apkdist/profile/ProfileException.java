/*
 * Error type for the profile step, which sets up a download task; the codes cover unusable
 * storage, I/O failure, other errors and an empty URL.
 */
package com.tencent.gamermm.apkdist.profile;

import com.tencent.gamermm.apkdist.base.ProcessException;

public class ProfileException extends ProcessException {
    public static final String PROFILE_ERROR_INFO_DEFAULT = "下载任务配置失败";


    public static final int ERR_EXTERNAL_STORAGE_INVALID = -10001;
    public static final int ERR_IO_EXCEPTION = -10002;
    public static final int ERR_OTHER = -10003;
    public static final int ERR_URL_EMPTY = -10004;

    ProfileException(int errCode, String metaData, String describe) {
        super(errCode, metaData, describe);
    }

    /**
     * Used when only a raw message is known, such as an IOException text, so the user sees the
     * default setup-failed text.
     */
    ProfileException(int errCode, String metaData) {
        super(errCode, metaData);
        setErrShow(PROFILE_ERROR_INFO_DEFAULT);
    }
}
