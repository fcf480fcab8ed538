/*
 * Keeps one shared BaseLiveData of VideoBaseArticleBean values, created when the nested holder
 * class first loads; both getInstance methods return that same object.
 */
package app.videomanager.listener;

import com.tencent.gamematrix.gubase.util.LocalBus.BaseLiveData;
import com.tencent.mirora.model.bean.VideoBaseArticleBean;

public class VideoArticleLiveData extends BaseLiveData<VideoBaseArticleBean> {


    public static class VideoArticleHolder{
        public static final VideoArticleLiveData INSTANCE = new VideoArticleLiveData();

        public static VideoArticleLiveData getInstance(){
            return INSTANCE;
        }
    }

    public static VideoArticleLiveData getInstance(){
        return VideoArticleHolder.getInstance();
    }
}
