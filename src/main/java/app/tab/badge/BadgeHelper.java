/*
 * Sizes and fills a MsgView badge from a count. A count of zero or less shows an empty 8dp dot
 * with no stroke. A count of 1–9 gets a fixed 18dp width. A count of 10–99 wraps its content with
 * 6dp side padding. A count of 100 or more shows "99+".
 */
package app.tab.badge;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamermm.tablayout.widget.MsgView;

/**
 * 角标样式和布局设置
 */
public class BadgeHelper {

    /**
     * 设置角标宽高和显示内容
     */
    public static void setBadgeCount(MsgView msgView, int badgeCount) {
        if (msgView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = msgView.getLayoutParams();
        DisplayMetrics metrics = msgView.getResources().getDisplayMetrics();
        msgView.setVisibility(View.VISIBLE);
        if (badgeCount <= 0) {
            // 无数量时只显示圆点
            msgView.setStrokeWidth(0);
            msgView.setText("");
            // Sizes are dp values scaled by display density and truncated to int; at density 2.75,
            // 8dp gives 22px.
            layoutParams.width = (int) (8 * metrics.density);
            layoutParams.height = (int) (8 * metrics.density);
        } else {
            // 显示数量
            layoutParams.height = (int) (11 * metrics.density);
            if (badgeCount < 10) {
                layoutParams.width = (int) (18 * metrics.density);
                msgView.setText(String.valueOf(badgeCount));
            } else if (badgeCount < 100) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * metrics.density), 0, (int) (6 * metrics.density), 0);
                msgView.setText(String.valueOf(badgeCount));
            } else {
                // Counts of 100 or more are capped to the text "99+", and the width wraps so the
                // three characters fit.
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * metrics.density), 0, (int) (6 * metrics.density), 0);
                msgView.setText("99+");
            }

        }
        // The params object was changed in place, so it is set back on the view for the new width
        // and height to take effect.
        msgView.setGravity(Gravity.CENTER);
        msgView.setLayoutParams(layoutParams);
    }
}
