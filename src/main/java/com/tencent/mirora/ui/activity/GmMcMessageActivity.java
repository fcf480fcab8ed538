/*
 * Builds a scroll view around a vertical list whose only child at first is a status line with the
 * loading text. The view model's LiveData drives the list: a failed state swaps in the failure
 * text, a successful one with no messages the empty text, and any other one MessageCard per
 * message in the order received, with focus on the first. getAllMsg starts the load after the
 * observer is registered, and each new state rebuilds the list from nothing.
 */
package com.tencent.mirora.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.gamerevacommon.bussiness.user.model.response.GetMsgInfoResp;
import com.tencent.mirora.R;
import com.tencent.mirora.fragment.viewmodel.GmMcMessageViewModel;
import com.tencent.mirora.ui.widget.MessageCard;

import java.util.List;

/**
 * Message centre (T21): the user's messages from GmMcMessageViewModel, one focusable MessageCard
 * each, or a line saying there are none (or that they could not be loaded).
 */
public class GmMcMessageActivity extends AppCompatActivity {

    private LinearLayout mList;
    /**
     * One TextView reused as the status line for loading, failure and no messages.
     */
    private TextView mEmpty;

    public static void start(Context context) {
        Intent intent = new Intent(context, GmMcMessageActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scroll = new ScrollView(this);
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        // 24 dp in pixels; at a density of 1.5 this is 36 px.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        mList.setPadding(pad, pad, pad, pad);
        mEmpty = new TextView(this);
        mEmpty.setGravity(Gravity.CENTER);
        mEmpty.setText(R.string.tv_message_loading);
        mList.addView(mEmpty);
        scroll.addView(mList);
        setContentView(scroll);

        GmMcMessageViewModel viewModel = new ViewModelProvider(this).get(GmMcMessageViewModel.class);
        viewModel.mMessagesLiveData.observe(this, state -> {
            // A null state leaves whatever the list shows now.
            if (state == null) {
                return;
            }
            if (!state.isSuccess()) {
                showEmpty(R.string.tv_message_load_failed);
                return;
            }
            showMessages(state.getData());
        });
        viewModel.getAllMsg();
    }

    private void showEmpty(int text) {
        // The status line has to leave the list before it is added back, because addView throws
        // for a child that already has a parent.
        mList.removeAllViews();
        mEmpty.setText(text);
        mList.addView(mEmpty);
    }

    private void showMessages(List<GetMsgInfoResp.Msg> messages) {
        if (messages == null || messages.isEmpty()) {
            showEmpty(R.string.tv_message_empty);
            return;
        }
        // Drops the status line and any cards from an earlier state.
        mList.removeAllViews();
        for (GetMsgInfoResp.Msg msg : messages) {
            MessageCard card = new MessageCard(this);
            // Focusable cards let the D-pad move from one message to the next.
            card.setFocusable(true);
            card.setInfo(msg);
            mList.addView(card, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // The early return for a null or empty list guarantees that child 0 exists here.
        mList.getChildAt(0).requestFocus();
    }
}
