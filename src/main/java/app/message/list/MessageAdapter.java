/*
 * Binds message rows in a multi-type list, choosing one of four bindings from the code that
 * MessageItem.getItemType returns. convert dispatches to convertNotice, convertReply,
 * convertSupport or convertAttention, and each one pulls text, time and image URLs out of
 * item.data.messageContent and item.data.time into the row's views. Reply and Support rows also
 * make the nickname open the sender's page through Router, using the context and sender ID
 * captured when the row was bound.
 */
package app.message.list;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.message.MessageType;

import app.core.AppNavigation;
import app.game.model.BaseMessage;
import app.game.model.ImageUrlPair;
import app.text.span.GamerViewHolder;

public class MessageAdapter
        extends BaseMultiItemQuickAdapter<MessageItem, GamerViewHolder> {

    /**
     * Starts with no items, since the list passed up is null. Each code is registered with a
     * layout; Support reuses the Reply layout, so both bindings fill the same view IDs, such as
     * user_nickname and message_content.
     */
    public MessageAdapter() {
        super(null);
        addItemType(MessageType.Notice.getCode(), R.layout.item_ufo_message_notice);
        addItemType(MessageType.Reply.getCode(), R.layout.item_ufo_message_reply);
        addItemType(MessageType.Support.getCode(), R.layout.item_ufo_message_reply);
        addItemType(MessageType.Attention.getCode(), R.layout.item_ufo_message_attention);
    }

    @Override
    public void convert(@NonNull GamerViewHolder holder, MessageItem item) {
        // A code matching none of the four branches, such as -1, falls through, and the row is
        // left unbound.
        if (item.getItemType() == MessageType.Notice.getCode()) {
            convertNotice(holder, item);
        } else if (item.getItemType() == MessageType.Reply.getCode()) {
            convertReply(holder, item);
        } else if (item.getItemType() == MessageType.Support.getCode()) {
            convertSupport(holder, item);
        } else if (item.getItemType() == MessageType.Attention.getCode()) {
            convertAttention(holder, item);
        }
    }

    public final void convertAttention(GamerViewHolder holder, MessageItem item) {
        // These defaults hold when the content text is empty: an empty nickname and a fixed action
        // text.
        String nickname = "";
        String extra = "关注了你";
        GULog.i("attention", item.data.messageContent.getContentText().toString());
        if (!TextUtils.isEmpty(item.data.messageContent.getContentText())) {
            // the content holds the nickname, optionally followed by the action text after a space
            String contentExtra = item.data.messageContent.getContentText().toString();
            // Only the first two space-separated tokens are used. "abc def ghi" yields nickname
            // "abc" and extra "def"; "abc" alone keeps the default action text.
            String splits[] = contentExtra.split(" ");
            nickname = splits[0];
            if (splits.length > 1) {
                extra = splits[1];
            }
        }
        // The avatar comes from the header URL, and the time label from TimeUtil.calcTimeGapInStr
        // applied to item.data.time.
        holder.loadImage(holder.itemView.getContext(), R.id.user_avatar, item.data.messageContent.getHeaderUrl())
                .setText(R.id.user_nickname, nickname)
                .setText(R.id.message_extra, extra)
                .setText(R.id.message_time, TimeUtil.calcTimeGapInStr(item.data.time));
    }

    public final void convertNotice(GamerViewHolder holder, MessageItem item) {
        BaseMessage message = item.data.messageContent;
        // Optional picture info. When it is null or its URL is empty, the img_notice setGone
        // argument is false and an empty URL goes to the loader.
        ImageUrlPair image = message.getExtInfo();
        String enterText = message.getActionText();
        GULog.i("notice", message.getExtraText() + ": " + message.getContentText());
        // Extra text becomes the title and content text the body. The image gets a corner radius
        // of 6 dp converted to pixels, and the enter group depends on whether the action text is
        // empty. After the chain, LinkMovementMethod lets clickable spans in the content text
        // respond to taps.
        holder.setText(R.id.title_notice, message.getExtraText())
                .setText(R.id.date_notice, TimeUtil.calcTimeGapInStr(item.data.time))
                .setText(R.id.content_notice, message.getContentText())
                .setGone(R.id.img_notice, image != null && !TextUtils.isEmpty(image.szImgUrl))
                .loadImageWithRadius(holder.itemView.getContext(), R.id.img_notice, image != null ? image.szImgUrl : "",
                        DisplayUtil.DP2PX(6.0f), 0, 2.3469388f)
                .setText(R.id.enter_notice, enterText)
                .setGone(R.id.group_enter, !TextUtils.isEmpty(enterText))
                .setClickable(R.id.group_enter, false);
        ((TextView) holder.getView(R.id.content_notice)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Here the content text is the nickname and the extra text is the comment body, the reverse of
     * convertNotice. Unlike convertSupport, this binding loads no avatar.
     */
    public final void convertReply(GamerViewHolder holder, MessageItem item) {
        Context context = holder.itemView.getContext();
        String nickname = item.data.messageContent.getContentText().toString();
        String extra = item.data.messageContent.getMessageExtra().toString();
        String content = item.data.messageContent.getExtraText();
        // The sender ID the nickname click routes to, captured by the listener together with the
        // bind-time context.
        String fromQq = item.data.messageContent.szFromQQ;
        GULog.i("reply", nickname + ": " + content + ": " + extra);
        // The listener is passed with a condition that is true only for a non-empty, all-digit
        // fromQq, e.g. "12345" but not "12a".
        holder.setText(R.id.user_nickname, nickname)
                .setText(R.id.message_extra, extra)
                .setText(R.id.message_content, content)
                .setGone(R.id.group_comment_content, false)
                .setOnClickListenerIf(R.id.user_nickname, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The emptiness check is repeated at click time. The route URL is built
                        // from fromQq and the tag "MessageAdapter_reply".
                        if (!TextUtils.isEmpty(fromQq)) {
                            Router.build(AppNavigation.getUrlApi().buildUrl(fromQq,
                                    MessageAdapter.class.getSimpleName() + "_reply"))
                                    .go(context);
                        }
                    }
                }, !TextUtils.isEmpty(fromQq) && TextUtils.isDigitsOnly(fromQq));
    }

    /**
     * Same binding as convertReply, plus the avatar from the header URL; its route tag also ends
     * in "_reply".
     */
    public final void convertSupport(GamerViewHolder holder, MessageItem item) {
        Context context = holder.itemView.getContext();
        String nickname = item.data.messageContent.getContentText().toString();
        String extra = item.data.messageContent.getMessageExtra().toString();
        String content = item.data.messageContent.getExtraText();
        String fromQq = item.data.messageContent.szFromQQ;
        GULog.i("support", nickname + ": " + content + ": " + extra);
        holder.setText(R.id.user_nickname, nickname)
                .setText(R.id.message_extra, extra)
                .setText(R.id.message_content, content)
                .setGone(R.id.group_comment_content, false)
                .loadImage(holder.itemView.getContext(), R.id.user_avatar, item.data.messageContent.getHeaderUrl())
                .setOnClickListenerIf(R.id.user_nickname, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(fromQq)) {
                            Router.build(AppNavigation.getUrlApi().buildUrl(fromQq,
                                    MessageAdapter.class.getSimpleName() + "_reply"))
                                    .go(context);
                        }
                    }
                }, !TextUtils.isEmpty(fromQq) && TextUtils.isDigitsOnly(fromQq)); // 链接查看用户信息
    }
}
