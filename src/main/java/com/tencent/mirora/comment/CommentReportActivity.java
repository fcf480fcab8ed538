/*
 * Lets a user pick a reason, and optionally type a note, to report content identified by the
 * routed id, comment id and type. Tapping an option stores its 1-based position as reportType and
 * shows only that option's selected marker; the first option is preselected. The send button
 * branches on reportType: 5 calls rejectGameScore to remove a mark, and any other value posts a
 * ReportBean through addReport. A score-access request at setup feeds its allowReject flag into
 * the visibility call for the option that yields 5.
 */
package com.tencent.mirora.comment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.game.model.ReportBean;
import gamer.common.util.ErrorHandlingSubscriber;
import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;

import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 评论举报
 */
@Route(
        value = "mirora://native.page.CommentReport",
        intParams = "type",
        longParams = {"id", "comment_id"}
)
public class CommentReportActivity extends BaseTopBarActivity {

    // Option views in display order; position i yields reportType i + 1, so type5 gives 4 and
    // type4 gives 5. This array must stay the same length and order as selectedIds.
    public static final int[] typeIds = new int[] {
            R.id.type1,
            R.id.type2,
            R.id.type3,
            R.id.type5,
            R.id.type4
    };

    // Selected markers, index-aligned with typeIds; selectReportType shows only the one at
    // reportType - 1.
    public static final int[] selectedIds = new int[] {
            R.id.selected1,
            R.id.selected2,
            R.id.selected3,
            R.id.selected5,
            R.id.selected4
    };


    // Filled from the "id" extra; it is sent as ReportBean.id or as the first argument of
    // rejectGameScore.
    @InjectParam(keys = "id") public long reportId;

    @InjectParam(keys = "comment_id") public long commentId;

    /**
     * 被举报内容的类型
     */
    @InjectParam(keys = "type") public int type;

    /**
     * 举报原因，5：取消标记
     */
    public int reportType = 1;


    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_comment_report;
    }

    @Override
    public void initParam() {
        super.initParam();
        // Fills reportId, commentId and type from the intent extras; missing keys leave them at
        // their default of 0.
        Router.injectParams(this);
    }

    @Override
    public void setupContentView() {
        for (int i = 0; i < typeIds.length; i++) {
            final int id = typeIds[i];
            // The tag is the 1-based position that selectReportType reads back; for example, i = 3
            // (type5) is tagged 4.
            final int value = i + 1;
            VH().setTag(id, value)
                           .setOnClickListener(id, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectReportType(view);
                }
            });
        }
        // Preselects the first option, so reportType starts at 1 with its marker shown.
        selectReportType(VH().findView(typeIds[0]));

        addSubscription(
                GamerApi.getInstance().newReq().getGameScoreAccess()
                        .subscribeOn(Schedulers.io())
                        .map(new ResponseConvert<Map<String, Boolean>>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<Map<String, Boolean>>() {
                            @Override
                            public void onNext(Map<String, Boolean> booleanMap) {
                                // A missing key or a null value counts as false.
                                Boolean aBoolean = booleanMap.get("allowReject");
                                VH().setGone(R.id.type4, aBoolean != null && aBoolean);
                            }
                        }));
    }

    @Override
    public void configTopBar() {
        getTopBar().setMainTitle("举报理由");
        getTopBar().setButtonName("发送");
        getTopBar().setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReport();
            }
        });
    }

    @Override
    public int getTopBarStyle() {
        return 1;
    }

    public final void submitReport() {
        showLoadProgress(true);
        // Input that is blank after trimming becomes null, so the request carries no reason rather
        // than an empty string.
        String reason = ((EditText) VH().findView(R.id.report)).getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            reason = null;
        }

        Subscription subscription;
        // 5 is the cancel-mark reason, produced by the option whose view is R.id.type4.
        if (reportType != 5) {
            ReportBean reportBean = new ReportBean();
            reportBean.comment_id = commentId;
            reportBean.id = reportId;
            reportBean.type = type;
            reportBean.report_type = reportType;
            reportBean.reason = reason;
            subscription = GamerApi.getInstance().newReq().addReport(reportBean)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<String>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<String>() {
                        @Override
                        public void onNext(String s) {
                            showLoadProgress(false);
                            GamerProvider.provideLib().showToastMessage("举报成功");
                            finish();
                        }

                        @Override
                        public void onErrorHappen(HttpRespError error) {
                            super.onErrorHappen(error);
                            showLoadProgress(false);
                            // A null error shows a retry toast and keeps the page open; any
                            // non-null error closes the page after the base handler runs.
                            if (error == null) {
                                GamerProvider.provideLib().showToastMessage("举报失败，请重试");
                            } else {
                                finish();
                            }
                        }
                    });
        } else {
            subscription = GamerApi.getInstance().newReq().rejectGameScore(reportId,commentId)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<Void>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<Void>() {
                        // Unlike the report path, success here only hides the progress and shows a
                        // toast; the page stays open.
                        @Override
                        public void onNext(Void aVoid) {
                            showLoadProgress(false);
                            GamerProvider.provideLib().showToastMessage("移除标记成功");
                        }

                        @Override
                        public void onErrorHappen(HttpRespError error) {
                            super.onErrorHappen(error);
                            showLoadProgress(false);
                        }
                    });
        }
        addSubscription(subscription);
    }

    public final void selectReportType(View view) {
        // The tag holds the value set in setupContentView; for example, tapping type5 sets
        // reportType to 4 and shows only selectedIds[3], which is selected5.
        reportType = (int) view.getTag();
        for (int i = 0; i < selectedIds.length; i++) {
            VH().setVisible(selectedIds[i], i == reportType - 1);
        }
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View viewStub) {
        // Both stub callbacks delegate to PageViewDefaults with this activity and the inflated
        // stub.
        PageViewDefaults.onEmptyWidgetInflate(this, viewStub);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View viewStub) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, viewStub);
    }


}
