/*
 * Stores a review draft for each account and game in a CacheStore, under the keys
 * accountId_appID_comment and accountId_appID_rating, so drafts of different accounts use
 * different keys.
 */
package app.comment;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.gamermm.interfaze.GamerProvider;

import app.storage.CacheStore;

public class CommentStorage {

    public static void clearComment(@NonNull CacheStore cacheStore, long appID){
        cacheStore.remove(ratingKey(appID));
        cacheStore.remove(commentKey(appID));
    }

    /**
     * Presence is judged by the text key alone; a rating saved without text does not count.
     */
    public static boolean hasComment(@NonNull CacheStore cacheStore, long appID){
        return cacheStore.contains(commentKey(appID));
    }

    public static String commentKey(long appID){
        // E.g. account "u1" and appID 1001 give "u1_1001_comment".
        return TextUtils.join("_",new Object[]{GamerProvider.provideAuth().getAccountId(),appID,"comment"});
    }

    public static String ratingKey(long appID){
        return TextUtils.join("_",new Object[]{GamerProvider.provideAuth().getAccountId(),appID,"rating"});
    }

    public static String getComment(@NonNull CacheStore cacheStore, long appID){
        return cacheStore.getString(commentKey(appID),"");
    }

    public static int getRating(@NonNull CacheStore cacheStore, long appID){
        return cacheStore.getInt(ratingKey(appID),0);
    }

    public static void saveComment(@NonNull CacheStore cacheStore, long appID, @NonNull String comment){
        // Empty text is not written, nor is a rating of 0 or less (see saveRating), so any earlier
        // value stays in place.
        if(!TextUtils.isEmpty(comment))cacheStore.put(commentKey(appID),comment);
    }

    public static void saveRating(@NonNull CacheStore cacheStore, long appID, int rating){
        if(rating > 0)cacheStore.put(ratingKey(appID),rating);
    }
}
