/*
 * Hosts the article list page for one game. The router fills gameId from the launching intent in
 * initParam. setupContentView then builds an ArticleFragment for that game, places it in the
 * layout's container and sets the page title. Because setupContentView reads gameId, initParam
 * must have run before it. Empty-state and server-error views are filled by the shared
 * PageViewDefaults helpers.
 */
package com.tencent.mirora.detail.article;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;

import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;

@Route(value = "mirora://native.page.gamedetail.ArticleListPage", longParams = "gameId", booleanParams = "enableLazy")
public class ArticleActivity extends BaseTopBarActivity {
    @InjectParam(keys = "gameId")
    public long gameId = 0;

    public ArticleFragment mArticleFragment;

    @Override
    public void initParam() {
        super.initParam();
        // Fills gameId from the intent extras through the router's param injector; with no extras
        // it stays 0.
        Router.injectParams(this);
    }

    @Override
    public void setupContentView() {
        mArticleFragment = ArticleFragment.newInstance(gameId);
        // Also set directly, so the field holds the id before the fragment's own initParam reads
        // it back from the arguments bundle.
        mArticleFragment.gameId = gameId;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction(); //开启一个事务，并开始执行一系列对Fragment的操作
        // replace removes any fragment already in that container, so a second call swaps fragments
        // rather than stacking them.
        transaction.replace(R.id.videotab_home_layout, mArticleFragment);
        // The commit is asynchronous, so the fragment is attached on a later pass of the main
        // thread.
        transaction.commit(); //提交事务
        setMainTitle("资讯");
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_game_detail_article;
    }


    @Override
    public boolean enableFitCutoutMode() {
        return true;
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View contentView) {
        PageViewDefaults.onEmptyWidgetInflate(this, contentView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View contentView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, contentView);
    }
}
