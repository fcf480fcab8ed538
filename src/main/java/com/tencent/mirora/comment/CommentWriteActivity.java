/*
 * Lets a user write or edit a game review with a 1–5 star rating and free text, using routed game,
 * rating, name and existing-comment extras. A positive commentId means edit mode. Otherwise the
 * page restores a locally saved draft on load and saves the current rating and text back when the
 * user leaves. Sending checks the rating and a 10-character minimum, then hands the doubled rating
 * and the text to the presenter built in connectMVP. A text watcher counts characters against a
 * 1500 limit.
 */
package com.tencent.mirora.comment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.KeyboardUtils;
import com.tencent.mirora.R;
import com.tencent.mirora.widget.UfoRatingBar;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.willy.ratingbar.BaseRatingBar;

import app.core.AppNavigation;
import app.api.GamerApi;
import app.comment.CommentPresenterImpl;
import app.comment.ICommentPresenter;
import app.comment.ICommentView;
import gamer.common.util.EventTracker;
import ui.page.base.BaseTopBarActivity;
import app.base.state.PageDelegate;
import app.base.state.PageViewDefaults;

import java.util.Locale;

import rx.Subscriber;

/**
 * Routing passes through LoginCheckInterceptor, and the send button also checks login itself.
 */
@Route(
        interceptors = "LoginCheckInterceptor",
        value = "mirora://native.page.CommentWrite",
        longParams = {"game_id", "comment_id"},
        intParams = {"rating"},
        stringParams = {"game_name", "comment"})
/**
 * 评论页面
 */
public class CommentWriteActivity extends BaseTopBarActivity implements ICommentView {

    @InjectParam(keys = "game_id")
    public long gameId;
    @InjectParam(keys = "rating")
    public int rating;
    @InjectParam(keys = "game_name")
    public String gameName;
    @InjectParam(keys = "comment_id")
    public long commentId;
    @InjectParam(keys = "comment")
    public String comment;
    // True when an existing comment id was routed in; it is set once in initParam, right after
    // injection.
    public boolean isEditMode;
    public boolean isSubmitted = false;

    // Wires GamerApi as the model and this activity as the view to a CommentPresenterImpl; all
    // draft and submit work goes through obtainPresenter.
    public PageDelegate<GamerApi, ICommentView, ICommentPresenter> presenter;

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_comment_write;
    }

    @Override
    public void configTopBar() {
        getTopBar().setMainTitle(gameName);
        getTopBar().setButtonName("发送");
        getTopBar().setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user is not logged in, this opens the login page instead of sending;
                // the tracking event below fires in either case.
                if (GamerProvider.provideAuth().isAlreadyLogin()) {
                    submitComment();
                } else {
                    Router.build(AppNavigation.getUrlApi().loginPageUrl())
                            .go(getContext());
                }
                new EventTracker("game_sendcomment", "1")
                        .addParam("game_id", String.valueOf(gameId))
                        .addParam("comment_id", String.valueOf(commentId))
                        .track();

            }
        });

        getTopBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing the nav button through onBackPressed means it saves the draft as well.
                onBackPressed();
            }
        });
    }

    @Override
    public void connectMVP() {
        presenter = new PageDelegate<>(this);
        presenter.setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new CommentPresenterImpl())
                .attachPresenter();
    }

    @Override
    public void initParam() {
        super.initParam();
        Router.injectParams(this);
        isEditMode = commentId > 0;
    }

    @Override
    public void setupContentView() {

        // Show soft input keyboard always.
        KeyboardUtils.showSoftInput(VH().findView(R.id.comment_content));

        ((UfoRatingBar) VH().findView(R.id.score_rating_bar)).setStarIcons(this, false);
        // Starts from the routed rating and, when a comment was passed in, fills the field with
        // the cursor at its end. An empty comment leaves the field and the cursor untouched.
        VH()
                .setRating(R.id.score_rating_bar, (float) rating)
                .setText(R.id.score_desc, describeRating(rating))
                .setTextIf(R.id.comment_content, comment, !TextUtils.isEmpty(comment))
                .setSelectionIf(R.id.comment_content, TextUtils.isEmpty(comment) ? 0 : comment.length(), !TextUtils.isEmpty(comment))
                .setOnRatingChangeListener(R.id.score_rating_bar, new BaseRatingBar.OnRatingChangeListener() {
                    @Override
                    public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
                        // Keeps the field in step with the bar, truncating any fractional value,
                        // so submitComment and onBackPressed read the latest star count.
                        CommentWriteActivity.this.rating = (int) rating;
                        VH()
                                .setText(R.id.score_desc, describeRating((int) rating));
                    }
                });
        RxTextView.textChanges((EditText) VH().findView(R.id.comment_content))
                .subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        VH().setGone(R.id.word_count_warning, false);
                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        // The remaining count is 1500 minus the length; for example, 1490
                        // characters shows "还能输入10个字". The flag passed to setGone becomes true
                        // from 1480 characters on.
                        VH().setGone(R.id.word_count_warning, charSequence.length() >= 1480)
                                .setText(R.id.word_count_warning, String.format(Locale.getDefault(),
                                        "还能输入%d个字",
                                        1500 - charSequence.length()));
                    }
                });
    }

    @Override
    public void loadPageData() {
        super.loadPageData();
        // Only new comments restore a local draft for this game; edits keep the routed text.
        if (commentId <= 0) {
            // Restore local comment text.
            presenter.obtainPresenter().restoreLocalComment(gameId);
        }
    }

    @Override
    public int getTopBarStyle() {
        return 1;
    }

    public final void submitComment() {
        // 0 means no star has been chosen yet.
        if (rating <= 0) {
            GamerProvider.provideLib().showToastMessage("请给游戏打分");
            return;
        }

        String comment = ((EditText) VH().findView(R.id.comment_content)).getText().toString();
        if (comment.length() < 10) {
            GamerProvider.provideLib().showToastMessage("游戏评论不能少于10个字");
            return;
        }

        if (commentId > 0) {
            // Stars are doubled for the server, so 4 stars sends 8. An existing comment is
            // addressed by commentId, and a new one by gameId.
            presenter.obtainPresenter().showSubmitProgress(commentId, rating * 2, comment);
        } else {
            presenter.obtainPresenter().showReplyProgress(gameId, rating * 2, comment);
        }
    }

    // Maps 1–5 stars to a label; any other value, such as 0 before rating, gives an empty string.
    public final String describeRating(int rating) {
        String desc;
        switch (rating) {
            case 1:
                desc = "简直糟糕";
                break;
            case 2:
                desc = "不喜欢";
                break;
            case 3:
                desc = "一般般";
                break;
            case 4:
                desc = "很不错";
                break;
            case 5:
                desc = "神作了";
                break;
            default:
                desc = "";
                break;
        }
        return desc;
    }

    @Override
    public void onBackPressed() {
        String comment = ((EditText) VH().findView(R.id.comment_content)).getText().toString();
        // Only new comments are saved as a draft, keyed by gameId, with the undoubled star count
        // and the text as typed, even when it is empty.
        if (commentId <= 0 && !isEditMode) {
            presenter.obtainPresenter().updateComment(gameId, rating, comment);
        }
        super.onBackPressed();
    }

    @Override
    public void showLocalComment(int rating, @NonNull String comment) {
        // Sets the restored stars, and replaces the text only when the draft is non-empty.
        VH().setRating(R.id.score_rating_bar, rating)
                .setTextIf(R.id.comment_content, comment, !TextUtils.isEmpty(comment));
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View viewStub) {
        // Both stub callbacks delegate to PageViewDefaults with this activity.
        PageViewDefaults.onEmptyWidgetInflate(this, viewStub);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View viewStub) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, viewStub);
    }
}
