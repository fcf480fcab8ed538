/*
 * Declares the page view the feedback presenter drives: progress and messages, closing, submit
 * state, reading content and description, and getting or setting image and video lists and their
 * entry visibility.
 */
package d.g.d.feedback;

import app.base.state.PageView;

import java.util.List;

public interface FeedbackUi extends PageView {

    @Override
    void showLoadProgress(boolean show);

    void showLoadSuccFail(String msg);

    void closeView();

    void updateSubmitState(boolean running, boolean succ, int progress, boolean enable);

    String getContent();

    String getDescription();

    void setTitleAndTemplate(String title, String template);

    List<String> getImagePaths();

    void setImageList(List<String> list);

    List<String> getVideoPaths();

    void setVideoList(List<String> list);

    void setImageEntryVisible(boolean visible);

    void setVideoEntryVisible(boolean visible);
}
