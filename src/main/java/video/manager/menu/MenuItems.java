/*
 * Builds the fixed share and manage menus; every call returns a new mutable list, so callers may
 * change it without affecting later calls.
 */
package video.manager.menu;

import com.tencent.mirora.R;

import java.util.ArrayList;
import java.util.List;

public class MenuItems {
    public static List<MenuItem> getShareMenuItems() {
        List<MenuItem> itemList = new ArrayList<>();
        // Action ids don't follow list order: the first entry has 103 and the third 101, so
        // position and id differ.
        itemList.add(new MenuItem(R.mipmap.app_video_icon_share_qq, "QQ", 103));
        itemList.add(new MenuItem(R.mipmap.app_video_icon_share_zone, "QQ空间", 104));
        itemList.add(new MenuItem(R.mipmap.app_video_icon_share_wx, "微信", 101));
        itemList.add(new MenuItem(R.mipmap.app_video_icon_share_circle, "朋友圈", 102));
        itemList.add(new MenuItem(R.mipmap.app_video_icon_share_copy, "复制链接", 105));
        return itemList;
    }

    public static List<MenuItem> getManageMenuItems() {
        List<MenuItem> itemList = new ArrayList<>();
        itemList.add(new MenuItem(R.mipmap.app_video_icon_share_download, "下载视频", 106));
        itemList.add(new MenuItem(R.mipmap.app_video_icon_share_delete, "删除视频", 107));
        return itemList;
    }

}
