/*
 * Plain holder of three strings, proto, ua and ip, with no behaviour.
 */
package app.game.model;

public class ClientInfo {
    public String proto;
    public String ua;
    public String ip;
}
