/*
 * Routed screen for a single comment. The groupParam extra, a JSON-encoded GroupParamBean, is
 * injected in initParam and parsed in setupContentView. The resulting bean supplies both the
 * top-bar title and a new DanmuCommentFragment placed in the layout's container.
 */
package com.tencent.mirora.danmu.comment;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.mirora.R;
import com.tencent.mirora.danmu.GroupParamBean;

import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;

@Route(value = "mirora://native.page.DanmuCommentPage", stringParams = {"groupParam"})
public class DanmuCommentActivity extends BaseTopBarActivity {

    @InjectParam(keys = {"groupParam"})
    public String groupParam;

    @Override
    public void initParam() {
        super.initParam();
        // Must run for groupParam to be set from the extras; otherwise the field stays null when
        // setupContentView parses it.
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
        // A null bean ends the screen before any title or fragment is set.
        if (groupParamBean == null) {
            finish();
            return;
        }
        // Left-aligned title mode is switched on before the title text is set.
        getTopBar().setUseLeftTitle(true);
        // For example, groupParam {"commentContent":"nice","groupId":"g1"} puts nice in the title.
        setMainTitle(groupParamBean.commentContent);
        // The fragment receives the parsed bean, not the JSON string.
        DanmuCommentFragment fragment = DanmuCommentFragment.Companion.newInstance(groupParamBean);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.videotab_home_layout, fragment);
        transaction.commit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
