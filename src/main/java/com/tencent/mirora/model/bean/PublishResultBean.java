/*
 * Publish response whose only content is the list of image strings that failed partway through
 * upload.
 */
package com.tencent.mirora.model.bean;

import java.util.ArrayList;

public class PublishResultBean {
    public ArrayList<String> failImageList;//上报失败的图片集(上传一半失败)
}
