/*
 * Error-feedback dialog with five problem checkboxes, the last of which reveals a free-text field.
 * The Builder collects the context, game id, source tag, a caller-owned CompositeSubscription and
 * optional flags. onCreate sets the layout, wraps it in a view holder and calls bindViews, so no
 * view helper works before onCreate. On commit, onClick validates the checkboxes, collectFeedback
 * joins the chosen texts with "|", and submitFeedback sends them off the main thread, then swaps
 * to the success panel on the main thread. The close and success buttons dismiss the dialog and
 * notify the DismissListener.
 */
package com.tencent.mirora.zennorio.play;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.widget.dialog.SafeDialog;

import app.core.base.tools.log.impl.Logger;
import app.core.framework.net.rx.SimpleObserver;
import app.core.framework.widget.holder.GameLibraryViewHolder;
import app.core.framework.widget.window.DialogWindowHelper;
import app.core.game.model.GameModelFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 云游戏错误反馈弹窗
 */
public class ZennoRioErrorFeedbackDialog extends SafeDialog implements View.OnClickListener {

    /**
     * Parallel to labelIds: checkbox i is paired with labelIds[i], and the last pair is the
     * "other" checkbox with its description field.
     */
    public static final int[] checkboxIds = {
            R.id.feedback_checkbox1,
            R.id.feedback_checkbox2,
            R.id.feedback_checkbox3,
            R.id.feedback_checkbox4,
            R.id.feedback_checkbox5};
    /**
     * The first four entries are TextViews. The last is the EditText, so it is read differently in
     * collectFeedback.
     */
    public static final int[] labelIds = {
            R.id.feedback_label1,
            R.id.feedback_label2,
            R.id.feedback_label3,
            R.id.feedback_label4,
            R.id.feedback_description};

    /**
     * Null until onCreate runs. Every view method dereferences it.
     */
    public GameLibraryViewHolder viewHolder;
    public String gameId;
    public String sourceTag;

    public boolean accountExpired = false;
    public boolean fullScreen = false;

    /**
     * Supplied by the caller, so the pending request is tied to the caller's lifecycle rather than
     * the dialog's.
     */
    public CompositeSubscription subscriptions;

    public DismissListener listener;

    /**
     * Copies the Builder's fields; the listener goes through setListener.
     */
    public ZennoRioErrorFeedbackDialog(ZennoRioErrorFeedbackDialog.Builder builder) {
        super(builder.context, 2131886321);
        this.gameId = builder.gameId;
        this.sourceTag = builder.sourceTag;
        this.subscriptions = builder.subscriptions;

        this.accountExpired = builder.accountExpired;
        this.fullScreen = builder.fullScreen;

        setListener(builder.listener);
    }

    /**
     * Example: with checkboxes 1 and 5 ticked and " lag " typed, the result is the first label's
     * text, then "|", then "lag". With nothing ticked, the result is an empty string.
     */
    public final String collectFeedback() {
        StringBuilder feedback = new StringBuilder();
        for (int i = 0; i < checkboxIds.length; i++) {
            if (((CheckBox) viewHolder.getView(checkboxIds[i])).isChecked()) {
                // Index 4 is the EditText, so its typed text is used, trimmed, instead of a fixed
                // label.
                if (i == 4) {
                    feedback.append(((EditText) viewHolder.getView(labelIds[i])).getText().toString().trim())
                            .append("|");
                } else {
                    feedback.append(((TextView) viewHolder.getView(labelIds[i])).getText()).append("|");
                }

            }
        }

        // Drops the trailing "|". The length guard keeps an empty builder from being asked to
        // replace at index -1.
        if (feedback.length() > 0) {
            feedback = feedback.replace(feedback.length() - 1, feedback.length(), "");
        }

        Logger.info("ufo", "云游戏反馈的问题: " + feedback.toString());

        return feedback.toString();
    }

    public final void bindViews() {

        // Gives the first label two alternative texts and lets the accountExpired flag choose
        // between them.
        viewHolder.setConditionalText(labelIds[0],
                "无法登录我的账号", "体验账号显示已过期",
                accountExpired);

        // Ticking or unticking the last checkbox shows or hides the description field.
        viewHolder.setOnCheckedChangeListener(checkboxIds[checkboxIds.length - 1],
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // 按“其他问题”的勾选状态切换描述输入框
                        viewHolder.setViewVisible(labelIds[checkboxIds.length - 1], isChecked);
                    }
                }
        );

        // 输入描述限制 30个字
        ((EditText) viewHolder.getView(R.id.feedback_description)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int count = s.length();
                // Example: pasting 45 characters deletes 30..45. The delete re-enters this
                // watcher, but the length is then 30, so it stops there.
                if (count > 30) {
                    s.delete(30, count);
                }
            }
        });


        // All three buttons are handled in onClick.
        viewHolder.setViewClickListener(R.id.feedback_commit_btn, this);
        viewHolder.setViewClickListener(R.id.feedback_success_btn, this);
        viewHolder.setViewClickListener(R.id.close_btn, this);
    }

    public final boolean isNothingChecked() {
        boolean anyChecked = false;

        // Uses |= instead of an early exit, so all five boxes are read, but the result is the
        // same.
        for (int i = 0; i < checkboxIds.length; i++) {
            anyChecked |= ((CheckBox) viewHolder.getView(checkboxIds[i])).isChecked();
        }

        return !anyChecked;
    }

    public final boolean isOtherProblemEmpty() {
        CheckBox checkBox = (CheckBox) viewHolder.getView(checkboxIds[checkboxIds.length - 1]);
        EditText editText = (EditText) viewHolder.getView(labelIds[labelIds.length - 1]);
        // Whitespace-only text counts as non-empty here, yet collectFeedback trims it, so it can
        // add an empty segment.
        return checkBox.isChecked() && TextUtils.isEmpty(editText.getText());
    }

    public final void submitFeedback(String feedback) {
        // The account id is later parsed with Long.parseLong, so it must be a numeric string.
        String accountId = GamerProvider.provideAuth().getAccountId();

        // An empty game id sends nothing and shows no message, so the dialog simply stays on the
        // form.
        if (TextUtils.isEmpty(gameId)) {
            return;
        }

        String tag = TextUtils.isEmpty(sourceTag) ? "unknow" : sourceTag;

        // Sends the time in seconds. The request runs on the io scheduler and the response is
        // converted by ResponseConvert, then observed on the main thread so showSuccess can change
        // views.
        subscriptions.add(GameModelFactory.getInstance()
                .getGameApi()
                .sendCGErrorMsg(gameId,
                        System.currentTimeMillis() / 1000,
                        Long.parseLong(accountId),
                        feedback,
                        tag)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Void>() {
                    // On failure the form panel stays visible, so the user can press commit again.
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        // 提交失败
                        GamerProvider.provideLib().showToastMessage("问题反馈失败！");
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        Logger.info("ufo", "sendCGErrorMsg success " + gameId
                                + ", time: " + (System.currentTimeMillis() / 1000));

                        // 已提交，显示选项
                        showSuccess();
                    }
                }));
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    /**
     * 已提交，显示选项
     */
    public void showSuccess() {
        // Swaps the form panel for the success panel, whose button closes the dialog.
        viewHolder.setViewVisible(R.id.op_feedback_operation, false);
        viewHolder.setViewVisible(R.id.op_feedback_success, true);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Validation order: first at least one box must be ticked, then a ticked "other" must have
        // text.
        if (id == R.id.feedback_commit_btn) {
            if (isNothingChecked()) {
                GamerProvider.provideLib().showToastMessage("请选择您遇到的问题");
                return;
            }

            if (isOtherProblemEmpty()) {
                GamerProvider.provideLib().showToastMessage("请输入您遇到的其他问题");
                return;
            }

            submitFeedback(collectFeedback());
        } else if (id == R.id.close_btn || id == R.id.feedback_success_btn) {
            // The listener is called after dismiss, and only if one was set.
            dismiss();
            if (listener != null) {
                listener.onDismiss(this);
            }
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content must be set before the view holder wraps android.R.id.content.
        setContentView(2131558839);

        viewHolder = GameLibraryViewHolder.create(findViewById(android.R.id.content));

        // Only when fullScreen is false does the window get match-parent size and custom
        // animations.
        if (!fullScreen) {
            Window window = getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                window.setWindowAnimations(2131886320);
            }
        }

        // Runs last because it needs viewHolder.
        bindViews();
    }

    @Override
    public void show() {
        // The helper hooks run around super.show() with the same window, in before, after,
        // finished order.
        Window window = getWindow();
        DialogWindowHelper.onBeforeShow(window);

        super.show();

        DialogWindowHelper.onAfterShow(window);
        DialogWindowHelper.onShowFinished(window);
    }

    /**
     * Required values come through the constructor. The optional flags default to false, and the
     * setters return the builder for chaining.
     */
    public static class Builder {
        public Context context;

        public String gameId;

        public DismissListener listener;

        public String sourceTag;

        public boolean accountExpired = false;

        public boolean fullScreen = false;

        public CompositeSubscription subscriptions;

        public Builder(Context context, String gameId, String sourceTag, CompositeSubscription subscriptions) {
            this.context = context;
            this.gameId = gameId;
            this.sourceTag = sourceTag;
            this.subscriptions = subscriptions;
        }

        public Builder setListener(DismissListener listener) {
            this.listener = listener;
            return this;
        }

        public ZennoRioErrorFeedbackDialog.Builder setAccountExpired(boolean accountExpired) {
            this.accountExpired = accountExpired;
            return this;
        }

        public ZennoRioErrorFeedbackDialog.Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public ZennoRioErrorFeedbackDialog build() {
            return new ZennoRioErrorFeedbackDialog(this);
        }
    }

    public interface DismissListener {
        void onDismiss(Dialog dialog);
    }

}
