/*
 * Shows a vertical list of help entries fetched through GmMcTopQuestionsViewModel. initParam
 * starts the request and observes mUserHelpInfoLiveData. A successful emission goes to
 * setHelpCard, which builds a TopQuestionsAdaper and attaches it to the rv_help list, while
 * failures are only logged. onResume sends a page-view track event each time the fragment resumes.
 * The nested ReportInject maps the ITvCheckInjectMethod callbacks onto TrackBuilder reporting and
 * the login screen.
 */
package com.tencent.mirora.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.gamematrix.tvcheckmodule.method.ITvCheckInjectMethod;
import com.tencent.gamematrix.tvcheckmodule.method.TvCheckModuleMethodInvoker;
import com.tencent.mirora.R;
import com.tencent.mirora.adapter.TopQuestionsAdaper;
import com.tencent.mirora.base.GmMcBaseFrament;
import com.tencent.mirora.fragment.viewmodel.GmMcTopQuestionsViewModel;
import com.tencent.mirora.utils.JumpUtils;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.bussiness.user.model.GetHelpInfoResp;
import com.tencent.gamerevacommon.framework.callback.TVCallBackLiveData;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.view.recyclerview.LayoutManager.TvLinearLayoutManager;
import com.tencent.gamerevacommon.framework.view.recyclerview.TvRecyclerview;

import java.util.List;

public class GmMcTopQuestionsFragment extends GmMcBaseFrament {
    private static final String TAG = GmMcTopQuestionsFragment.class.getSimpleName();

    /**
     * Obtained with ViewModelProvider(this), so it is scoped to this fragment and survives
     * configuration changes while the fragment lives.
     */
    private GmMcTopQuestionsViewModel mViewModel;
    /**
     * Assigned in setupView; setHelpCard dereferences it, so the view must exist before help data
     * arrives.
     */
    private TvRecyclerview mRvHelp;

    @Override
    protected void preSuperOnCreate() {

    }

    @Override
    protected int provideLayoutId() {
        return R.layout.layout_top_questions;
    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        mRvHelp = view.findViewById(R.id.rv_help);
    }

    @Override
    protected void initParam() {
        mViewModel = new ViewModelProvider(this).get(GmMcTopQuestionsViewModel.class);
        // If a value is already set when the observer below becomes active, LiveData still
        // delivers that latest value, so registering after the refresh call does not lose it.
        mViewModel.refreshUserInfo();
        // Bound to the fragment lifecycle, so callbacks arrive only while it is active and the
        // observer is removed when it is destroyed.
        mViewModel.mUserHelpInfoLiveData.observe(this, new Observer<TVCallBackLiveData.StateFulLiveData<List<GetHelpInfoResp.HelpInfoResult>>>() {
            @Override
            public void onChanged(TVCallBackLiveData.StateFulLiveData<List<GetHelpInfoResp.HelpInfoResult>> listStateFulLiveData) {
                if (listStateFulLiveData.isSuccess()) {
                    setHelpCard(listStateFulLiveData.getData());
                } else {
                    UfoLog.d(TAG, "GmMcHelpActivity/getUserHelpInfo onError: " + listStateFulLiveData.getError());
                }
            }
        });
    }

    @Override
    protected void afterActivityCreated(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        new TrackBuilder("mine_show", "2").eventArg("action", "5").track();
    }

    private void setHelpCard(List<GetHelpInfoResp.HelpInfoResult> helpInfoResults) {
        // A null or empty result leaves any adapter already on the list untouched; it does not
        // clear the list.
        if (helpInfoResults == null || helpInfoResults.size() == 0) {
            return;
        }
        TopQuestionsAdaper topQuestionsAdaper = new TopQuestionsAdaper(helpInfoResults);
        TvLinearLayoutManager tvLinearLayoutManager = new TvLinearLayoutManager(getActivity());
        // Stable ids are set before the adapter is attached, because RecyclerView.Adapter throws
        // if this is changed while it has registered observers.
        topQuestionsAdaper.setHasStableIds(true);
        tvLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvHelp.setLayoutManager(tvLinearLayoutManager);
        mRvHelp.setHasFixedSize(true);
        mRvHelp.setAdapter(topQuestionsAdaper);
        mRvHelp.setFocusOut(false);
    }

    /**
     * Adapts the check module's callbacks to this app's event tracking and login navigation.
     */
    private static class ReportInject implements ITvCheckInjectMethod {

        @Override
        public void trackReport(String... args) {
            int size = args.length;
            // Arguments are key/value pairs; an odd count such as ("a","1","b") reports nothing at
            // all rather than dropping only the last key.
            if (size % 2 != 0) return;

            final TrackBuilder builder = new TrackBuilder();
            // Example: ("scene","3","act","1") adds scene=3 and then act=1, after which
            // RANDOM_COUNT is appended below.
            for (int i = 0; i < size; i += 2) {
                String eventArg = args[i];
                String argVal = args[i + 1];

                builder.eventArg(eventArg, argVal);
            }

            final TvCheckModuleMethodInvoker invoker = TvCheckModuleMethodInvoker.getInstance();
            builder.eventArg("RANDOM_COUNT", invoker.getRandom());
            // Sent through tvCheckModuleCheck rather than track(), unlike the page-view events
            // elsewhere in this file.
            builder.tvCheckModuleCheck();
        }

        @Override
        public void startLoginActivity() {
            JumpUtils.startLoginActivity();
        }
    }
}
