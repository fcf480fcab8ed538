/*
 * Four strings for a live stream: image, id, title and anchor id.
 */
package app.game.model;

public class LiveInfo {
    public String live_img;
    public String live_id;
    public String live_title;
    public String anchor_id;
}
