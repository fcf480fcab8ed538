/*
 * Plain mutable holder for a channel, project, numeric id and link.
 */
package app.game.model;

public class ChannelInfoBean {
    public String channel;
    public String project;
    public int    id;
    public String link;
}
