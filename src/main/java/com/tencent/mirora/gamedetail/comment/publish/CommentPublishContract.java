/*
 * Defines the MVP pair for publishing a comment: the presenter takes a filled comment bean and
 * publishes it, and the view receives the server result along with the bean that was published.
 */
package com.tencent.mirora.gamedetail.comment.publish;

import com.tencent.mirora.model.bean.PublishCommentInfoBean;
import com.tencent.mirora.model.bean.PublishResultBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

public class CommentPublishContract {

    interface Presenter extends IGamerMvpPresenter {

        /**
         * @param uploadBean 发布参数
         */
        void publishComment(PublishCommentInfoBean uploadBean);
    }

    interface View extends IGamerMvpView {

        void publishResult(PublishResultBean resultBean, PublishCommentInfoBean uploadBean);
    }
}
