package com.tencent.gamematrix.gubase.router;

/**
 * What a route came to. The result is the Intent (or Fragment) built for the page; an interceptor
 * that stops the route may put another Intent in its place, which the router then opens.
 */
public class RouteResponse {

    private final RouteStatus status;
    private final String message;
    private Object result;

    private RouteResponse(RouteStatus status, String message) {
        this.status = status;
        this.message = message;
    }

    public static RouteResponse assemble(RouteStatus status, String message) {
        return new RouteResponse(status, message);
    }

    public RouteStatus getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
