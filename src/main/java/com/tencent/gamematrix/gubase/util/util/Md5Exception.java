/*
 * Unchecked exception carrying a message, thrown by MD5Util.fileMD5.
 */
package com.tencent.gamematrix.gubase.util.util;

// MD5相关操作的异常
public class Md5Exception extends RuntimeException {
    public Md5Exception(String msg) {
        super(msg);
    }
}
