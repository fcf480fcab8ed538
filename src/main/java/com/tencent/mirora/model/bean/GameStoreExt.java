/*
 * Holds extra store-page data for a game: launch tips, background images, publisher, remaining
 * play time and a privacy-policy link.
 */
package com.tencent.mirora.model.bean;

import java.io.Serializable;
import java.util.List;

public class GameStoreExt implements Serializable {

    public List<String> launchTips;
    public List<String> launchBGImage;
    public String szPublisher;
    /**
     * 用户总的剩余时长
     */
    public long userTotalTimeLeft;

    public String privacyPolicyURL= "";
}
