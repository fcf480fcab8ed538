/*
 * Static factories that build `GamerBottomSheet` option menus for comment and gift screens. Each
 * factory adds labelled options in a fixed order and registers an option listener. That listener
 * turns the tapped position into a call on a small callback interface. The tag set on the builder
 * comes back to the listener as its `tag` argument, which is how the caller's comment type or
 * comment bean reaches the callback. When the listener is null, taps do nothing, and the sort and
 * filter factories return null when the initial choice is outside their accepted range.
 */
package com.tencent.mirora.gamedetail.comment;

import android.content.Context;

import com.tencent.mirora.model.bean.GiftCommentBean;
import com.tencent.mirora.model.bean.ScoreCommentReplyBean;
import com.tencent.gamermm.ui.widget.bottomsheet.GamerBottomSheet;

import java.util.List;

public class RecommendPopDialog {

    /**
     * Star filter callback: `onStars` gets the star count worked out from the tapped position, and
     * `onAll` is called for the "all" option.
     */
    public interface CommentFilterListener {
        void onAll(Object commentType);

        void onStars(Object commentType, int starCount);
    }

    public interface CommentSortListener {
        void onDefault(Object commentType);

        void onLatest(Object commentType);
    }

    public interface ArticleSortListener {
        void onDefault(Object commentType);

        void onLatestPublish(Object commentType);
    }


    public interface CommentActionListener {
        void doThumbup(Object commentBean);

        void doReply(Object commentBean);

        void doReport(Object commentBean);
    }

    public interface GameGiftReportErrorListener {
        void onReportError(int errorType, List<GiftCommentBean> errorList);
    }

    public interface GameGiftFilterListener {
        void onTimeOrder();

        void onHotOrder();

        void onDifficultyOrder();
    }


    /**
     * Options map by position: 0 calls time order, 1 hot order, 2 difficulty order. No tag is set,
     * so the callbacks take no arguments.
     */
    public static GamerBottomSheet buildGiftFilterDialog(Context context, GameGiftFilterListener listener) {
        return new GamerBottomSheet
                .Builder(context)
                .addOption("发布时间")
                .addOption("热度")
                .addOption("由易到难")
                .setOptionListener((options, position, tag) -> {
                    if (null != listener) {
                        switch (position) {
                            case 0:
                                listener.onTimeOrder();
                                break;
                            case 1:
                                listener.onHotOrder();
                                break;
                            case 2:
                                listener.onDifficultyOrder();
                                break;
                        }
                    }
                }).build();
    }

    /**
     * One option per list entry, labelled with its `szComment` and in list order, so `dataList`
     * must not be null. The list itself is the tag. On a tap the position is passed as `errorType`
     * together with that list, letting the caller look up the chosen entry.
     */
    public static GamerBottomSheet buildGiftReportErrorDialog(Context context, List<GiftCommentBean> dataList,GameGiftReportErrorListener listener) {
        GamerBottomSheet.Builder builder = new GamerBottomSheet.Builder(context);
        for(GiftCommentBean error : dataList){
            builder.addOption(error.szComment);
        }
        builder.setTag(dataList);
        builder.setOptionListener((options, position, tag) -> {
            if (null != listener) {
                listener.onReportError(position,(List<GiftCommentBean>) tag);
            }
        });
        return builder.build();
    }

    /**
     * build comment sort filter dialog
     *
     * @param context     Context
     * @param chosenPos   initially chosen option: 0 default, 1 latest
     * @param commentType tag passed back to the listener
     * @return GamerBottomSheet dialog, or null if chosenPos is out of range
     */
    public static GamerBottomSheet
    buildCommentSortDialog(Context context, int chosenPos, Object commentType,
                           CommentSortListener listener) {
        // Accepts 0 to 2.
        if (chosenPos < 0
                || chosenPos > 2) {
            return null;
        }

        return new GamerBottomSheet.Builder(context)
                .addOption("默认排序")
                .addOption("时间排序")
                .setDefaultChosenPos(chosenPos)
                .setTag(commentType)
                .setOptionListener((options, position, tag) -> {
                    if (null != listener) {
                        // Only position 1 calls `onLatest`; every other position falls back to
                        // `onDefault`.
                        if (1 == position) {
                            listener.onLatest(tag);
                        } else {
                            listener.onDefault(tag);
                        }
                    }
                }).build();
    }

    public static GamerBottomSheet
    buildArticleSortDialog(Context context, int chosenPos, Object commentType,
                           ArticleSortListener listener) {
        // Only 0 and 1 are accepted, matching the two options.
        if (chosenPos < 0
                || chosenPos > 1) {
            return null;
        }

        return new GamerBottomSheet.Builder(context)
                .addOption("默认")
                .addOption("最新发布")
                .setDefaultChosenPos(chosenPos)
                .setTag(commentType)
                .setOptionListener((options, position, tag) -> {
                    if (null != listener) {
                        // Position 1 is "latest publish"; anything else is treated as the default
                        // order.
                        if (1 == position) {
                            listener.onLatestPublish(tag);
                        } else {
                            listener.onDefault(tag);
                        }
                    }
                }).build();
    }

    public static GamerBottomSheet
    buildStateCommentFilterDialog(Context context, int chosenPos, Object commentType,
                                  CommentFilterListener listener) {
        // Accepts 0 to 5, one value per option: "all" followed by 5 stars down to 1 star.
        if (chosenPos < 0
                || chosenPos > 5) {
            return null;
        }

        return new GamerBottomSheet.Builder(context)
                .addOption("全部")
                .addOption("5星")
                .addOption("4星")
                .addOption("3星")
                .addOption("2星")
                .addOption("1星")
                .setTag(commentType)
                .setDefaultChosenPos(chosenPos)
                .setOptionListener((options, position, tag) -> {
                    if (null != listener) {
                        if (0 == position) {
                            listener.onAll(tag);
                        } else {
                            // Options list stars in descending order, so the star count is 6 minus
                            // the position. Position 1 gives 5 stars and position 5 gives 1 star.
                            listener.onStars(tag, 6 - position);
                        }
                    }
                }).build();
    }

    public static GamerBottomSheet
    buildCommentFilterDialog(Context context, int chosenPos, Object commentType,
                             CommentFilterListener listener) {
        // Accepts 0 to 5, the same range as the star filter.
        if (chosenPos < 0
                || chosenPos > 5) {
            return null;
        }

        return new GamerBottomSheet.Builder(context)
                .addOption("全部")
                .addOption("有图")
                .setTag(commentType)
                .setDefaultChosenPos(chosenPos)
                .setOptionListener((options, position, tag) -> {
                    if (null != listener) {
                        if (0 == position) {
                            listener.onAll(tag);
                        } else {
                            // The second option, "with images", reaches here as position 1 and so
                            // calls `onStars` with 6 − 1 = 5.
                            listener.onStars(tag, 6 - position);
                        }
                    }
                }).build();
    }

    public static GamerBottomSheet
    buildCommentActionDialog(Context context, Object commentBean, CommentActionListener listener) {
        return new GamerBottomSheet.Builder(context)
                .addOption("点赞")
                .addOption("回复")
                .addOption("举报", true)
                .setTag(commentBean)
                .setOptionListener((options, position, tag) -> {
                    if (null != listener) {
                        // Positions run like, reply, report. Any position other than 1 or 2 counts
                        // as a like.
                        if (2 == position) {
                            listener.doReport(tag);
                        } else if (1 == position) {
                            listener.doReply(tag);
                        } else {
                            listener.doThumbup(tag);
                        }
                    }
                }).build();
    }

    public static GamerBottomSheet
    buildScoreCommentActionDialog(Context context, ScoreCommentReplyBean commentBean, CommentActionListener listener) {
        return new GamerBottomSheet.Builder(context)
                .addOption(commentBean.iHasHeart == 0 ? "点赞" : "取消点赞")
                .addOption("回复")
                .addOption("举报", true)
                .setTag(commentBean)
                .setOptionListener((options, position, tag) -> {
                    if (null != listener) {
                        if (2 == position) {
                            listener.doReport(tag);
                        } else if (1 == position) {
                            listener.doReply(tag);
                        } else {
                            listener.doThumbup(tag);
                        }
                    }
                }).build();
    }

    public static GamerBottomSheet
    buildReportDialog(Context context, boolean isUserSelf, CommentActionListener listener) {
        GamerBottomSheet.Builder builder = new GamerBottomSheet.Builder(context)
                .addOption("回复");

        // The second option is labelled "edit" for the user's own comment and "report" otherwise,
        // but both call `doReport`.
        builder.addOption(isUserSelf ? "编辑" : "举报");

        // The tag is null, so both callbacks receive null and the caller must keep track of which
        // comment is meant.
        return builder.setTag(null)
                .setOptionListener((options, position, tag) -> {
                    if (null != listener) {
                        if (position == 0) {
                            listener.doReply(tag);
                        } else if (position == 1) {
                            listener.doReport(tag);
                        }
                    }
                }).build();
    }
}
