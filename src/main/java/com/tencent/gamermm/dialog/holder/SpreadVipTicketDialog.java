/*
 * Shows a pop-up that cannot be cancelled, listing the coupons in ticketData and linking to a
 * membership page. onCreate picks an image level for the body and pushes the footer image down by
 * a margin that grows with the coupon count, then fills a RecyclerView through a ListAdapter. A
 * tap on a row, on the list view or on the footer opens the page from getVipPageUrl(7) through
 * openWebPageWithBrowser, sends a banner_huiyuanpopupclick event with the joined card IDs, and
 * dismisses. The cancel button only dismisses.
 */
package com.tencent.gamermm.dialog.holder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.dialog.SafeDialog;

import app.core.AppNavigation;
import app.game.model.CouponBean;
import gamer.common.util.EventTracker;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;

/**
 * The constructor is protected, so instances come from a subclass or from code in this package,
 * which must assign ticketData before showing the dialog.
 */
public class SpreadVipTicketDialog extends SafeDialog {
    public Context context;
    public CouponBean ticketData;

    protected SpreadVipTicketDialog() {
        super(null);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_ticket);
        ImageView footView = getViewHolder().findView(R.id.id_ticket_foot);
        ImageView bodyView = getViewHolder().findView(R.id.id_ticket_body);

        // One coupon uses level 0 with a 105 dp top margin, two use level 1 with 160 dp, and three
        // or more use level 2 with 220 dp; an empty list matches no branch and keeps the footer's
        // inflated layout.
        if (ticketData.coupons.size() == 1) {
            bodyView.setImageLevel(0);
            // These fresh params replace the inflated ones, so only the top margin and horizontal
            // centering set here apply to the footer.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DisplayUtil.DP2PX(105), 0, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            footView.setLayoutParams(params);
        } else if (ticketData.coupons.size() == 2) {
            bodyView.setImageLevel(1);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DisplayUtil.DP2PX(160), 0, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            footView.setLayoutParams(params);
        } else if (ticketData.coupons.size() >= 3) {
            bodyView.setImageLevel(2);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DisplayUtil.DP2PX(220), 0, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            footView.setLayoutParams(params);
        }

        GamerViewHolder viewHolder = getViewHolder();
        BaseQuickAdapter adapter = new ListAdapter<CouponBean.CouponInfo, GamerViewHolder>(R.layout.item_dialog_vip_ticket) {
            @Override
            public void convert(@NonNull GamerViewHolder helper, CouponBean.CouponInfo item) {
                // A null entry is skipped, which leaves that row's views with whatever text the
                // layout or a recycled row already holds.
                if (null == item)
                    return;

                // endTime must have at least 16 characters or substring throws
                // StringIndexOutOfBoundsException; a longer value is cut to its first 16.
                helper.setText(R.id.id_ticket_price, item.price)
                        .setText(R.id.id_ticket_condition, item.tips)
                        .setText(R.id.id_ticket_name, item.title)
                        .setText(R.id.id_ticket_date, item.endTime.substring(0, 16) + "");
            }
        };
        // Every row tap goes to the same handler and the position is ignored, so each coupon leads
        // to the same page.
        adapter.setOnItemClickListener((a, view, position) -> onTicketListClick(view));

        viewHolder.setRecyclerAdapter(R.id.id_ticket_rv, adapter)
                .setLayoutManager(R.id.id_ticket_rv, new LinearLayoutManager(context))
                .setOnClickListener(R.id.id_ticket_rv, v -> onTicketListClick(v))
                .setOnClickListener(R.id.id_ticket_cancel, v -> onCancelClick(v))
                .setOnClickListener(R.id.id_ticket_foot, v -> onTicketFootClick(v));
        adapter.setNewData(ticketData.coupons);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The event carries all card IDs joined from ticketData, not only the tapped coupon's, and the
     * dialog is dismissed after tracking.
     */
    private void onTicketListClick(View v) {
        Router.build(AppNavigation.getUrlApi().openWebPageWithBrowser(AppNavigation.getUrlApi().getVipPageUrl(7), "", true, false, true)).go(context);
        new EventTracker("banner_huiyuanpopupclick", "1")
                .addParam("page_name", "1")
                .addParam("extra_info", ticketData.joinCardIds())
                .track();
        dismiss();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Same route and event as onTicketListClick, but it navigates with getContext() rather than
     * the context field.
     */
    private void onTicketFootClick(View v) {
        Router.build(AppNavigation.getUrlApi().openWebPageWithBrowser(AppNavigation.getUrlApi().getVipPageUrl(7), "", true, false, true)).go(getContext());
        new EventTracker("banner_huiyuanpopupclick", "1")
                .addParam("page_name", "1")
                .addParam("extra_info", ticketData.joinCardIds())
                .track();
        dismiss();
    }
}
