/*
 * Shows a draggable floating window that lists devices, each row with an icon, title, status tag
 * and time text, and counts their times down. bindDeviceList inflates one row per item and keeps
 * deviceItems, timeViews, tagViews and the container's children aligned by index; countdownTask
 * then calls updateRows once a second on the main thread while any row is still ticking. An item
 * with both startTime and endTime above zero is an appointment whose texts come from the clock in
 * epoch seconds; any other item decrements countdownSeconds by one per tick. Rows whose time runs
 * out are removed from every aligned list at the same index, and the window is cancelled once the
 * list is empty.
 */
package app.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.xtoast.XToast;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mirora.R;
import com.tencent.mirora.fmodule.appointcloud.AppointCloudDialog;

import app.image.ImageLoader2;
import app.ui.toast.DraggableToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 悬浮窗：展示设备列表及其倒计时。
 */


public class BotFloatWindow extends BaseFloatWindow<BotFloatWindow> {

    // ─── 纯数据类 ────────────────────────────────────────────────────────────

    public interface OnItemClickListener {
        void onClick(View view);
    }

    /**
     * An item is in appointment mode when startTime and endTime are both above zero; otherwise
     * countdownSeconds drives it. updateRows decrements countdownSeconds on the caller's own
     * objects.
     */
    public static class BotDeviceItem {
        public String iconUrl;
        public String title;
        // 倒计时结束或无倒计时时显示的时间文字
        public String countdownText;
        /**
         * 0 keeps the layout's background.
         */
        public int tagBackgroundRes;
        // 传统倒计时：每秒递减的初始值
        public int countdownSeconds;
        public long gameId;
        /**
         * Epoch seconds, compared with System.currentTimeMillis() / 1000.
         */
        public long startTime;
        public long endTime;
        public long reserveTime;
        public int type;
        public String statusText;
        /**
         * 0 keeps the layout's text color.
         */
        public int timeTextColor;
        public int flag;
        /**
         * Applies only in countdownSeconds mode: at zero the row is removed instead of showing
         * countdownText.
         */
        public boolean removeWhenDone;
        /**
         * 点击回调。
         */
        public OnItemClickListener clickListener;

    }

    /**
     * Countdown ticks are posted here so row views are updated on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * deviceItems, timeViews and tagViews must stay index-aligned with the container's child rows;
     * every removal takes the same index from all of them.
     */
    public final List<BotDeviceItem> deviceItems = new ArrayList<>();
    public final List<TextView> timeViews = new ArrayList<>();
    public final List<TextView> tagViews = new ArrayList<>();
    /**
     * Keys are gameId + "_" + startTime; entries are only added, so each appointment's dialog is
     * attempted at most once per window instance.
     */
    public final Set<String> shownDialogKeys = new HashSet<>();
    public final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself only while updateRows reports a ticking row, so the chain ends on
            // its own once every timer has finished or the window was cancelled.
            if (updateRows()) {
                mainHandler.postDelayed(this, 1000);
            }
        }
    };

    public BotFloatWindow(Activity context) {
        super(context);
    }

    /**
     * Builds the window with the bot-list layout, FLAG_LAYOUT_NO_LIMITS so it may extend past the
     * screen limits, and dragging through DraggableToast.
     */
    public static BotFloatWindow create(Activity activity) {
        return new BotFloatWindow(activity)
                .setContentView(R.layout.app_cloud_game_bot_float_window)
                .setOutsideTouchable(true)
                .addWindowFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                .setDraggable(new DraggableToast(0, new DraggableToast.EdgeListener() {
                    @Override
                    public void onPositionChanged(XToast<?> toast, int x, int y) {
                    }

                    @Override
                    public void onEdgeSnapped(XToast<?> toast, int gravity) {
                    }
                }));
    }

    public static boolean refreshCountdown(BotFloatWindow botFloatWindow) {
        return botFloatWindow.updateRows();
    }

    public static Handler getMainHandler(BotFloatWindow value) {
        return value.mainHandler;
    }

    /**
     * Example in appointment mode: a start 1800 s away gives "即将开始", a start 7200 s away gives
     * empty text so the tag is hidden, and any time from startTime on gives "保活中". Other items use
     * statusText, with null read as empty.
     */
    public static String getStatusText(BotDeviceItem item) {
        if (item.startTime > 0 && item.endTime > 0) {
            long now = System.currentTimeMillis() / 1000;
            if (now < item.startTime) return item.startTime - now < 3600 ? "即将开始" : "";
            return "保活中";
        }
        return item.statusText != null ? item.statusText : "";
    }

    /**
     * Example: a start 7260 s away is at least an hour, so formatDuration gives "00天02时01分"; 125 s
     * away gives "00:02:05"; past endTime gives empty text. Countdown items show formatSeconds
     * while countdownSeconds is positive, then countdownText.
     */
    public static String getTimeText(BotDeviceItem item) {
        if (item.startTime > 0 && item.endTime > 0) {
            long now = System.currentTimeMillis() / 1000;
            if (now < item.startTime) {
                long remaining = item.startTime - now;
                return remaining >= 3600 ? formatDuration(remaining) : formatSeconds((int) remaining);
            }
            if (now < item.endTime) return formatSeconds((int) (item.endTime - now));
            return "";
        }
        if (item.countdownSeconds > 0) return formatSeconds(item.countdownSeconds);
        return item.countdownText != null ? item.countdownText : "";
    }

    /**
     * Seconds are dropped: 90061 is 1 day with 3661 left, so 1 hour and 1 minute, giving
     * "01天01时01分".
     */
    public static String formatDuration(long totalSeconds) {
        long d = totalSeconds / 86400;
        long h = (totalSeconds % 86400) / 3600;
        long m = (totalSeconds % 3600) / 60;
        return String.format(Locale.getDefault(), "%02d天%02d时%02d分", d, h, m);
    }

    /**
     * Negative input is clamped to zero and hours are not capped, so 90000 gives "25:00:00".
     */
    public static String formatSeconds(int seconds) {
        if (seconds < 0) seconds = 0;
        int h = seconds / 3600;
        int m = (seconds % 3600) / 60;
        int s = seconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
    }

    public final void showAppointDialog(BotDeviceItem item) {
        // Only appointment items can open the dialog.
        if (item == null || item.startTime <= 0 || item.endTime <= 0) return;
        String key = item.gameId + "_" + item.startTime;
        if (shownDialogKeys.contains(key)) return;
        // The key is marked before the context and fragment checks, so if the context is not an
        // AppCompatActivity or a dialog with this tag is already present, this appointment is not
        // tried again.
        shownDialogKeys.add(key);
        Context ctx = getContext();
        if (!(ctx instanceof AppCompatActivity)) return;
        AppCompatActivity act = (AppCompatActivity) ctx;
        // The tag lookup keeps a second dialog from stacking on one already added.
        if (act.getSupportFragmentManager().findFragmentByTag("AppointCloudDialog") != null)
            return;
        try {
            AppointCloudDialog.Companion.newInstance(
                            item.gameId,
                            item.title != null ? item.title : "",
                            item.startTime,
                            item.endTime,
                            item.reserveTime)
                    .show(act.getSupportFragmentManager(), "AppointCloudDialog");
        } catch (Exception e) {
            // Failures to create or show the dialog are logged and swallowed, so the tick that
            // triggered it still completes.
            GULog.e("FloatWindow", "show AppointCloudDialog failed", e);
        }
    }

    public final void bindDeviceList(List<BotDeviceItem> items) {
        // Stopping first keeps a tick posted by an earlier bind from running while the lists are
        // rebuilt, and prevents two tick chains.
        stopCountdown();
        deviceItems.clear();
        // The list is copied, but the item objects are shared with the caller.
        deviceItems.addAll(items);
        timeViews.clear();
        tagViews.clear();
        LinearLayout listView = getView(R.id.bot_list_container);
        // Without the container the items are kept, but no rows or views exist and no countdown is
        // scheduled.
        if (listView == null) return;
        listView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (BotDeviceItem item : deviceItems) {
            View row = inflater.inflate(R.layout.app_device_center_float_window_item, listView, false);
            ImageView iconView = row.findViewById(R.id.device_center_item_icon);
            TextView titleView = row.findViewById(R.id.device_center_item_name);
            TextView timeView = row.findViewById(R.id.device_center_item_time);
            TextView tagView = row.findViewById(R.id.device_center_item_tag);
            loadIcon(iconView, item.iconUrl);
            titleView.setText(item.title != null ? item.title : "");
            tagView.setText(getStatusText(item));
            if (item.tagBackgroundRes != 0) tagView.setBackgroundResource(item.tagBackgroundRes);
            // The tag is hidden when the status is empty, e.g. an appointment more than an hour
            // away; updateRow later changes only its text.
            tagView.setVisibility(getStatusText(item).length() > 0 ? View.VISIBLE : View.GONE);
            if (item.timeTextColor != 0) timeView.setTextColor(item.timeTextColor);
            timeView.setText(getTimeText(item));
            if (item.startTime > 0 && item.endTime > 0) {
                long now = System.currentTimeMillis() / 1000;
                // An appointment already inside its alive window opens the dialog at bind time
                // rather than on the first tick.
                if (now >= item.startTime && now < item.endTime) showAppointDialog(item);
            }
            row.setOnClickListener(v -> {
                // The listener is read at click time, so a later change to item.clickListener
                // takes effect.
                OnItemClickListener cl = item.clickListener;
                if (cl != null) cl.onClick(v);
            });
            listView.addView(row);
            // Appended in row order so index i refers to the same item in every list.
            timeViews.add(timeView);
            tagViews.add(tagView);
        }
        // The first tick comes one second later; with no timed item the rows stay static.
        if (hasTimedItem()) mainHandler.postDelayed(countdownTask, 1000);
    }

    /**
     * An appointment counts even if it has already ended; the first tick then removes its row.
     */
    public final boolean hasTimedItem() {
        for (BotDeviceItem i : deviceItems)
            if (i.countdownSeconds > 0 || (i.startTime > 0 && i.endTime > 0)) return true;
        return false;
    }

    public final void loadIcon(ImageView iconView, String url) {
        // A null view, empty URL or null context each skip loading silently, leaving the icon view
        // as inflated.
        if (iconView == null) return;
        if (TextUtils.isEmpty(url)) return;
        if (getContext() == null) return;
        ImageLoader2.getInstance().loadWithOptions(getContext(),
                new ImageLoader2.ImageUrlBuilder(url)
                        .setFormat("webp")
                        .setQuality(0, 70)
                , iconView);
    }

    public void updateItems(List<BotDeviceItem> items) {
        // Null or empty input cancels the window instead of showing an empty list.
        if (items == null || items.isEmpty()) {
            stopCountdown();
            cancel();
            return;
        }
        bindDeviceList(items);
        show();
    }

    public final void stopCountdown() {
        mainHandler.removeCallbacks(countdownTask);
    }

    public final boolean updateRows() {
        LinearLayout listView = getView(R.id.bot_list_container);
        boolean anyTicking = false;
        // Iterates from the end so removing index i does not shift the indices of items not yet
        // visited.
        for (int i = deviceItems.size() - 1; i >= 0; i--) {
            BotDeviceItem item = deviceItems.get(i);
            if (item.startTime > 0 && item.endTime > 0) {
                if (updateRow(i, item, listView)) anyTicking = true;
            } else {
                if (item.countdownSeconds <= 0) continue;
                // Example: countdownSeconds 2 shows "00:00:01" on the next tick; on the tick
                // after, it reaches 0 and the row is removed or shows countdownText.
                item.countdownSeconds--;
                if (item.countdownSeconds <= 0) {
                    if (item.removeWhenDone) {
                        GULog.i("FloatWindow", this + " 倒计时结束，移除行：" + item.title);
                        // Each removal is bounds-checked so a missing container or a shorter view
                        // list does not throw.
                        if (listView != null && i < listView.getChildCount()) listView.removeViewAt(i);
                        deviceItems.remove(i);
                        if (i < timeViews.size()) timeViews.remove(i);
                        if (i < tagViews.size()) tagViews.remove(i);
                    } else {
                        if (i < timeViews.size())
                            timeViews.get(i).setText(item.countdownText != null ? item.countdownText : "");
                    }
                    // A finished row is not counted as ticking.
                    continue;
                }
                if (i < timeViews.size()) timeViews.get(i).setText(formatSeconds(item.countdownSeconds));
                anyTicking = true;
            }
        }
        // An emptied list stops ticks, cancels the window and returns false so countdownTask does
        // not reschedule.
        if (deviceItems.isEmpty()) {
            stopCountdown();
            cancel();
            return false;
        }
        return anyTicking;
    }

    /**
     * Returns true while the appointment is before its start or inside its alive window, and false
     * when the time view is missing or the appointment has ended and its row was removed.
     */
    public final boolean updateRow(int idx, BotDeviceItem item, LinearLayout listView) {
        long now = System.currentTimeMillis() / 1000;
        TextView timeView = idx < timeViews.size() ? timeViews.get(idx) : null;
        TextView tagView = idx < tagViews.size() ? tagViews.get(idx) : null;
        if (timeView == null) return false;
        if (now < item.startTime) {
            long remaining = item.startTime - now;
            // Example: 5400 s before start shows tag "云预约查看" and "00天01时30分"; 600 s before shows
            // "即将开始" and "00:10:00".
            if (remaining >= 3600) {
                if (tagView != null) tagView.setText("云预约查看");
                timeView.setText(formatDuration(remaining));
            } else {
                if (tagView != null) tagView.setText("即将开始");
                timeView.setText(formatSeconds((int) remaining));
            }
            return true;
        } else if (now < item.endTime) {
            if (tagView != null) tagView.setText("保活中");
            timeView.setText(formatSeconds((int) (item.endTime - now)));
            // Called on every tick while alive; shownDialogKeys limits it to one attempt.
            showAppointDialog(item);
            return true;
        } else {
            // 预约结束：保活结束，移除该行
            GULog.i("FloatWindow", this + " 预约保活结束，移除行：" + item.title);
            if (listView != null && idx < listView.getChildCount()) {
                listView.removeViewAt(idx);
            }
            // Removing the same index from every list keeps them aligned, and the caller's
            // backward loop keeps this from skipping items.
            deviceItems.remove(idx);
            if (idx < timeViews.size()) timeViews.remove(idx);
            if (idx < tagViews.size()) tagViews.remove(idx);
            return false;
        }
    }
}
