/*
 * Holds an image URL and a target URL for one recent-activity entry, and prints both through
 * `toString`.
 */
package com.tencent.gamereva.home.ufohome;

public class UfoAttentionRecentActivityBean {

    public String imgUrl;
    public String directUrl;

    public UfoAttentionRecentActivityBean(String imgUrl, String directUrl) {
        this.imgUrl = imgUrl;
        this.directUrl = directUrl;
    }

    @Override
    public String toString() {
        return "UfoAttentionRecentActivityBean{" +
                "imgUrl='" + imgUrl + '\'' +
                ", directUrl='" + directUrl + '\'' +
                '}';
    }
}
