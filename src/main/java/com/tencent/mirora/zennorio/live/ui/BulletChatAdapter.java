/*
 * A RecyclerView adapter that draws each barrage item as one line of coloured HTML: an orange
 * nickname, a white colon divider, then white message text. It holds the list by reference.
 * setData swaps the list without refreshing the view, and updateData swaps it and redraws every
 * row.
 */
package com.tencent.mirora.zennorio.live.ui;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.livelink.bean.Response.BarrageItemWrap;
import com.tencent.mirora.R;

import java.util.List;

public class BulletChatAdapter extends RecyclerView.Adapter<BulletChatAdapter.ViewHolder> {
    private List<BarrageItemWrap> mData;

    public BulletChatAdapter() {
    }

    public BulletChatAdapter(List<BarrageItemWrap> data) {
        mData = data;
    }

    /**
     * Does not notify the RecyclerView, so rows stay stale until the caller triggers a refresh.
     */
    public void setData(List<BarrageItemWrap> mData) {
        this.mData = mData;
    }

    public void updateData(List<BarrageItemWrap> data){
        mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bullet_chat_rv_item, parent, false));
    }

    String divider = "<font color=\"#FFFFFF\"> : </font>";

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        String nickname = mData.get(i).nickName;
        // String.valueOf turns a null message into the text "null". htmlEncode escapes angle
        // brackets, ampersands and quotes, so user text shows literally instead of being read as
        // tags by fromHtml.
        String barrage = "<font color=\"#FFFFFF\">" + TextUtils.htmlEncode(String.valueOf(mData.get(i).barrageInfo)) + "</font>";
        // With a null or empty nickname the row shows only the message, with no divider.
        if (!TextUtils.isEmpty(nickname)) {
            nickname = "<font color=\"#E95A04\">" + TextUtils.htmlEncode(nickname) + "</font>";
            barrage = nickname + divider + barrage;
        }
        Spanned spanned;
        // API 24 and above take the flags overload; older releases only have the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(barrage, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(barrage);
        }
        viewHolder.barrageTv.setText(spanned);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is not reached before data is set.
        return mData == null ? 0 : mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView barrageTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            barrageTv = itemView.findViewById(R.id.barrage);
        }
    }
}
