// Stand-in for the X5 WebView's com.tencent.smtt.export.external.interfaces.ConsoleMessage: a console
// message of the page, carried over from the platform's android.webkit.ConsoleMessage.
package com.tencent.smtt.export.external.interfaces;

public class ConsoleMessage {

    public enum MessageLevel { TIP, LOG, WARNING, ERROR, DEBUG }

    private final android.webkit.ConsoleMessage message;

    public ConsoleMessage(android.webkit.ConsoleMessage message) {
        this.message = message;
    }

    public MessageLevel messageLevel() {
        return MessageLevel.valueOf(message.messageLevel().name());
    }

    public String message() {
        return message.message();
    }

    public String sourceId() {
        return message.sourceId();
    }

    public int lineNumber() {
        return message.lineNumber();
    }
}
