/*
 * Presenter and view interfaces for the comment publish screen, built on the shared PagePresenter
 * and PageView types. The activity calls publishComment with a filled bean and clears its publish
 * flag only when publishResult or publishFail is called. Most other members redeclare base
 * methods, and several tie page-state handlers to a PageState through @Page.
 */
package com.tencent.mirora.home.discover.gametest.comment.publish;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.mirora.model.bean.PublishCommentInfoBean;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import app.game.model.FailedImages;
import app.base.state.PageDelegate;
import app.base.state.PagePresenter;
import app.base.state.PageView;
import app.pagestate.PageStateManager;

public class TestCommentPublishContract {

    public interface Presenter extends PagePresenter {
        /**
         * Receives the bean whose content and images the activity has just set. The activity
         * blocks further publishes until one of the two result callbacks arrives.
         */
        void publishComment(PublishCommentInfoBean commentBean);

        @Override
        void subscribe();

        @Override
        void unsubscribe();

        @Override
        void connect(PageDelegate delegate);
    }

    public interface View extends PageView {
        /**
         * The activity treats a null or empty failImageList as success. Otherwise it compares the
         * list's entries against each image's remoteUrl.
         */
        void publishResult(FailedImages failedImages, PublishCommentInfoBean info);

        /**
         * In the activity this only resets the in-flight flag; nothing on screen changes.
         */
        void publishFail();

        @Override
        Context getContext();

        @Override
        android.view.View getPageRoot();

        @Override
        @Page(state = PageState.ServerLogicError)
        void serverLogicError();

        @Override
        @Page(state = PageState.NetworkError)
        void networkError();

        LifecycleOwner provideLifecycleOwner();

        @Override
        PageStateManager providePageStateManager();

        /**
         * Ties the empty-state handler to PageState.Empty; the activity's implementation delegates
         * to PageViewDefaults.
         */
        @Page(state = PageState.Empty)
        void emptyPage();

        @Override
        @LayoutRes
        int provideEmptyWidgetLayout();

        @Override
        @LayoutRes
        int provideLoadingWidgetLayout();

        @Override
        @LayoutRes
        int provideNetworkErrorLayout();

        @Override
        void showLoadProgress(boolean showProgress);

        @Override
        boolean showLoadingOnEmpty();

        @Override
        void showLoadResultMsg(String msg);

        @Override
        void onPageStateChange(PageState pageState);

        @Override
        String[] perfLoadingParams();

        @LayoutRes
        int provideServerLogicErrorLayout();

        void onServerLogicErrorWidgetInflate(@NonNull android.view.View contentView);

        /**
         * {@code Empty} 页面渲染成功时回调
         */
        @Override
        void onEmptyWidgetInflate(@NonNull android.view.View view);

        /**
         * {@code Loading} 页面渲染时回调
         */
        @Override
        void onLoadingWidgetInflate(@NonNull android.view.View view);

        /**
         * {@code NetworkError} 页面正渲染成功时回调
         */
        @Override
        void onNetworkErrorWidgetInflate(@NonNull android.view.View view);
    }
}
