/*
 * Shows a VIP coupon dialog that lists the coupons of a UfoVipTicketBean in a RecyclerView, and
 * picks the background and the go button's position by coupon count. A tap on the go button or on
 * any coupon row opens the VIP web page, reports a banner_huiyuanpopupclick event with the card
 * IDs and dismisses through the bean. The cancel button only dismisses. TicketAdapter binds each
 * coupon's price, tips, title and shortened end time to one row.
 */
package com.tencent.gamereva.dialog.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.dialog.bean.BuildBean;
import com.tencent.mirora.model.bean.UfoVipTicketBean;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;

public class VipTicketDialogHolder extends SuperHolder {
    public VipTicketDialogHolder(Context context) {
        super(context);
    }

    private ImageView id_content_bg;
    private ImageView id_btn_goto; //就是个图片
    private ImageView id_btn_cancel;

    RecyclerView recyclerView;

    private String pageSource;

    @Override
    protected int setLayoutRes() {
        return R.layout.dialog_vip_ticket;
    }

    @Override
    protected void findViews() {
        id_btn_cancel = (ImageView) rootView.findViewById(R.id.id_ticket_cancel);
        id_btn_goto = (ImageView) rootView.findViewById(R.id.id_ticket_foot);
        id_content_bg = (ImageView) rootView.findViewById(R.id.id_ticket_body);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.id_ticket_rv);
    }

    @Override
    public void assingDatasAndEvents(Context mContext, BuildBean bean) {
        // coupons must be non-null. Its size picks the background image level and the go button's
        // top margin: 1 gives level 0 and 105 dp, 2 gives level 1 and 160 dp, and 3 or more gives
        // level 2 and 220 dp.
        UfoVipTicketBean ufoVipTicketBean = bean.ufoVipTicketBean;
        if (ufoVipTicketBean.coupons.size() == 1) {
            id_content_bg.setImageLevel(0);
            // Each branch replaces the button's layout params outright, so only the top margin and
            // horizontal centering set here remain from then on.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, DisplayUtil.DP2PX(105), 0, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            id_btn_goto.setLayoutParams(layoutParams);
        } else if (ufoVipTicketBean.coupons.size() == 2) {
            id_content_bg.setImageLevel(1);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, DisplayUtil.DP2PX(160), 0, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            id_btn_goto.setLayoutParams(layoutParams);
        } else if (ufoVipTicketBean.coupons.size() >= 3) {
            id_content_bg.setImageLevel(2);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, DisplayUtil.DP2PX(220), 0, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            id_btn_goto.setLayoutParams(layoutParams);
        }
        // An empty list skips all three branches above, leaving the layout's own background level
        // and button position, and the adapter then shows no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new TicketAdapter(ufoVipTicketBean));
        // A click listener on the RecyclerView itself. Each row forwards its clicks to it.
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same route, event and dismissal as the go button below, so a row tap
                // and a go tap behave identically; change both together.
                Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfH5VipHome(7), "", true, false, true))
                        .go(getContext());
                new TrackBuilder("banner_huiyuanpopupclick", "1")
                        .eventArg("page_name", "1")
                        .eventArg("extra_info",ufoVipTicketBean.getCardIdString())
                        .track();
                bean.dissmiss();
            }
        });
        id_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.dissmiss();
            }
        });
        id_btn_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfH5VipHome(7), "", true, false, true))
                        .go(getContext());
                new TrackBuilder("banner_huiyuanpopupclick", "1")
                        .eventArg("page_name", "1")
                        .eventArg("extra_info",ufoVipTicketBean.getCardIdString())
                        .track();
                bean.dissmiss();
            }
        });
    }




    /**
     * Keeps a reference to the bean and reads its coupons list on each count and bind.
     */
    public static class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.VH> {
        public static class VH extends RecyclerView.ViewHolder {
            public final TextView ticketPrice;
            public final TextView ticketCondition;
            public final TextView ticketName;
            public final TextView ticketDate;

            public VH(View itemView) {
                super(itemView);
                ticketPrice = (TextView) itemView.findViewById(R.id.id_ticket_price);
                ticketCondition = (TextView) itemView.findViewById(R.id.id_ticket_condition);
                ticketName = (TextView) itemView.findViewById(R.id.id_ticket_name);
                ticketDate = (TextView) itemView.findViewById(R.id.id_ticket_date);
            }
        }
        private UfoVipTicketBean mDatas;
        public TicketAdapter(UfoVipTicketBean mDatas){
            this.mDatas = mDatas;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_vip_ticket, parent, false);
            // The listener is set once per created row rather than on each bind, since it does not
            // depend on position. It relies on the row's parent being the RecyclerView, as it is
            // while attached.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((View) v.getParent()).performClick();
                }
            });
            VH vh = new VH(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            holder.ticketPrice.setText(mDatas.coupons.get(position).price);
            holder.ticketCondition.setText(mDatas.coupons.get(position).tips);
            // Keeps the first 16 characters of endTime after a fixed label, so for a 19-character
            // value the last three are dropped. A value shorter than 16 characters makes substring
            // throw StringIndexOutOfBoundsException.
            holder.ticketDate.setText("有效期至："+mDatas.coupons.get(position).endTime.substring(0,16));
            holder.ticketName.setText(mDatas.coupons.get(position).title);
        }

        @Override
        public int getItemCount() {
            // The row count equals the coupon count that also chose the layout above, so the rows
            // and the background stay in step.
            return mDatas.coupons.size();
        }
    }
}
