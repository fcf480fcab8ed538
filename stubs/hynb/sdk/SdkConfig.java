// Stand-in: the Huya live SDK's account configuration (hynb.sdk.SdkConfig).
package hynb.sdk;

public class SdkConfig {
    public String name;
    public String bundleId;
    public String thirdPartyChannel;
    public String channel;
    public String appKey;
    public boolean debug;
    public int appId;
    public String sdkType;
    public boolean enableLogin;
    public boolean enableReport;
    public String productName;
}
