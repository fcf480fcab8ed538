/*
 * Binds each AndroidInfo row into the shared item layout, with the title in tv_title and the value
 * in tv_content; the report key is not shown.
 */
package com.tencent.gamematrix.tvcheckmodule.ui.androidinfo;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamematrix.tvcheckmodule.R;
import com.tencent.gamematrix.tvcheckmodule.bean.AndroidInfo;
import com.tencent.gamerevacommon.framework.view.recyclerview.adapter.TvBaseAdapter;

import java.util.List;

/**
 * 手机信息适配器
 */
public class AndroidInfoAdapter extends TvBaseAdapter<AndroidInfo, BaseViewHolder> {

    private static final String TAG = "AndroidInfoAdapter";

    public AndroidInfoAdapter(@Nullable List<AndroidInfo> data) {
        super(R.layout.adapter_android_info_item, data);
    }

    /**
     * Called for each row as it is bound; AndroidInfoFragment fills the rows later through
     * setNewData.
     */
    @Override
    protected void convert(BaseViewHolder helper, AndroidInfo item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getDescription());
    }
}
