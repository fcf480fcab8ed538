/*
 * Hosts the help-and-feedback screen. A vertical tab list drives a ViewPager that holds the
 * feedback, top-questions and VIP-instruction fragments, and a MainUpView draws a focus highlight
 * over the focused view. setupView only looks up views. Each onResume clears and rebuilds the
 * three tab entries, the child fragments and both adapters, selects tab 0, attaches the tab
 * selection listener and replaces the global focus listener. tabInfoList and fragmentList must
 * stay in the same order, because a selected tab position is used directly as the pager page
 * index.
 */
package com.tencent.mirora.fragment;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.open.androidtvwidget.view.MainUpView;
import com.tencent.mirora.R;
import com.tencent.mirora.base.GmMcBaseFrament;
import com.tencent.mirora.ui.adapter.FragmentAdapter;
import com.tencent.mirora.ui.adapter.TabFragmentTitleAdapter;
import com.tencent.mirora.ui.widget.TabItemView;
import com.tencent.mirora.ui.widget.UfoTvEffectBridge;
import com.tencent.gamerevacommon.bussiness.widget.IScalable;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.qqlivetv.widget.RecyclerView;
import com.tencent.qqlivetv.widget.gridview.OnChildViewHolderSelectedListener;
import com.tencent.qqlivetv.widget.gridview.VerticalGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助与反馈
 */
public class GmMcHelpAnswerFragment extends GmMcBaseFrament implements FragmentAdapter.SendDataListener {

    private static final String TAG = GmMcHelpAnswerFragment.class.getSimpleName();
    /**
     * Each entry holds a tab title with its normal and focus icons. Index i must match page i in
     * fragmentList.
     */
    List<TabFragmentTitleAdapter.TabFragementInformation> tabInfoList = new ArrayList<>();
    List<Fragment> fragmentList = new ArrayList<>();

    private VerticalGridView mTablayout;
    private ViewPager mViewPager;
    private TextView mTvPageName;
    private MainUpView mMainUpView;
    private GmMcTopQuestionsFragment mGmMcTopQuestionsFragment;
    private GmMcOpenVipInstructionFragment mGmMcOpenVipInstructionFragment;
    /**
     * This field is kept so the listener added in onResume can be removed on the next resume and
     * in onDestroy.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener mRootViewGlobalFocusChangeListener;
    private ConstraintLayout mParentView;
    private ViewGroup mRootView;
    /**
     * The bridge is rebuilt on each resume. The global focus listener switches its widget
     * visibility.
     */
    private UfoTvEffectBridge mEffectNoDrawBridge;

    @Override
    protected int provideLayoutId() {
        return R.layout.fragement_help_answer;
    }

    @Override
    protected void preSuperOnCreate() {

    }

    @Override
    protected void setupView(View rootView, Bundle savedInstanceState) {
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        mTablayout = (VerticalGridView) rootView.findViewById(R.id.id_tab_layout);
        mTvPageName = (TextView) rootView.findViewById(R.id.id_tv_page_name);
        mMainUpView = (MainUpView) rootView.findViewById(R.id.mainUpView1);
        mParentView = (ConstraintLayout) rootView.findViewById(R.id.rootview);
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void afterActivityCreated(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A new bridge is created on each resume. Its rectangle padding is w_10 on the left and
        // right and h_10 on the top and bottom.
        mEffectNoDrawBridge = new UfoTvEffectBridge();
        RectF rectF = new RectF(getResources().getDimension(R.dimen.w_10),
                getResources().getDimension(R.dimen.h_10),
                getResources().getDimension(R.dimen.w_10),
                getResources().getDimension(R.dimen.h_10));
        mEffectNoDrawBridge.setDrawUpRectPadding(rectF);
        mMainUpView.setEffectBridge(mEffectNoDrawBridge);
        // Clearing first stops repeated resumes from adding duplicate tabs and pages.
        tabInfoList.clear();
        fragmentList.clear();
        mTvPageName.setText("帮助与反馈");

        TabFragmentTitleAdapter.TabFragementInformation GmMcFeedBackFragmentTitle = new TabFragmentTitleAdapter.TabFragementInformation("用户反馈"
                , R.drawable.drawable_feed_back_normal, R.drawable.drawable_feed_back_focus, R.drawable.drawable_feed_back_focus);
        TabFragmentTitleAdapter.TabFragementInformation GmMcTopQuestionsFragmentTitle = new TabFragmentTitleAdapter.TabFragementInformation("热门问题"
                , R.drawable.drawable_top_question_normal, R.drawable.drawable_top_question_focus, R.drawable.drawable_top_question_focus);
        TabFragmentTitleAdapter.TabFragementInformation GmMcOpenVipInstructionFragmentTitle = new TabFragmentTitleAdapter.TabFragementInformation("会员说明"
                , R.drawable.drawable_vip_decsc_normal, R.drawable.drawable_vip_desc_focus, R.drawable.drawable_vip_desc_focus);
        tabInfoList.add(GmMcFeedBackFragmentTitle);
        tabInfoList.add(GmMcTopQuestionsFragmentTitle);
        tabInfoList.add(GmMcOpenVipInstructionFragmentTitle);

        fragmentList.add(new GmMcFeedBackFragment());
        mGmMcTopQuestionsFragment = new GmMcTopQuestionsFragment();
        fragmentList.add(mGmMcTopQuestionsFragment);
        mGmMcOpenVipInstructionFragment = new GmMcOpenVipInstructionFragment();
        fragmentList.add(mGmMcOpenVipInstructionFragment);
        // Passing this registers the fragment as the adapter's SendDataListener. Its
        // setCurrentFragment has an empty body here.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragmentList, this);
        mViewPager.setAdapter(fragmentAdapter);
        // The pager container itself never takes D-pad focus.
        mViewPager.setFocusable(false);
        mTablayout.setHorizontalSpacing((int)getResources().getDimension(R.dimen.h_24));
        TabFragmentTitleAdapter tabFragmentTitleAdapter = new TabFragmentTitleAdapter(tabInfoList, getActivity());
        mTablayout.setAdapter(tabFragmentTitleAdapter);
        // Right after setAdapter, row 0 may not be laid out yet, so findViewByPosition can return
        // null. setSelectedPosition(0) still selects that row in either case.
        TabItemView itemView = (TabItemView) mTablayout.getLayoutManager().findViewByPosition(0);
        if(itemView != null){
            itemView.setSelected(true);
        }
        mTablayout.setSelectedPosition(0);
        mViewPager.setCurrentItem(0);
        addTabFocusChangeListener(tabInfoList);
        // The previous global focus listener is removed before a new one is added on each resume;
        // the current one is removed in onDestroy.
        if (mRootViewGlobalFocusChangeListener != null) {
            mParentView.getViewTreeObserver().removeOnGlobalFocusChangeListener(mRootViewGlobalFocusChangeListener);
        }
        mParentView.getViewTreeObserver().addOnGlobalFocusChangeListener(mRootViewGlobalFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {

                // This check is for logging only. Either side can be null when focus enters or
                // leaves the view tree.
                if (oldFocus != null && newFocus != null) {
                    UfoLog.i(TAG, "mViewPager onGlobalFocusChanged oldFocus: " + oldFocus.getClass().getSimpleName() + "  newFocus: " + newFocus.getClass().getSimpleName());
                }

                // The highlight follows only IScalable views and is scaled by each view's own
                // factor. A non-scalable or null newFocus releases oldFocus from the highlight.
                if (newFocus instanceof IScalable) {
                    mEffectNoDrawBridge.setVisibleWidget(false);
                    mMainUpView.setFocusView(newFocus, oldFocus, ((IScalable) newFocus).scale());
                } else {
                    mMainUpView.setUnFocusView(oldFocus);
                    mEffectNoDrawBridge.setVisibleWidget(true);
                }


            }
        });
    }


    /**
     * The parameter shadows the field but receives that same list from onResume.
     */
    private void addTabFocusChangeListener(List<TabFragmentTitleAdapter.TabFragementInformation> tabInfoList) {
        mTablayout.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                UfoLog.d(TAG, "onChildViewHolderSelected" + position);
                // Selecting a tab moves the pager to the same index. For example, position 2 shows
                // the VIP-instruction page.
                mTablayout.setSelectedPosition(position);
                mViewPager.setCurrentItem(position);
                // Only tab rows that are laid out get updated. Rows without a view return null and
                // are skipped, so only the chosen row is marked selected among the visible ones.
                if (child.itemView instanceof TabItemView) {
                    for (int i = 0; i < tabInfoList.size(); i++) {
                        TabItemView itemView = (TabItemView) mTablayout.getLayoutManager().findViewByPosition(i);
                        if (itemView != null) {
                            if (position != i) {
                                itemView.setSelected(false);
                            } else {
                                itemView.setSelected(true);
                            }
                        }
                    }

                }
            }
        });
    }


    @Override
    public void setCurrentFragment(Fragment fragment) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These checks cover onDestroy running before setupView or before any resume has created
        // the listener.
        if (mParentView != null && mParentView.getViewTreeObserver() != null
                && mRootViewGlobalFocusChangeListener != null) {
            mParentView.getViewTreeObserver().removeOnGlobalFocusChangeListener(mRootViewGlobalFocusChangeListener);
        }
    }
}
