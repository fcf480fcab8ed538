/*
 * Binds a list of time and game-name entries into fixed-width timeline cells. Each cell shows a
 * dot, a time, a game name and left and right connector lines. The list is handed in through
 * initData and kept by reference. getItemCount reports 0 until a list is set, and initData sends
 * no change notification itself. Each bind looks the cell's views up again and restyles them from
 * the entry's selected flag.
 */
package app.home.card;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.e.R;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;

import app.ui.system.ThemeUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.TimelineViewHolder> {
    public Context context;

    public TimelineAdapter(Context context) {
        this.context = context;
    }

    public List<TimelineItem> items;

    /**
     * Throws if initData has not been called or the index is out of range.
     */
    public TimelineItem getItem(int index) {
        return items.get(index);
    }

    public static class TimelineItem {
        public String time;
        public String gameName;
        public boolean selected = false;
        /**
         * hasTopLine controls left_line and hasBottomLine controls right_line. A hidden line is
         * made INVISIBLE rather than GONE, so it keeps its space and the dots stay aligned across
         * cells.
         */
        public boolean hasTopLine = true;
        public boolean hasBottomLine = true;

        public TimelineItem(String time, String gameName) {
            this.time = time;
            this.gameName = gameName;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull TimelineViewHolder holder, int position) {
        View view = holder.itemView;
        TextView timeTv = view.findViewById(R.id.time);
        TextView nameTv = view.findViewById(com.tencent.mirora.R.id.game_name);
        ImageView dot = view.findViewById(com.tencent.mirora.R.id.dot);
        ImageView leftLine = view.findViewById(com.tencent.mirora.R.id.left_line);
        ImageView rightLine = view.findViewById(com.tencent.mirora.R.id.right_line);
        timeTv.setText(items.get(position).time);
        nameTv.setText(items.get(position).gameName);
        leftLine.setVisibility(items.get(position).hasTopLine ? View.VISIBLE : View.INVISIBLE);
        rightLine.setVisibility(items.get(position).hasBottomLine ? View.VISIBLE : View.INVISIBLE);
        // The bold flag is set on the time view's own paint, so the bind must set it both on and
        // off.
        TextPaint paint = timeTv.getPaint();
        TimelineItem item = items.get(position);
        // Holders are recycled, so each branch sets every style property. Otherwise the look of a
        // previously selected entry would remain on the cell.
        if (item.selected) {
            dot.setImageResource(com.tencent.mirora.R.drawable.theme_dot);
            timeTv.setTextColor(ThemeUtils.getColorCompat(context, com.tencent.mirora.R.color.gu_color_601));
            paint.setFakeBoldText(true);
            nameTv.setTextColor(ThemeUtils.getColorCompat(context, com.tencent.mirora.R.color.gu_color_605));
            nameTv.setBackground(ContextCompat.getDrawable(context, com.tencent.mirora.R.drawable.bg_theme_radius6));
        } else {
            dot.setImageResource(com.tencent.mirora.R.drawable.grey_dot);
            timeTv.setTextColor(ThemeUtils.getColorCompat(context, com.tencent.mirora.R.color.gu_color_667));
            paint.setFakeBoldText(false);
            nameTv.setTextColor(ThemeUtils.getColorCompat(context, com.tencent.mirora.R.color.gu_color_667));
            nameTv.setBackground(ContextCompat.getDrawable(context, com.tencent.mirora.R.drawable.bg_theme_grey_radius6));
        }
    }

    @NonNull
    @NotNull
    @Override
    public TimelineViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout's root parameters. The next line therefore
        // sets the 84dp width and wrap-content height explicitly.
        View view = View.inflate(parent.getContext(), com.tencent.mirora.R.layout.item_home_appointment_timeline_item, null);
        view.setLayoutParams(new ConstraintLayout.LayoutParams(DisplayUtil.dip2px(parent.getContext(), 84), ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TimelineViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void initData(List<TimelineItem> items) {
        this.items = items;
    }

    public class TimelineViewHolder extends RecyclerView.ViewHolder {

        public TimelineViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
        }
    }
}
