/*
 * Wraps one message record. init() reads it from a JSONObject and initWithNewBean() from a
 * NewsBean.MessagesBean; both then parse the time, map iType to a MessageType and call
 * messageInit(). messageInit() picks the MessageContent subclass for that type, has Gson fill it
 * from the sMsg string and calls its init(). Any exception there leaves a placeholder content
 * instead. getLevelByScore() is a separate static helper that turns an experience score into a
 * level.
 */
package com.tencent.mirora.model.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.message.MessageConfig;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONObject;

public class MessageNewsBean {


    public String               messageId;//消息ID
    /**
     * One Gson per bean, created in the constructor and used only by messageInit().
     */
    private Gson mGson ;
    public String               productId;//产品ID
    public String               qq;//QQ号
    public String               nickName;//昵称
    public String               type;//消息类型
    public MessageConfig.MessageType messageType;
    public String               time;//yyyy-MM-dd HH:mm:ss
    public String                messageString;//字符串格式消息
    public MessageContent   messageContent;//根据 type 划分的消息解析类
    public Date timeDate;

     public MessageNewsBean(){
         mGson = new Gson();
     }
    public void init(JSONObject jsonObject){

        messageId = JsonUtil.getStringFromJsonObject(jsonObject, "iMsgID");
        productId = JsonUtil.getStringFromJsonObject(jsonObject, "iProductID");
        qq = JsonUtil.getStringFromJsonObject(jsonObject, "iQQ");
        type = JsonUtil.getStringFromJsonObject(jsonObject, "iType");
        nickName = JsonUtil.getStringFromJsonObject(jsonObject, "vNickName");
        time = JsonUtil.getStringFromJsonObject(jsonObject, "tTime");
        messageString = JsonUtil.getStringFromJsonObject(jsonObject, "sMsg");
        // tTime must follow this pattern. Unparseable text gives a fixed fallback date rather than
        // an exception.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try{
            timeDate = format.parse(time);
        }catch(ParseException e){
            timeDate = new GregorianCalendar(2000,1,1).getTime();
        }


        messageType = MessageConfig.MessageType.parse(type);

        messageInit(messageString, messageType);
    }

    //使用NewsBean初始化
    public void initWithNewBean(NewsBean.MessagesBean bean){
        messageId = bean.getIMsgID();
        // Appending "" turns these values into strings, matching the text fields that init() reads
        // from JSON.
        productId = bean.getIProductID() + "";
        qq = bean.getIQQ() + "";
        type = bean.getIType() + "";
        nickName = bean.getVNickName();
        time = bean.getTTime();
        messageString = bean.getSMsg();
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try{
            timeDate = format.parse(time);
        }catch(ParseException e){
            timeDate = new GregorianCalendar(2000,1,1).getTime();
        }
        messageType = MessageConfig.MessageType.parse(type);

        messageInit(messageString, messageType);
    }

    /**
     * A type with no case assigns nothing, so messageContent keeps its earlier value, which is
     * null on a fresh bean.
     */
    private void messageInit(String initString, MessageConfig.MessageType messageType) {

        try {
            Type type;
            switch (messageType) {
                case MessageType_SYSTEM:
                    try {
                        // Only system payloads are URL-decoded as UTF-8 before Gson reads them;
                        // the other types are parsed as received.
                        initString = URLDecoder.decode(initString,"UTF-8");
                        type = new TypeToken<MessageContentSystem>(){}.getType();
                        messageContent = mGson.fromJson(initString, type);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        messageContent = new MessageContentSystem();
                    }
                    break;
                case MessageType_NOTICE:
                    type = new TypeToken<MessageContentNotice>(){}.getType();
                    messageContent = mGson.fromJson(initString, type);
                    break;
                case MessageType_LIKE:
                    type = new TypeToken<MessageContentLike>(){}.getType();
                    messageContent = mGson.fromJson(initString, type);
                    break;
                case MessageType_REPLY:
                    type = new TypeToken<MessageContentReply>(){}.getType();
                    messageContent = mGson.fromJson(initString, type);
                    break;
                case MessageType_MEDAL:
                    type = new TypeToken<MessageContentMedal>(){}.getType();
                    messageContent = mGson.fromJson(initString, type);
                    break;
                case MessageType_ATTENTION:
                    type = new TypeToken<MessageContentAttention>(){}.getType();
                    messageContent = mGson.fromJson(initString, type);
                    break;
                case MessageType_STRATEGY:
                    type = new TypeToken<MessageContentStrategy>(){}.getType();
                    messageContent = mGson.fromJson(initString, type);
                    break;
                case MessageType_MOTORCADE:
                    type = new TypeToken<MessageContentMotorcade>(){}.getType();
                    messageContent = mGson.fromJson(initString, type);
                    break;
            }
            // init() runs after Gson fills the fields, because subclasses derive title and links
            // from them; a null JSON result skips it, and an exception there gives the placeholder.
            if (messageContent!= null) {
                messageContent.init();
            }
        } catch (Exception e) {
             messageContent = new MessageContent() {
                 @Override
                 public void init() {

                 }
                 @Override
                 public String getTitle() {
                     return "解析失败";
                 }

                 @Override
                 public String getMessage() {
                     return "消息解析失败";
                 }

                 @Override
                 public String getSkipUrl() {
                     return "";
                 }

                 @Override
                 public String getHeaderUrl() {
                     return "";
                 }
             };
             e.printStackTrace();
        }
    }

    //由经验值反解三次方程求等级
    public static int getLevelByScore(int score) {
        double s = score;
        double b = 1.5d * s + 15.666666666666666d;
        double delta = b * b - (s * 6.0d + 61.361111111111114d) * 0.3333333333333333d;
        double negB = -b;
        double u = (Math.sqrt(delta) + negB) / 4.0d + 0.16666666666666666d;
        double v = (negB - Math.sqrt(delta)) / 4.0d + 0.16666666666666666d;
        //实数立方根
        double cbrtU = u >= 0.0d ? Math.pow(u, 0.3333333333333333d) : -Math.pow(-u, 0.3333333333333333d);
        double cbrtV = v >= 0.0d ? Math.pow(v, 0.3333333333333333d) : -Math.pow(-v, 0.3333333333333333d);
        // The int cast drops the fraction, so 4.7 becomes level 4.
        return (int) ((-2.0d - cbrtU - cbrtV) * 2.0d);
    }

}
