/*
 * Plain data holder for one notice: text, a list of image URLs, a list of integer types, a link
 * and a game score.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

public class SingleNoticeBean {

    public String txt;

    public List<String> szImgUrlList;

    public List<Integer> szType;

    public String szUrl;

    public int iGameScore;
}
