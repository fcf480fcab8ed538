/*
 * One notice: start and end time strings, banner ID, order and content.
 */
package app.game.model;

public class NoticeBean {
    public String dtEndTime;
    public String dtStartTime;
    public int iBannerID;
    public int iOrder;
    public String szContent;
}
