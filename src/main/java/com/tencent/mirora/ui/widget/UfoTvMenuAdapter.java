/*
 * Binds the left menu rows to UfoMenuButton views and tells the buttons which value is selected.
 * The selected value lives in mSelectedPosition. Buttons read it through iProvider when bound.
 * Buttons attached to the window are also pushed each change through the change listeners held in
 * mListeners, and the attach and detach callbacks keep that list in step with the views on screen.
 */
package com.tencent.mirora.ui.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.mirora.R;
import com.tencent.gamerevacommon.bussiness.widget.UfoMenuButton;
import com.tencent.gamerevacommon.framework.log.UfoLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UfoTvMenuAdapter extends BaseQuickAdapter<UfoTvMenuAdapter.LeftMenuItem, BaseViewHolder> {
    private static final String TAG = "UfoTvMenuAdapter";
    /**
     * Holds -1 until setSelectedPosition is first called; UfoTvMenu stores item ids here, not list
     * positions.
     */
    private int mSelectedPosition = -1;
    private List<UfoMenuButton.IChangeListener> mListeners = Collections.synchronizedList(new ArrayList<UfoMenuButton.IChangeListener>());
    private UfoMenuButton.IProvider iProvider = new UfoMenuButton.IProvider() {
        @Override
        public int getSelectedPosition() {
            return mSelectedPosition;
        }
    };
    public UfoTvMenuAdapter(@Nullable List<LeftMenuItem> data) {
        super(R.layout.ufotv_menu_item_left,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LeftMenuItem item) {
        UfoMenuButton view = baseViewHolder.getView(R.id.menu);
        view.setLeftIcon(item.icon,item.iconFocus);
        view.setText(item.title);
        if(item.more)
            view.showRightIcon();
        else view.hideRightIcon();
        view.setDataId(item.id);
        UfoLog.d(TAG,"UfoTvMenuAdapter/convert: mselectedPosition = "+mSelectedPosition+",baseViewHolder.getLayoutPosition() = "+baseViewHolder.getLayoutPosition());
        view.setIProvider(iProvider);
        // Registers the button as a clickable child so that the adapter's OnItemChildClickListener
        // fires for it.
        baseViewHolder.addOnClickListener(view.getId());
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        UfoMenuButton view = holder.getView(R.id.menu);
        if(view == null) return;

        // The contains check stops a view that is attached again from being notified twice.
        if(!mListeners.contains(view.getChangeListener())) {
            mListeners.add(view.getChangeListener());
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        UfoMenuButton view = holder.getView(R.id.menu);
        if(view == null) return;
        mListeners.remove(view.getChangeListener());

    }

    /**
     * Stores the value first, so that buttons bound later read it through iProvider, then notifies
     * each attached button.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        for(UfoMenuButton.IChangeListener listener : mListeners){
            listener.onSelectedPositionChanged(position);
        }
    }

    public static class LeftMenuItem{
        public String title;
        public int icon;
        public int iconFocus;
        public int id;
        /**
         * When true the row shows its right icon; the four-argument constructor leaves it false.
         */
        public boolean more = false;
        public LeftMenuItem(int id,String title, int icon, int iconFocus,boolean more) {
            this.title = title;
            this.icon = icon;
            this.iconFocus = iconFocus;
            this.id = id;
            this.more = more;
        }
        public LeftMenuItem(int id,String title, int icon, int iconFocus) {
            this(id,title, icon,iconFocus,false);
        }

    }
}
