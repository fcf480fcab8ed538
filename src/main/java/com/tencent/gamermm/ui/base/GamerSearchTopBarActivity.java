/*
 * Builds an activity whose top bar is a search field. setupToolbar finds the toolbar and its
 * input, makes back navigation finish the activity and sends search requests to the subclass's
 * doSearch. A request can come from the keyboard's search action, an Enter key-down or a throttled
 * tap on the search icon. It also pads the toolbar below a translucent status bar and opens the
 * soft keyboard 150 ms later. getSearchText and appendSearchText read and extend the input after
 * setup.
 */
package com.tencent.gamermm.ui.base;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jakewharton.rxbinding.view.RxView;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.util.ImmersionBarUtil;
import com.tencent.gamermm.ui.widget.topbar.CommonSearchToolbar;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public abstract class GamerSearchTopBarActivity extends GamerTopBarActivity {

    private EditText mToolbarInput;
    private CommonSearchToolbar mSearchTopBar;

    @Override
    protected final int provideLayoutId() {
        return R.layout.activity_gamer_topbar_search;
    }

    @Override
    public final void setupToolbar() {
        mSearchTopBar = VH().$(R.id.id_toolbar);
        mToolbarInput = mSearchTopBar.getEditText();
        mSearchTopBar.setNavigationOnClickListener(view -> finish());
        mToolbarInput.setCursorVisible(true);
        // Returns true only for the search action, consuming it; other actions fall through to
        // default handling.
        mToolbarInput.setOnEditorActionListener(((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                doSearch();
                return true;
            }
            return false;
        }));
        mToolbarInput.setOnKeyListener(((v, keyCode, event) -> {
            // Only ACTION_DOWN triggers, so one Enter press searches once rather than once each
            // for down and up.
            if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                doSearch();
                return true;
            }
            return false;
        }));
        showSoftInput(mToolbarInput);
        ImmersionBarUtil util = ImmersionBarUtil.create(this);
        util.setTranslucentStatus(true); //支持沉浸式状态栏
        // The top padding equals the status bar height, keeping the toolbar below the translucent
        // status bar.
        mSearchTopBar.setPadding(0, util.getStateBatSize(), 0, 0);
        // throttleFirst passes the first tap and drops any further taps in the following second.
        RxView.clicks(mSearchTopBar.getSearchIcon()).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> doSearch());
    }

    private void showSoftInput(EditText mToolbarInput) {
        if (mToolbarInput != null) {
            // The task runs once, 150 ms later, on the Timer's own thread rather than on the main
            // thread.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    mToolbarInput.setFocusable(true);
                    SystemUtil.showInputMethodDefault(getApplicationContext(), mToolbarInput);
                }
            }, 150);
        }
    }

    public CommonSearchToolbar getSearchTopBar() {
        return mSearchTopBar;
    }

    public String getSearchText() {
        // Requires setupToolbar to have run; unlike appendSearchText, there is no null check on
        // the input.
        return mToolbarInput.getText().toString();
    }

    public void appendSearchText(String searchText) {
        if (mToolbarInput != null) {
            mToolbarInput.append(searchText);
        }
    }

    // 处理点击搜索操作
    protected abstract void doSearch();

}
