/*
 * Identity data with a nested hardware holder and plain status fields, none of which carries
 * logic.
 */
package app.game.model;

public class UserIdentityInfo {

    public String iBindQQ;
    public int iQuitSubSMS;
    public HardwareInfo hardware;
    public int identityAuth;

    public static class HardwareInfo {
        public String szModel;
        public int iMem;
        public String iQQ;
        public int iPlatform;
    }
}
