/*
 * Binds the appointment section, which holds up to three game cards, and reports each game's first
 * appearance to tracking. convert reads the item's appointment list and chooses a one-card,
 * two-card or three-card layout by its size. setupCardUI then fills each card's name, icon,
 * formatted subscriber count and appoint button. Clicks go to the listener that the adapter passes
 * in; the field is read at click time, so a listener set after binding still receives them.
 */
package com.tencent.mirora.home.gameplay.elsavia;

import android.content.Context;
import android.view.View;

import androidx.collection.ArraySet;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.AppointmentBean;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

import java.util.List;
import java.util.Set;

public class ElsaViaAppointmentProvider extends GamerItemProvider<ElsaViaMultiItem, GamerViewHolder> {

    /**
     * Game IDs already reported, shared across every bind of this provider instance. If lists
     * holding IDs 10 and 11 are bound twice, only two show events are sent in total.
     */
    private Set<Long> mReportedIds = new ArraySet<>();
    private ElsaViaAdapter.OnItemClickListener mOnItemClickListener;

    @Override
    public int layout() {
        return R.layout.item_chang_wan_appointment;
    }

    @Override
    public int viewType() {
        return 6;
    }

    @Override
    public void convert(GamerViewHolder helper, ElsaViaMultiItem item, int position) {
        super.convert(helper, item, position);

        List<AppointmentBean> appointmentBeanList = item.getData().getAppointmentBeanList();
        // A null list leaves the holder untouched. An empty list passes this check, matches no
        // size branch and reports nothing.
        if (appointmentBeanList == null) {
            return;
        }
        // The appoint buttons in card1 and card2 are made unclickable on every bind, before any
        // layout branch runs.
        helper.setClickable(R.id.card1, R.id.game_appoint, false)
                .setClickable(R.id.card2, R.id.game_appoint, false);
        // Sizes 1 and 2 fill card1 and card2 and pass match = true. Any size of 3 or more fills
        // card3 to card5 from the first three entries and passes match = false, so a list of five
        // shows three cards.
        int size = appointmentBeanList.size();
        if (size == 1) {
            convert1(helper, appointmentBeanList);
        } else if (size == 2) {
            convert2(helper, appointmentBeanList);
        } else if (size >= 3) {
            convert3(helper, appointmentBeanList);
        }
        // Every bean in the list is checked for reporting, including entries past the third that
        // no card displays.
        for (AppointmentBean bean : appointmentBeanList) {
            if (!mReportedIds.contains(bean.iGameID)) {
                new TrackBuilder("gamelibrary_reservation_show", "2")
                        .eventArg("game_id", String.valueOf(bean.iGameID))
                        .track();
                mReportedIds.add(bean.iGameID);
            }
        }
    }

    public void setOnItemClickListener(ElsaViaAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private void convert1(GamerViewHolder helper, List<AppointmentBean> appointmentBeanList) {
        AppointmentBean card1 = appointmentBeanList.get(0);
        // Same container flags as convert2, with card2 also toggled inside the smaller container.
        // Tags are shown only in the one- and two-card layouts; "|" becomes "/", so "RPG|Action"
        // shows as "RPG/Action". szGameTags must be non-null here.
        helper.setGone(R.id.appointment_less, true)
                .setGone(R.id.appointment_less, R.id.card2, false)
                .setGone(R.id.appointment_full, false)
                .setText(R.id.card1, R.id.game_tags, card1.szGameTags.replace("|", "/"));
        setupCardUI(helper, R.id.card1, card1, true);
    }

    private void convert2(GamerViewHolder helper, List<AppointmentBean> appointmentBeanList) {
        AppointmentBean card1 = appointmentBeanList.get(0);
        AppointmentBean card2 = appointmentBeanList.get(1);
        helper.setGone(R.id.appointment_less, true)
                .setGone(R.id.appointment_full, false)
                .setText(R.id.card1, R.id.game_tags, card1.szGameTags.replace("|", "/"))
                .setText(R.id.card2, R.id.game_tags, card2.szGameTags.replace("|", "/"));
        setupCardUI(helper, R.id.card1, card1, true);
        setupCardUI(helper, R.id.card2, card2, true);
    }

    /**
     * These flags are the reverse of convert1 and convert2, switching to the container that holds
     * card3 to card5. No tags are set on these cards.
     */
    private void convert3(GamerViewHolder helper, List<AppointmentBean> appointmentBeanList) {
        AppointmentBean card3 = appointmentBeanList.get(0);
        AppointmentBean card4 = appointmentBeanList.get(1);
        AppointmentBean card5 = appointmentBeanList.get(2);
        helper.setGone(R.id.appointment_less, false)
                .setGone(R.id.appointment_full, true);
        setupCardUI(helper, R.id.card3, card3, false);
        setupCardUI(helper, R.id.card4, card4, false);
        setupCardUI(helper, R.id.card5, card5, false);
    }

    /**
     * cardId selects which card view's children are filled. match is passed to every IfMatch call
     * on the game_appoint child: its label, theme, selected state and click listener. The label
     * and selected state both follow isAppointed().
     */
    private void setupCardUI(GamerViewHolder helper, final int cardId, final AppointmentBean appointmentBean, boolean match) {
        Context context = helper.itemView.getContext();
        helper.setText(cardId, R.id.game_name, appointmentBean.szGameName)
                .displayImage(context, cardId, R.id.game_icon, appointmentBean.szGameIcon, 22)
                .setText(cardId, R.id.game_pv, StringUtil.formatNumber(appointmentBean.iSubscribeCnt))
                .setTextIfMatch(cardId, R.id.game_appoint,
                        appointmentBean.isAppointed() ? "已预约" : "预约", match)
                .enableThemeButtonDuplexIfMatch(cardId, R.id.game_appoint, match)
                .setSelectedIfMatch(cardId, R.id.game_appoint, appointmentBean.isAppointed(), match)
                .setOnClickListener(cardId, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A click on the whole card and a click on the appoint button go to two
                        // separate callbacks, each receiving the bean captured for this card.
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onAppointGameCardClick(appointmentBean);
                        }
                    }
                }).setOnClickListenerIfMatch(cardId, R.id.game_appoint, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onAppointGameButtonClick(appointmentBean);
                }
            }
        }, match);
    }
}
