/*
 * Routed screen with no route parameters. setupContentView places a new ChatListFragment in the
 * container of activity_danmu_publish and sets a fixed title; the empty and server-error widgets
 * use the shared page defaults.
 */
package com.tencent.mirora.danmu.chatlist;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;

import app.chat.item.ChatListFragment;
import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;

@Route(value = "mirora://native.page.ChatListPage")
public class ChatListActivity extends BaseTopBarActivity {

    /**
     * Null until setupContentView assigns the newly created fragment.
     */
    public ChatListFragment fragment;

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_danmu_publish;
    }

    /**
     * There is no Router.injectParams call here, since the route declares no string parameters to
     * inject.
     */
    @Override
    public void initParam() {
        super.initParam();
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
        fragment = ChatListFragment.Companion.newInstance();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace leaves only this one fragment in the container instead of adding a second.
        transaction.replace(R.id.videotab_home_layout, fragment);
        transaction.commit();
        setMainTitle("联系人");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
