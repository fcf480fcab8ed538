/*
 * Lays out a horizontal row of tag views for a card. Each setData overload removes the old tags
 * first and adds one tag per string. parentFocus passes the parent card's focus state on to every
 * tag so that they can restyle together.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.gamerevacommon.framework.log.UfoLog;

import java.util.ArrayList;
import java.util.List;

public class NewCardControlBar extends LinearLayout {

    private Context mContext;

    private List mTagList;


    public NewCardControlBar(Context context) {
        this(context, null);
    }

    public NewCardControlBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewCardControlBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
    }
    /**
     * Splits the string on "|" and drops the first segment. For example, "x|A|B" gives A and B,
     * while a single segment such as "x" gives an empty list. A null or empty string returns an
     * empty list without splitting.
     */
    private List getTagList(String peripheralName) {
        List result = new ArrayList();
        if (!TextUtils.isEmpty(peripheralName)) {
            String[] gamePeripheralTemps = peripheralName.split("\\|");
            for (String dataTemp : gamePeripheralTemps) {
                result.add(dataTemp);
            }
            // 第一段不作为标签显示
            result.remove(0);

        }
        return result;
    }

    /**
     * Parses the tag string through getTagList, then adds one tag view per segment, each starting
     * with the given parent focus state.
     */
    public void setData(String PeriPheral, boolean parentFocus) {
        this.removeAllViews();
        mTagList = getTagList(PeriPheral);
        UfoLog.i("NewCardControlBar", "gamePeripheral=");
        for (int i = 0; i < mTagList.size(); i++) {
            UfoLog.i("NewCardControlBar", "data=" + mTagList.get(i));
            String iconStr  = (String) mTagList.get(i);
            CardBottomControlbarItemView temp = new CardBottomControlbarItemView(mContext);
            temp.parentFocus(parentFocus);
            temp.setText(iconStr);
            addView(temp);
        }
    }


    /**
     * The game name is only logged, and the tags are built from the tag string in the same way as
     * the two-argument overload.
     */
    public void setData(String gameName, String tag, boolean parentFocus) {
        this.removeAllViews();
        mTagList = getTagList(tag);
        UfoLog.d("NewCardControlBar", "NewCardControlBar/setData: gameName = " +gameName);
        UfoLog.i("NewCardControlBar", "gamePeripheral=");
        for (int i = 0; i < mTagList.size(); i++) {
            UfoLog.i("NewCardControlBar", "data=" + mTagList.get(i));
            String iconStr  = (String) mTagList.get(i);
            CardBottomControlbarItemView temp = new CardBottomControlbarItemView(mContext);
            temp.parentFocus(parentFocus);
            temp.setText(iconStr);
            addView(temp);
        }
    }


    /**
     * Uses the list entries as given, with no splitting or skipping of a first segment.
     */
    public void setData(List<String> mList, boolean parentFocus) {
        this.removeAllViews();
        for (int i = 0; i < mList.size(); i++) {
            String iconStr  = mList.get(i);
            CardBottomControlbarItemView temp = new CardBottomControlbarItemView(mContext);
            temp.parentFocus(parentFocus);
            temp.setText(iconStr);
            addView(temp);
        }
    }

    /**
     * The cast requires every child to be a CardBottomControlbarItemView, which all three setData
     * overloads guarantee.
     */
    public void parentFocus(boolean focus) {
        for (int i = 0; i < this.getChildCount(); i++) {
            CardBottomControlbarItemView child = (CardBottomControlbarItemView)this.getChildAt(i);
            child.parentFocus(focus);
        }
    }


}
