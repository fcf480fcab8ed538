/*
 * List entry for a multi-type adapter: getItemType returns itemType, which the adapter uses to
 * choose a view type, and the public fields carry the room, tag, line and title data for that
 * entry.
 */
package app.live.roomlist;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.mirora.model.bean.HuyaLiveInfoBaseBean;

import app.game.model.HomePageData;
import app.game.model.HuyaLiveResponse;
import app.game.model.HuyaSubscribeInfo;

import java.util.List;

public class LiveRoomItem implements MultiItemEntity {
    /**
     * Set directly by whoever builds the entry and read unchanged by getItemType and
     * isSpecialType.
     */
    public int itemType;

    // 104 为特殊类型的条目
    public boolean isSpecialType() {
        return itemType == 104;
    }

    public HuyaLiveResponse.HuyaLiveRoom2 roomInfo;
    public List<HomePageData.CategoryItem> roomTags;
    public String title;
    public String subtitle;

    public HuyaSubscribeInfo.SubscribeItem lineInfo;
    public List<HuyaSubscribeInfo.SubscribeItem> lineInfos;
    public List<HomePageData.AppContentItem> tagInfos;
    public boolean selected;
    public HuyaLiveInfoBaseBean.HuyaLiveLineBean line;
    @Override
    public int getItemType() {
        return this.itemType;
    }
}
