/*
 * Builds the rows of the idle-play list, one layout per row type. Each row's type selects a
 * provider registered here, and that provider's convert fills the row from ElsaViaItem.getContent.
 * Section rows show a title and open a guide web page when tapped. Device rows show a game, its
 * running time or offline status, and an action button. Tip rows show a maximum-count label,
 * separator rows a text, and empty rows only their layout. The providers share no state, so each
 * row is bound only from its own item.
 */
package elsavia.user.play;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;

import app.core.AppNavigation;
import app.game.model.OfflineDevice;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ThrottledClickProviderAdapter;
import gamer.common.util.EventTracker;
import ui.recycler.provider.HostedItemProvider;

import java.util.Locale;

/**
 * Row type of each item picks its provider: 1 device, 2 tip label, 4 empty, 5 section title, 6
 * separator label. These numbers must match ElsaViaItem's itemType values.
 */
public class ElsaViaAdapter extends ThrottledClickProviderAdapter<ElsaViaItem, GamerViewHolder> {
    public ElsaViaAdapter() {
        finishInitialize();
    }

    @Override
    public int getViewType(ElsaViaItem item) {
        // The item type is used directly as the view type, so a type with no registered provider
        // has no layout here.
        return item.getItemType();
    }

    @Override
    public void registerItemProvider() {
        // One provider per row type: 5, 1, 2, 4 and 6.
        mProviderDelegate.registerProvider(new SectionProvider());
        mProviderDelegate.registerProvider(new DeviceProvider());
        mProviderDelegate.registerProvider(new TipLabelProvider());
        mProviderDelegate.registerProvider(new EmptyProvider());
        mProviderDelegate.registerProvider(new SeparatorProvider());
    }

    public static class SectionProvider extends HostedItemProvider<ElsaViaItem, GamerViewHolder> {
        @Override
        public int viewType() {
            return 5;
        }

        @Override
        public int layout() {
            return R.layout.item_user_elsavia_section;
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public void convert(GamerViewHolder holder, ElsaViaItem item, int position) {
            // A type-5 item's content is its title string, so getContent is read as String here.
            holder.setText(R.id.hang_title, item.<String>getContent())
                    .setOnClickListener(R.id.hang_manager, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the guide page as a web route in the row's own context, then
                            // logs the click with page_source 0.
                            Router.build(AppNavigation.getUrlApi().buildWebRoute(AppNavigation.getUrlApi().urlOfElsaViaGuidePage(), "", true)).go(holder.itemView.getContext());
                            // 点击“如何获得挂机时长”
                            new EventTracker()
                                    .setEventName("game_getduration_guidance_click")
                                    .setEventType("1")
                                    .addParam("page_source", "0")
                                    .track();
                        }
                    });

            TextView hangManager = holder.itemView.findViewById(R.id.hang_manager);
            Drawable questionDrawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.icon_question_mark);
            // setCompoundDrawables uses the drawable's current bounds, so without this 14dp square
            // the icon would draw at zero size.
            questionDrawable.setBounds(0, 0, DisplayUtil.DP2PX(14), DisplayUtil.DP2PX(14));
            hangManager.setCompoundDrawables(questionDrawable, null, null, null);
        }
    }

    public static class DeviceProvider extends HostedItemProvider<ElsaViaItem, GamerViewHolder> {
        @Override
        public int viewType() {
            return 1;
        }

        @Override
        public int layout() {
            return R.layout.item_user_elsavia_device;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void convert(GamerViewHolder holder, ElsaViaItem item, int position) {
            // Posting defers the work until after layout, so getDrawingRect returns the row's
            // measured size rather than an empty rect.
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    View container = holder.itemView;
                    Rect rect = new Rect();
                    holder.itemView.getDrawingRect(rect);
                    // Example: a 1080px-wide row at density 3 loses 300px, so the rect spans x 0
                    // to 780 and presses from x 780 onward fall outside it.
                    rect.right -= DisplayUtil.DP2PX(100);

                    // Consume presses that land outside the item area minus its rightmost 100dp
                    holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Only ACTION_DOWN is checked: returning true for a press outside the
                            // rect keeps that gesture from the row's own touch handling, and
                            // anything else falls through with false.
                            if (event.getAction() == MotionEvent.ACTION_DOWN
                                    && !rect.contains((int) event.getX(), (int) event.getY())) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });
                }
            });
            PlayDeviceInfo playInfo = item.getContent();
            // sourceType 1 comes only from the running-device constructor of PlayDeviceInfo, and 2
            // from the offline-record one.
            boolean isPlaying = playInfo.getSourceType() == 1;
            // The gap line shows only on the row the presenter flagged as first in its group. The
            // button text depends on isPlaying and opened, and clicks on it are throttled to one
            // per 2000 ms.
            holder.setText(R.id.game_name, playInfo.getGameName())
                    .setGone(R.id.gap_line, !item.isFirst())
                    .loadImageWithPlaceholder(holder.itemView.getContext(), R.id.game_icon, playInfo.getGameIcon(), 22)
                    .setTextOrElse(R.id.exit_device, "退出游戏", playInfo.opened ? "关闭" : "查看", isPlaying)
                    .addThrottledClickListener(2000, R.id.exit_device);

            TextView deviceStatus = (TextView) holder.getView(R.id.device_info);
            TextView gameName = (TextView) holder.getView(R.id.game_name);

            if (playInfo.getSourceType() == 1) {
                // Running time spans from the device's session start to startTime, which
                // PlayDeviceInfo took from the device's current time when it was built.
                String durationInMinute = TimeUtil.calcTimeStampGapInMinute(playInfo.getDeviceInfo().getSessionStartTime(), playInfo.getStartTime());
                deviceStatus.setText(String.format(Locale.CHINA, "放置中：%s", durationInMinute));
                deviceStatus.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.gamer_color_c305));
                // Running rows show the status as plain text with no icon.
                deviceStatus.setCompoundDrawables(null, null, null, null);

                gameName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.gamer_color_c000000));
            } else {
                // Offline rows render the game name in the same colour as the status.
                OfflineDevice device = playInfo.getOfflineRecord();
                deviceStatus.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.gamer_color_c305));
                gameName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.gamer_color_c305));

                // The status text is chosen by the record's isNormalExit. The presenter only adds
                // offline records for which that call returns true.
                holder.setTextOrElse(R.id.device_info, "异常下线", "查看", device.isNormalExit());
            }
        }
    }

    public static class TipLabelProvider extends HostedItemProvider<ElsaViaItem, GamerViewHolder> {
        @Override
        public int viewType() {
            return 2;
        }

        @Override
        public int layout() {
            return R.layout.item_user_elsavia_tip_label;
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public void convert(GamerViewHolder holder, ElsaViaItem item, int position) {
            Resources res = holder.itemView.getContext().getResources();
            if (res != null) {
                // The label format string is filled with the integer resource for the maximum
                // count. The branch below uses fixed text with the count 2.
                holder.setText(R.id.max_count_label, String.format(res.getString(R.string.chang_wan_game_max_count_label), res.getInteger(R.integer.chang_wan_game_max_count)));
            } else {
                holder.setText(R.id.max_count_label, "可同时放置2个游戏");
            }

        }
    }

    public static class EmptyProvider extends HostedItemProvider<ElsaViaItem, GamerViewHolder> {
        @Override
        public int viewType() {
            return 4;
        }

        @Override
        public int layout() {
            return R.layout.item_user_elsavia_empty;
        }

        @Override
        public void convert(GamerViewHolder holder, ElsaViaItem item, int position) {

        }
    }

    public static class SeparatorProvider extends HostedItemProvider<ElsaViaItem, GamerViewHolder> {

        @Override
        public int viewType() {
            return 6;
        }

        @Override
        public int layout() {
            return R.layout.item_user_elsavia_separator;
        }

        @Override
        public void convert(GamerViewHolder holder, ElsaViaItem item, int position) {
            // A type-6 item's content is its label string, cast here to CharSequence for setText.
            holder.setText(R.id.separator_title, (CharSequence) item.getContent());
        }
    }
}
