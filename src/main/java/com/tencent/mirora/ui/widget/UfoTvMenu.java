/*
 * Shows the in-game menu: a left list of six fixed actions and a right panel that switches between
 * stream-quality choices and two display settings. When a left row is selected and positioned, the
 * row's top in menu_parent coordinates moves the right panel level with it. Rows with id 4 and 2
 * open the quality and settings panels, and any other id hides both. Left-row clicks, panel clicks
 * and panel checks all go to the single IMenuItemClickListener set by the caller. setQualities and
 * setSettingStatus store panel data, which reaches a panel when it opens or through
 * refreshRightQualityView and selectQualityByRemote.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.open.androidtvwidget.view.MainUpView;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;
import com.tencent.mirora.R;
import com.tencent.gamerevacommon.bussiness.game.player.AbGameMenu;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.StringUtils;
import com.tencent.gamerevacommon.framework.view.recyclerview.TvRecyclerview;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏中菜单
 */
public class UfoTvMenu extends AbGameMenu {
    public static final String TAG = "UfoTvMenu";

    /**
     * Receives ids from the left list and from both right panels in one id space: left rows use 1
     * to 6, the setting rows 21 and 22, and quality rows their stream pId.
     */
    public interface IMenuItemClickListener{
        void onItemClick(int id);

        /**
         * Called for a check reported by either right panel, not only the quality one, with the
         * item id and its new checked state.
         */
        void onQualitySelect(int pId, boolean check);
    }

    private TextView mGameTimeView;
    private TextView mGameTimeViewAnonymous;
    private List<MenuRightPanel.RightMenuItem> mMenuSettingData = new ArrayList<>();
    private List<MenuRightPanel.RightMenuItem> mMenuQualityData = new ArrayList<>();
    private UfoTvEffectBridge mEffectNoDrawBridge;
    private MainUpView mMainUpView;

    private Context mContext;

    private boolean mIsShowInfo;
    private boolean mIsShowKeyMap;

    private UfoTvMenuAdapter mLeftAdapter;
    private MenuRightPanel mRightSettingView;
    private MenuRightPanel mRightQualityView;
    private TvRecyclerview mLeftView;
    private IMenuItemClickListener mListener;
    private FrameLayout mRightMenu;
    private ViewGroup mParentView;
    private View mRootView;
    private ViewTreeObserver.OnGlobalFocusChangeListener onGlobalFocusChangeListener;
    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener;

    public UfoTvMenu(Context context){
        this(context,null);

    }

    public UfoTvMenu(Context context, AttributeSet attrs){
        this(context, attrs,0);
    }
    public UfoTvMenu(Context context, AttributeSet attrs, int defStyleAttr) {
       super(context, attrs, defStyleAttr);
       init(context,attrs);
    }

    /**
     * Rows are listed in display order and their ids are not sequential (1, 2, 4, 3, 5, 6). Code
     * matches on id rather than position, so rows can be reordered as long as their ids stay the
     * same. The trailing true marks the two rows that open a right panel.
     */
    private List<UfoTvMenuAdapter.LeftMenuItem> getLeftMenuData(){
        List<UfoTvMenuAdapter.LeftMenuItem> data = new ArrayList<>();
        data.add(new UfoTvMenuAdapter.LeftMenuItem(1,"返回游戏",R.drawable.left_menu_back,R.drawable.left_menu_back));
        data.add(new UfoTvMenuAdapter.LeftMenuItem(2,"设置",R.drawable.icon_ufo_menu_setting,R.drawable.icon_ufo_menu_setting_selected,true));
        data.add(new UfoTvMenuAdapter.LeftMenuItem(4,"清晰度",R.drawable.icon_ufo_menu_hd,R.drawable.icon_ufo_menu_hd_selected,true));
        data.add(new UfoTvMenuAdapter.LeftMenuItem(3,"虚拟手柄",R.drawable.icon_ufo_menu_virtual_controller,R.drawable.icon_ufo_menu_virtual_controller_selected));
        data.add(new UfoTvMenuAdapter.LeftMenuItem(5,"操作说明",R.drawable.icon_ufo_menu_instruction, R.drawable.icon_ufo_menu_instruction_selected));
        data.add(new UfoTvMenuAdapter.LeftMenuItem(6,"退出游戏",R.drawable.icon_ufo_menu_exit,R.drawable.icon_ufo_menu_exit_selected));
        return data;
    }

    /**
     * Each config becomes a row that is checked when it is the default and carries the pForVip
     * flag. The list must not be null, since the loop dereferences it. An empty list yields no
     * rows, which later makes showQualityView return early.
     */
    private List<MenuRightPanel.RightMenuItem> getRightMenuQualityData(List<GmCgGameStreamQualityCfg> list){
        UfoLog.d(TAG,"UfoTvMenu/getRightMenuQualityData: "+list);
        List<MenuRightPanel.RightMenuItem> data = new ArrayList<>();
        for (GmCgGameStreamQualityCfg item : list){
            data.add(new MenuRightPanel.RightMenuItem(item.pId, item.pName, item.pIsDefault,false,item.pForVip));
        }
        return data;
    }

    /**
     * Reads the two flags at call time, so setSettingStatus stores them before calling this.
     */
    private List<MenuRightPanel.RightMenuItem> getRightMenuSettingData(){
        List<MenuRightPanel.RightMenuItem> data = new ArrayList<>();
        data.add(new MenuRightPanel.RightMenuItem(21,"显示网络状态",mIsShowInfo));
        data.add(new MenuRightPanel.RightMenuItem(22,"显示按键提示",mIsShowKeyMap));
        return data;
    }

    /**
     * Offsets an empty rect from the view's coordinates into menu_parent's, which gives the view's
     * top-left corner relative to menu_parent; a row 120 px below menu_parent's top returns top =
     * 120. The view must be a descendant of menu_parent, or the framework throws
     * IllegalArgumentException.
     */
    public Rect findViewLocation(View view){
        Rect r = new Rect();
        mParentView.offsetDescendantRectToMyCoords(view, r);
        return r;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public UfoTvMenu setOnMenuItemClickListener(IMenuItemClickListener listener){
        this.mListener = listener;
        return this;
    }

    private void initLeft(Context context){
        mLeftAdapter = new UfoTvMenuAdapter(getLeftMenuData());
        mLeftView.setAdapter(mLeftAdapter);
        // The listener is kept in a field as well as handed to the adapter. It fires for the child
        // views registered in UfoTvMenuAdapter.convert.
        mLeftAdapter.setOnItemChildClickListener(onItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                UfoTvMenuAdapter.LeftMenuItem item = (UfoTvMenuAdapter.LeftMenuItem) adapter.getItem(position);
                UfoLog.d(TAG,"UfoTvMenu/onItemChildClick: i = "+position);

                // Forwards the row's id, not its position, so a click on the third row reports 4.
                if(mListener != null && item != null)
                    mListener.onItemClick(item.id);
            }
        });
        mLeftView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                UfoLog.d(TAG,"UfoTvMenu/onChildViewHolderSelected: "+position+",subposition = "+subposition);

                super.onChildViewHolderSelected(parent, child, position, subposition);
            }

            @Override
            public void onChildViewHolderSelectedAndPositioned(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                UfoLog.d(TAG,"UfoTvMenu/onChildViewHolderSelectedAndPositioned: "+position+",subposition = "+subposition);

                super.onChildViewHolderSelectedAndPositioned(parent, child, position, subposition);
                UfoTvMenuAdapter.LeftMenuItem item = mLeftAdapter.getItem(position);
                if(item == null) return;
                // Passes the item id as the adapter's selected value, so moving onto the quality
                // row sets it to 4, not to its position 2.
                mLeftAdapter.setSelectedPosition(item.id);
                if (item.id == 4){
                    // The rows take the focus for every item: blocked, no row could take it, so
                    // DOWN and UP left the focus on the first row.
                    mLeftView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    // Moves the quality panel so its top lines up with the selected row's top
                    // inside menu_parent.
                    showQualityView(findViewLocation(child.itemView).top);
                }else if(item.id == 2){
                    mLeftView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    showSettingView(findViewLocation(child.itemView).top);
                }else {
                    mLeftView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    // Any row other than settings or quality resets and hides both panels.
                    hideRightMenu();
                }

            }
        });
    }

    private void showQualityView(int y) {
        // An empty list returns before any visibility change, so whichever panel was already
        // showing stays as it was.
        if(mMenuQualityData.isEmpty()){
            UfoLog.i(TAG,"quality list is empty!");
            return;
        }
        mRightSettingView.setVisibility(GONE);
        mRightQualityView.setVisibility(VISIBLE);
        // The translation is absolute, so each open replaces the previous offset rather than
        // adding to it.
        mRightMenu.setTranslationY(y);
        mRightQualityView.setData(mMenuQualityData);
    }

    @Override
    public void refreshRightQualityView(){
        mRightQualityView.setData(mMenuQualityData);
    }

    @Override
    public void selectQualityByRemote(int index) {
        // The index is a position in mMenuQualityData: exactly that row is checked and every other
        // row unchecked. For 3 rows and index 1 the checks become false, true, false. An index
        // outside the list unchecks every row.
        for(int i=0;i<mMenuQualityData.size();i++){
            mMenuQualityData.get(i).check = index == i;
        }
        mRightQualityView.setData(mMenuQualityData);
    }

    private void showSettingView(int y){
        mRightQualityView.setVisibility(GONE);
        mRightSettingView.setVisibility(VISIBLE);
        mRightMenu.setTranslationY(y);
        // Pushes the settings rows to the panel as a plain list each time it opens.
        mRightSettingView.setData(MenuRightPanel.Type.TYPE_LIST,mMenuSettingData);
    }

    /**
     * Calls resetSelect on both panels before hiding them; the right_menu frame itself keeps its
     * visibility.
     */
    public void hideRightMenu(){
        mRightSettingView.resetSelect();
        mRightQualityView.resetSelect();
        mRightSettingView.setVisibility(GONE);
        mRightQualityView.setVisibility(GONE);
    }

    @Override
    public void setQualities(List<GmCgGameStreamQualityCfg> qualitys) {
        // Replaces the stored rows. A quality panel that is already open keeps showing the old
        // rows until it is reopened or refreshRightQualityView runs.
        mMenuQualityData = getRightMenuQualityData(qualitys);
    }

    public void setSettingStatus(boolean isShowInfo,boolean isShowKeyMap){
        mIsShowInfo= isShowInfo;
        mIsShowKeyMap = isShowKeyMap;
        // Appends the two setting rows; nothing in this class clears mMenuSettingData, so each
        // further call adds another pair.
        mMenuSettingData.addAll(getRightMenuSettingData());
    }

    @Override
    public void showMenu(){
        setVisibility(VISIBLE);
        // The left list requests focus 300 ms after the menu becomes visible, posted on this
        // view's message queue.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mLeftView.requestFocus();
            }
        },300);
    }

    public void hideMenu(){
        setVisibility(GONE);
    }

    /**
     * 初始化视图
     */
    private void init(Context context,AttributeSet attrs){
        mContext = context;
        // Inflating with this view as root attaches the layout and returns the root, so mRootView
        // is the menu itself, not menu_parent.
        mRootView = LayoutInflater.from(context).inflate(R.layout.ufotv_menu,this);
        mParentView = (ViewGroup) mRootView.findViewById(R.id.menu_parent);
        mLeftView = (TvRecyclerview) mRootView.findViewById(R.id.left);
        mRightMenu = (FrameLayout) mRootView.findViewById(R.id.right_menu);
        mRightSettingView = (MenuRightPanel) mRootView.findViewById(R.id.right_setting);
        mRightQualityView = (MenuRightPanel) mRootView.findViewById(R.id.right_quality);
        // initLeft uses mLeftView, so it must stay after the lookups above.
        initLeft(context);
        // mOnPanelListenerIMPL is already set here, because field initializers run right after
        // super() and before init().
        mRightSettingView.setOnPanelListener(mOnPanelListenerIMPL);
        mRightQualityView.setOnPanelListener(mOnPanelListenerIMPL);
        mGameTimeView = mRootView.findViewById(R.id.game_time);
        mMainUpView= (MainUpView)mRootView.findViewById(R.id.mainUpView);
        mGameTimeViewAnonymous = mRootView.findViewById(R.id.game_time_anonymous);
        mEffectNoDrawBridge = new UfoTvEffectBridge();
        // Pads the focus highlight that MainUpView draws by w_10 on the left and right and h_10 on
        // the top and bottom.
        RectF rectF = new RectF(getResources().getDimension(R.dimen.w_10),
                getResources().getDimension(R.dimen.h_10),
                getResources().getDimension(R.dimen.w_10),
                getResources().getDimension(R.dimen.h_10));
        mEffectNoDrawBridge.setDrawUpRectPadding(rectF);
        mMainUpView.setEffectBridge(mEffectNoDrawBridge);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(mRootView == null || mRootView.getViewTreeObserver() == null) {
            UfoLog.d(TAG, "UfoTvMenu/onAttachedToWindow: no add return");
            return;
        }
        UfoLog.d(TAG, "UfoTvMenu/onAttachedToWindow: add");
        // The listener does nothing; it is kept in a field only so onDetachedFromWindow can remove
        // the same instance.
        mRootView.getViewTreeObserver().addOnGlobalFocusChangeListener(onGlobalFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mRootView == null || mRootView.getViewTreeObserver() == null) return;
        if(onGlobalFocusChangeListener != null)
           mRootView.getViewTreeObserver().removeOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
    }

    @Override
    public void updateRestGameTime(int gameTime) {
        mGameTimeView.setVisibility(VISIBLE);
        mGameTimeViewAnonymous.setVisibility(GONE);
        // Values under 600 turn the text red and 600 and above turn it green; for example, 599 is
        // red and 600 is green.
        mGameTimeView.setTextColor(Color.parseColor(gameTime < 600 ? "#C03535" : "#0ECD61"));
        mGameTimeView.setText(StringUtils.toMinuteString(gameTime));
    }

    @Override
    public void updateRestGameTime(String time) {
        // Shows the given text in the second time view and hides the numeric one, so after either
        // overload only one of the two is visible.
        mGameTimeView.setVisibility(GONE);
        mGameTimeViewAnonymous.setVisibility(VISIBLE);
        mGameTimeViewAnonymous.setTextColor(Color.parseColor( "#0ECD61"));
        mGameTimeViewAnonymous.setText(time);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if(!hasWindowFocus){
            UfoLog.i(TAG,"菜单失去焦点！！");
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Shared by both right panels, so checks and clicks from either panel end up in the same two
     * callbacks.
     */
    private MenuRightPanel.IOnPanelListener mOnPanelListenerIMPL = new MenuRightPanel.IOnPanelListener() {
        @Override
        public void onCheckItem(int id, boolean isChecked) {
            if(mListener != null){
                mListener.onQualitySelect(id,isChecked);
            }
        }

        @Override
        public void onClickItem(int id) {
            if(mListener != null){
                // Panel clicks use the same onItemClick as left-row clicks, so the listener tells
                // them apart only by id, for example 21 or 22 for setting rows.
                mListener.onItemClick(id);
            }
        }
    };


}
