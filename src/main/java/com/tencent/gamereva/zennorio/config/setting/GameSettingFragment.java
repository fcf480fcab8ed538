/*
 * Builds an in-game settings panel from the GamePlayConfigBean passed in the fragment arguments.
 * The panel shows a bitrate list, the side of the floating bubble (left, top or right), and
 * switches for RTT info and the bubble. Clicks swap which of three cards is flagged visible: main
 * settings, bitrate list, or bubble position. User choices go to the hosting activity through
 * ConfigCallBack with an integer type code, while the bubble side is also saved here under an
 * orientation-specific storage key. setupContentView must run first, because the click handlers
 * rely on mConfigBean, isLandscape and mHowDoTips that it sets.
 */
package com.tencent.gamereva.zennorio.config.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.xtoast.XToast;
import com.tencent.gamereva.AppRouteDefine;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.zennorio.config.ConfigCallBack;
import com.tencent.mirora.zennorio.config.GamePlayConfigBean;
import com.tencent.mirora.zennorio.model.ZennoRioBitrate;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.base.GamerFragment;
import com.tencent.gamermm.ui.util.ShortcutUtils;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.dialog.GameButtonCommonDialog;

import java.util.ArrayList;
import java.util.List;

public class GameSettingFragment extends GamerFragment implements View.OnClickListener {
    /**
     * Defaults to true until setupContentView derives it from the config. It only chooses which
     * storage key, landscape or portrait, holds the bubble side.
     */
    private boolean isLandscape = true;

    private GamePlayConfigBean mConfigBean;
    private ImageView mHowDoTips;
    /**
     * The list item whose id equals this bitrate's id is drawn highlighted; the match is by getId,
     * not by reference.
     */
    private ZennoRioBitrate mSelectZennoRioBitrate;
    /**
     * Holds a Gravity value. It starts as whatever int storage returns, so a value other than
     * START, TOP or END matches no case in selectFloatBoardPosition.
     */
    private int mSelectFloatBoardPosition;
    /**
     * Ends up as the bean's own list when that list is non-empty, otherwise as a new list holding
     * the single auto entry.
     */
    public List<ZennoRioBitrate> mCloudBitrateList;
    /**
     * Refreshed from getContext() in onClick and selectFloatBoardPosition, then reused by the
     * bitrate adapter for colors and the layout manager.
     */
    private Context context;

    /**
     * The bean is stored with putSerializable under "gameConfig", which is the key
     * setupContentView reads back.
     */
    public static GameSettingFragment newInstance(GamePlayConfigBean gamePlayConfigBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("gameConfig", gamePlayConfigBean);
        GameSettingFragment fragment = new GameSettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int provideContentLayoutId() {
        return R.layout.fragment_game_config_setting_layout;
    }

    @Override
    protected void setupContentView() {
        mCloudBitrateList = new ArrayList<>();
        // When the argument is absent, nothing is bound: no listeners, no list, and the layout
        // keeps its defaults.
        if (getArguments() != null && getArguments().get("gameConfig") != null) {
            mConfigBean = (GamePlayConfigBean) getArguments().get("gameConfig");
            if (mConfigBean != null) {
                // The fallback guarantees at least one element, so the get(0) below cannot fail.
                if (mConfigBean.mBitrateList != null && mConfigBean.mBitrateList.size() > 0) {
                    mCloudBitrateList = mConfigBean.mBitrateList;
                } else {
                    mCloudBitrateList.add(ZennoRioBitrate.auto());
                }

                // With no saved selection the first list entry is used, for example the auto entry
                // when the bean had no bitrates.
                if (mConfigBean.mSelectedBitrate != null) {
                    mSelectZennoRioBitrate = mConfigBean.mSelectedBitrate;
                } else {
                    mSelectZennoRioBitrate = mCloudBitrateList.get(0);
                }

                // Only iDirection 2 counts as landscape; every other value uses the portrait key.
                isLandscape = mConfigBean.iDirection == 2;
                // A side saved earlier for this orientation wins; mConfigBean.mGravity is only the
                // default when storage has nothing under that key.
                mSelectFloatBoardPosition = GamerProvider.provideStorage().getIntStorage(null,
                        isLandscape ? "game_bubble_direction_landscape" : "game_bubble_direction_portrait",
                        mConfigBean.mGravity);

                VH()
                        .setGone(R.id.view_hide_bubble, false)
                        .setText(R.id.game_bitrate, mSelectZennoRioBitrate.getName())
                        .setOnClickListener(R.id.game_bitrate, this)
                        .setOnClickListener(R.id.icon_game_bitrate, this)
                        .setOnClickListener(R.id.bitrate_title, this)
                        .setOnClickListener(R.id.icon_bitrate_back, this)
                        .setOnClickListener(R.id.float_board_position_title, this)
                        .setOnClickListener(R.id.icon_float_board_position_back, this)
                        .setOnClickListener(R.id.float_boat_position, this)
                        .setOnClickListener(R.id.icon_float_boat_position, this)
                        .setOnClickListener(R.id.show_float_boat_switch, this)
                        .setOnClickListener(R.id.bt_desktop_add, this)
                        .setOnClickListener(R.id.view_left_img, this)
                        .setOnClickListener(R.id.view_left_bg, this)
                        .setOnClickListener(R.id.tx_left, this)
                        .setOnClickListener(R.id.view_top_bg, this)
                        .setOnClickListener(R.id.view_top_img, this)
                        .setOnClickListener(R.id.tx_top, this)
                        .setOnClickListener(R.id.view_right_img, this)
                        .setOnClickListener(R.id.view_right_bg, this)
                        .setOnClickListener(R.id.tx_right, this)
                        .setOnClickListener(R.id.live_float_boat_one, this)
                        .setOnClickListener(R.id.icon_live_float_boat_one, this);

                // Kept in a field so the how-to tip image can be shown and hidden again from the
                // toast's click callback.
                mHowDoTips = ((ImageView) VH().$(R.id.how_do_toast_tip));

                // Each switch forwards its new state at once as type 14 or 15 with isDismiss
                // false, so the panel stays open.
                VH().setChecked(R.id.show_rtt_switch, mConfigBean.mShowRttInfoSwitch)
                        .setOnCheckedChangeListener(R.id.show_rtt_switch, (buttonView, isChecked) -> onItemClick(14, isChecked, false))
                        .setChecked(R.id.show_float_boat_switch, mConfigBean.mShowFloatBoatSwitch)
                        .setOnCheckedChangeListener(R.id.show_float_boat_switch, (buttonView, isChecked) -> onItemClick(15, isChecked, false));

                // Besides rendering the side, this call writes it back to storage. Opening the
                // panel therefore persists the stored or default side.
                selectFloatBoardPosition(mSelectFloatBoardPosition);
                showBitratePosition(mCloudBitrateList);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // After the switch, selectFloatBoardPosition runs for every click, including card toggles,
        // so the current side is re-rendered and re-saved each time.
        switch (v.getId()) {
            case R.id.game_bitrate:
            case R.id.icon_game_bitrate:
                // Flags only the bitrate card true; the back and title cases below return to the
                // main card the same way.
                VH().setGone(R.id.card_bitrate_setting, true)
                        .setGone(R.id.card_float_board_position, false)
                        .setGone(R.id.card_game_setting, false);
                break;
            case R.id.bitrate_title:
            case R.id.icon_bitrate_back:
            case R.id.float_board_position_title:
            case R.id.icon_float_board_position_back:
                VH().setGone(R.id.card_bitrate_setting, false)
                        .setGone(R.id.card_float_board_position, false)
                        .setGone(R.id.card_game_setting, true);
                break;
            case R.id.float_boat_position:
            case R.id.icon_float_boat_position:
                VH().setGone(R.id.card_bitrate_setting, false)
                        .setGone(R.id.card_float_board_position, true)
                        .setGone(R.id.card_game_setting, false);
                break;
            case R.id.bt_desktop_add:
                // If the fragment is detached, the return skips the shortcut, the dialog and the
                // trailing selectFloatBoardPosition call.
                context = getContext();
                if (context == null) {
                    return;
                }
                //添加到桌面
                ShortcutUtils.addShortcut(context, mConfigBean.iGameID, mConfigBean.szGameName, mConfigBean.szGameIcon, "37");
                //提示弹窗
                new GameButtonCommonDialog.Builder(getContext())
                        .setShowCancel(true)
                        .setIsCGFloatSetting(true)
                        .setMainTitle("已尝试添加到桌面")
                        .setDesc("若添加失败，请前往系统设置，为先锋\n打开“创建桌面快捷方式”的权限")
                        .setSureButtonClick(2, "了解具体操作", (dialog, data) -> {
                            // The dialog is dismissed before routing to the web page built from
                            // UfoHelper's route definitions.
                            dialog.dismiss();
                            AppRouteDefine provide = UfoHelper.route();
                            Router.build(provide.urlOfGamerWebPage(provide.urlOfShortcutH5Page(), "", true)).go(getContext());
                        })
                        .setCancelButtonClick(3, "确认", (dialog, data) -> dialog.dismiss())
                        .build()
                        .show();
                break;
            case R.id.view_left_bg:
            case R.id.view_left_img:
            case R.id.tx_left:
                // The field changes first so the trailing selectFloatBoardPosition call renders
                // and saves START; the activity gets type 11 without dismissing the panel.
                mSelectFloatBoardPosition = Gravity.START;
                onItemClick(11, true, false);
                break;
            case R.id.view_top_bg:
            case R.id.view_top_img:
            case R.id.tx_top:
                // Same pattern for the top side, reported as type 13.
                mSelectFloatBoardPosition = Gravity.TOP;
                onItemClick(13, true, false);
                break;
            case R.id.view_right_img:
            case R.id.view_right_bg:
            case R.id.tx_right:
                // Same pattern for the right side, reported as type 12.
                mSelectFloatBoardPosition = Gravity.END;
                onItemClick(12, true, false);
                break;
            case R.id.live_float_boat_one:
            case R.id.icon_live_float_boat_one:
                // The tip image stays visible while the overlay toast is up; tapping trans_view
                // cancels the toast and hides the tip again.
                mHowDoTips.setVisibility(View.VISIBLE);
                new XToast<>(getActivity())
                        .setView(R.layout.dialog_config_setting_trans)
                        .setOutsideTouchable(true)
                        .setBackgroundDimAmount(0f)
                        .setOnClickListener(R.id.trans_view, new XToast.OnClickListener<View>() {
                            @Override
                            public void onClick(XToast<?> toast, View view) {
                                toast.cancel();
                                mHowDoTips.setVisibility(View.GONE);
                            }
                        })
                        .show();
                break;
        }
        selectFloatBoardPosition(mSelectFloatBoardPosition);
    }


    /**
     * A new adapter is built and attached on each call, and it reads mSelectZennoRioBitrate when
     * each row binds.
     */
    private void showBitratePosition(List<ZennoRioBitrate> bitrateList) {
        RecyclerView recyclerView = (RecyclerView) VH().$(R.id.rv_auto_bitrate);
        final BaseQuickAdapter<ZennoRioBitrate, GamerViewHolder> adapter = new BaseQuickAdapter<ZennoRioBitrate, GamerViewHolder>(R.layout.item_card_bitrate_setting) {

            @Override
            protected void convert(GamerViewHolder holder, ZennoRioBitrate item) {
                // Text is set only for a non-empty name. A matching id gives color 000 with the
                // stroke background; any other row gets color 315 with the plain background.
                holder.setTextIfMatch(R.id.tx_auto_bitrate, item.getName(), !TextUtils.isEmpty(item.getName()))
                        .setTextColor(R.id.tx_auto_bitrate,
                                mSelectZennoRioBitrate.getId() == item.getId() ?
                                        ContextCompat.getColor(context, R.color.gu_skin_color_000) : ContextCompat.getColor(context, R.color.gu_skin_color_315))
                        .setBackgroundResource(R.id.item_auto_bitrate,
                                mSelectZennoRioBitrate.getId() == item.getId() ?
                                        R.drawable.game_config_bg_setting_stroke_r4 : R.drawable.game_config_bg_setting_r4)
                        .setText(R.id.auto_bitrate_tip, item.getBitrateTip(item.getName()))
                        .setOnClickListener(R.id.item_auto_bitrate, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the tapped item itself as type 16 with isDismiss true,
                                // unlike the position and switch events.
                                onItemClick(16, item, true);
                            }
                        });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // setNewData replaces the rows, and notifyDataSetChanged makes the list redraw them.
        adapter.setNewData(bitrateList);
        adapter.notifyDataSetChanged();
    }

    /**
     * If the activity does not implement ConfigCallBack, or the fragment has no activity, the
     * event is dropped silently. The type codes come from the callers: 11 to 13 for sides, 14 and
     * 15 for switches, 16 for bitrates.
     */
    private void onItemClick(int type, Object object, boolean isDismiss) {
        if (getActivity() != null && getActivity() instanceof ConfigCallBack) {
            ((ConfigCallBack) getActivity()).onConfigItemClick(type, object, isDismiss);
        }
    }

    /**
     * For the chosen side, its image is flagged true and its background false, while the other two
     * sides get the reverse. The chosen label takes color 000 and the rest take 221, and the
     * summary text names the side. For example, Gravity.END flags view_right_img true and
     * view_right_bg false, and colors tx_right 000.
     */
    private void selectFloatBoardPosition(int floatWindowPosition) {
        context = getContext();
        // When detached, this returns before the storage write, so nothing is saved.
        if (context == null) {
            return;
        }

        // START and END are the relative Gravity constants, so a stored LEFT or RIGHT value
        // reaches no case and leaves the views as they are.
        switch (floatWindowPosition) {
            case Gravity.START:
                VH().setGone(R.id.view_left_img, true)
                        .setGone(R.id.view_left_bg, false)
                        .setGone(R.id.view_right_img, false)
                        .setGone(R.id.view_right_bg, true)
                        .setGone(R.id.view_top_img, false)
                        .setGone(R.id.view_top_bg, true)
                        .setTextColor(R.id.tx_right,
                                ContextCompat.getColor(context, R.color.gu_skin_color_221))
                        .setTextColor(R.id.tx_left,
                                ContextCompat.getColor(context, R.color.gu_skin_color_000))
                        .setTextColor(R.id.tx_top,
                                ContextCompat.getColor(context, R.color.gu_skin_color_221))
                        .setText(R.id.float_boat_position, context.getString(R.string.game_config_screen_left));
                break;
            case Gravity.TOP:
                VH().setGone(R.id.view_left_img, false)
                        .setGone(R.id.view_left_bg, true)
                        .setGone(R.id.view_right_img, false)
                        .setGone(R.id.view_right_bg, true)
                        .setGone(R.id.view_top_img, true)
                        .setGone(R.id.view_top_bg, false)
                        .setTextColor(R.id.tx_right,
                                ContextCompat.getColor(context, R.color.gu_skin_color_221))
                        .setTextColor(R.id.tx_left,
                                ContextCompat.getColor(context, R.color.gu_skin_color_221))
                        .setTextColor(R.id.tx_top,
                                ContextCompat.getColor(context, R.color.gu_skin_color_000))
                        .setText(R.id.float_boat_position, context.getString(R.string.game_config_screen_top));
                break;
            case Gravity.END:
                VH().setGone(R.id.view_left_img, false)
                        .setGone(R.id.view_left_bg, true)
                        .setGone(R.id.view_right_img, true)
                        .setGone(R.id.view_right_bg, false)
                        .setGone(R.id.view_top_img, false)
                        .setGone(R.id.view_top_bg, true)
                        .setTextColor(R.id.tx_right,
                                ContextCompat.getColor(context, R.color.gu_skin_color_000))
                        .setTextColor(R.id.tx_left,
                                ContextCompat.getColor(context, R.color.gu_skin_color_221))
                        .setTextColor(R.id.tx_top,
                                ContextCompat.getColor(context, R.color.gu_skin_color_221))
                        .setText(R.id.float_boat_position, context.getString(R.string.game_config_screen_right));
                break;
        }
        // Runs after any case or none, saving the given value under the orientation's key so
        // landscape and portrait each keep their own side.
        GamerProvider.provideStorage().putStorage(null,
                isLandscape ? "game_bubble_direction_landscape" : "game_bubble_direction_portrait", floatWindowPosition);
    }
}
