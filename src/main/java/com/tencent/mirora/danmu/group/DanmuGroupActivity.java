/*
 * Routed screen built from a JSON-encoded GroupParamBean in the groupParam extra. setupContentView
 * parses the bean, places a DanmuGroupFragment in the container and then configures the top bar. A
 * non-null groupId adds a more button and a clickable title, and both handlers forward to the
 * fragment.
 */
package com.tencent.mirora.danmu.group;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.mirora.R;
import com.tencent.mirora.danmu.GroupParamBean;

import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;

@Route(value = "mirora://native.page.DanmuGroupPage", stringParams = {"groupParam"})
public class DanmuGroupActivity extends BaseTopBarActivity {
    // Assigned in setupContentView before the top-bar listeners that call into it are registered.
    public DanmuGroupFragment fragment;

    @InjectParam(keys = {"groupParam"})
    public String groupParam;

    @Override
    public void initParam() {
        super.initParam();
        Router.injectParams(this);
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_danmu_publish;
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View view) {
        PageViewDefaults.onEmptyWidgetInflate(this, view);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View view) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, view);
    }

    @Override
    public void setupContentView() {
        GroupParamBean groupParamBean = GsonUtils.fromJson(groupParam, GroupParamBean.class);
        // A null bean finishes the activity before any fragment or top-bar setup.
        if (groupParamBean == null) {
            finish();
            return;
        }
        fragment = DanmuGroupFragment.Companion.newInstance(groupParamBean);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.videotab_home_layout, fragment);
        transaction.commit();
        getTopBar().setUseLeftTitle(true);
        // groupId picks the top-bar mode. When it is non-null, the title is articleName and there
        // is a more icon and a title tap; when it is null, the title is userName alone. For
        // example, groupId "g1" with articleName "Chat" gives the title Chat plus the icon.
        if(groupParamBean.groupId != null) {
            setMainTitle(groupParamBean.articleName);
            getTopBar().setOneImageSrc(R.mipmap.app_group_icon_topbar_more);
            // The 33dp margin is converted to pixels for the current screen density.
            getTopBar().setOneImageMargint(DisplayUtil.dip2px(this, 33));
            getTopBar().setOneLayoutClickListener(this::onMoreClick);
            getTopBar().setOnTitleClick(this::onTopTitleClick);
        } else {
            setMainTitle(groupParamBean.userName);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private void onMoreClick(View view){
        // Only reachable when groupId was non-null, and the listener was registered after fragment
        // was assigned, so fragment is set here.
        fragment.showMoreMenu(view);
    }

    private void onTopTitleClick(View view){
        // The top bar itself is passed as the anchor for the summary menu.
        fragment.showSummaryMenu(getTopBar());
    }
}
