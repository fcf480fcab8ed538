/*
 * Maps a banner response from JSON, where the Banner2List key fills banner2List, and gives callers
 * a list that is never null.
 */
package app.game.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.xfcg.biz.ui.config.BannerCommonBean;

import java.util.ArrayList;
import java.util.List;

public class BannerResponse {

    @SerializedName("Banner2List")
    public List<BannerCommonBean> banner2List;

    public List<BannerCommonBean> getBanner2List() {
        // A missing key leaves the field null, so the getter returns a new empty list each time
        // instead; callers can iterate without a null check, but items added to that empty list
        // are not kept.
        return banner2List == null ? new ArrayList<>() : banner2List;
    }
}
