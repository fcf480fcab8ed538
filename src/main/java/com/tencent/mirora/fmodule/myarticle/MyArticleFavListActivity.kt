/*
 * A router-registered screen for the user's favorited articles. It puts a new MyArticleFavFragment
 * into its layout container, sets a fixed title, and passes the empty and server-error views to
 * PageViewDefaults.
 */
package com.tencent.mirora.fmodule.myarticle

import android.view.View
import com.tencent.gamematrix.gubase.router.annotation.Route
import com.tencent.mirora.R
import app.article.fav.MyArticleFavFragment
import ui.page.base.BaseTopBarActivity
import app.base.state.PageViewDefaults

/**
 * 我收藏的资讯列表
 */
@Route(stringParams = [], value = ["mirora://native.page.MyArticleFavList"])
class MyArticleFavListActivity : BaseTopBarActivity() {

    override fun provideContentLayoutId(): Int = R.layout.activity_my_article_fav_list

    override fun setupContentView() {
        val fragment = MyArticleFavFragment.newInstance()
        // replace clears whatever the container already holds, so only this fragment remains after
        // setup.
        supportFragmentManager.beginTransaction().replace(R.id.my_article_fav_list_layout, fragment).commit()
        setMainTitle("我的收藏")
    }

    override fun onEmptyWidgetInflate(emptyView: View) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyView)
    }

    override fun onServerLogicErrorWidgetInflate(errorView: View) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, errorView)
    }
}
