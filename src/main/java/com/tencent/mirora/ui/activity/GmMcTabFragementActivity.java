/*
 * Hosts a tabbed page whose content is chosen by an integer type in the launch intent: types 0, 1
 * and 2 each fill a vertical tab grid and a ViewPager with matching tab entries and fragments. The
 * start helpers put the type and an optional starting tab into the intent, and loadPageData reads
 * them, builds two parallel lists, attaches adapters and selects the starting tab. Selecting a tab
 * turns the pager to the same index and marks that tab selected, while a global focus listener
 * moves a highlight onto focused views that implement IScalable. The background image is set on
 * resume and cleared on pause, and the focus listener is removed on destroy.
 */
package com.tencent.mirora.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.open.androidtvwidget.view.MainUpView;
import com.tencent.mirora.R;
import com.tencent.mirora.base.GmMcBaseActivity;
import com.tencent.mirora.fragment.AccountCancellationFragment;
import com.tencent.mirora.fragment.GameTimeRecordFragment;
import com.tencent.mirora.fragment.GmMcAddressPageFragment;
import com.tencent.mirora.fragment.GmMcContactUsFragment;
import com.tencent.mirora.fragment.GmMcDeviceInfoFragment;
import com.tencent.mirora.fragment.GmMcOpenVipInstructionFragment;
import com.tencent.mirora.fragment.GmMcTopQuestionsFragment;
import com.tencent.mirora.fragment.GmMcVipRecordFragement;
import com.tencent.mirora.fragment.RealNameVerfiedFragment;
import com.tencent.mirora.fragment.VoiceSettingFragement;
import com.tencent.mirora.ui.adapter.FragmentAdapter;
import com.tencent.mirora.ui.adapter.TabFragmentTitleAdapter;
import com.tencent.mirora.ui.widget.TabItemView;
import com.tencent.mirora.ui.widget.UfoTvEffectBridge;
import com.tencent.gamerevacommon.bussiness.widget.IScalable;
import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.image.TvImageView;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlivetv.widget.RecyclerView;
import com.tencent.qqlivetv.widget.gridview.OnChildViewHolderSelectedListener;
import com.tencent.qqlivetv.widget.gridview.VerticalGridView;

import java.util.ArrayList;
import java.util.List;

public class GmMcTabFragementActivity extends GmMcBaseActivity implements FragmentAdapter.SendDataListener {

    private VerticalGridView mTablayout;
    private ViewPager mViewPager;
    private TextView mTvPageName;
    /**
     * The two lists are parallel: tab entry i is shown for fragment i, so entries must be added to
     * both in the same order or the grid and pager go out of step.
     */
    List<TabFragmentTitleAdapter.TabFragementInformation> tabInfoList = new ArrayList<>();
    List<Fragment> fragmentList = new ArrayList<>();
    private static final String TAG = GmMcTabFragementActivity.class.getSimpleName();

    /**
     * Draws the focus highlight that follows focused views; its look is set by mEffectNoDrawBridge
     * in loadPageData.
     */
    private MainUpView mMainUpView;
    private ConstraintLayout mParentView;
    private UfoTvEffectBridge mEffectNoDrawBridge;

    /**
     * Intent extra keys shared by the start helpers and loadPageData, which reads both with a
     * default of 0.
     */
    private static final String TAB_FRAGMENT_ACTIVITY_TYPE = "tab_fragment_activity_type";
    private static final String TAB_FRAGMENT_SWITCH_POSITION = "tab_fragment_switch_position";
    private TvImageView mIvBg;
    private ImageView mIvLogo;
    /**
     * Opens the page with the given type and no starting tab, so loadPageData falls back to tab 0.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, GmMcTabFragementActivity.class);
        intent.putExtra(TAB_FRAGMENT_ACTIVITY_TYPE,type);
        context.startActivity(intent);
    }

    /**
     * switchPosition is the tab index to open on; an index past the last tab for that type is
     * replaced by 0 in loadPageData.
     */
    public static void start(Context context, int type,int switchPosition) {
        Intent intent = new Intent(context, GmMcTabFragementActivity.class);
        intent.putExtra(TAB_FRAGMENT_ACTIVITY_TYPE,type);
        intent.putExtra(TAB_FRAGMENT_SWITCH_POSITION,switchPosition);
        context.startActivity(intent);
    }
    private ViewGroup mRootView;
    @Override
    protected ViewGroup getRootView() {
        return mRootView;
    }

    @Override
    public void initParam() {
        // The layout is inflated with no parent and kept so getRootView can return it.
        mRootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.acitvity_personal_information,null);
        setContentView(mRootView);
        mViewPager = findViewById(R.id.viewpager);
        mTablayout = findViewById(R.id.id_tab_layout);
        mTvPageName = findViewById(R.id.id_tv_page_name);
        mMainUpView = findViewById(R.id.mainUpView1);
        mParentView = findViewById(R.id.rootview);
        mIvBg = findViewById(R.id.iv_bg);
        mIvLogo = findViewById(R.id.iv_logo);
        // Views are inflated and looked up before the base call, so if the base class reads
        // getRootView or these fields they are already set.
        super.initParam();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A failed decode of the large background raises OutOfMemoryError; it is caught so the
        // page still opens without the image.
        try {
            mIvBg.setImageResource(R.drawable.drawable_general_bg);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void loadPageData() {
        super.loadPageData();
        mEffectNoDrawBridge = new UfoTvEffectBridge();
        // The same horizontal and vertical dimensions are used for both pairs of sides, giving
        // equal padding around the highlight.
        RectF rectF = new RectF(getResources().getDimension(R.dimen.w_10),getResources().getDimension(R.dimen.h_10),getResources().getDimension(R.dimen.w_10),getResources().getDimension(R.dimen.h_10));
        mEffectNoDrawBridge.setDrawUpRectPadding(rectF);
        mMainUpView.setEffectBridge(mEffectNoDrawBridge);
        // Both lists are cleared first so a repeated call rebuilds the tabs instead of appending
        // duplicates.
        tabInfoList.clear();
        fragmentList.clear();
        int type = getIntent().getIntExtra(TAB_FRAGMENT_ACTIVITY_TYPE,0);
        int switchPosition = getIntent().getIntExtra(TAB_FRAGMENT_SWITCH_POSITION,0);
        // Any type other than 0, 1 or 2 leaves both lists empty, so the pager and grid show
        // nothing.
        if (type == 0) {
            mIvLogo.setImageResource(R.drawable.drawable_logo_person_info);
            mTvPageName.setText("个人信息");
            //将数据装入List
            TabFragmentTitleAdapter.TabFragementInformation timeRecordInfo = new TabFragmentTitleAdapter.TabFragementInformation(getString(R.string.time_detail_str),R.drawable.drawable_detail_time_normal,R.drawable.drawable_detail_time_focus,R.drawable.drawable_detail_time_focus);
            TabFragmentTitleAdapter.TabFragementInformation vipRecordInfo = new TabFragmentTitleAdapter.TabFragementInformation("会员记录",R.drawable.drawable_vip_record_normal,R.drawable.drawable_vip_record_focus,R.drawable.drawable_vip_record_focus);
            TabFragmentTitleAdapter.TabFragementInformation addressInfo = new TabFragmentTitleAdapter.TabFragementInformation("地址管理",R.drawable.drawable_address_normal,R.drawable.drawable_address_focus,R.drawable.drawable_address_focus);
            TabFragmentTitleAdapter.TabFragementInformation deviceInfo = new TabFragmentTitleAdapter.TabFragementInformation("设备信息",R.drawable.drawable_device_info_normal,R.drawable.drawable_device_info_focus,R.drawable.drawable_device_info_focus);
            tabInfoList.add(timeRecordInfo);
            tabInfoList.add(vipRecordInfo);
            tabInfoList.add(addressInfo);
            tabInfoList.add(deviceInfo);
            fragmentList.add(new GameTimeRecordFragment());
            fragmentList.add(new GmMcVipRecordFragement());
            fragmentList.add(new GmMcAddressPageFragment());
            fragmentList.add(new GmMcDeviceInfoFragment());
        } else if (type == 1) {
            mIvLogo.setImageResource(R.drawable.drawable_help_logo);
            mTvPageName.setText("帮助与反馈");
            //将数据装入List
            TabFragmentTitleAdapter.TabFragementInformation topQuestions = new TabFragmentTitleAdapter.TabFragementInformation("热门问题",R.drawable.drawable_top_questions_normal,R.drawable.drawable_feed_back_focus,R.drawable.drawable_feed_back_focus);
            TabFragmentTitleAdapter.TabFragementInformation contactus = new TabFragmentTitleAdapter.TabFragementInformation("联系我们",R.drawable.drawable_about_normal,R.drawable.drawable_about_focus,R.drawable.drawable_about_focus);
            TabFragmentTitleAdapter.TabFragementInformation openVipInstrution = new TabFragmentTitleAdapter.TabFragementInformation("会员说明",R.drawable.drawable_open_vip_instrution_nomal,R.drawable.drawable_open_vip_instrution_focus,R.drawable.drawable_open_vip_instrution_focus);
            tabInfoList.add(topQuestions);
            tabInfoList.add(contactus);
            tabInfoList.add(openVipInstrution);
            fragmentList.add(new GmMcTopQuestionsFragment());
            fragmentList.add(new GmMcContactUsFragment());
            fragmentList.add(new GmMcOpenVipInstructionFragment());
        }else if (type == 2){
            mIvLogo.setImageResource(R.drawable.drawable_setting);
            mTvPageName.setText("设置");
            // The voice tab is added only when this cached flag is true, so the settings page has
            // three tabs with it and two without; it goes first, shifting the other indices by
            // one.
            if (CacheModule.getInstance().getBool("gmmc.key.test.hardware.sound",false)){
                // 声音测试页面
                TabFragmentTitleAdapter.TabFragementInformation voiceSetting = new TabFragmentTitleAdapter.TabFragementInformation("声音设置",R.drawable.drawable_voice_setting_normal,R.drawable.drawable_voice_setting_focus,R.drawable.drawable_voice_setting_focus);
                tabInfoList.add(voiceSetting);
                fragmentList.add(new VoiceSettingFragement());
            }
            TabFragmentTitleAdapter.TabFragementInformation verfied = new TabFragmentTitleAdapter.TabFragementInformation("实名认证",R.drawable.drawable_verfied_normal,R.drawable.drawable_verfried_focus,R.drawable.drawable_verfried_focus);
            TabFragmentTitleAdapter.TabFragementInformation accountCancellation = new TabFragmentTitleAdapter.TabFragementInformation("账号注销",R.drawable.drawable_account_cancellation_normal,R.drawable.drawable_account_cancellation_focus,R.drawable.drawable_account_cancellation_focus);
            tabInfoList.add(verfied);
            tabInfoList.add(accountCancellation);
            fragmentList.add(new RealNameVerfiedFragment());
            fragmentList.add(new AccountCancellationFragment());
        }
        // The adapter receives this activity as its SendDataListener.
        FragmentAdapter fragmentAdapter=new FragmentAdapter(getSupportFragmentManager(),fragmentList,this);
        mViewPager.setAdapter(fragmentAdapter);
        // The pager is made unfocusable so focus stays with the tab grid rather than landing on
        // the pager itself.
        mViewPager.setFocusable(false);
        mTablayout.setHorizontalSpacing((int) getResources().getDimension(R.dimen.h_4));
        TabFragmentTitleAdapter tabAdapter=new TabFragmentTitleAdapter(tabInfoList,this);
        mTablayout.setAdapter(tabAdapter);
        // Focus is requested in a posted runnable so it runs after the grid has been attached and
        // laid out with the new adapter.
        mTablayout.post(new Runnable() {
            @Override
            public void run() {
                mTablayout.requestFocus();
            }
        });
        // Only indices up to the last tab are accepted. For example, type 1 has three tabs, so
        // switchPosition 5 fails 5 <= 2 and tab 0 is opened; type 2 without the voice flag has two
        // tabs, so switchPosition 2 also falls back to 0.
        if (switchPosition <=  tabInfoList.size() - 1){
            mTablayout.setSelectedPosition(switchPosition);
            mViewPager.setCurrentItem(switchPosition);
        }else {
            mTablayout.setSelectedPosition(0);
            mViewPager.setCurrentItem(0);
        }
        //Tab设置焦点变了的监听事件
        addTabFocusChangeListener(tabInfoList);

        // The listener is kept in a field so onDestroy can remove the same instance from the tree
        // observer.
        mParentView.getViewTreeObserver().addOnGlobalFocusChangeListener(mRootViewGlobalFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // Either view can be null, for example when focus first enters or leaves the
                // window, so logging needs both.
                if (oldFocus != null && newFocus != null) {
                    UfoLog.i(TAG, "mViewPager onGlobalFocusChanged oldFocus: " + oldFocus.getClass().getSimpleName() + "  newFocus: " + newFocus.getClass().getSimpleName());
                }
                // Scalable views get the highlight moved onto them at their own scale with the
                // bridge widget hidden; any other view clears the highlight from the old focus and
                // shows the bridge widget again.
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
    private ViewTreeObserver.OnGlobalFocusChangeListener mRootViewGlobalFocusChangeListener;

    @Override
    protected void onDestroy() {
        // Removes the global focus listener so the observer no longer calls back into this
        // activity after it is destroyed.
        if (mParentView != null && mParentView.getViewTreeObserver() != null) {
            mParentView.getViewTreeObserver().removeOnGlobalFocusChangeListener(mRootViewGlobalFocusChangeListener);
        }
        super.onDestroy();
    }

    @Override
    protected View getLineUpLoadingBarNextFocusView() {
        return null;
    }

    /**
     * Tabrecycleview的焦点监听事件
     * @param tabInfoList
     */
    private void addTabFocusChangeListener(List<TabFragmentTitleAdapter.TabFragementInformation> tabInfoList) {
        // Runs each time the grid's selected child changes, which is how moving focus along the
        // tabs switches pages.
        mTablayout.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                UfoLog.d(TAG, "onChildViewHolderSelected" + position);
                mTablayout.setSelectedPosition(position);
                // The grid position is used as the pager index directly, relying on the parallel
                // order of the two lists.
                mViewPager.setCurrentItem(position);
                if (child.itemView instanceof TabItemView) {
                    // Only tabs currently laid out have views; findViewByPosition returns null for
                    // the rest, which are skipped. For example, with four tabs and position 2, the
                    // views at 0, 1 and 3 are unselected and only the one at 2 is selected.
                    for (int i = 0; i < tabInfoList.size(); i++) {
                        TabItemView itemView = (TabItemView) mTablayout.getLayoutManager().findViewByPosition(i);
                        if (itemView == null) {
                            continue;
                        }
                        if (position != i) {
                            itemView.setSelected(false);
                        } else {
                            itemView.setSelected(true);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mIvBg != null){
            // Releases the background on pause, balancing onResume, which sets it again when the
            // page returns.
            mIvBg.clearImage();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The collector is told about the touch before dispatch and again after it with the
        // result, which is then returned unchanged.
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean res = super.dispatchTouchEvent(ev);
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, res, false);
        return res;
    }

    @Override
    public void setCurrentFragment(Fragment fragment) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration on to the collector after the base activity has handled it.
        EventCollector.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
