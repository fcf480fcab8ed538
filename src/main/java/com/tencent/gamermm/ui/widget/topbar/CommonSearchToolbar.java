/*
 * A Toolbar that inflates a search layout (navigation area, search icon, edit text) into itself
 * and exposes those views through getters. During construction it reads the theme's action bar
 * height and sets a bitmap background scaled to that height. The navigation click listener is
 * applied both to the Toolbar's own navigation button and to the inflated navigation area.
 */
package com.tencent.gamermm.ui.widget.topbar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.tencent.mirora.R;

public class CommonSearchToolbar extends Toolbar {
    public EditText searchEditText;
    public LinearLayout searchIconView;
    public LinearLayout navigationView;


    public Context context;
    public AttributeSet attrs;

    public CommonSearchToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSearchToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attrs = attrs;
        initView(context, attrs);
    }

    private int getActionBarSize(){
        TypedArray actionbarSizeTypedArray = context.getTheme().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
        // Returns 0 when the theme does not define actionBarSize, and the dimension is truncated
        // to whole pixels.
        int actionBarSize = (int) actionbarSizeTypedArray.getDimension(0, 0);
        actionbarSizeTypedArray.recycle();
        return actionBarSize;
    }

    private void setBackGround(int height){
        Resources res = context.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.mipmap.toolbar_background);
        // The width stays the bitmap's own, and a height of 0 keeps its original height. Example:
        // a 720x100 bitmap with height 168 becomes 720x168.
        Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), height == 0 ? bitmap.getHeight() : height , true);
        BitmapDrawable drawable = new BitmapDrawable(res,bitmap2);
        setBackground(drawable);
    }

    public final void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.toolbar_search_layout, this);
        navigationView = view.findViewById(R.id.search_toolbar_navigation);
        searchIconView = view.findViewById(R.id.toolbar_search_icon);
        searchEditText = view.findViewById(R.id.edittext_search);

        setBackGround(getActionBarSize());

    }

    public EditText getEditText(){
        return searchEditText;
    }

    public LinearLayout getSearchIcon(){
        return searchIconView;
    }

    @Override
    public void setNavigationOnClickListener(View.OnClickListener listener) {
        super.setNavigationOnClickListener(listener);
        // The null check covers calls made before initView has set navigationView, and a null
        // listener is passed only to super.
        if (navigationView != null && listener != null){
            navigationView.setOnClickListener(listener);
        }
    }
}
