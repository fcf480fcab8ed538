/*
 * Serializable extras for a game: launch background images, launch tips, publisher, and a privacy
 * policy URL that defaults to an empty string.
 */
package com.tencent.xfcg.biz.util.model;

import java.io.Serializable;
import java.util.List;

public class GameStoreExt implements Serializable {
    public List<String> launchBGImage;
    public String szPublisher;
    public List<String> launchTips;
    public String privacyPolicyURL = "";

    public GameStoreExt() {
    }
}
