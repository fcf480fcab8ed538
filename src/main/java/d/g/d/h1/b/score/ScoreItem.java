/*
 * Wraps a comment bean for the multi-type score list and fixes its view type once, at
 * construction.
 */
package d.g.d.h1.b.score;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.game.model.CommentBean;

public class ScoreItem  implements MultiItemEntity {
    public CommentBean bean;

    public int itemType;

    public ScoreItem(@NonNull CommentBean bean)   {
        this.bean = bean;
        itemType = resolveType(bean);
    }

    /**
     * A beanType of 1 maps to type 1, the empty row; any other value, including 0, maps to type 0,
     * the regular score row.
     */
    public final int resolveType(CommentBean p) {

        switch (p.beanType) {
            case 0:
            default:
                return 0;
            case 1:
                return 1;

        }
    }

    public CommentBean getBean() {
        return bean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
