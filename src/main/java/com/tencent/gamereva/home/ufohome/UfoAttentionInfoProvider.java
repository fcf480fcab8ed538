/*
 * Binds the game-info card in the followed-games list. The card shows the game name, a rounded
 * cover, the brief, a status line and a play button. convert takes the GameDetailBean from the
 * item and gets the config returned by getCorrespondingZennoRioConfig(2). From that config and the
 * appointment state it enables the button, labels it through getPlayButtonText, and then maps the
 * label text to a button style. The status line comes from getCommonText, which shows either the
 * subscriber count or the played time. Taps on the cover and the button are only registered as
 * child clicks, so the owning adapter handles them.
 */
package com.tencent.gamereva.home.ufohome;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.tencent.gamereva.ChannelConfig;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoAppConfig;
import com.tencent.mirora.model.bean.GameDetailBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;
import com.tencent.ui.button.GUThemeButton;

import java.text.DecimalFormat;

public class UfoAttentionInfoProvider extends GamerItemProvider<UfoAttentionMultiItem, GamerViewHolder> {
    @Override
    public int viewType() {
        // Returns 0, the same value as UfoAttentionMultiItem.CARD_TYPE_GAME_INFO, so this provider
        // renders the game-info items.
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_game_attention_info;
    }

    @Override
    public void convert(GamerViewHolder helper, UfoAttentionMultiItem data, int position) {
        GameDetailBean gameDetailBean = data.mGameRecommendDetailBean;
        // Null means the game has no config of kind 2. Both the button state below and the label
        // chosen in getPlayButtonText depend on that null check and on iEnableStatus, where 1 and
        // 2 are the tested values.
        GameDetailBean.ZennoRioInfo zennoRioInfo = gameDetailBean.getCorrespondingZennoRioConfig(2);
        // setEnabled and setClickable get the same three-way condition, so the button is never
        // clickable while disabled. With a config, status 1 always enables it, status 2 always
        // disables it, and any other status follows isAppointmentValid. Without a config, only
        // isAppointmentValid counts.
        helper.setText(R.id.game_name, gameDetailBean.getSzGameName())
                .displayImageWithRoundCorners(helper.itemView.getContext(), R.id.bg_game_play, gameDetailBean.getSzGameCover(), 22, 15)
                .setText(R.id.game_info, gameDetailBean.getSzGameBrief())
                .setText(R.id.common_text, getCommonText(data, data.mShouldShowPlayedTime))
                .setEnabled(R.id.game_play,
                        //不支持云游戏时并且预约有效需要亮起
                        (zennoRioInfo == null && gameDetailBean.isAppointmentValid())
                                //支持要玩时根据要玩的结果判断是否亮起
                                || (zennoRioInfo != null && zennoRioInfo.iEnableStatus == 1)
                                //支持要玩、预约有效且不在更新中时亮起
                                || (zennoRioInfo != null && gameDetailBean.isAppointmentValid() && zennoRioInfo.iEnableStatus != 2)
                )
                .setClickable(R.id.game_play,
                        //不支持云游戏时并且预约有效需要亮起
                        (zennoRioInfo == null && gameDetailBean.isAppointmentValid())
                                //支持要玩时根据要玩的结果判断是否亮起
                                || (zennoRioInfo != null && zennoRioInfo.iEnableStatus == 1)
                                //支持要玩、预约有效且不在更新中时亮起
                                || (zennoRioInfo != null && gameDetailBean.isAppointmentValid() && zennoRioInfo.iEnableStatus != 2)
                )
                .setText(R.id.game_play, getPlayButtonText(gameDetailBean))
                .addOnClickListener(R.id.bg_game_play).addOnClickListener(R.id.game_play);
        GUThemeButton refreshButton = helper.itemView.findViewById(R.id.game_play);
        // The label is rebuilt from the same bean, giving the text just set, and its string form
        // picks the style: 3 for 秒玩, 预约 and 抢先玩, 4 for 已预约, 5 for 更新中 and 敬请期待. Every label
        // getPlayButtonText can return has a case, so a recycled view never keeps the previous
        // item's style.
        String btnText = getPlayButtonText(gameDetailBean).toString();
        switch (btnText) {
            case "秒玩":
            case "预约":
            case "抢先玩":
                refreshButton.setButtonStyle(3);
                break;
            case "已预约":
                refreshButton.setButtonStyle(4);
                break;
            case "更新中":
            case "敬请期待":
                refreshButton.setButtonStyle(5);
                break;
        }
    }

    /**
     * With a valid appointment, shows the subscriber count once it reaches the global
     * iGameOrderedShowCountThreshold, and a waiting-for-reservations prompt below it. Without a
     * valid appointment, shows the played time only when isShowPlayedTime is set, and otherwise
     * returns an empty builder.
     */
    private SpannableStringBuilder getCommonText(UfoAttentionMultiItem itemData, boolean isShowPlayedTime) {
        GameDetailBean gameDetailBean = itemData.mGameRecommendDetailBean;
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        if (gameDetailBean.isAppointmentValid()) { //预约有效时展示预约
            long num = getSubscribeCnt(gameDetailBean);
            if (num >= UfoAppConfig.getGlobalConstantValue().iGameOrderedShowCountThreshold) {
                String value;
                // Counts above 9999 are shortened, e.g. 123456 becomes 12.3万. Smaller counts print
                // in full, e.g. 8500 stays 8500.
                if (num > 9999) {
                    value = formatNumber(num);
                } else {
                    value = num + "";
                }
                spannableString.append(value);
                // Only the count, from index 0 to its length, is coloured. The span is exclusive
                // at its end, so the suffix appended next keeps the default colour.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E95A04")), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.append(" 玩家已预约");
            } else {
                spannableString.append("等待更多玩家预约");
            }
        } else {
            if (isShowPlayedTime) {

                // Replaces the empty builder with the one built for the time text instead of
                // appending into it.
                spannableString = createTimeSpannable(itemData.mPlayedTime);

            } else {
                spannableString.append("");
            }

        }
        return spannableString;
    }

    /**
     * Treats playedTime as seconds. A value of at least 3600 is shown in hours, e.g. 5400 gives 已玩
     * 1.5 小时. A smaller positive value is shown in minutes, e.g. 90 gives 已玩 1.5 分钟. Zero or a
     * negative value gives 已玩 0 小时.
     */
    private SpannableStringBuilder createTimeSpannable(long playedTime) {
        SpannableStringBuilder additionTimeText = new SpannableStringBuilder();
        int highLightColor = Color.parseColor("#E95A04");
        additionTimeText.append("已玩 ");
        // Marks where the number starts, so each span colours only the number and not the prefix
        // or the unit.
        int textLength = additionTimeText.length();
        if (playedTime > 0) {
            if (playedTime / 3600 > 0) {
                // The pattern #.# keeps at most one decimal and drops a trailing zero, so 7200
                // prints 2, not 2.0.
                DecimalFormat decimalFormat = new DecimalFormat("#.#");
                additionTimeText.append(decimalFormat.format(playedTime / 3600.0));
                additionTimeText.setSpan(new ForegroundColorSpan(highLightColor), textLength, additionTimeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                additionTimeText.append(" 小时");
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("#.#");
                // playedTime is below 3600 here, so the modulo leaves it unchanged and only the
                // division by 60 matters.
                additionTimeText.append(decimalFormat.format((playedTime % 3600) / 60.0));
                additionTimeText.setSpan(new ForegroundColorSpan(highLightColor), textLength, additionTimeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                additionTimeText.append(" 分钟");
            }
        } else {
            additionTimeText.append("0");
            additionTimeText.setSpan(new ForegroundColorSpan(highLightColor), textLength, additionTimeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            additionTimeText.append(" 小时");
        }
        return additionTimeText;
    }

    /**
     * Chooses the button label. Without a config, the label is 已预约 or 预约 when ChannelConfig allows
     * downloads and the appointment is valid, and 敬请期待 otherwise.
     */
    private SpannableStringBuilder getPlayButtonText(GameDetailBean gameDetailBean) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        GameDetailBean.ZennoRioInfo zennoRioInfo = gameDetailBean.getCorrespondingZennoRioConfig(2);
        if(zennoRioInfo == null){
            if(ChannelConfig.allowDownload() && gameDetailBean.isAppointmentValid()) {
                if(gameDetailBean.isAppointed())
                    spannableStringBuilder.append("已预约");
                else
                    spannableStringBuilder.append("预约");
            } else {
                spannableStringBuilder.append("敬请期待");
            }
        } else {
            // With a config, downloads allowed and a valid appointment, status 2 gives 更新中 before
            // anything else. An appointed user then sees 抢先玩 for status 1 and 已预约 otherwise, and a
            // user without an appointment sees 预约.
            if(ChannelConfig.allowDownload() && gameDetailBean.isAppointmentValid()) {
                if(zennoRioInfo.iEnableStatus == 2) {
                    spannableStringBuilder.append("更新中");
                } else if(gameDetailBean.isAppointed()) {
                    if(zennoRioInfo.iEnableStatus == 1)
                        spannableStringBuilder.append("抢先玩");
                    else
                        spannableStringBuilder.append("已预约");
                } else {
                    spannableStringBuilder.append("预约");
                }
            } else {
                // Outside the reservation case, status 1 gives 秒玩, status 2 gives 更新中, and any
                // other value gives 敬请期待.
                if(zennoRioInfo.iEnableStatus == 1)
                    spannableStringBuilder.append("秒玩");
                else if(zennoRioInfo.iEnableStatus == 2)
                    spannableStringBuilder.append("更新中");
                else
                    spannableStringBuilder.append("敬请期待");
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Shortens a count to at most one decimal. Below 1000 it stays as is. Below 10000 it is shown
     * in thousands with 千, e.g. 2500 gives 2.5千. Otherwise it is shown in ten-thousands with 万,
     * e.g. 15000 gives 1.5万.
     */
    private String formatNumber(long num) {
        if (num < 1000) {
            return String.valueOf(num);
        } else if (num < 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            return decimalFormat.format((double) num / 1000) + "千";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            return decimalFormat.format((double) num / 10000) + "万";
        }
    }

    /**
     * Supplies the count that getCommonText compares against the display threshold.
     */
    public long getSubscribeCnt(GameDetailBean detailBean) {
        return detailBean.iLiveGameSubscribeCnt;
    }
}
