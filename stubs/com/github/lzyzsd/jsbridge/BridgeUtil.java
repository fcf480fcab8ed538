// Stand-in for JsBridge's BridgeUtil (JsBridge is not served by a registry): the bridge's URL
// scheme and the page-side script that BridgeWebViewClient puts into each page.
package com.github.lzyzsd.jsbridge;

public class BridgeUtil {

    /** Page URLs of this scheme belong to the bridge and are never loaded. */
    public static final String SCHEME = "jsbridge://";

    /** Name of the Java object that the page posts its messages to. */
    static final String NATIVE_NAME = "__jsBridgeNative";

    /**
     * The page's side: window.WebViewJavascriptBridge with registerHandler, callHandler, send and
     * init; messages go to the app through the Java object, answers come back through
     * _handleMessageFromNative. A 'WebViewJavascriptBridgeReady' event tells the page it is there.
     */
    static final String PAGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=0,defaultHandler=null,received=[];"
            + "function post(msg,cb){if(cb){var id='cb_'+(++uid)+'_'+Date.now();callbacks[id]=cb;msg.callbackId=id;}"
            + "window." + NATIVE_NAME + ".postMessage(JSON.stringify(msg));}"
            + "function dispatch(msg){"
            + "if(msg.responseId){var cb=callbacks[msg.responseId];if(cb){delete callbacks[msg.responseId];cb(msg.responseData);}return;}"
            + "var reply=msg.callbackId?function(data){post({responseId:msg.callbackId,responseData:data});}:function(){};"
            + "var h=msg.handlerName?handlers[msg.handlerName]:defaultHandler;if(!h){h=defaultHandler;}"
            + "if(h){try{h(msg.data,reply);}catch(e){if(console&&console.error){console.error(e);}}}}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(fn){defaultHandler=fn;var q=received;received=null;for(var i=0;i<q.length;i++){dispatch(q[i]);}},"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:function(name,data,cb){post({handlerName:name,data:data},cb);},"
            + "send:function(data,cb){post({data:data},cb);},"
            + "_handleMessageFromNative:function(json){var msg=typeof json==='string'?JSON.parse(json):json;"
            + "if(received&&!msg.responseId&&!msg.handlerName&&!defaultHandler){received.push(msg);}else{dispatch(msg);}}};"
            + "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady');"
            + "ev.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(ev);"
            + "})();";

    public static boolean isBridgeUrl(String url) {
        return url != null && url.startsWith(SCHEME);
    }
}
