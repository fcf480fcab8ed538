/*
 * Declares the presenter side of the feedback page: editing image and video lists, loading a task,
 * collecting logs before submitting, and cancelling.
 */
package d.g.d.feedback;

import app.base.state.PagePresenter;
import app.game.model.FeedbackTask;

import java.util.List;

public interface FeedbackView extends PagePresenter {

    //追加截图列表
    void appendImagePaths(List<String> paths);

    void cancelSubmit();

    //更新截图列表
    void setImagePaths(List<String> paths);

    //更新视频列表
    void setVideoPaths(List<String> paths);

    void applyFeedbackDetail(FeedbackTask fdBean);

    void loadLogFiles();

    void appendVideoPaths(List<String> paths);
}
