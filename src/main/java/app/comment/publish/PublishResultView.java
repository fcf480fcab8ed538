/*
 * View callback receiving the publish outcome: the reported failed images and the published
 * comment.
 */
package app.comment.publish;

import com.tencent.mirora.model.bean.PublishCommentInfoBean;

import app.game.model.FailedImages;
import app.base.state.PageView;

public interface PublishResultView extends PageView {
    void publishResult(FailedImages failedImages, PublishCommentInfoBean publishCommentInfoBean);
}
