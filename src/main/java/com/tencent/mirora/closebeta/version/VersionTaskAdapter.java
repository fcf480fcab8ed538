/*
 * Binds VersionTaskBean items into R.layout.item_version_task rows for a BaseQuickAdapter list.
 * convert fills each row through the chained GamerViewHolder setters, using private helpers for
 * the time label, the two button-visibility flags and the reward texts. The reward tags are drawn
 * by an inline TagAdapter that inflates one view per text. Clicks on the submit and mine buttons
 * are registered with addOnClickListener, so the adapter's child-click listener handles them.
 */
package com.tencent.mirora.closebeta.version;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.VersionTaskBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.EllipsizeTextView;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.gamermm.ui.widget.flow.TagAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VersionTaskAdapter extends BaseQuickAdapter<VersionTaskBean, GamerViewHolder> {
    public VersionTaskAdapter() {
        super(R.layout.item_version_task);
    }

    @Override
    protected void convert(GamerViewHolder helper, VersionTaskBean item) {
        // The submit button label depends on iTaskType: type 0 gets the first text and every other
        // type gets the second.
        helper.setText(R.id.task_title, item.szTaskName)
                .setText(R.id.task_time, taskTime(item))
                .setGone(R.id.task_submit, isSubmitButtonVisible(item))
                .setGone(R.id.task_mine, isMineButtonVisible(item))
                .setButtonStyle(R.id.task_mine, 12)
                .setAlpha(R.id.task_mine, 30)
                .setTextIfMatchOrElse(R.id.task_submit, "反馈", "填写", item.iTaskType == 0)
                .setButtonStyle(R.id.task_submit, 13)
                .setTagAdapter(R.id.task_rewards, new TagAdapter<String>(getTaskRewardText(item)) {
                    @Override
                    public View getView(FlowLayout parent, int position, String o) {
                        // A fresh reward view is inflated for each tag. The icon is chosen by the
                        // reward words inside labels built by getTaskRewardText, so both places
                        // must use the same words. A label containing neither word keeps the
                        // layout's icon.
                        LinearLayout child = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_version_task_reward, parent, false);
                        TextView label = (TextView) child.findViewById(R.id.reward_desc);
                        ImageView icon = (ImageView) child.findViewById(R.id.reward_icon);
                        label.setText(o);
                        if (o.contains("成长值")) {
                            icon.setImageResource(R.mipmap.icon_exp);
                        } else if (o.contains("先贝")) {
                            icon.setImageResource(R.mipmap.icon_diamond);
                        }

                        return child;
                    }
                })
                .addOnClickListener(R.id.task_submit, R.id.task_mine);

        EllipsizeTextView descTextView = (EllipsizeTextView) helper.$(R.id.task_desc);
        // Image tags are stripped before parsing. The lazy .+? stops at the first >, so a<img
        // src=x>b becomes ab, and text between two images survives.
        String tmp = item.szDesc.replaceAll("<img.+?>", "");
        GULog.e("html", tmp);
        // Html.fromHtml turns the remaining markup into styled text for the ellipsizing view, and
        // no listener is attached.
        descTextView.setTextWithListener(StringUtil.removeHtmlBottomPadding(Html.fromHtml(tmp)), null);

    }

    private CharSequence taskTime(VersionTaskBean item) {
        CharSequence timeContent;

        // State 1 counts down to tStart, and states 2, 5 and 6 show fixed words. Every other
        // state, including 3 and 4, shows a coloured span for the time left until tEnd, measured
        // from the bean's timeStamp.
        switch (item.appTaskState) {
            case 1:
                String gap = TimeUtil.calcDateGap(item.timeStamp, item.tStart, "yyyy-MM-dd HH:mm:ss", true);
                timeContent = gap + "后开始";
                break;
            case 2:
                timeContent = "未解锁";
                break;
            case 5:
                timeContent = "已完成";
                break;
            case 6:
                timeContent = "已结束";
                break;
            default:
                timeContent = TimeUtil.calcDataGapSpannable(item.timeStamp, item.tEnd, "yyyy-MM-dd HH:mm:ss",
                        R.color.gamer_color_c323, false);
                break;
        }
        return timeContent;
    }

    private boolean isSubmitButtonVisible(VersionTaskBean item) {
        // iStatus 6 returns false regardless of type or state.
        if (item.iStatus == 6) {
            return false;
        }
        // Type 0 allows states 3, 4 and 5. Type 1 allows 3 and 4 only while iSubmitNum is 0 or
        // less, so once something is submitted only the mine flag stays true. Any other type
        // returns false.
        if (item.iTaskType == 0) {
            return item.appTaskState == 3
                    || item.appTaskState == 4
                    || item.appTaskState == 5;
        } else if (item.iTaskType == 1) {
            return (item.appTaskState == 3 || item.appTaskState == 4)
                    && item.iSubmitNum <= 0;
        }
        return false;
    }

    private boolean isMineButtonVisible(VersionTaskBean item) {
        // True once at least one submission exists, whatever the type or state.
        return item.iSubmitNum > 0;
    }

    private List<String> getTaskRewardText(VersionTaskBean item) {
        List<String> rewards = new ArrayList<>();
        // Each reward is added only when its valid amount is non-zero, formatted as a
        // valid-to-excellent range. For example, iExpValid 10 and iExpExcellent 50 gives 10-50
        // followed by the exp word. An empty list produces no tags.
        if (item.iExpValid != 0 ) {
            rewards.add(String.format(Locale.getDefault(), "%d-%d成长值", item.iExpValid, item.iExpExcellent));
        }
        if (item.iAwardValid != 0) {
            rewards.add(String.format(Locale.getDefault(), "%d-%d先贝", item.iAwardValid, item.iAwardExcellent));
        }

        return rewards;
    }

}
