/*
 * Binds TaskBean rows of the version task list. convert fills each row's title, time text, button
 * states, reward tags and description, using the public helpers below. Every helper reads only the
 * given TaskBean, so they can be called on their own, for example in tests. Clicks on the submit
 * and mine buttons are registered as child clicks for the owning screen to handle.
 */
package app.version.test;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.EllipsizeTextView;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;

import app.game.model.TaskBean;
import app.ui.list.checkable.FlowTagAdapter;
import app.text.span.GamerViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VersionTaskAdapter extends BaseQuickAdapter<TaskBean, GamerViewHolder> {
    public VersionTaskAdapter() {
        super(R.layout.item_version_task);
    }

    @Override
    public void convert(@NonNull GamerViewHolder holder, TaskBean item) {
        // The submit button's visibility comes from shouldHideSubmit and the mine button's from
        // hasSubmitted, both passed to setGone. The submit label picks between two texts by
        // whether iTaskType is 0.
        holder
                .setText(R.id.task_title, item.szTaskName)
                .setText(R.id.task_time, buildTimeText(item))
                .setGone(R.id.task_submit, shouldHideSubmit(item))
                .setGone(R.id.task_mine, hasSubmitted(item))
                .setButtonStyle(R.id.task_mine, 12)
                .setBackgroundAlpha(R.id.task_mine, 30)
                .setTextOrElse(R.id.task_submit, "反馈", "填写", item.iTaskType == 0)
                .setButtonStyle(R.id.task_submit, 13)
                .setTagAdapter(R.id.task_rewards, new FlowTagAdapter<String>(buildRewardList(item)) {
                    @Override
                    public View getView(FlowLayout parent, int position, String o) {
                        LinearLayout rewardsLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_version_task_reward, parent, false);
                        TextView rewardDesc = rewardsLayout.findViewById(R.id.reward_desc);
                        ImageView rewardIcon = rewardsLayout.findViewById(R.id.reward_icon);
                        rewardDesc.setText(o);
                        // Icons are matched by substring of the labels that buildRewardList
                        // formats, so the two suffixes there and here must stay in step. A label
                        // with neither suffix keeps the layout's default icon.
                        if (o.contains("成长值")) {
                            rewardIcon.setImageResource(R.mipmap.icon_exp);
                        } else if (o.contains("内测积分")) {
                            rewardIcon.setImageResource(R.mipmap.icon_diamond);
                        }
                        return rewardsLayout;
                    }
                })
                .addOnClickListener(R.id.task_submit, R.id.task_mine);
        EllipsizeTextView descView = (EllipsizeTextView) holder.findView(R.id.task_desc);
        // The lazy pattern drops each img tag up to its first closing bracket: "<p>a<img
        // src=x>b</p>" becomes "<p>ab</p>". Because dot does not match a newline, a tag that spans
        // lines is left in. szDesc must be non-null, or this throws.
        String html = item.szDesc.replaceAll("<img.+?>", "");
        GULog.e("html", html);
        descView.setTextWithListener(StringUtil.removeHtmlBottomPadding(Html.fromHtml(html)), null);
    }

    /**
     * Adds one label per reward whose valid value is non-zero, formatted as a valid-to-excellent
     * range. For example, iExpValid 10 and iExpExcellent 30 give "10-30成长值". If both valid values
     * are 0, the list is empty and the row shows no tags.
     */
    public final List<String> buildRewardList(TaskBean item) {
        List<String> rewards = new ArrayList<>();
        if (item.iExpValid != 0) {
            String expReward = String.format(Locale.getDefault(), "%d-%d成长值", item.iExpValid, item.iExpExcellent);
            rewards.add(expReward);
        }

        if (item.iAwardValid != 0) {
            String score = String.format(Locale.getDefault(), "%d-%d内测积分", item.iAwardValid, item.iAwardExcellent);
            rewards.add(score);
        }
        return rewards;
    }

    /**
     * Any positive submission count counts as submitted; zero or a negative count does not.
     */
    public final boolean hasSubmitted(TaskBean item) {
        return item.iSubmitNum > 0;
    }

    /**
     * iStatus 6 always keeps the button shown. Type 0 hides it in states 3, 4 and 5. Type 1 hides
     * it in states 3 and 4 only when nothing was submitted, so type 1, state 4 with iSubmitNum 2
     * returns false. Any other type keeps it shown.
     */
    public final boolean shouldHideSubmit(TaskBean item) {
        if (item.iStatus == 6) {
            return false;
        }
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

    public final CharSequence buildTimeText(TaskBean item) {
        CharSequence text;
        // State 1 shows the gap from timeStamp to tStart followed by a "starts in" suffix. States
        // 2, 5 and 6 show fixed text. Every other state, including 3 and 4, shows a colored
        // countdown from timeStamp to tEnd. Both gaps parse times with the same pattern, so these
        // fields must use that format.
        switch (item.appTaskState) {
            case 1:
                String gap = TimeUtil.calcDateGap(
                        item.timeStamp, item.tStart,
                        "yyyy-MM-dd HH:mm:ss",
                        true);
                text = gap + "后开始";
                break;
            case 2:
                text = "未解锁";
                break;
            case 5:
                text = "已完成";
                break;
            case 6:
                text = "已结束";
                break;
            default:
                text = TimeUtil.calcDataGapSpannable(item.timeStamp, item.tEnd,
                        "yyyy-MM-dd HH:mm:ss",
                        R.color.gu_color_310, false);
                break;
        }
        return text;
    }
}
