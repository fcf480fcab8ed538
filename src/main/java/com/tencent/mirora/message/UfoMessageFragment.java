/*
 * Shows one tab's messages as a list with pull-to-refresh and load-more taken from
 * BaseListFragment2. initParam resolves the tab's MessageType from the arguments, and connectMVP
 * builds a PageDelegate with this fragment as the view and a new MessagePresenter. The three load
 * hooks read mvp, so connectMVP has to have run before them; each hook calls loadMessages with the
 * stored type and two flags. The presenter answers through showMessages, which hands the page to
 * the base list, and through showSiteInfo, which forwards unread counts to a hosting
 * UfoMessageActivity.
 */
package com.tencent.mirora.message;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;

import app.base.state.PageDelegate;
import app.base.state.PageModel;
import app.game.model.ScoreStatBean;
import app.message.list.MessageAdapter;
import app.message.list.MessageItem;
import app.message.list.MessageListView;
import app.message.list.MessagePresenter;
import app.message.list.MessageTypeView;
import app.text.span.GamerViewHolder;
import ui.page.base.BaseListFragment2;

import java.util.List;

/**
 * One tab of the message centre: the messages of one MessageType (route parameter
 * message_app_type), loaded page by page by MessagePresenter.
 */
@Route("mirora://native.fragment.UfoMessage")
public class UfoMessageFragment extends BaseListFragment2<MessageItem, GamerViewHolder> implements MessageListView {

    public static final String KEY_MESSAGE_APP_TYPE = "message_app_type";

    /**
     * Assigned only in connectMVP and null until then.
     */
    public PageDelegate<PageModel, MessageListView, MessageTypeView> mvp;

    /**
     * Stays Notice when there are no arguments or the type text cannot be parsed.
     */
    public MessageType messageType = MessageType.Notice;

    public static UfoMessageFragment newInstance(MessageType type) {
        UfoMessageFragment fragment = new UfoMessageFragment();
        Bundle args = new Bundle();
        // Stored as an int, which initParam reads in its Integer branch; for example, Reply is
        // stored as 1 and read back as Reply.
        args.putInt(KEY_MESSAGE_APP_TYPE, type.getAppType());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParam() {
        super.initParam();
        Bundle args = getArguments();
        // Without arguments messageType keeps its default.
        if (args == null) {
            return;
        }
        // the route passes the type as text, newInstance as a number
        Object appType = args.get(KEY_MESSAGE_APP_TYPE);
        if (appType instanceof Integer) {
            // fromAppType maps an int that no tab has, such as 9, to Notice.
            messageType = MessageType.fromAppType((Integer) appType);
        } else if (appType instanceof String) {
            try {
                // "2" gives Support; text such as "abc" makes parseInt throw, and the catch keeps
                // the current type.
                messageType = MessageType.fromAppType(Integer.parseInt((String) appType));
            } catch (NumberFormatException ignored) {
                // keeps Notice
            }
        }
    }

    @Override
    public void connectMVP() {
        mvp = new PageDelegate<>(getContext());
        mvp.setModel(null)
                .setView(this)
                .setPresenter(new MessagePresenter())
                .attachPresenter();
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_mygame_notice_list;
    }

    @Override
    public int provideSwipeRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @Override
    public int provideRecyclerViewId() {
        return R.id.list_mygame_notice;
    }

    @NonNull
    @Override
    public BaseQuickAdapter<MessageItem, GamerViewHolder> createListAdapter() {
        return new MessageAdapter();
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public boolean enableManualListRefresh() {
        return true;
    }

    @Override
    public boolean enableListLoadMore() {
        return true;
    }

    @Override
    public void loadPageData() {
        // The first load sets both flags to false; onManualListRefresh sets only the first and
        // onListLoadMore only the second.
        mvp.obtainPresenter().loadMessages(messageType, false, false);
    }

    @Override
    public void onManualListRefresh() {
        mvp.obtainPresenter().loadMessages(messageType, true, false);
    }

    @Override
    public void onListLoadMore() {
        mvp.obtainPresenter().loadMessages(messageType, false, true);
    }

    @Override
    public void showMessages(List<MessageItem> data, boolean append, boolean more) {
        // the presenter passes load-more as append and a short page as more (the list's end);
        // showData adds to the list when its second argument is set and replaces it otherwise
        showData(data, append, more);
    }

    @Override
    public void showSiteInfo(ScoreStatBean data) {
        // The fragment can also be opened by its own route or have no activity; in both cases
        // getActivity is not a UfoMessageActivity and the counts are dropped.
        if (getActivity() instanceof UfoMessageActivity) {
            ((UfoMessageActivity) getActivity()).showSiteInfo(data);
        }
    }
}
