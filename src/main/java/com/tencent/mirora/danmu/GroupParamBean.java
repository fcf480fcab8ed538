/*
 * Plain set of fields describing a user, an article, a group and a comment; the danmu activities
 * decode it from a JSON string extra.
 */
package com.tencent.mirora.danmu;

import java.io.Serializable;

public class GroupParamBean implements Serializable, Cloneable {
    public String userId;
    public String userName;
    public String headerUrl;
    public String articleName;

    public String articleId;
    public String groupId;
    public int idType;

    public String commentId;
    public String commentContent;

    public int pageSource;

    /**
     * Shallow copy in which the String fields are shared; if super.clone throws, a fresh bean with
     * null strings and zero ints is returned.
     */
    @Override
    public Object clone() {
        GroupParamBean copy;
        try {
            copy = (GroupParamBean) super.clone();
        } catch (Exception e) {
            copy = new GroupParamBean();
        }
        return copy;
    }
}
