/*
 * Holds one entry of a game's activity or gift list. Its content field carries JSON that GameInfo
 * turns into typed objects through parseContent.
 */
package app.feed.model;

import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.util.util.JsonUtil;

public class ActivityEntry {

    public String content;
    public String startTime;
    public String endTime;
    public long ID;
    public int location;
    public int type;
    public int weight;
    public int plat;
    public int enable;

    @Nullable
    public <T> T parseContent(Class<T> clazz) {
        return JsonUtil.fromJson2(content, clazz);
    }
}
