/*
 * Wraps a single channel string given at construction.
 */
package app.game.model;

public class ChannelInfo {
    public String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }
}
