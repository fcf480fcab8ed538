/*
 * A Toolbar that inflates its own title bar layout into itself. It keeps references to the
 * inflated navigation image, title text, close text, more and share rows and a custom menu
 * container. Callers reach those views through the getters and set their content or listeners
 * directly. Title text, navigation icon and navigation clicks are routed to the inflated views
 * instead of, or as well as, the Toolbar's built-in ones.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tencent.mirora.R;

public class CommonWebViewToolbar extends Toolbar {

    private static final String TAG = "CommonWebViewToolbar";


    private ImageView mNavigation;
    private Context mContext;
    private AttributeSet mAttrs;
    private LinearLayout mLinearLayoutMore;
    private LinearLayout mLinearLayoutShare;

    private TextView mCloseText;
    private TextView mMainTitle;
    private FrameLayout mCustomMenuContainer;

    public CommonWebViewToolbar(Context context) {
        this(context, null);
    }

    public CommonWebViewToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonWebViewToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.mAttrs = attrs;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Passing this as root attaches the layout as children of the toolbar, so the lookups
        // search those children. An id the layout lacks leaves its field null, which the later
        // null checks allow for.
        View view = LayoutInflater.from(context).inflate(R.layout.toolbar_webview_layout, this);
        mNavigation = view.findViewById(R.id.toolbar_navigation);
        mLinearLayoutMore = view.findViewById(R.id.LinearLayout_more);
        mLinearLayoutShare = view.findViewById(R.id.LinearLayout_share);
        mCloseText = view.findViewById(R.id.toolbar_webview_close);
        mMainTitle = view.findViewById(R.id.toolbar_title);
        mCustomMenuContainer = view.findViewById(R.id.custom_menu_container);
    }

    public void setMainTitle(String mainTitle) {
        // A single space replaces the Toolbar's built-in title, so only the inflated title view
        // shows text.
        setTitle(" ");
        if (mMainTitle != null) {
            mMainTitle.setText(mainTitle);
        }
    }

    public TextView getCloseText() {
        return mCloseText;
    }

    public FrameLayout getCustomMenuContainer() {
        return mCustomMenuContainer;
    }

    public LinearLayout getMoreChoose() {
        return mLinearLayoutMore;
    }

    public LinearLayout getLinearLayoutShare() {
        return mLinearLayoutShare;
    }

    public TextView getMainText() {
        return mMainTitle;
    }

    private int getActionBarSize() {
        TypedArray actionbarSizeTypedArray = mContext.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.actionBarSize});
        // Falls back to 0 when the theme gives no actionBarSize.
        int actionBarSize = (int) actionbarSizeTypedArray.getDimension(0, 0);
        actionbarSizeTypedArray.recycle();
        return actionBarSize;
    }


    private void setBackGround(int toolbarHeight) {
        Resources r = mContext.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(r, R.mipmap.bg_toolbar_web);
        // Keeps the bitmap's width and scales only its height to toolbarHeight; a toolbarHeight of
        // 0 keeps the original height.
        Bitmap result = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), toolbarHeight == 0 ? bitmap.getHeight() : toolbarHeight, true);
        BitmapDrawable drawable = new BitmapDrawable(r, result);
        setBackground(drawable);
    }

    @Override
    public void setNavigationIcon(int icon) {
        // super is not called, so the icon goes to the inflated image and not to the Toolbar's own
        // navigation button.
        if (mNavigation != null) {
            mNavigation.setImageResource(icon);
        }
    }

    @Override
    public void setNavigationOnClickListener(OnClickListener listener) {
        // A non-null listener goes to both the built-in navigation button and the inflated image;
        // a null listener reaches only super, so the image keeps any listener it had.
        super.setNavigationOnClickListener(listener);
        if (mNavigation != null && listener != null) {
            mNavigation.setOnClickListener(listener);
        }
    }

}
