/*
 * Pairs a picture URL with an optional video id; the one-argument constructor leaves videoId null.
 */
package com.tencent.gamereva.gamedetail.detail;

public class GamePictureInfo {
    public String pictureUrl;
    public String videoId;

    public GamePictureInfo(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public GamePictureInfo(String pictureUrl, String videoId) {
        this.pictureUrl = pictureUrl;
        this.videoId = videoId;
    }

}
