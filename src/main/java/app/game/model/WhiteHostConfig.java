/*
 * Two host allow-lists: one for opening new web pages and one for running bridge calls.
 */
package app.game.model;

import java.util.ArrayList;

public class WhiteHostConfig {

    /**
     * Web新开页面的白名单
     */
    public ArrayList<String> whiteHostPage;
    /**
     * 执行Bridge的白名单
     */
    public ArrayList<String> whiteHostBridge;
}
