/*
 * Hosts the comment list for one game. The route carries a game-detail JSON string, and initParam
 * injects it into gameDetailJson. setupContentView then passes that string to the navigation
 * helper, which builds a CommentFragment that fills the container under a "评论" title.
 * gameDetailJson must be set before setupContentView runs, because the fragment's route is built
 * from it. Empty and server-error widgets use the shared page defaults.
 */
package com.tencent.mirora.detail.comment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;
import com.tencent.mirora.gamedetail.comment.CommentFragment;

import app.core.AppNavigation;
import app.base.state.PageViewDefaults;
import ui.page.base.BaseTopBarActivity;

/**
 * 游戏详情评论
 */

@Route(value = "mirora://native.page.gamedetail.CommentListPage",
        stringParams = {"game_detail_json"})
public class GameCommentActivity extends BaseTopBarActivity {

    @InjectParam(keys = "game_detail_json")
    public String gameDetailJson;

    @Override
    public boolean enableFitCutoutMode() {
        return true;
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_game_detail_article;
    }

    @Override
    public void initParam() {
        super.initParam();
        // This must happen before setupContentView reads gameDetailJson to build the fragment
        // route.
        Router.injectParams(this);
    }

    public CommentFragment commentFragment;

    @Override
    public void setupContentView() {
        // The route built from the game JSON is resolved to a fragment. The cast assumes that
        // route always yields a CommentFragment.
        commentFragment = (CommentFragment) Router.build(AppNavigation.getInstance().openCommentPage(gameDetailJson)).getFragment(getContext());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace, not add, so a fragment already in the container is swapped out instead of being
        // stacked under the new one.
        transaction.replace(R.id.videotab_home_layout, commentFragment);
        transaction.commit();

        setMainTitle("评论");
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyWidgetView) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyWidgetView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View serverLogicErrorView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, serverLogicErrorView);
    }

}
