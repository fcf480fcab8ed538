/*
 * Builds a vertical settings panel from a list of items, with one fixed-size row view per item.
 * The panel itself holds focus, and an index tracks which row is highlighted. DPAD up and down
 * move that index on key release, and a click acts on the highlighted row. In check-box mode a
 * click selects only that row and reports it through onCheckItem. In list mode it toggles the row
 * and reports it through onClickItem. After either kind of click, all rows are rebound from their
 * items.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.mirora.R;
import com.tencent.gamerevacommon.bussiness.widget.GmMcTopToast;
import com.tencent.gamerevacommon.bussiness.widget.UfoSecondMenuButton;
import com.tencent.gamerevacommon.framework.application.NetStatusModule;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuRightPanel extends LinearLayout {

    public static final String TAG = "MenuRightPanel";

    enum Type{
        TYPE_CHECK_BOX,
        TYPE_LIST
    }

    /**
     * Backs the rows in order, and row indexes into this list must stay in step with the views
     * that generateView added.
     */
    private List<RightMenuItem> mData;

    /**
     * Caches each item's inflated row by item object. RightMenuItem does not override equals or
     * hashCode, so the keys match by identity. setData does not clear this map, so passing the
     * same item object again reuses its earlier row view.
     */
    private Map<RightMenuItem, View> mChild;

    /**
     * The highlighted row, kept in the range 0 to size minus 1 by onKeyUp. resetSelect and setData
     * do not redraw focus, so a new list can start with a stale index.
     */
    private int position = 0;

    private Type mType = Type.TYPE_CHECK_BOX;

    private IOnPanelListener mListener;

    public MenuRightPanel(Context context) {
        this(context, null);
    }

    public MenuRightPanel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuRightPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mData = new ArrayList<>();
        mChild = new HashMap<>();
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.LEFT);
        setOnFocusChangeListener(mOnFocusChangeListner);
        setOnClickListener(mOnClickListener);
    }

    public int getCount() {
        return mData.size();
    }

    public IOnPanelListener getOnPanelListener() {
        return mListener;
    }

    public void setOnPanelListener(IOnPanelListener mListener) {
        this.mListener = mListener;
    }

    public RightMenuItem getItem(int position) {
        return mData.get(position);
    }

    public void resetSelect() {
        this.position = 0;
    }

    /**
     * Makes the selection single-choice by clearing every item and then checking the one at the
     * index. For example, three items with index 1 give false, true, false. Because of this,
     * onCheckItem always reports true.
     */
    public void unCheckAll(int position) {
        for (RightMenuItem item:mData) {
            item.check = false;
        }
        getItem(position).check = true;
    }

    public MenuRightPanel setData(List<RightMenuItem> mRightMenuItems) {
        setData(Type.TYPE_CHECK_BOX, mRightMenuItems);
        return this;
    }

    /**
     * Replaces the items with a copy of the given list, then rebuilds every child view. The mode
     * is stored first because getView reads it to choose between the switcher and the picker.
     */
    public MenuRightPanel setData(Type type, List<RightMenuItem> mRightMenuItems) {
        mType = type;
        mData.clear();
        mData.addAll(mRightMenuItems);
        generateView();
        return this;
    }

    /**
     * Returns the cached row for the item at this index, inflating it and storing its holder in
     * the view tag only on first use. It then rebinds the title and the check state, so calling it
     * again refreshes an existing row in place.
     */
    public View getView(int position) {
        ViewHolder mViewHolder = null;
        if(mChild.get(getItem(position)) != null) {
            mViewHolder = (ViewHolder) mChild.get(getItem(position)).getTag();
        }
        else {
            mViewHolder = new ViewHolder();
            View mView = null;
            mView = LayoutInflater.from(getContext()).inflate(R.layout.ufotv_menu_item_right_checkbox, null);
            mViewHolder.secondMenuButton = (UfoSecondMenuButton) mView.findViewById(R.id.button);
            mView.setTag(mViewHolder);
            mChild.put(getItem(position), mView);
        }

        mViewHolder.secondMenuButton.setText(mData.get(position).title);

        // Rows with iNeedAButton get neither a switcher nor a picker, which leaves the button
        // showing only its title. List mode shows a switcher, and check-box mode shows a picker
        // that may have a right-hand icon.
        if(mType == Type.TYPE_LIST && !getItem(position).iNeedAButton) {
            mViewHolder.secondMenuButton.showSwitcher(getItem(position).check);
        }
        else if(mType == Type.TYPE_CHECK_BOX && !getItem(position).iNeedAButton) {
            mViewHolder.secondMenuButton.showPicker(getItem(position).check,
                    getItem(position).needRightIcon);
        }

        return mChild.get(getItem(position));
    }

    /**
     * Removes all children before adding rows, so each setData call leaves exactly one row per
     * item, each with the same fixed width and height.
     */
    private void generateView() {
        removeAllViews();
        for (int position = 0; position < mData.size(); position ++ ) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_360),
                    (int) getResources().getDimension(R.dimen.h_110));
            params.gravity = Gravity.LEFT;
            addView(getView(position), params);
        }
    }

    /**
     * Rebinds each existing row without adding or removing children. It does not follow a change
     * in item count, so use setData for that.
     */
    public void notifyDataSetChanged() {
        for (int position = 0; position < mData.size(); position ++ ) {
            getView(position);
        }
    }

    private View.OnFocusChangeListener mOnFocusChangeListner = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            UfoLog.d(TAG, "MenuRightPanel/onFocusChange: " + hasFocus + "position = " + position);
            // Guards against an empty list or a position beyond the data count before reading
            // the highlighted row.
            if((mChild != null && mData.size() > 0) && (mData.size() > position)) {
                ViewHolder mViewHolder = (ViewHolder) mChild.get(getItem(position)).getTag();
                if(hasFocus) {
                    mViewHolder.secondMenuButton.gainFocuse();
                }
                else {
                    mViewHolder.secondMenuButton.loseFocuse();
                }
            }
        }
    };

    /**
     * The wired-network check uses the existing code meaning above. On a non-wired Wi-Fi
     * connection in check-box mode, clicking the last row shows a toast and returns before
     * anything is checked. isLast is used only in the log line.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventCollector.getInstance().onViewClickedBefore(v);
            UfoLog.d(TAG, "MenuRightPanel/onClick: ");

            // 9: 有线网络
            if (NetStatusModule.getInstance().getConnectedType() != 9) {
                boolean isLast = position == (mData.size() - 1);
                UfoLog.i(TAG, "isConnectWifi=" + (NetStatusModule.getInstance().isWifiConnected()) + ", isLast=" + isLast);
                if (NetStatusModule.getInstance().isWifiConnected() && position == getCount() - 1 && Type.TYPE_CHECK_BOX == mType)
                {
                    GmMcTopToast.showToast("最高清晰度只能在有线网络下使用");
                    EventCollector.getInstance().onViewClicked(v);
                    return;
                }
            }

            // In list mode, iNeedAButton rows are not toggled but still report onClickItem, so
            // these rows act as plain buttons.
            if (Type.TYPE_CHECK_BOX == mType) {
                unCheckAll(position);
                if (null != mListener) {
                    mListener.onCheckItem(getItem(position).id, getItem(position).check);
                }
            } else {
                if (!getItem(position).iNeedAButton)
                    getItem(position).toggle();
                if (null != mListener) {
                    mListener.onClickItem(getItem(position).id);
                }
            }
            notifyDataSetChanged();

            EventCollector.getInstance().onViewClicked(v);
        }
    };

    /**
     * Consumes DPAD up and down on key press so that the default handling does not act on them.
     * The row actually moves in onKeyUp.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            return true;
        }
        else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves the highlight one row per release and stops at either end without wrapping. The audio
     * cue and the focus redraw run only when the index really changes. Up and down are consumed
     * even at the ends.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        int old_position = position;
        if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            if(position > 0) {
                UfoLog.d(TAG, "UfoMainPageTabsNew/onKeyUp: KEYCODE_DPAD_UP");
                position --;
                OnMultiClickListener.playAudio(7);
                refreshMenuFocusState(old_position, position);
            }
            return true;
        }
        else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            if(position < mData.size() - 1) {
                UfoLog.d(TAG, "UfoMainPageTabsNew/onKeyUp: KEYCODE_DPAD_DOWN");
                position ++;
                OnMultiClickListener.playAudio(7);
                refreshMenuFocusState(old_position, position);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Both indexes must already have rows in mChild, which generateView ensures for every current
     * item.
     */
    private void refreshMenuFocusState(int old_position, int new_position) {
        ViewHolder mOldHolder = (ViewHolder) mChild.get(getItem(old_position)).getTag();
        ViewHolder mNewHolder = (ViewHolder) mChild.get(getItem(new_position)).getTag();
        mOldHolder.secondMenuButton.loseFocuse();
        mNewHolder.secondMenuButton.gainFocuse();
    }

    private class ViewHolder {
        public UfoSecondMenuButton secondMenuButton;
    }

    public interface IOnPanelListener {
        void onCheckItem(int id, boolean checked);
        void onClickItem(int id);
    }

    public static class RightMenuItem {

        public String title;
        public int id;
        public boolean check;
        public boolean iNeedAButton;
        public boolean needRightIcon;

        public RightMenuItem(int id, String title, boolean check, boolean iNeedAButton, boolean needRightIcon) {
            this.title = title;
            this.id = id;
            this.check = check;
            this.iNeedAButton = iNeedAButton;
            this.needRightIcon = needRightIcon;
        }

        public RightMenuItem(int id, String title, boolean check, boolean iNeedAButton) {
            this(id, title, check, iNeedAButton, false);
        }

        public RightMenuItem(int id, String title, boolean check) {
            this(id, title, check, false);
        }

        public RightMenuItem(int id, String title) {
            this(id, title, false);
        }

        public void toggle() {
            this.check = !this.check;
        }
    }
}
