/*
 * Fields sent when posting a comment: the text, id, idType, pid and beAnsUID.
 */
package com.tencent.mirora.model.bean;

import java.io.Serializable;

public class VideoCommentPublishBean implements Serializable {
    public String comment;
    public long id;
    public int idType;
    public long pid;
    public long beAnsUID;
}
