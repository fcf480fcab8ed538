/*
 * Binds message rows for a multi-type RecyclerView list. Each MessageItem reports its view type,
 * and the base adapter uses that type to pick a layout: notice, reply and support rows share
 * item_ufo_message, while attention rows use a separate attention layout. convert then sends each
 * row to the binder for its type. Notices show a title, relative time and link-enabled text. Reply
 * and support rows show the sender data and can open the sender's home page. Attention rows show
 * an avatar.
 */
package com.tencent.gamereva.message;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.model.bean.MessageContent;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;

public class MessageAdapter extends BaseMultiItemQuickAdapter<MessageItem, GamerViewHolder> {

    public MessageAdapter() {
        // The adapter starts with no data list; items are supplied later through the base adapter.
        super(null);
        // Each type passed here must match a value returned by MessageItem.getItemType, or that
        // row has no registered layout.
        addItemType(MessageType.Notice.getAppType(), R.layout.item_ufo_message);
        addItemType(MessageType.Reply.getAppType(), R.layout.item_ufo_message);
        addItemType(MessageType.Support.getAppType(), R.layout.item_ufo_message);
        addItemType(MessageType.Attention.getAppType(), R.layout.item_ufo_message_attention);
    }

    @Override
    protected void convert(GamerViewHolder holder, MessageItem item) {
        // An item type that matches none of the four branches is left unbound.
        if (item.getItemType() == MessageType.Notice.getAppType()) {
            convertNotice(holder, item);
        } else if (item.getItemType() == MessageType.Reply.getAppType()) {
            convertReply(holder, item);
        } else if (item.getItemType() == MessageType.Support.getAppType()) {
            convertSupport(holder, item);
        } else if (item.getItemType() == MessageType.Attention.getAppType()) {
            convertAttention(holder, item);
        }
    }


    private void convertNotice(GamerViewHolder holder, MessageItem item) {
        MessageContent content = item.pMessageNewsBean.messageContent;
        GULog.i("notice", content.getTitle() + ": " + content.getMessage());
        holder.setText(R.id.message_title, item.pMessageNewsBean.messageContent.getTitle())
                .setText(R.id.message_time, TimeUtil.calcTimeGapInStr(item.pMessageNewsBean.time))
                .setText(R.id.message_content, item.pMessageNewsBean.messageContent.getMessage())
                .setGone(R.id.message_check, !TextUtils.isEmpty(item.pMessageNewsBean.messageContent.getSkipUrl()))
                .setClickable(R.id.message_extra,false);
        TextView tvContent = (TextView) holder.getView(R.id.message_content);
        // Without LinkMovementMethod, link spans in the content text would display but would not
        // respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void convertReply(GamerViewHolder holder, MessageItem item) {
        Context context = holder.itemView.getContext();
        // The fields go to views crosswise: the message goes to the title view, the message extra
        // to the extra view, and the title to the content view. Calling toString throws if the
        // message or extra is null.
        String name = item.pMessageNewsBean.messageContent.getMessage().toString();
        String content = item.pMessageNewsBean.messageContent.getMessageExtra().toString();
        String comment = item.pMessageNewsBean.messageContent.getTitle();
        // szFromQQ serves as the user id for the home-page route.
        String uid = item.pMessageNewsBean.messageContent.szFromQQ;
        GULog.i("reply", name + ": " + comment + ": " + content);
        holder.setText(R.id.message_title, name)
                .setText(R.id.message_extra, content)
                .setText(R.id.message_content, comment)
                .setText(R.id.message_time, TimeUtil.calcTimeGapInStr(item.pMessageNewsBean.time))
                .setGone(R.id.message_check, false)
                .setOnClickListenerIfMatch(R.id.message_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The uid is checked again at click time before building the route.
                        if (!TextUtils.isEmpty(uid)) {
                            // The source tag becomes "MessageAdapter_reply".
                            Router.build(UfoHelper.route().urlOfOtherUserHomePage(uid, MessageAdapter.class.getSimpleName() + "_reply")).go(context);
                        }
                    }
                }, !TextUtils.isEmpty(uid) && TextUtils.isDigitsOnly(uid));
    }

    /**
     * Binds the same fields and click behavior as convertReply.
     */
    private void convertSupport(GamerViewHolder holder, MessageItem item) {
        Context context = holder.itemView.getContext();
        String name = item.pMessageNewsBean.messageContent.getMessage().toString();
        String content = item.pMessageNewsBean.messageContent.getMessageExtra().toString();
        String comment = item.pMessageNewsBean.messageContent.getTitle();
        String uid = item.pMessageNewsBean.messageContent.szFromQQ;
        GULog.i("support", name + ": " + comment + ": " + content);
        holder.setText(R.id.message_title, name)
                .setText(R.id.message_extra, content)
                .setText(R.id.message_content, comment)
                .setText(R.id.message_time, TimeUtil.calcTimeGapInStr(item.pMessageNewsBean.time))
                .setGone(R.id.message_check, false)
                .setOnClickListenerIfMatch(R.id.message_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(uid)) {
                            // Support rows use the same "_reply" source tag as reply rows.
                            Router.build(UfoHelper.route().urlOfOtherUserHomePage(uid, MessageAdapter.class.getSimpleName() + "_reply")).go(context);
                        }
                    }
                }, !TextUtils.isEmpty(uid) && TextUtils.isDigitsOnly(uid));
    }

    /**
     * Attention rows bind an avatar from the header URL, the message and a relative time, and get
     * no click handling.
     */
    private void convertAttention(GamerViewHolder holder, MessageItem item) {
        GULog.i("attention", item.pMessageNewsBean.messageContent.getMessage().toString());
        holder.displayImage(R.id.message_avatar, item.pMessageNewsBean.messageContent.getHeaderUrl())
                .setText(R.id.message_content, item.pMessageNewsBean.messageContent.getMessage())
                .setText(R.id.message_time, TimeUtil.calcTimeGapInStr(item.pMessageNewsBean.time));
    }
}
