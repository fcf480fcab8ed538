/*
 * RecyclerView adapter that draws a horizontal timeline. Each cell shows a time, a game name, a
 * dot, and optional connector lines to the left and right. The caller supplies a list of
 * TimeLineBean through initData. A bean's isSel flag switches the cell to the theme dot, a bold
 * time and the highlight color.
 */
package com.tencent.mirora.home.discover.gametest.recruit;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import app.ui.system.ThemeUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RecruitTimelineAdapter extends RecyclerView.Adapter<RecruitTimelineAdapter.AppointmentTimelineHolder> {
    private static final String TAG = "AppointmentTimelineAdapter";

    /**
     * Null until initData is called, and getItemCount treats null as empty. initData only stores
     * the reference and sends no change notification.
     */
    private List<TimeLineBean> list;
    private Context context;

    public RecruitTimelineAdapter(Context mContext) {
        context = mContext;
    }

    @NonNull
    @NotNull
    @Override
    public RecruitTimelineAdapter.AppointmentTimelineHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so its layout params are set explicitly. Each
        // cell is a quarter of the screen width less 20dp; at 1080px and density 3 that is (1080 -
        // 60) / 4 = 255px.
        View view = View.inflate(parent.getContext(), R.layout.item_test_appointment_timeline_item, null);
        view.setLayoutParams(
                new ConstraintLayout.LayoutParams((DisplayUtil.SCREEN_WIDTH() - DisplayUtil.DP2PX(20)) / 4
                        , ConstraintLayout.LayoutParams.WRAP_CONTENT)
        );
        return new AppointmentTimelineHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecruitTimelineAdapter.AppointmentTimelineHolder holder, int position) {
        View itemView = holder.itemView;
        TextView timeView = itemView.findViewById(R.id.time);
        TextView gameNameView = itemView.findViewById(R.id.game_name);
        ImageView dotView = itemView.findViewById(R.id.dot);
        ImageView leftLine = itemView.findViewById(R.id.left_line);
        ImageView rightLine = itemView.findViewById(R.id.right_line);

        timeView.setText(list.get(position).time);
        gameNameView.setText(list.get(position).gameName);
        // INVISIBLE rather than GONE keeps the line's space, so the dot stays at the same position
        // in every cell.
        leftLine.setVisibility(list.get(position).showLeft ? View.VISIBLE : View.INVISIBLE);
        rightLine.setVisibility(list.get(position).showRight ? View.VISIBLE : View.INVISIBLE);

        TimeLineBean bean = list.get(position);
        // Bold is applied through the time view's paint. Both branches set it, because holders are
        // reused and would otherwise keep the previous cell's state.
        TextPaint paint = timeView.getPaint();
        // A selected cell gets the theme dot, bold time and color 601. Any other cell gets the
        // grey dot, regular time and color 302.
        if (bean.isSel) {
            dotView.setImageResource(R.drawable.theme_dot);
            paint.setFakeBoldText(true);
            gameNameView.setTextColor(ThemeUtils.getColorCompat(context, R.color.gu_color_601));
        } else {
            dotView.setImageResource(R.drawable.grey_dot);
            paint.setFakeBoldText(false);
            gameNameView.setTextColor(ThemeUtils.getColorCompat(context, R.color.gu_skin_color_302));
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class AppointmentTimelineHolder extends RecyclerView.ViewHolder {
        public AppointmentTimelineHolder(@NonNull @NotNull View itemView) {
            super(itemView);
        }
    }

    /**
     * By default a bean is not selected and draws both lines. The flags are public, and every bind
     * reads them again.
     */
    public static class TimeLineBean {
        /**
         * 是否是选中
         **/
        public boolean isSel = false;
        /**
         * 左侧线是否显示
         **/
        public boolean showLeft = true;
        /**
         * 右侧线是否显示
         **/
        public boolean showRight = true;
        /**
         * 时间显示
         **/
        public String time;
        /**
         * 游戏名称
         **/
        public String gameName;


        public TimeLineBean(String time, String gameName) {
            this.time = time;
            this.gameName = gameName;
        }
    }

    /**
     * Reads the list directly, so it throws on a null list or an out-of-range index.
     */
    public TimeLineBean getItem(int index) {
        return list.get(index);
    }

    /**
     * Keeps the caller's list itself. Later changes to that list appear on the next bind.
     */
    public void initData(List<TimeLineBean> list) {
        this.list = list;
    }

    /**
     * Returns the same list instance the adapter reads from.
     */
    public List<TimeLineBean> getList() {
        return list;
    }
}
