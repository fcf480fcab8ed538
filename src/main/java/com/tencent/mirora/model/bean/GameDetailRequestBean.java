/*
 * Request body whose only content is a GameDetailBean.
 */
package com.tencent.mirora.model.bean;

public class GameDetailRequestBean {
    public GameDetailBean game;
}
