/*
 * Hosts one of two comment fragments in R.id.videotab_home_layout, chosen from route parameters
 * that Router.injectParams copies into the three public fields during initParam. A non-empty JSON
 * comment opens TestCommentDetailFragment for that single comment. Otherwise a nonzero verId opens
 * TestCommentFragment for the whole list, and with neither the activity finishes. The page-state
 * callbacks all forward to PageViewDefaults with this activity.
 */
package com.tencent.mirora.home.discover.gametest.comment;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.VideoCommentBaseBean;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;

@Route(value = "mirora://native.page.TestCommentDetail",
        stringParams = {"commentJson", "title"},
        longParams = {"verId"})
public class TestCommentDetailActivity extends BaseTopBarActivity {

    // Filled from the "commentJson" extra; when non-empty, setupContentView parses it as a
    // VideoCommentBaseBean.
    @InjectParam(keys = "commentJson")
    public String commentJson;

    @InjectParam(keys = "title")
    public String title;

    // Stays 0 when the extra is missing, which setupContentView treats as having nothing to show,
    // and finishes.
    @InjectParam(keys = "verId")
    public long verId;

    @Override
    public void configTopBar() {
        // setupContentView also sets the main title, to the injected title.
        getTopBar().setMainTitle("测试");
    }

    @Override
    public void initParam() {
        super.initParam();
        // Fills commentJson, title and verId from the Intent extras through the generated
        // ParamInjector; setupContentView depends on these fields.
        Router.injectParams(this);
    }

    @Override
    public boolean enableFullScreen() {
        return true;
    }

    @Override
    public boolean enableFitCutoutMode() {
        return true;
    }

    @Override
    public int getTopBarStyle() {
        return 0;
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_videotab;
    }



    @Override
    public String[] perfLoadingParams() {
        return PageViewDefaults.perfLoadingParams(this);
    }

    @Override
    public boolean showLoadingOnEmpty() {
        return PageViewDefaults.showLoadingOnEmpty(this);
    }

    @Override
    @Page(state = PageState.NetworkError)
    public void networkError() {
        PageViewDefaults.showNetworkError(this);
    }

    @Page(state = PageState.Empty)
    public void emptyPage() {
        PageViewDefaults.showEmpty(this);
    }

    @LayoutRes
    public int provideServerLogicErrorLayout() {
        return PageViewDefaults.provideServerLogicErrorLayout(this);
    }

    @Override
    @Page(state = PageState.ServerLogicError)
    public void serverLogicError() {
        PageViewDefaults.showServerLogicError(this);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View errorView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, errorView);
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View errorView) {
        PageViewDefaults.onEmptyWidgetInflate(this, errorView);
    }



    @Override
    public void setupContentView() {
        GULog.i("comment===",commentJson);
        // The title comes from the route and is null if the "title" extra was absent.
        getTopBar().setMainTitle(title);
        if(!StringUtil.isEmpty(commentJson)){
            // The parsed bean and verId go to the single-comment detail fragment.
            VideoCommentBaseBean baseBean = JsonUtil.fromJson(commentJson, VideoCommentBaseBean.class);
            TestCommentDetailFragment fragment = TestCommentDetailFragment.Companion.newInstance(baseBean,verId);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // replace rather than add, so any fragment already in the container is swapped out
            // instead of stacked.
            ft.replace(R.id.videotab_home_layout, fragment);
            ft.commit();
        } else {
            // With no comment JSON and verId still 0 there is nothing to load, so the activity
            // closes; the return keeps the fragment transaction from running.
            if(verId == 0){
                finish();
                return;
            }
            // Shows the comment list for verId and passes the title along.
            TestCommentFragment fragment = TestCommentFragment.Companion.newInstance(verId,title);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.videotab_home_layout, fragment);
            ft.commit();
        }
    }
}
