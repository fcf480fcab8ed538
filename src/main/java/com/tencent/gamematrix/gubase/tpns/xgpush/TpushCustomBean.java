package com.tencent.gamematrix.gubase.tpns.xgpush;

/**
 * The custom content of a push message that ResidentNotificationHelper posts as a notification:
 * its type (game, H5 article, test recruit), the name shown in the text, the time, the image and
 * the route (without the scheme) that a click opens. It is read from the message's JSON.
 */
public class TpushCustomBean {

    private int type;
    private String name;
    private String time;
    private String imageUrl;
    private String route;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRoute() {
        return route;
    }
}
