/*
 * Response whose only field is the comment ID iCommentID.
 */
package com.tencent.xfcg.biz.danmu.bean;

import java.io.Serializable;

public class AddCommentResponeBean implements Serializable {
    public long iCommentID;
}
