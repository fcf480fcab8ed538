/*
 * Holds the comment feature's constants: sort codes, the page size, the line limit, status values
 * for the user's own comment, list view types and the labels of the sort and filter menus.
 */
package com.tencent.mirora.constant;

public class CommentConstant {
    /**
     * 图文评论布局
     */
    public static final int comment_sort_default = 1;//默认
    /**
     * Note that these codes start at 1, while the show_sort values below start at 0; the two sets
     * are different codes and must not be mixed.
     */
    public static final int comment_sort_hot = 2;//最热
    public static final int comment_sort_new = 3;//最新
    public static final int comment_count = 10;//游戏详情-评论列表请求数量
    public static final int maxCommentLines = 8;//评论最多显示8行
    /**
     * These three status values are ordered: none 0, draft 1, commented 2.
     */
    public static final int StatusMyCommentNone = 0;//未评论
    public static final int StatusMyCommentDraft = 1;//草稿箱
    public static final int StatusMyComment = 2;//已评论
    public static final String MYLOCAL_COMMENT_KEY = "MYLOCAL_COMMENT_KEY";

    /**
     * List row types run 0 to 3 and then jump to 5; no constant here has the value 4.
     */
    public static final int type_game_score = 0;
    public static final int type_my_comment = 1;
    public static final int type_sort_header = 2;
    public static final int type_comments = 3;
    public static final int type_none_filter_result = 5;

    //游戏详情-评论列表筛序规则
    public static final int show_sort_default = 0;//综合排序
    public static final int show_sort_latest = 1;//最新第一
    public static final int show_sort_hot = 2;//最热第一
    public static final String comment_sort = "排序";
    public static final String comment_filter = "筛选";
}
