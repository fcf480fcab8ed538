/*
 * Builds a dialog pinned to the bottom of the screen at full width, with two tag-flow grids. One
 * grid shows numbered seats from RoomUserElement entries. The other is a row of waiting-room
 * avatars from RoomUserInfo entries, padded to seven slots. A Builder collects texts, lists,
 * button settings and listeners, and the private constructor copies them into fields; onCreate
 * then inflates the layout, binds both adapters and wires the taps. After creation, updateState,
 * setElements and setRoomUserInfo change the data and push it into the adapters, which exist only
 * once onCreate has run, so calls made earlier only store values. Every tap handler calls its
 * listener when one is set and dismisses the dialog when it is missing.
 */
package com.tencent.mirora.zennorio.together.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.zennorio.together.data.RoomUserElement;
import com.tencent.mirora.zennorio.together.message.RoomUserListSync;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.dialog.SafeDialog;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.gamermm.ui.widget.flow.TagAdapter;
import com.tencent.gamermm.ui.widget.flow.TagFlowLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LiveGrabTheBenchBottomDialog extends SafeDialog {
    public static final String TAG = "LiveGrabTheBenchBottomDialog";

    private OnButtonClickListener mOnMainButtonClickListener;
    private OnElementClickListener mOnElementClickListener;
    private OnElementRoomUserClickListener mOnRoomUserInfoClickListener;


    /**
     * Selects the layout mode. A value of 2 toggles the avatar row and the kai_hei_sate section
     * against each other. A value of 0 makes the seventh avatar slot show the add icon and accept
     * taps; any other value shows the full icon there.
     */
    private int mShowStyle;

    /**
     * Null until onCreate creates it, so setElements before that only stores the list.
     */
    private TagAdapter<RoomUserElement> mTagAdapter;

    /**
     * Null until onCreate creates it; updateState and setRoomUserInfo refresh it only when it
     * exists.
     */
    private TagAdapter<RoomUserListSync.RoomUserInfo> mRoomUserInfoAdapter;


    /**
     * Owned list backing the avatar row. The builder's entries are copied in, and initData pads it
     * to at least seven entries, so index 6 exists once it has been padded.
     */
    private List<RoomUserListSync.RoomUserInfo> mRoomUserInfo=new ArrayList<>();;

    /**
     * Passed as the tag argument to each OnButtonClickListener callback.
     */
    private Object mTag;

    private boolean isFullBean;

    public void setMainButtonClickListener(OnButtonClickListener l) {
        this.mOnMainButtonClickListener = l;
    }

    public void setOnElementClickListener(OnElementClickListener l) {
        this.mOnElementClickListener = l;
    }

    public void setOnRoomUserInfoClickListener(OnElementRoomUserClickListener l) {
        this.mOnRoomUserInfoClickListener = l;
    }

    private String mTvTip;

    private CharSequence mGameTipLabel;

    private String mUserIcon;

    private CharSequence mMainButtonLabel;

    /**
     * Switches mode at runtime by toggling both sections against mShowStyle == 2. Outside mode 2
     * it also resets the avatar adapter's data, so slot 6 is redrawn with the add or full icon for
     * the new mode.
     */
    public void updateState(int state) {

        GULog.i(TAG, "updateState："+state);

        mShowStyle=state;

        VH().setGone(R.id.fl_waiting_people_bottom,mShowStyle!=2)
                .setGone(R.id.kai_hei_sate,mShowStyle==2);

        if (mRoomUserInfoAdapter != null&&mShowStyle!=2) {
            mRoomUserInfoAdapter.setData(mRoomUserInfo);
        }

    }



    private List<RoomUserElement> mElements;




    /**
     * Keeps the caller's list by reference, so later changes to that list are what the bench grid
     * and its tap handler read.
     */
    public void setElements(List<RoomUserElement> l) {
        mElements = l;
        if (mTagAdapter != null) {
            mTagAdapter.setData(mElements);
        }
    }

    /**
     * Null or empty input leaves the current entries in place; it only re-pads and refreshes them.
     * Example: the dialog holds seven entries and receives three. The list is cut to three, padded
     * back to seven with empty entries, and the three users are copied into slots 0 to 2.
     */
    public void setRoomUserInfo(List<RoomUserListSync.RoomUserInfo> roomUserInfo){

        if(roomUserInfo!=null&&roomUserInfo.size()>0){

            GULog.i(TAG,"setRoomUserInfo的Size是："+roomUserInfo.size());

            // With fewer than 7 entries, the list is cut back to the incoming count and padded to
            // 7, then the incoming users overwrite the first slots in place.
            if(roomUserInfo.size()<7){
                // The subList clear keeps at most n entries. If the list is already shorter,
                // nothing is removed: an empty list receiving three users stays empty here, then
                // initData pads it to seven before the copy.
                mRoomUserInfo.subList(Math.min(roomUserInfo.size(), mRoomUserInfo.size()), mRoomUserInfo.size()).clear();
                initData();
                for (int i = 0; i < roomUserInfo.size(); i++) {
                    // Copies the new values into the existing entries field by field instead of
                    // storing the incoming objects.
                    updateRoomUserInfoBean(i,roomUserInfo.get(i));
                }
            }else{
                // With 7 or more entries, the new users replace whatever is already in the list.
                mRoomUserInfo.clear();
                mRoomUserInfo.addAll(roomUserInfo);
                isFullBean=true;
                GULog.i(TAG,"setRoomUserInfo的Size是："+roomUserInfo.size());
            }

        }

        // Runs after both branches. For seven or more entries initData adds nothing; for a list
        // kept from an earlier call it restores the padding to seven.
        if(mRoomUserInfo!=null&&mRoomUserInfo.size()!=0){

            GULog.i(TAG,"setRoomUserInfo"+" 初始化数据");

            initData();
        }


        if(mRoomUserInfoAdapter!=null){
            mRoomUserInfoAdapter.setData(mRoomUserInfo);
        }
    }

    /**
     * Overwrites sex, seat id, head URL, name, state, uid and room role of the entry at position
     * with the values from info. The guard checks only that the list is non-empty, so position
     * must be below its size or get throws IndexOutOfBoundsException. A null info fails at the log
     * call first.
     */
    public void updateRoomUserInfoBean(int position, RoomUserListSync.RoomUserInfo info){

        GULog.i(TAG,"updateRoomUserInfoBean"+info.getName());
        if(mRoomUserInfo!=null&&mRoomUserInfo.size()>0){
            mRoomUserInfo.get(position).setSex(info.getSex());
            mRoomUserInfo.get(position).setSeatId(info.getSeatId());
            mRoomUserInfo.get(position).setHeadUrl(info.getHeadUrl());
            mRoomUserInfo.get(position).setName(info.getName());
            mRoomUserInfo.get(position).setState(info.getState());
            mRoomUserInfo.get(position).setUid(info.getUid());
            mRoomUserInfo.get(position).setRoomRole(info.getRoomRole());
        }

    }

    /**
     * The element list is shared with the builder by reference, while room users are copied into
     * this dialog's own list. A null room-user list in the builder throws NullPointerException in
     * addAll. The owner activity is set only when the context is an Activity.
     */
    private LiveGrabTheBenchBottomDialog(Builder builder) {
        this(builder.pContext);
        mTvTip = builder.pTvTip;
        mGameTipLabel = builder.pGameTipLabel;
        mUserIcon = builder.pUserIcon;
        mMainButtonLabel = builder.pMainButtonLabel;
        mElements = builder.pElements;
        mRoomUserInfo.addAll(builder.pRoomUserInfo);
        mOnCancelButtonClickListener = builder.pOnCancelClickListener;
        mOnPlayRuleClickListener = builder.pOnPlayRuleClickListener;
        mOnCancelActionClickListener = builder.pOnCancelActionClickListener;
        mMainButtonVisible = builder.pMainButtonVisible;
        mCancelActionVisible = builder.pCancelActionVisible;
        mMainButtonStyle = builder.pMainButtonStyle;
        mShowStyle = builder.pShowStyle;
        setOnElementClickListener(builder.pOnElementClickListener);
        setOnRoomUserInfoClickListener(builder.pOnRoomUserInfoClickListener);
        setMainButtonClickListener(builder.pOnMainButtonClickListener);
        setOnShowListener(builder.pOnShowListener);
        setOnDismissListener(builder.pOnDismissListener);
        if (builder.pContext instanceof Activity) {
            setOwnerActivity((Activity) builder.pContext);
        }
    }

    /**
     * Applies the GamerDialog style; the builder constructor delegates here before copying its
     * fields.
     */
    public LiveGrabTheBenchBottomDialog(Context context) {
        super(context, R.style.GamerDialog);
    }

    /**
     * Anchors the window to the bottom edge at full width and content height, offset by x and y
     * pixels. It does nothing when the dialog has no window.
     */
    private void setPositionAndSize(int x, int y) {
        final Window window = getWindow();

        if (window == null) {
            return;
        }

        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = x;
        layoutParams.y = y;

        window.setAttributes(layoutParams);
    }


    /**
     * Appends empty placeholders until the list holds seven entries. A list of 3 gets 4
     * placeholders, and a list of 7 or more is left unchanged. It also clears isFullBean.
     */
    private void initData() {

        isFullBean=false;

        //添加data
        int index = mRoomUserInfo.size();

        for (int i = index; i < 7; i++) {
            mRoomUserInfo.add(RoomUserListSync.RoomUserInfo.empty(""));
            GULog.i(TAG,"添加"+i+"个空位置");
        }
    }


    /**
     * The order matters. The layout and window size come first, then padding so the avatar adapter
     * built below sees seven slots, then binding through the chained VH() calls. The adapters are
     * stored in fields inside the chain so the later setters can refresh them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_waiting_bench_bottom);

        setPositionAndSize(0, 0);

        GULog.i(TAG,"onCreate "+"初始化数据");

        initData();


        VH().setTextIfMatch(R.id.tv_tip, mTvTip, !TextUtils.isEmpty(mTvTip))
                .setTextIfMatch(R.id.game_tip, mGameTipLabel, !TextUtils.isEmpty(mGameTipLabel))
                .setGone(R.id.game_tip, !TextUtils.isEmpty(mGameTipLabel))

                .setGone(R.id.fl_waiting_people_bottom,mShowStyle!=2)
                .setGone(R.id.kai_hei_sate,mShowStyle==2)

               .setGone(R.id.cancel_action,mCancelActionVisible)
                .setTextIfMatch(R.id.main_button, mMainButtonLabel, !TextUtils.isEmpty(mMainButtonLabel))
                .setGone(R.id.main_button, mMainButtonVisible && !TextUtils.isEmpty(mMainButtonLabel))
                .setButtonStyle(R.id.main_button, mMainButtonStyle)
                .displayCircleImage(getContext(), R.id.dv_user_icon, mUserIcon)
                .setTagAdapter(R.id.fl_bench_people, mTagAdapter = new TagAdapter<RoomUserElement>(mElements) {
                    @Override
                    public View getView(FlowLayout parent, int position, RoomUserElement element) {
                        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_waiting_bench, parent, false);
                        TextView userName = view.findViewById(R.id.user_name);
                        ImageView userIcon = view.findViewById(R.id.user_icon);

                        // 屏幕宽度减去四个座位宽度后的剩余空间，均分为每个座位两侧的边距
                        int gaps = DisplayUtil.getScreenWidth(GamerProvider.provideLib().getAppContext()) - DisplayUtil.DP2PX(60.0F) * 4;

                        // Example: on a 1080 px wide screen where 60 dp converts to 180 px, gaps
                        // is 1080 - 720 = 360. Each icon then gets 45 px on both sides, and the
                        // eight margins add up to the remaining 360 px.
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) userIcon.getLayoutParams();
                        lp.setMargins(gaps / 8, 0, gaps / 8, 0);
                        userIcon.setLayoutParams(lp);

                        // States are tested in this order and the first match wins. An element
                        // matching none keeps what the inflated layout shows. Seat labels use
                        // index + 1, so index 0 reads as seat 1.
                        if (element.isGrabbed()) {
                            userIcon.setImageResource(R.mipmap.icon_play_together_seat_grab);
                            userName.setText(StringUtil.format("%d号座", element.index + 1));
                        } else if (element.isTaken()) {
                            GUImageLoader.get().load(parent.getContext(), new GUImageLoader.Builder(element.userIcon).setFormat("webp").setQuality(0, 70).circleCrop().placeHolder(R.mipmap.bg_img_placeholder), userIcon);
                            userName.setText(element.userName);
                        } else if (element.isNormalEmpty()) {
                            userIcon.setImageResource(R.mipmap.img_postion_add);
                            userName.setText(StringUtil.format("%d号座", element.index + 1));
                        } else if (element.isLockedEmpty()) {
                            userIcon.setImageResource(R.mipmap.img_postion_lock);
                            userName.setText(StringUtil.format("%d号座", element.index + 1));
                        }

                        return view;
                    }
                })
                .setOnTagClickListener(R.id.fl_bench_people, new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // The element is read from mElements at the tapped position, so that list
                        // must still match what the adapter drew. Returning true in both cases
                        // marks the tap as handled.
                        if (mOnElementClickListener != null) {
                            mOnElementClickListener.onClick(LiveGrabTheBenchBottomDialog.this, view, position, mElements.get(position));
                        } else {
                            dismiss();
                        }
                        return true;
                    }
                })

                .setTagAdapter(R.id.fl_waiting_people_bottom, mRoomUserInfoAdapter = new TagAdapter<RoomUserListSync.RoomUserInfo>(mRoomUserInfo) {
                    @Override
                    public View getView(FlowLayout parent, int position, RoomUserListSync.RoomUserInfo roomUserInfo) {
                        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_waiting_people_bottom, parent, false);
                        ImageView userIcon = view.findViewById(R.id.user_icon);

                        // Every slot except index 6 shows the stored user's avatar when taken, or
                        // the empty-seat icon otherwise. Index 6 ignores its stored user and shows
                        // the add icon in mode 0 and the full icon in any other mode.
                        if(roomUserInfo.isTaken()&&position!=6){
                            GUImageLoader.get().load(parent.getContext(), new GUImageLoader.Builder(roomUserInfo.getHeadUrl()).setFormat("webp").setQuality(0, 70).circleCrop().placeHolder(R.mipmap.bg_img_placeholder), userIcon);

                        }

                        else if(!roomUserInfo.isTaken()&&position!=6){
                            userIcon.setImageResource(R.mipmap.img_no_postion);
                        }

                        else  if(position==5&&mRoomUserInfo.size()>7){
                            userIcon.setImageResource(R.mipmap.img_full_postion);
                        }

                        else if(position==6){
                            if(mShowStyle==0){
                                GULog.i(TAG,"第7个位置加号");
                                userIcon.setImageResource(R.mipmap.img_add_postion);
                            }else{
                                GULog.i(TAG,"第7个位置满号");
                                userIcon.setImageResource(R.mipmap.img_full_postion);
                            }

                        }

                        else if(!TextUtils.isEmpty(roomUserInfo.getHeadUrl())){
                            GUImageLoader.get().load(parent.getContext(), new GUImageLoader.Builder(roomUserInfo.getHeadUrl()).setFormat("webp").setQuality(0, 70).circleCrop().placeHolder(R.mipmap.bg_img_placeholder), userIcon);
                        }

                        else{
                            userIcon.setImageResource(R.mipmap.img_no_postion);
                        }

                        return view;
                    }
                })

                .setOnTagClickListener(R.id.fl_waiting_people_bottom, new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // With a listener present, taps anywhere except slot 6 in mode 0 are
                        // consumed with no action. Without a listener, any tap dismisses the
                        // dialog.
                        if (mOnRoomUserInfoClickListener != null) {


                            // 只有第7个位置在 mShowStyle 为 0 时响应点击
                            if(position==6&&mShowStyle==0){
                                // Passes the entry stored at index 6, which is either a padded
                                // placeholder or whichever user the list holds there.
                                mOnRoomUserInfoClickListener.onClick(LiveGrabTheBenchBottomDialog.this, view, position, mRoomUserInfo.get(position));
                            }


                        } else {
                            dismiss();
                        }



                        return true;
                    }
                })
                .addOnClickListenerIfMatch(R.id.id_btn_cancel, (View v) -> {
                    // All four button handlers follow one pattern: call the matching listener with
                    // this dialog and mTag, or dismiss when none is set.
                    if (mOnCancelButtonClickListener != null) {
                        mOnCancelButtonClickListener.onClick(this, mTag);
                    } else {
                        dismiss();
                    }
                }, true)

                .addOnClickListenerIfMatch(R.id.cancel_action, (View v) -> {
                    if (mOnCancelActionClickListener != null) {
                        mOnCancelActionClickListener.onClick(this, mTag);
                    } else {
                        dismiss();
                    }
                }, true)

                .addOnClickListenerIfMatch(R.id.img_play_rules, (View v) -> {
                    if (mOnPlayRuleClickListener != null) {
                        mOnPlayRuleClickListener.onClick(this, mTag);
                    } else {
                        dismiss();
                    }
                }, true)


                .addOnClickListenerIfMatch(R.id.main_button, (View v) -> {
                    if (mOnMainButtonClickListener != null) {
                        mOnMainButtonClickListener.onClick(this, mTag);
                    } else {
                        dismiss();
                    }
                }, true);



        // With both disabled, a back press or an outside tap leaves the dialog open. Closing goes
        // through dismiss(), such as the fallbacks above, or through what the listeners do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Callback for the main, cancel, cancel-action and play-rules buttons; the tag is the dialog's
     * mTag.
     */
    public interface OnButtonClickListener {
        void onClick(LiveGrabTheBenchBottomDialog dialog, Object tag);
    }

    /**
     * Receives the tapped bench seat together with its position in mElements.
     */
    public interface OnElementClickListener {
        void onClick(DialogInterface dialog, View view, int position, RoomUserElement element);
    }


    /**
     * Receives the avatar at slot 6; it fires only while the mode is 0.
     */
    public interface OnElementRoomUserClickListener {
        void onClick(DialogInterface dialog ,View view, int position, RoomUserListSync.RoomUserInfo roomUserBean);
    }



    /**
     * Stores the label and updates the button text only when the label is non-empty; visibility is
     * not recomputed here.
     */
    public LiveGrabTheBenchBottomDialog setMainButtonLabel(CharSequence mainButtonLabel) {
        mMainButtonLabel = mainButtonLabel;
        VH().setTextIfMatch(R.id.main_button, mMainButtonLabel, !TextUtils.isEmpty(mMainButtonLabel));
        return this;
    }

    /**
     * Unlike onCreate, the visibility here follows the flag alone, with no check that a label is
     * set.
     */
    public LiveGrabTheBenchBottomDialog setMainButtonVisible(boolean mainButtonVisible) {
        mMainButtonVisible = mainButtonVisible;
        VH().setGone(R.id.main_button, mMainButtonVisible);
        return this;
    }

    /**
     * Stores the flag and applies it to the cancel_action view right away.
     */
    public LiveGrabTheBenchBottomDialog setCancelActionVisible(boolean cancelActionVisible) {
        mCancelActionVisible = cancelActionVisible;
        VH().setGone(R.id.cancel_action, mCancelActionVisible);
        return this;
    }

    /**
     * Stores the style code and reapplies it to the main button through setButtonStyle.
     */
    public LiveGrabTheBenchBottomDialog setMainButtonStyle(int mainButtonStyle) {
        mMainButtonStyle = mainButtonStyle;
        VH().setButtonStyle(R.id.main_button, mMainButtonStyle);
        return this;
    }

    /**
     * Replaces the circular image in dv_user_icon with the one loaded from url.
     */
    public LiveGrabTheBenchBottomDialog setUserIcon(String url) {
        mUserIcon = url;
        VH().displayCircleImage(getContext(), R.id.dv_user_icon, mUserIcon);
        return this;
    }









    //buttons
    private boolean mCancelActionVisible;
    private boolean mMainButtonVisible;
    /**
     * Style code handed to setButtonStyle; the builder defaults it to 5 unless setMainButton
     * supplies one.
     */
    private int mMainButtonStyle;
    private OnButtonClickListener mOnCancelButtonClickListener;
    private OnButtonClickListener mOnPlayRuleClickListener;
    private OnButtonClickListener mOnCancelActionClickListener;

    /**
     * Collects settings before the dialog exists. Every built dialog gets its own copy of the room
     * users but refers to the same elements list.
     */
    public static class Builder {
        Context pContext;
        List<RoomUserElement> pElements;
        List<RoomUserListSync.RoomUserInfo> pRoomUserInfo;
        OnElementClickListener pOnElementClickListener;
        OnElementRoomUserClickListener pOnRoomUserInfoClickListener;
        String pTvTip;
        CharSequence pGameTipLabel;
        String pUserIcon;
        int pShowStyle;
        CharSequence pMainButtonLabel;
        OnButtonClickListener pOnMainButtonClickListener;
        boolean pMainButtonVisible;
        boolean pCancelActionVisible;
        int pMainButtonStyle = 5;
        OnButtonClickListener pOnCancelClickListener;
        OnButtonClickListener pOnPlayRuleClickListener;
        OnButtonClickListener pOnCancelActionClickListener;
        DialogInterface.OnShowListener pOnShowListener;
        DialogInterface.OnDismissListener pOnDismissListener;


        /**
         * Both lists start empty, so addElement and addRoomUserInfo work without calling a set
         * method first.
         */
        public Builder(Context context) {
            pContext = context;
            pElements = new LinkedList<>();
            pRoomUserInfo=new LinkedList<>();
        }

        public Builder setTvTip(String tvTip) {
            pTvTip = tvTip;
            return this;
        }

        public Builder setGameTip(CharSequence gameTip) {
            pGameTipLabel = gameTip;
            return this;
        }

        public Builder setUserIcon(String url) {
            pUserIcon = url;
            return this;
        }


        public Builder setShowStyle(int showStyle) {
            pShowStyle = showStyle;
            return this;
        }

        public Builder addElement(RoomUserElement element) {
            pElements.add(element);
            return this;
        }

        /**
         * Replaces the list instead of merging, so elements added earlier are dropped and later
         * addElement calls add to the caller's list.
         */
        public Builder setElements(List<RoomUserElement> hotTopicList) {
            pElements = hotTopicList;
            return this;
        }


        public Builder addRoomUserInfo(RoomUserListSync.RoomUserInfo roomUserInfo) {
            pRoomUserInfo.add(roomUserInfo);
            return this;
        }


        /**
         * Replaces the list instead of merging. A null here makes build() throw when the dialog
         * copies the entries.
         */
        public Builder setRoomUserInfo(List<RoomUserListSync.RoomUserInfo> roomUserInfo) {
            pRoomUserInfo = roomUserInfo;
            return this;
        }




        /**
         * Sets the label, style, visibility and tap listener together. onCreate combines the
         * visible flag with a check that the label is non-empty.
         */
        public Builder setMainButton(CharSequence mainButtonLabel, int style, boolean visible, OnButtonClickListener onMainButtonClickListener) {
            pMainButtonLabel = mainButtonLabel;
            pMainButtonStyle = style;
            pMainButtonVisible = visible;
            pOnMainButtonClickListener = onMainButtonClickListener;
            return this;
        }

        public Builder setCancelActionVisible(boolean visible) {
            pCancelActionVisible = visible;
            return this;
        }


        public Builder setPlayRuleClick(OnButtonClickListener listener) {
            pOnPlayRuleClickListener = listener;
            return this;
        }


        public Builder setCancelActionClick(OnButtonClickListener listener) {
            pOnCancelActionClickListener = listener;
            return this;
        }


        public Builder setCancelListener(OnButtonClickListener listener) {
            pOnCancelClickListener = listener;
            return this;
        }

        public Builder setOnElementClickListener(OnElementClickListener listener) {
            pOnElementClickListener = listener;
            return this;
        }

        public Builder setOnRoomUserInfoClickListener(OnElementRoomUserClickListener listener) {
            pOnRoomUserInfoClickListener = listener;
            return this;
        }

        /**
         * Each call creates a new dialog from the builder's current state.
         */
        public LiveGrabTheBenchBottomDialog build() {
            return new LiveGrabTheBenchBottomDialog(this);
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener onShowListener) {
            pOnShowListener = onShowListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            pOnDismissListener = onDismissListener;
            return this;
        }

    }
}
