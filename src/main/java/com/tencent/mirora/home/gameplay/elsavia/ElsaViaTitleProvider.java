/*
 * Binds section-title rows. It registers for CARD_TYPE_TITLE with the title layout and writes the
 * bean's title and subtitle. It also registers the subtitle as a child click target, so the
 * adapter's child-click listener receives taps on it.
 */
package com.tencent.mirora.home.gameplay.elsavia;

import android.text.TextUtils;

import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.ElsaViaGameBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class ElsaViaTitleProvider extends GamerItemProvider<ElsaViaMultiItem,GamerViewHolder> {

    @Override
    public int viewType() {
        return ElsaViaMultiItem.CARD_TYPE_TITLE;
    }

    @Override
    public int layout() {
        return R.layout.item_chang_wan_title;
    }

    @Override
    public void convert(GamerViewHolder helper, ElsaViaMultiItem data, int position) {
        ElsaViaGameBean elsaViaGameBean = data.getData();
        // An empty or null subtitle is shown as an empty string.
        CharSequence subTitle = TextUtils.isEmpty(elsaViaGameBean.getSectionSubTitle()) ? "" : elsaViaGameBean.getSectionSubTitle();
        helper.setText(R.id.id_tv_section_title,elsaViaGameBean.getSectionTitle())
                .setText(R.id.section_sub_title, subTitle)
                .addOnClickListener(R.id.section_sub_title);
    }

}
