/*
 * Serializable value holder pairing comment text with four numeric id fields.
 */
package com.tencent.xfcg.biz.danmu.bean;

import java.io.Serializable;

public class VideoCommentPublishBean implements Serializable {

    public long beAnsUID;
    public String comment;

    public long pid;
    public long id;
    public int idType;
}
