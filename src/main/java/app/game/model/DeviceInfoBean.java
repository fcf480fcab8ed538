/*
 * Plain mutable holder of six string identifiers plus the integer iPlatID.
 */
package app.game.model;

public class DeviceInfoBean {
    public String szDeviceID;
    public String szOpenID;
    public String szChannel;
    public String szUA;
    public String szAID;
    public String szAppID;
    public int iPlatID;
}
