/*
 * Request body for publishing a test comment: content, an image list and the related ids.
 */
package com.tencent.mirora.model.bean;

import java.io.Serializable;

public class TestCommentPublishBean implements Serializable {

    public long be_ans_uid;
    public String content;
    public long pid;
    public String[] image_list;
    public long ver_id;

}
