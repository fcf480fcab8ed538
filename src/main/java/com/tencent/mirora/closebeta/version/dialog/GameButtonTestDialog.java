/*
 * Full-screen dialog that shows one entry of a CreditNoticeBuilder at a time, chosen by matching
 * the entry's kind against a status code. onCreate sizes the window, takes dialogInfo.stepMode as
 * the first status and calls showStep. showStep looks up the entry with findStepInfo and hands it
 * to bindContent, and nextStep later advances step and shows another kind. bindContent fills and
 * toggles the text views, routes button taps to the ActionListener, redraws the three-circle step
 * indicator from step and adds extra content for some kinds. setDialogInfo must be called before
 * the dialog is shown, because onCreate and bindContent read dialogInfo without a null check.
 */
package com.tencent.mirora.closebeta.version.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import app.image.ImageLoader2;
import app.version.test.VersionTestHelper;
import app.credit.task.notice.CreditNoticeBuilder;
import app.credit.task.notice.NoticeItem;
import gamer.common.util.EventTracker;
import app.ui.system.ThemeUtils;
import app.ui.system.WindowUtils;
import app.text.span.GamerViewHolder;

public class GameButtonTestDialog extends Dialog {
    /**
     * Source of every entry and of itemCount, stepMode and code. It is read by onCreate,
     * bindContent, nextStep and findStepInfo, and passed back to each listener callback.
     */
    public CreditNoticeBuilder dialogInfo;
    /**
     * Only used as the version_id parameter in reportEvent, so set it before the dialog is shown
     * or the show events will carry the default 0.
     */
    public int versionId;

    /**
     * Overwritten with dialogInfo.stepMode in onCreate, so a value given through setCurrentStatus
     * before showing does not pick the first entry.
     */
    public int currentStatus;

    public GamerViewHolder viewHelper;

    public ActionListener listener;

    //默认显示三步试玩版的第一个阶段
    public int step = 1;

    public ShowCallback showCallback;

    public GameButtonTestDialog(@NonNull Context context) {
        super(context, R.style.GamerFullScreenDialog);
    }

    /**
     * Wraps the content view on first use, so it only works after setContentView in onCreate;
     * later calls return the same holder.
     */
    public GamerViewHolder getViewHelper() {
        if (viewHelper == null) {
            viewHelper = GamerViewHolder.create(findViewById(android.R.id.content));
        }
        return viewHelper;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Picks the circle drawable by comparing the circle's index with the current step: equal means
     * selected, higher means not yet reached and lower means finished. With currentStep 2, circle
     * 1 gets the finish drawable, circle 2 the selected one and circle 3 the normal one.
     */
    public final void updateCircleIndicator(View view, int index, int currentStep) {
        int resId;
        if (index == currentStep) {
            resId = R.drawable.bg_test_dialog_circle_sel;
        } else if (index > currentStep) {
            resId = R.drawable.bg_test_dialog_circle_normal;
        } else {
            resId = R.drawable.bg_test_dialog_circle_finish;
        }
        view.setBackgroundResource(resId);
        // Both dividers are recoloured on every call. Divider 1 takes color 228 once step is past
        // 1, divider 2 only once step is past 2, and otherwise both use skin color 219. For step
        // 2, divider 1 gets color 228 and divider 2 gets color 219.
        getViewHelper().setBackgroundColor(R.id.test_divide1, ThemeUtils.getColorCompat(getContext(), currentStep > 1 ? R.color.gu_color_228 : R.color.gu_skin_color_219));
        getViewHelper().setBackgroundColor(R.id.test_divide2, ThemeUtils.getColorCompat(getContext(), currentStep <= 2 ? R.color.gu_skin_color_219 : R.color.gu_color_228));
    }

    /**
     * status is matched against item kinds, not positions. If no entry has that kind, findStepInfo
     * returns null and bindContent fails on its first field read.
     */
    public void showStep(int status) {
        NoticeItem itemInfo = findStepInfo(status);
        bindContent(itemInfo);
    }

    public final void bindContent(final NoticeItem item) {
        // Each text view gets its value, and the flag passed to setGone is true only when that
        // value is non-empty, so each view's visibility follows whether the entry provides text.
        getViewHelper().setText(R.id.main_title, item.title)
                .setText(R.id.common_desc, item.content)
                .setGone(R.id.common_desc, !TextUtils.isEmpty(item.content))
                .setText(R.id.tips_content, item.subtitle)
                .setGone(R.id.tips_content, !TextUtils.isEmpty(item.subtitle))
                .setText(R.id.sure_button, item.confirmText)
                .setGone(R.id.sure_button, !TextUtils.isEmpty(item.confirmText))
                .setText(R.id.cancel_button, item.cancelText)
                .setGone(R.id.cancel_button, !TextUtils.isEmpty(item.cancelText))
                .setText(R.id.common_tip, item.note)
                .setGone(R.id.common_tip, !TextUtils.isEmpty(item.note))
                .setText(R.id.common_phone, item.phone)
                .setGone(R.id.common_phone, !TextUtils.isEmpty(item.phone))
                .setButtonStyle(R.id.sure_button, 3)
                .setButtonStyle(R.id.cancel_button, 2)
                .setOnClickListener(R.id.sure_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifySureClick(item);
                    }
                })
                .setOnClickListener(R.id.cancel_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyCancelClick(item);
                    }
                })
                .setOnClickListener(R.id.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close control notifies the listener, if one is set, and then
                        // dismisses the dialog itself. The sure and cancel buttons leave
                        // dismissing to the listener.
                        if (listener != null) {
                            listener.onCloseClick(GameButtonTestDialog.this, item, dialogInfo);
                        }
                        dismiss();
                    }
                });

        //居中需要设置gravity
        if (item.style == 1) {
            ((TextView) (getViewHelper().getView(R.id.common_desc))).setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            ((TextView) (getViewHelper().getView(R.id.common_desc))).setGravity(Gravity.LEFT);
        }

        ((TextView) (viewHelper.getView(R.id.tips_content))).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) (viewHelper.getView(R.id.common_tip))).setMovementMethod(LinkMovementMethod.getInstance());

        // 设置进度指示器
        getViewHelper().setGone(R.id.test_pace_layout, true);
        //是否显示步骤指示器
        int itemCount = dialogInfo.itemCount;
        // With three entries the whole indicator stays. Two entries hide the second divider and
        // the third circle, and any other count, including one, hides the indicator layout.
        if (itemCount != 3) {
            if (itemCount == 2) {
                getViewHelper().setGone(R.id.test_divide2, false);
                getViewHelper().setGone(R.id.test_space3, false);
            } else {
                getViewHelper().setGone(R.id.test_pace_layout, false);
            }
        }
        // Circles are drawn from the step field, not from the bound entry's kind, so nextStep and
        // setStep are what move the indicator.
        updateCircleIndicator(getViewHelper().getView(R.id.test_space1), 1, step);
        updateCircleIndicator(getViewHelper().getView(R.id.test_space2), 2, step);
        updateCircleIndicator(getViewHelper().getView(R.id.test_space3), 3, step);
        int kind = item.kind;

        // more_layout gets a true flag only for kinds 3, 7 and 8, the kinds that inflate extra
        // content below.
        getViewHelper().setGone(R.id.more_layout, kind == 3
                || kind == 7
                || kind == 8
        );
        LinearLayout containerView = (LinearLayout) getViewHelper().getView(R.id.more_layout);
        // Clearing first stops views from a previously bound entry from piling up when the dialog
        // moves to another step.
        containerView.removeAllViews();
        if (kind == 3) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_game_button_test_loading, null, false);
            containerView.addView(contentView);
        } else if (kind == 7) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_game_button_test_qqcheck, null, false);
            containerView.addView(contentView);
            bindUserInfo(contentView, item);
        } else if (kind == 8) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_game_button_test_bindsuccess, null, false);
            containerView.addView(contentView);
            bindUserInfo(contentView, item);
        } else if (kind == 2) {
            // Kinds 2, 6 and 1 only report a show event. Each passes "2" as the tracker's page
            // source, while reportEvent adds a page_source parameter of "3".
            reportEvent("test_apply_creditpopup_show", "2");
        } else if (kind == 6) {
            reportEvent("test_apply_noticepopup_show", "2");
        } else if (kind == 1) {
            reportEvent("test_apply_mobconfirmch_show", "2");
        }
    }

    /**
     * Fills the nickname and avatar in an inflated kind 7 or 8 view, and makes both the score text
     * and the credit icon open the credit route.
     */
    public final void bindUserInfo(View view, NoticeItem item) {
        String nickName = "";
        TextView nickTextView = view.findViewById(R.id.id_tv_nickname);
        ImageView avatarImageView = view.findViewById(R.id.id_iv_head);
        if (item.nickname != null) {
            // Names over nine characters are cut to the first eight plus "...". A twelve-character
            // name shows 8 characters and the dots, a nine-character name is shown whole, and a
            // null name shows an empty string.
            if (item.nickname.length() > 9) {
                nickName = item.nickname.substring(0, 8) + "...";
            } else {
                nickName = item.nickname;
            }
        }
        nickTextView.setText(nickName);

        view.findViewById(R.id.id_tv_score).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VersionTestHelper.openCreditRoute(getContext());
            }
        });
        view.findViewById(R.id.id_iv_credit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VersionTestHelper.openCreditRoute(getContext());
            }
        });

        ImageLoader2.ImageUrlBuilder imageUrlBuilder = new ImageLoader2.ImageUrlBuilder(item.avatarUrl)
                .setPlaceholder(R.mipmap.header_default).setFormat("webp").setQuality(0, 70);
        ImageLoader2.getInstance().loadWithOptions(getContext(), imageUrlBuilder, avatarImageView);
    }

    /**
     * Linear search that returns the first entry whose kind equals status, so duplicate kinds
     * resolve to the earliest entry. It returns null when dialogInfo is unset or nothing matches.
     */
    public NoticeItem findStepInfo(int status) {
        if (dialogInfo == null) {
            return null;
        }
        for (int i = 0; i < dialogInfo.items.size(); i++) {
            if (dialogInfo.items.get(i).kind == status) {
                return dialogInfo.items.get(i);
            }
        }
        return null;
    }

    /**
     * 前进到下一个阶段
     */
    public void nextStep() {
        // step is incremented before the entry is chosen, so bindContent draws the indicator for
        // the new step. With three entries, moving from step 1 to 2 shows kind 2; every other
        // move, such as step 2 to 3 or step 1 to 2 with two entries, shows kind 6.
        step += 1;
        if (dialogInfo.itemCount == 3 && step == 2) {
            showStep(2);
        } else {
            showStep(6);
        }
    }

    /**
     * The cancel and sure buttons only forward to the listener; the dialog stays open unless the
     * listener dismisses it or calls nextStep.
     */
    public final void notifyCancelClick(NoticeItem item) {
        if (listener != null) {
            listener.onCancleClick(this, item, dialogInfo);
        }
    }

    public final void notifySureClick(NoticeItem item) {
        if (listener != null) {
            listener.onSureClick(this, item, dialogInfo);
        }
    }

    public void setDialogInfo(CreditNoticeBuilder dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    public void setListener(ActionListener l) {
        this.listener = l;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_game_button_test);

        // A single-entry dialog gets a fixed body height: dialogInfo.code in dp when non-zero,
        // otherwise 315 dp, converted to pixels for the screen density.
        if (dialogInfo.itemCount == 1) {
            ViewGroup.LayoutParams homeLayoutParams = getViewHelper().getView(R.id.home_layout).getLayoutParams();
            int h = dialogInfo.code != 0 ? dialogInfo.code : 315;
            homeLayoutParams.height = DisplayUtil.dip2px(getContext(), h);
            getViewHelper().getView(R.id.home_layout).setLayoutParams(homeLayoutParams);
        }

        Window window = getWindow();
        if (window != null) {
            // The window is stretched to fill the screen in both directions, in line with the
            // full-screen style passed to the constructor.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setWindowAnimations(R.style.GamerFullScreenDialogAnim);
        }
        // The first entry shown is the one whose kind equals stepMode, and showCallback runs only
        // after that entry is bound.
        this.currentStatus = dialogInfo.stepMode;
        showStep(currentStatus);

        if (showCallback != null) {
            showCallback.onShown();
        }
    }

    public void setShowCallback(ShowCallback callback) {
        this.showCallback = callback;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    @Override
    public void show() {
        Window window = getWindow();

        // The window is marked not focusable while super.show() attaches it and the navigation bar
        // is hidden; focus is allowed again afterwards.
        WindowUtils.setNotFocusable(window);

        super.show();

        WindowUtils.hideNavigationBar(window);

        WindowUtils.clearNotFocusable(window);
    }

    /**
     * Tracks eventKey with the given page source, plus a fixed page_source of "3" and the current
     * versionId as a string.
     */
    public void reportEvent(String eventKey, String pageSouce) {
        new EventTracker(eventKey, pageSouce)
                .addParam("page_source", "3")
                .addParam("version_id", String.valueOf(versionId))
                .track();
    }

    /**
     * Each callback receives the dialog, the entry that was bound when the control was tapped and
     * the whole dialogInfo, so one listener can tell which step fired.
     */
    public interface ActionListener {
        void onSureClick(GameButtonTestDialog window, NoticeItem item, CreditNoticeBuilder dialogInfo);

        void onCancleClick(GameButtonTestDialog window, NoticeItem item, CreditNoticeBuilder dialogInfo);

        void onCloseClick(GameButtonTestDialog window, NoticeItem item, CreditNoticeBuilder dialogInfo);
    }

    /**
     * Called at the end of onCreate, after the first entry is bound.
     */
    public interface ShowCallback {
        void onShown();
    }
}
