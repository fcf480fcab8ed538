/*
 * Adapter for a strip of followed-game tabs. Each cell shows a circular game icon loaded with
 * Glide and a name cut to five characters, styled as selected or normal according to the bean's
 * isSel flag. A tap reports the cell's position to the onTabClickListener given at construction.
 * This adapter never changes isSel itself, so the selected styling moves only after the caller
 * updates the beans and rebinds.
 */
package com.tencent.mirora.home.ufohome;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.mirora.R;

import java.util.List;

public class AttentionTitleAdapter extends RecyclerView.Adapter<AttentionTitleAdapter.AttentionTitleHolder> {

    private static final String TAG = "AttentionTabAdapter";
    private Context context;

    private List<AttentionTabBean> list;

    private onTabClickListener mListener;

    public AttentionTitleAdapter(Context context, onTabClickListener listener) {
        this.context = context;
        mListener = listener;
    }

    public interface onTabClickListener{
        void onTabClicked(int position);
    }

    /**
     * Stores the list reference without notifying. A null list gives zero items.
     */
    public void initData(List<AttentionTabBean> data) {
        list = data;
    }

    @Override
    public AttentionTitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_attention_tab, null);
        return new AttentionTitleHolder(view);
    }

    @Override
    public void onBindViewHolder(AttentionTitleHolder holder, int position) {
        View itemView = holder.itemView;
        ImageView imageView = itemView.findViewById(R.id.ordinary_game_icon);
        TextView textView = itemView.findViewById(R.id.ordinary_game_name);
        // Names longer than five characters keep only their first five, so "ABCDEFG" shows as
        // "ABCDE".
        textView.setText(getShortName(list.get(position).gameName));
        Glide.with(context)
                .load(list.get(position).iconUrl)
                .circleCrop()
                .into(imageView);
        holder.itemView.setOnClickListener(view -> {
            mListener.onTabClicked(position);
        });

        AttentionTabBean attentionTab = list.get(position);
        ConstraintLayout constraintLayout = itemView.findViewById(R.id.tab_bg);
        TextPaint  tp = textView.getPaint();
        // Both branches set the background, the colour and the bold flag, because a recycled view
        // would otherwise keep the previous cell's styling.
        if (attentionTab.isSel) {
            constraintLayout.setBackgroundResource(R.drawable.app_attention_bg_tab_selected);
            textView.setTextColor(Color.parseColor("#e95a04"));
            tp.setFakeBoldText(true);
        } else {
            constraintLayout.setBackgroundResource(R.drawable.app_attention_bg_tab_normal);
            textView.setTextColor(Color.parseColor("#666666"));
            tp.setFakeBoldText(false);
        }
    }

    private String getShortName(String fullName) {
        if (fullName.length() > 5) {
            return fullName.substring(0,5);
        } else {
            return fullName;
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Fails for a position outside the list, just as List.get does.
     */
    public AttentionTabBean getItem(int position) {
        return list.get(position);
    }

    class AttentionTitleHolder extends RecyclerView.ViewHolder {

        public AttentionTitleHolder(View itemView) {
            super(itemView);
        }

    }
}
