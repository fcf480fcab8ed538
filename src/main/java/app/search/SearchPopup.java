/*
 * Wraps a PopupWindow whose content is inflated from a layout id and sized by a PopupBuilder. The
 * window accepts the soft keyboard, resizes for it and is not clipped to the screen. showAt places
 * it under an anchor, and dismiss closes it only while it is showing.
 */
package app.search;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class SearchPopup implements PopupWindow.OnDismissListener {

    public View contentView;

    public PopupWindow popupWindow;

    public SearchPopup(PopupBuilder builder) {
        LayoutInflater inflater = LayoutInflater.from(builder.activity);
        // With a null parent, the layout's root size attributes are not applied; the window size
        // comes only from the builder's width and height, which stay 0 if never set.
        contentView = inflater.inflate(builder.layoutId, null);
        popupWindow = new PopupWindow(contentView, builder.width, builder.height);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The builder has no setter for animationStyle, so a value other than 0 must be written to
        // its public field; 0 skips the call and keeps the default animation.
        if (builder.animationStyle != 0) {
            popupWindow.setAnimationStyle(builder.animationStyle);
        }
        popupWindow.setOnDismissListener(this);
        popupWindow.setClippingEnabled(false);
    }

    @Override
    public void onDismiss() {
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public View findView(int viewId) {
        if (popupWindow != null) {
            return contentView.findViewById(viewId);
        }

        return null;
    }

    /**
     * From API 24 the popup is placed at screen x 0 just below the anchor, so xOffset only affects
     * the drop-down path on older versions. Example: an anchor top at y 300, a height of 48 and a
     * yOffset of 8 give y 356.
     */
    public SearchPopup showAt(View anchorView, int xOffset, int yOffset){
        if (popupWindow != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int[] location = new int[2];
                anchorView.getLocationOnScreen(location);
                popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, location[1] + anchorView.getHeight() + yOffset);
            }else {
                popupWindow.showAsDropDown(anchorView, xOffset, yOffset);
            }
        }
        return this;
    }

    public static class PopupBuilder {

        public int layoutId;
        public int width;
        public int height;
        public int animationStyle;

        public Activity activity;

        public PopupBuilder(Activity activity) {
            this.activity = activity;
        }

        public SearchPopup build() {
            return new SearchPopup(this);
        }

        public PopupBuilder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public PopupBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public PopupBuilder setWidth(int width) {
            this.width = width;
            return this;
        }
    }
}
