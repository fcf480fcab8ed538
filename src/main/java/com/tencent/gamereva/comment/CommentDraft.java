/*
 * Keeps an unsent rating and comment text for each game in the given storage. The keys join the
 * signed-in account id, the game id and a suffix with underscores, so each account has its own
 * drafts. For example, account A and game 42 give A_42_rating and A_42_comment.
 */
package com.tencent.gamereva.comment;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.storage.GUStorageUtils;
import com.tencent.gamermm.interfaze.GamerProvider;

/**
 * 草稿临时存放
 */
public class CommentDraft {

    private static String getMmkvRatingKey(long gameId) {
        return TextUtils.join("_", new Object[]{
                GamerProvider.provideAuth().getAccountId(), gameId, "rating"
        });
    }

    private static String getMmkvCommentKey(long gameId) {
        return TextUtils.join("_", new Object[]{
                GamerProvider.provideAuth().getAccountId(), gameId, "comment"
        });
    }

    public static void saveRating(GUStorageUtils guStorageUtils, long gameId, int rating) {
        // Ratings of zero or below are not stored, so they never overwrite a saved draft.
        // loadRating returns 0 when nothing is stored.
        if (rating > 0) {
            guStorageUtils.put(getMmkvRatingKey(gameId), rating);
        }
    }

    public static void saveComment(GUStorageUtils guStorageUtils, long gameId, String comment) {
        // Null or empty text is skipped the same way, and loadComment falls back to an empty
        // string.
        if (!TextUtils.isEmpty(comment)) {
            guStorageUtils.put(getMmkvCommentKey(gameId), comment);
        }
    }


    public static boolean existComment(GUStorageUtils guStorageUtils, long gameId) {
        return guStorageUtils.containsStorage(getMmkvCommentKey(gameId));
    }

    public static boolean existRating(GUStorageUtils guStorageUtils, long gameId) {
        return guStorageUtils.containsStorage(getMmkvRatingKey(gameId));
    }

    public static int loadRating(GUStorageUtils guStorageUtils, long gameId) {
        return guStorageUtils.getInt(getMmkvRatingKey(gameId), 0);
    }

    public static String loadComment(GUStorageUtils guStorageUtils, long gameId) {
        return guStorageUtils.getString(getMmkvCommentKey(gameId), "");
    }

    /**
     * Removes both draft keys, but only those of the account signed in now.
     */
    public static void clear(GUStorageUtils guStorageUtils, long gameId) {
        guStorageUtils.removeStorage(getMmkvRatingKey(gameId));
        guStorageUtils.removeStorage(getMmkvCommentKey(gameId));
    }

}
