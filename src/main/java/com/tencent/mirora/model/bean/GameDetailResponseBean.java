/*
 * Response body whose only content is a GameDetailBean.
 */
package com.tencent.mirora.model.bean;

public class GameDetailResponseBean {
    public GameDetailBean game;
}
