/*
 * Builds the comment-related bottom sheets through GamerBottomSheet.Builder and turns each item
 * click into a call on one of the nested listener interfaces. The filter and sort sheets refuse an
 * out-of-range selected index by returning null, so callers must check for null before using the
 * result. The reply and edit sheet passes the clicked position on to its callback. The last two
 * sheets attach a value to each item and pass that value to OnItemClickListener, so the numbers
 * stay the same whichever optional items are present. Every method returns the built sheet and
 * does not show it.
 */
package app.game.score.comment;

import android.content.Context;

import com.tencent.gamermm.ui.widget.bottomsheet.GamerBottomSheet;

public class CommentBottomSheets {

    public interface ImageFilterListener {
        void onAllFilterSelected(Object tag);
        void onImageFilterSelected(Object tag, int score);
    }

    public interface SortListener {
        void onSortDefault(Object tag);

        void onSortByTime(Object tag);
    }

    public interface ReplyActionListener {
        /**
         * 对当前评论或回复评论
         */
        void onReply(Object tag);
        /**
         * 如果是自己的评论，则是编辑评论
         * 如果是别人的评论则是举报
         */
        void onEditOrReport(Object tag);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Accepts a selectedIndex from 0 to 5, though only two items are added, and returns null for
     * anything else. Position 0 calls onAllFilterSelected. Any other position is turned into a
     * score of 6 - position, so tapping the second item (position 1) calls onImageFilterSelected
     * with 5. A null listener makes every click do nothing.
     */
    public static GamerBottomSheet showScoreFilterSheet(Context context, int selectedIndex, final Object tag, final ImageFilterListener listener) {
        if (selectedIndex < 0 || selectedIndex > 5) {
            return null;
        }
        GamerBottomSheet.Builder builder = new GamerBottomSheet.Builder(context)
                .addItem("全部")
                .addItem("有图")
                .setTag(tag)
                .setSelectedIndex(selectedIndex)
                .setListener(new GamerBottomSheet.OnItemClickListener() {
                    @Override
                    public void onItemClick(GamerBottomSheet.Item item, int position, Object extraData) {
                        if (listener != null) {
                            if (position == 0) {
                                listener.onAllFilterSelected(extraData);
                            } else {
                                listener.onImageFilterSelected(extraData, 6 - position);
                            }
                        }
                    }
                });
        return builder.build();
    }

    /**
     * Accepts a selectedIndex from 0 to 2 and returns null otherwise. Only position 1 counts as
     * sort by time, and every other position falls through to onSortDefault.
     */
    public static GamerBottomSheet showSortSheet(Context context, int selectedIndex, final Object tag, final SortListener listener) {
        if (selectedIndex < 0 || selectedIndex > 2) {
            return null;
        }
        GamerBottomSheet.Builder builder = new GamerBottomSheet.Builder(context)
                .addItem("默认排序")
                .addItem("时间排序")
                .setSelectedIndex(selectedIndex)
                .setTag(tag)
                .setListener(new GamerBottomSheet.OnItemClickListener() {
                    @Override
                    public void onItemClick(GamerBottomSheet.Item item, int position, Object extraData) {
                        if (listener != null) {
                            if (1 == position) {
                                listener.onSortByTime(extraData);
                            } else {
                                listener.onSortDefault(extraData);
                            }
                        }
                    }
                });
        return builder.build();
    }

    /**
     * @param isReportAble  true为自己的评论/回复， false为他人评论/回复
     */
    public static GamerBottomSheet showReplyOrEditSheet(Context context, boolean isReportAble, final ReplyActionListener listener) {
        // isReportAble only changes the label of the second item, to edit when true and report
        // when false. Both labels go to the same onEditOrReport callback, so the listener must
        // track which case it opened. The tag is always an empty string, and positions other than
        // 0 and 1 are ignored.
        GamerBottomSheet.Builder builder = new GamerBottomSheet.Builder(context)
                .addItem("回复")
                .addItem(isReportAble ? "编辑" : "举报")
                .setTag("")
                .setListener(new GamerBottomSheet.OnItemClickListener() {
                    @Override
                    public void onItemClick(GamerBottomSheet.Item item, int position, Object extraData) {
                        if (listener != null) {
                            if (0 == position) {
                                listener.onReply(extraData);
                            } else if (1 == position) {
                                listener.onEditOrReport(extraData);
                            }
                        }
                    }
                });

        return builder.build();
    }

    /**
     * Items carry the values 1 (reply), 6 (like toggle) and, only when isDeleteAble is set, 2
     * (delete). The listener receives item.value instead of the position, so leaving out delete
     * does not shift the other values. When isUpVote is true the like item is labelled as a like,
     * otherwise as an unlike.
     */
    public static GamerBottomSheet showReplyLikeSheet(Context context, boolean isDeleteAble, boolean isUpVote, final OnItemClickListener listener) {
        GamerBottomSheet.Builder builder = new GamerBottomSheet.Builder(context)
                .addItemWithValue(1,"回复")  //回复
                .addItemWithValue(6,isUpVote ? "点赞" : "取消点赞") //点赞或者取消点赞
                ;
        if (isDeleteAble) {
            builder.addItemWithValue(2,"删除");   //删除
        }
        builder.setListener(new GamerBottomSheet.OnItemClickListener() {
                    @Override
                    public void onItemClick(GamerBottomSheet.Item item, int position, Object extraData) {
                        if (listener != null) {
                            listener.onItemClick(item.value);
                        }
                    }
                });

        return builder.build();
    }

    /**
     * Items carry the values 1 (reply), 2 (delete, when isDeleteAble) and 5 (stick, when
     * isStickAble), always added in that order. A stickStatus of exactly 0 gives the stick label,
     * and any other value gives the unstick label. As in showReplyLikeSheet, the listener gets
     * item.value.
     */
    public static GamerBottomSheet showReplyDeleteTopSheet(Context context, boolean isDeleteAble, boolean isStickAble,  int stickStatus, final OnItemClickListener listener) {
        GamerBottomSheet.Builder builder = new GamerBottomSheet.Builder(context);
        builder.addItemWithValue(1,"回复");  //回复
        if (isDeleteAble) {
            builder.addItemWithValue(2,"删除");   //删除
        }
        if (isStickAble) {
            String text = stickStatus == 0 ? "置顶" : "取消置顶";   //置顶
            builder.addItemWithValue(5,text);
        }

        builder.setListener(new GamerBottomSheet.OnItemClickListener() {
            @Override
            public void onItemClick(GamerBottomSheet.Item item, int position, Object extraData) {
                if (listener != null) {
                    listener.onItemClick(item.value);
                }
            }
        });
        return builder.build();
    }
}
