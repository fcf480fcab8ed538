/*
 * Wraps the list of games that make up the user's game library.
 */
package com.tencent.mirora.model.bean;

import app.feed.model.GameInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 我的游戏库
 */
public class LibraryGameBean implements Serializable {

    public List<GameInfo> gameList;
}
