/*
 * A chat list row model used by the title providers: the constructor fixes the item type reported
 * to the multi-type adapter. Callers set info, title, showIcon and content directly, and items
 * starts as an empty list rather than null.
 */
package app.chat.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.game.model.CommentItem;
import app.game.model.FocusAccountBean;
import app.game.model.ScoreStatBean;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupItem implements MultiItemEntity {
    public int itemType;
    public CommentItem.ConversationItem info;
    public String title;
    public boolean showIcon;
    public ScoreStatBean content;
    public List<FocusAccountBean> items = new ArrayList<>();

    public ChatGroupItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
