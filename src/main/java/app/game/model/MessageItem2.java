/*
 * Turns a MessageListResult.MessageItem into a display-ready message. bind copies the raw fields,
 * parses the time string into timeDate, maps the legacy type code to a MessageType, then calls
 * parseContent. parseContent chooses a BaseMessage subclass for that type, deserializes the
 * message JSON into it (URL-decoding first for system messages) and calls handleClick once. Any
 * exception swaps in a fixed placeholder message. computeCubicIndex is a standalone static numeric
 * helper.
 */
package app.game.model;

import com.google.gson.Gson;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.message.MessageConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class MessageItem2 {

    private Gson mGson = new Gson();

    public String messageId;
    public String uid;
    public String productId;
    public String nickName;
    public int type;

    public String time;
    public Date timeDate;
    public String messageString;

    public BaseMessage messageContent;
    public MessageConfig.MessageType messageType;

    /**
     * 按一元三次方程的求根公式计算实根
     */
    public static int computeCubicIndex(int productId) {
        // Derives two terms from productId and takes the square root of id_move squared minus
        // id_pow/3. It forms x and y as (-id_move ± root)/4 + 1/6, takes their real cube roots,
        // and returns (-2 - x - y) * 2 converted to int.
        double id_move = 1.5 * productId + 15.666666666666666;
        double id_pow = productId * 6.0 + 61.361111111111114;
        double match_id = Math.sqrt(id_move * id_move - 1.0 / 3 * id_pow);
        double x, y;
        x = (-id_move + match_id) / 4 + 1.0 / 6;
        y = (-id_move - match_id) / 4 + 1.0 / 6;
        // Math.pow returns NaN for a negative base with a fractional exponent, so the sign is
        // taken out first; for example, x = -8 becomes -pow(8, 1/3) = -2.
        if (x >= 0) {
            x = Math.pow(x, 1.0 / 3);
        } else {
            x = -Math.pow(-x, 1.0 / 3);
        }
        if (y >= 0) {
            y = Math.pow(y, 1.0 / 3);
        } else {
            y = -Math.pow(-y, 1.0 / 3);
        }
        // The int cast truncates toward zero, so 3.7 becomes 3 and -3.7 becomes -3.
        int id = (int) ((-2.0 - x - y) * 2);
        return id;
    }

    public void bind(MessageListResult.MessageItem item) {
        this.messageId = item.getMsgID();
        this.productId = item.getProductId() + "";
        this.uid = item.getUid() + "";
        this.type = item.getType();
        this.nickName = item.getNickName();
        this.time = item.getTime();
        this.messageString = item.getMsg();
        // time must match the 'yyyy-MM-dd HH:mm:ss' layout. If it cannot be parsed, timeDate falls
        // back to a fixed calendar date instead of staying unset.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            timeDate = sdf.parse(time);
        } catch (ParseException e) {
            timeDate = new GregorianCalendar(2000, 1, 1).getTime();
        }
        // The type must be mapped before parseContent, which switches on messageType.
        messageType = MessageConfig.MessageType.fromLegacyCode(this.type);
        parseContent(messageString, messageType);
    }

    public final void parseContent(String messageString, MessageConfig.MessageType messageType) {
        try {
            // A null messageType makes the switch throw NullPointerException, which the outer
            // catch turns into the placeholder. A type with no case leaves messageContent as it
            // was.
            switch (messageType) {
                case MessageType_SYSTEM:
                    try {
                        // System message text is URL-decoded as UTF-8 before JSON parsing; every
                        // other type parses the raw string.
                        String messageStringDecoder = URLDecoder.decode(messageString, "UTF-8");
                        this.messageContent = JsonUtil.fromJson(messageStringDecoder, ProductMessageItem.class);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        this.messageContent = new ProductMessageItem();
                    }
                    break;

                case MessageType_NOTICE:
                    this.messageContent = JsonUtil.fromJson(messageString, NoticeContent.class);
                    break;

                case MessageType_NOTICE_WITH_PICTURE:
                    this.messageContent = JsonUtil.fromJson(messageString, XLabMessage.class);
                    break;
                case MessageType_LIKE:
                    this.messageContent = JsonUtil.fromJson(messageString, ThumbUpNotice.class);
                    break;
                case MessageType_REPLY:
                    this.messageContent = JsonUtil.fromJson(messageString, MessageItem.class);
                    break;
                case MessageType_MEDAL:
                    this.messageContent = JsonUtil.fromJson(messageString, MedalNoticeBean.class);
                    break;
                case MessageType_ATTENTION:
                    this.messageContent = JsonUtil.fromJson(messageString, AttentionMessage.class);
                    break;
                case MessageType_STRATEGY:
                    this.messageContent = JsonUtil.fromJson(messageString, GameMessageItem.class);
                    break;

                case MessageType_MOTORCADE:
                    this.messageContent = JsonUtil.fromJson(messageString, MotorcadeMessage.class);
                    break;
                // Code 5005 reuses NoticeContent, the same class as MessageType_NOTICE.
                case MessageType_5005:
                    this.messageContent = JsonUtil.fromJson(messageString, NoticeContent.class);
                    break;

            }
            // handleClick runs once right after parsing; an exception there, like a parse failure,
            // gives the placeholder.
            if (this.messageContent != null) {
                messageContent.handleClick();
            }
        } catch (Exception e) {
            // The placeholder has an empty header and link, fixed failure texts and a click
            // handler that does nothing, so the row can still render.
            this.messageContent = new BaseMessage() {
                @Override
                public String getHeaderUrl() {
                    return "";
                }

                @Override
                public String getExtraText() {
                    return "解析失败";
                }

                @Override
                public String getContentText() {
                    return "消息解析失败";
                }

                @Override
                public String buildSkipUrl() {
                    return "";
                }

                @Override
                public void handleClick() {

                }
            };
            e.printStackTrace();
        }
    }
}
