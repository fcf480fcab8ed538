/*
 * Binds the row for one test the user is recruited into, with data read from the item's
 * mProductBean. The header shows the cover image, name, title and remaining time, plus an
 * agreement line. The agreement line's text depends on whether the test is public and whether the
 * agreement is under review. The agreement panel and a nested task list toggle on isPassAgreement.
 * The task list gets a new adapter on every bind, with each task styled by ended and submitted
 * state. Releasing a touch on the task list performs a click on the whole row.
 */
package com.tencent.mirora.home.discover.gametest.mytest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;

import app.game.model.GameTestVersion;
import app.text.span.GamerViewHolder;
import ui.recycler.decoration.SpacingItemDecoration;
import ui.recycler.provider.HostedItemProvider;
import app.ui.system.ThemeUtils;

import java.util.Locale;

public class MyTestFragmentRecruitProvider extends HostedItemProvider<MyTestMultiItem, GamerViewHolder> {

    @Override
    public int viewType() {
        // Returns ITEM_TYPE_NONE (0), the type left in place by MyTestMultiItem's no-argument
        // constructor.
        return MyTestMultiItem.ITEM_TYPE_NONE;
    }

    @Override
    public int layout() {
        return R.layout.item_mytest_fragment_recruit;
    }

    private boolean isMyTestAuditing(GameTestVersion bean) {
        return bean.iUserCerti == 4 && bean.noneAuth != null;
    }

    /**
     * Returns true only when bPassCerti is set, iUserCerti is 0 or 4, and noneAuth is non-null
     * with iStatus 3. Example: bPassCerti true, iUserCerti 4, iStatus 3 gives true, while
     * iUserCerti 1 gives false whatever the status. It throws if testProgressInfo is null.
     */
    private boolean isPassAgreement(GameTestVersion bean) {
        boolean result = false;
        boolean need = bean.testProgressInfo.bPassCerti;
        if (need) {//是否需要授权令
            int certyType = bean.iUserCerti;
            if (certyType == 0) {//否无
                if (bean.noneAuth != null && bean.noneAuth.iStatus == 3) {//已通过
                    result = true;
                }
            }
            if (certyType == 4) {//审核中
                if (bean.noneAuth != null && bean.noneAuth.iStatus == 3) {//已通过
                    result = true;
                }
            }
        }
        return result;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void convert(final GamerViewHolder helper, MyTestMultiItem item, int position) {
        // Precondition: mProductBean and its testProgressInfo must be non-null, because
        // isPassAgreement and the task adapter dereference both.
        GameTestVersion bean = item.mProductBean;
        Context context = helper.itemView.getContext();

        String leftTime = TimeUtil.calcDateGapSimple(bean.systemTime,
                bean.dtTestEnd, "yyyy-MM-dd HH:mm:ss");

        // The status text is chosen by whether iPublicTest is 1. When it is not, isMyTestAuditing
        // picks the under-review text over the read-and-agree text. The agreement panel and the
        // task list receive opposite flags from isPassAgreement, so they always switch together.
        helper.setTextOrElse(R.id.version_test_auth_status, "阅读并同意测试协议",
                isMyTestAuditing(bean) ? "保密协议审核中" : "阅读并同意保密协议", bean.iPublicTest == 1)
                .loadImageWithPlaceholder(mContext, R.id.version_test_avatar, bean.szVerPic, 46)
                .setText(R.id.version_test_name, bean.szVerName)
                .setText(R.id.version_test_title, bean.szTestTitle)
                .setGone(R.id.version_test_auth_ll, !isPassAgreement(bean))
                .setGone(R.id.version_test_task_list, isPassAgreement(bean));
        // An empty result clears the view, so a recycled row shows no leftover time.
        if (!TextUtils.isEmpty(leftTime)) {
            helper.setText(R.id.tv_left_time, leftTime);
        } else {
            helper.setText(R.id.tv_left_time, "");
        }
        final RecyclerView taskList = helper.getView(R.id.version_test_task_list);
        taskList.setLayoutManager(new LinearLayoutManager(context));
        taskList.setNestedScrollingEnabled(false);
        // The RecyclerView is reused across binds, so the spacing decoration is added only once.
        // Without this check the spacing would stack up on every bind.
        if (taskList.getItemDecorationCount() == 0) {
            taskList.addItemDecoration(new SpacingItemDecoration(0, DisplayUtil.DP2PX(12.0F)));
        }
        int rightIconHeight = DisplayUtil.DP2PX(16.0F);
        // Every bind replaces the adapter, and the data is the test's taskStatArr as it stands.
        taskList.setAdapter(new BaseQuickAdapter<TaskStatus, GamerViewHolder>(R.layout.item_version_task_mytest_recruit, bean.testProgressInfo.taskStatArr) {
            @Override
            public void convert(GamerViewHolder helper, TaskStatus item) {
                final boolean isEnded = item.isEnd();
                String hint;
                int coutVal = item.iSubmitNum;
                // With iSubmitNum 150 and iTaskType 0, the hint shows a capped count of 99. Any
                // other task type shows only the submitted text. A count of 0 or less shows the
                // not-submitted text.
                if (coutVal > 0) {
                    if (item.iTaskType == 0) {
                        hint = String.format(Locale.CHINESE, "已提交%s条", coutVal > 99 ? "99" : String.valueOf(coutVal));
                    } else {
                        hint = "已提交";
                    }
                } else {
                    hint = "未提交";
                }
                // Ended tasks take color c11 and the ended icon. Other tasks take c10 and the
                // submitted icon when the count is above 0, and c13 and the unsubmitted icon
                // otherwise. All icons are sized 16dp square.
                helper.setText(R.id.task_name, item.szTaskName)
                        .setTextColorOrElse(R.id.task_name, ThemeUtils.getColorCompat(context, R.color.gamer_color_c11), ThemeUtils.getColorCompat(context, R.color.gamer_color_c10), isEnded)
                        .setTextOrElse(R.id.task_submit_count, "已结束", hint, isEnded)
                        .setTextColorIf(R.id.task_submit_count, ThemeUtils.getColorCompat(context, R.color.gamer_color_c11), isEnded)
                        .setTextColorIf(R.id.task_submit_count, item.iSubmitNum > 0 ? ThemeUtils
                                .getColorCompat(context, R.color.gamer_color_c10) : ThemeUtils
                                .getColorCompat(context, R.color.gamer_color_c13), !isEnded)
                        .setCompoundDrawablesIf(R.id.task_submit_count, R.mipmap.icon_task_ended, 0, 0, 0, rightIconHeight, rightIconHeight, isEnded)
                        .setCompoundDrawablesIf(R.id.task_submit_count, item.iSubmitNum > 0 ? R.mipmap.icon_task_submited :
                                R.mipmap.icon_task_unsubmit, 0, 0, 0, rightIconHeight, rightIconHeight, !isEnded);
            }
        });
        // On ACTION_UP the row's own click is performed, so tapping the task list behaves like
        // tapping the row. Returning false lets the list still handle the touch.
        taskList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    helper.itemView.performClick();
                }
                return false;
            }
        });
    }
}
