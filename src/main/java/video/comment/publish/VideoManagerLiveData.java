/*
 * Process-wide singleton channel for CommentPublishEvent values; the JVM initializes the holder
 * class once, on first access, so one instance is created, lazily.
 */
package video.comment.publish;

import com.tencent.gamematrix.gubase.util.LocalBus.BaseLiveData;

import app.page.comment.CommentPublishEvent;

public class VideoManagerLiveData extends BaseLiveData<CommentPublishEvent> {

    public static VideoManagerLiveData getInstance() {
        return VideoManagerLiveData.InstanceHolder.getInstance();
    }

    public static class InstanceHolder {

        public static final VideoManagerLiveData instance = new VideoManagerLiveData();

        public static VideoManagerLiveData getInstance() {
            return instance;
        }
    }
}
