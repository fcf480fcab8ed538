/*
 * Maps face-recognition SDK result codes to user-facing Chinese messages, held in a static
 * SparseArray filled once when the class loads.
 */
package com.tencent.gamereva.closebeta.faceidentify;

import android.util.SparseArray;

/**
 * 人脸识别SDK的Error Code表
 */
public class FaceIdentifyError {

    private static SparseArray<String> errorMap = new SparseArray<>();

    static {
        errorMap.put(0, "成功");
        errorMap.put(-1, "用户取消");
        errorMap.put(-1000, "SDK未授权，请重试");
        errorMap.put(-1001, "SDK授权失败，请重试");
        errorMap.put(-1002, "非法参数，请重试");
        errorMap.put(-1003, "读取文件失败，请重试");
        errorMap.put(-1004, "识别失败，请确认身份证横放位置且光线适中，然后重试");
        errorMap.put(-1005, "读取数字时音量过低，请重试");
        errorMap.put(-1006, "检测失败，请确认环境光线适中且音量充足，然后重试");

        errorMap.put(-1007, "识别失败，无身份信息");
    }

    public static String msg(int errorCode) {
        // A code not in the table falls back to a generic message with the code appended, so -2000
        // yields 未知错误：-2000; the result is never null.
        return errorMap.get(errorCode, "未知错误：" + errorCode);
    }
}
