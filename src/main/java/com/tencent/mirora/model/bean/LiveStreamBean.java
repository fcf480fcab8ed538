/*
 * Holds one live-stream entry with game, play, room and anchor info; only liveType can be set from
 * outside. The comma-separated game label is split into tag strings, and each tag is turned into a
 * view for display.
 */
package com.tencent.mirora.model.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.gamermm.ui.widget.tag.TextTagBuilder;

import java.util.ArrayList;
import java.util.List;

public class LiveStreamBean {

    private GameInfo gameInfo;
    private PlayInfo playInfo;
    private RoomInfo roomInfo;
    private AnchorInfo anchorInfo;
    private String h5PlayURL;
    private int liveType;

    private String uid;

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public AnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    public String getH5PlayURL() {
        return h5PlayURL;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public String getUid() {
        return uid;
    }

    /**
     * A null gameInfo or an empty label gives an empty array. String.split drops trailing empty
     * pieces but keeps inner ones, so "RPG,,Action," yields three tags, one of them empty.
     */
    public String[] getTags() {
        if (gameInfo == null || TextUtils.isEmpty(gameInfo.getGameLabel()))
            return new String[0];

        return gameInfo.getGameLabel().split(",");
    }

    public List<View> getTagView(Context context) {

        String[] tags = getTags();
        // Sized to the tag count; the views come back in tag order, one per tag.
        List<View> tagViewList = new ArrayList<>(tags.length);
        for(String item : tags) {
            View tagView = new TextTagBuilder(context, item).build();
            tagViewList.add(tagView);
        }
        return tagViewList;
    }
}
