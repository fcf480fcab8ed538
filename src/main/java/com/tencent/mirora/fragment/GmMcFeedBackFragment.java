/*
 * Lets a logged-in user pick one problem category from a three-column grid, type optional text and
 * submit both through FeedBackFragmentViewModel. Users without a non-empty user id and key see a
 * login group instead. setupView builds the grid and stores the tapped category in mCommit.
 * initParam attaches the submit, login and keyboard-hiding listeners. onResume obtains the view
 * model and picks which group is visible. The submit listener reads mViewModel, which is set only
 * in onResume.
 */
package com.tencent.mirora.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mirora.R;
import com.tencent.mirora.adapter.UserFreedBackAdapter;
import com.tencent.mirora.base.GmMcBaseFrament;
import com.tencent.mirora.fragment.viewmodel.FeedBackFragmentViewModel;
import com.tencent.mirora.ui.activity.GmMcQRCodeActivity;
import com.tencent.mirora.ui.widget.EditTextPreIme;
import com.tencent.mirora.ui.widget.ItemUserFreedBack;
import com.tencent.mirora.utils.SpacesItemDecoration;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.bussiness.widget.GmMcTopToast;
import com.tencent.gamerevacommon.bussiness.widget.UfoTvButton;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;
import com.tencent.gamerevacommon.framework.view.recyclerview.TvRecyclerview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GmMcFeedBackFragment extends GmMcBaseFrament {
    private static final String TAG = GmMcFeedBackFragment.class.getSimpleName();
    private TvRecyclerview mRvAnswer;
    private EditTextPreIme mEditInput;
    private UfoTvButton mBtnCommit;
    /**
     * Grid entries are read by position. The adapter is built from this array and the click
     * handler indexes it with the adapter position, so both must keep the same order.
     */
    private String[] titles = {"游戏闪退", "游戏卡顿", "无法进入游戏", "手柄操作问题", "排队体验差",
            "操作引导不清晰", "游戏较少", "虚拟手柄二维码扫码失败", "其他问题"};
    /**
     * Holds the chosen category text. An empty or null value means nothing is chosen, and that
     * blocks submission. It is cleared after a submit and on pause.
     */
    private String mCommit;

    private FeedBackFragmentViewModel mViewModel;
    private UserFreedBackAdapter adapter;
    private Group mGroupLogin;
    private Group mGroupFeedBack;
    private UfoTvButton mBtnLogin;

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_feed_back;
    }

    @Override
    protected void preSuperOnCreate() {

    }

    @Override
    protected void setupView(View rootView, Bundle savedInstanceState) {
        mRvAnswer = (TvRecyclerview) rootView.findViewById(R.id.rv_answer);
        mEditInput = (EditTextPreIme) rootView.findViewById(R.id.edit_input);
        mBtnCommit = (UfoTvButton) rootView.findViewById(R.id.btn_commit);
        mGroupLogin = rootView.findViewById(R.id.group_login);
        mGroupFeedBack = rootView.findViewById(R.id.group_feed_back);
        mBtnLogin = rootView.findViewById(R.id.id_btn_login);

        // With three columns, the nine categories fill three rows.
        mRvAnswer.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new UserFreedBackAdapter(Arrays.asList(titles));
        adapter.setHasStableIds(true);
        mRvAnswer.setHasFixedSize(true);

        int itemSpace= (int) getResources().getDimension(R.dimen.w_40);
        //RecyclerView设置item之间的间隔
        SpacesItemDecoration decoration= new SpacesItemDecoration(itemSpace);
        mRvAnswer.addItemDecoration(decoration);
        mRvAnswer.setAdapter(adapter);
        mRvAnswer.setFocusOut(false);
        mRvAnswer.setFocusDownOut(true);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only clicks on an ItemUserFreedBack child count. The whole data set is redrawn
                // so the old highlight clears. For example, tapping position 2 sets mCommit to
                // titles[2], the third entry.
                if (view instanceof ItemUserFreedBack) {
                    GmMcFeedBackFragment.this.adapter.setSelectPosition(position);
                    GmMcFeedBackFragment.this.adapter.notifyDataSetChanged();
                    mCommit = titles[position];
                }
            }
        });
    }

    @Override
    protected void initParam() {

        mBtnCommit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // An empty mCommit stops the submit here with a toast. The text field is optional
                // and is sent trimmed, so it can be empty.
                if (TextUtils.isEmpty(mCommit)) {
                    GmMcTopToast.showToast("请选择反馈问题类型");
                    return;
                }
                mViewModel.reportFeedBackInfo(mCommit,mEditInput.getText().toString().trim());
                // After sending, the selection, the text and the hint are reset so the next report
                // starts blank.
                adapter.setSelectPosition(-1);
                adapter.notifyDataSetChanged();
                mCommit = "";
                mEditInput.setText("");
                mEditInput.setHint("请输入您的手机号码");
            }
        });

        mBtnLogin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // When this activity closes and the page resumes, onResume re-reads the user and
                // switches from the login group to the feedback group.
                startActivityForResult(new Intent(getActivity(),
                        GmMcQRCodeActivity.class), 4);
            }
        });
        // EditTextPreIme calls this when the keyboard should close. The field is wrapped in a list
        // so hideSoftKeyboard can be reused.
        mEditInput.setHideInputListener(new EditTextPreIme.HideInputListener() {
            @Override
            public void hideInput() {
                UfoLog.i(TAG, "hideInput ");

                List<View> viewList = new ArrayList<>();
                viewList.add(mEditInput);
                hideSoftKeyboard(getActivity(), viewList);
            }
        });
    }

    /**
     * A null list returns at once. Each view's window token is used, and HIDE_NOT_ALWAYS leaves
     * open a keyboard that was shown with SHOW_FORCED.
     */
    public void hideSoftKeyboard(Context context, List<View> views) {
        if (views == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (View view : views) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    protected void afterActivityCreated(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The view model is fetched here rather than in setupView, so mViewModel stays null until
        // the first resume. ViewModelProvider returns the same fragment-scoped instance on later
        // resumes.
        mViewModel = new ViewModelProvider(this).get(FeedBackFragmentViewModel.class);
        User user = UserModule.getInstance().getUser();
        // Both the user id and the key must be non-empty. Otherwise the login group is shown and
        // no feedback data is requested.
        if (user != null && !TextUtils.isEmpty(user.getUserId())
                && !TextUtils.isEmpty(user.getKey())) {
            mViewModel.refreshFeedBackInfo();
            mGroupLogin.setVisibility(View.GONE);
            mGroupFeedBack.setVisibility(View.VISIBLE);
        } else {
            mGroupLogin.setVisibility(View.VISIBLE);
            mGroupFeedBack.setVisibility(View.GONE);
        }
        new TrackBuilder("mine_show", "2")
                .eventArg("action", "4")
                .track();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page drops the chosen type and its grid highlight; the text is kept.
        mCommit = "";
        adapter.setSelectPosition(-1);
        adapter.notifyDataSetChanged();
    }
}
