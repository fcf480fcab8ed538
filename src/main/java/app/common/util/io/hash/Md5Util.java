package app.common.util.io.hash;

import com.tencent.gamematrix.gubase.util.util.MD5Util;
import com.tencent.gamematrix.gubase.util.util.Md5Exception;

import java.io.File;
import java.io.IOException;

/**
 * MD5 of files, as 32 lower-case hex digits.
 */
public final class Md5Util {

    private Md5Util() {
    }

    /** The file's MD5, or null when it is missing or cannot be read. */
    public static String getFileMd5(File file) {
        try {
            return MD5Util.fileMD5(file.getAbsolutePath());
        } catch (IOException | Md5Exception e) {
            return null;
        }
    }
}
