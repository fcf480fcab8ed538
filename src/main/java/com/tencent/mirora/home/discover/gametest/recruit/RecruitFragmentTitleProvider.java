/*
 * Binds a section header: a title, a subtitle and an optional link whose label and visibility come
 * from item.linkStr. A link click whose linkUrl equals "appointment" opens the test-appointment
 * page and sends a tracking event without any login check. Any other link goes to the recruit list
 * when the user is logged in, or to the login page otherwise.
 */
package com.tencent.mirora.home.discover.gametest.recruit;

import android.view.View;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;

import app.game.model.HomeMultiItem;
import app.core.AppUrls;
import app.core.AppNavigation;
import gamer.common.util.EventTracker;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

public class RecruitFragmentTitleProvider extends HostedItemProvider<HomeMultiItem, GamerViewHolder> {

    @Override
    public int viewType() {
        // Fixed view type for the section header row.
        return 4;
    }

    @Override
    public int layout() {
        return R.layout.item_mytest_fragment_title_new;
    }

    @Override
    public void convert(final GamerViewHolder holder, final HomeMultiItem item, int i) {
        holder.setText(R.id.title, item.pSectionTitle)
                .setText(R.id.sub_title, item.pSectionTitleSub)
                .setVisible(R.id.link_layout, !StringUtil.isEmpty(item.linkStr))
                .setText(R.id.link_title, item.linkStr)
                .setOnClickListener(R.id.link_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The constant comes first in equals, so a null linkUrl falls through to
                        // the login-gated branch instead of failing.
                        if ("appointment".equals(item.linkUrl)) {
                            Router.build(GamerProvider.provideComm().getUrlProvider(AppUrls.class).openTestAppoint()).go(mContext);
                            new EventTracker("recruit_remindall_cilck", "1").track();
                            // Returning here keeps the appointment path from also routing by login
                            // state.
                            return;
                        }
                        if (GamerProvider.provideAuth().isAlreadyLogin()) {
                            //已经登陆
                            Router.build(GamerProvider.provideComm().getUrlProvider(AppUrls.class).openRecruitEndList(1))
                                    .go(mContext);
                        } else {
                            Router.build(AppNavigation.getUrlApi().openLogin())
                                    .go(mContext);
                        }

                    }
                });

    }
}
