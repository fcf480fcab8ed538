/*
 * Routed screen that shows ChatAllFragment for a share payload received as the groupShareBean
 * string extra. initParam injects that extra. setupContentView then either finishes the activity
 * when the extra is missing or hands the raw string to a new fragment placed in the layout's
 * container.
 */
package com.tencent.mirora.danmu.chatall;

import android.view.MotionEvent;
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

@Route(value = "mirora://native.page.ChatAllPage", stringParams = {"groupShareBean"})
public class ChatAllActivity extends BaseTopBarActivity {
    // Holds the fragment created in setupContentView; it stays null if the activity finished early
    // for a missing extra.
    public ChatAllFragment fragment;

    @InjectParam(keys = {"groupShareBean"})
    public String groupShareBean;

    @Override
    public void initParam() {
        super.initParam();
        // Fills groupShareBean from the intent extras; without this call the field stays null and
        // setupContentView finishes the activity.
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
        // A missing extra, or no extras bundle at all, ends the screen before any fragment is
        // created.
        if (groupShareBean == null) {
            finish();
            return;
        }
        // The string is passed to the fragment unparsed.
        fragment = ChatAllFragment.Companion.newInstance(groupShareBean);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.videotab_home_layout, fragment);
        transaction.commit();
        setMainTitle("发送给");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
