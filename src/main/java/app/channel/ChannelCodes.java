/*
 * Maps a channel name to a fixed integer code through one switch, and every name it does not list
 * gets the same default code as "custom".
 */
package app.channel;

public class ChannelCodes {
    /**
     * Matching uses String equality, so it is case-sensitive, and a null channel throws
     * NullPointerException from the switch. For example, "test" returns 103, while "Test" or "abc"
     * falls to the default and returns 102.
     */
    public static int channelCode(String channel) {
        switch (channel) {
            case "360":
                return 101;
            case "test":
                return 103;
            case "graytest":
                return 104;
            case "yingyongbao":
                return 105;
            case "baidu":
                return 106;
            case "xiaomi":
                return 107;
            case "lenovo":
                return 108;
            case "huawei":
                return 109;
            case "oppo":
                return 110;
            case "vivo":
                return 111;
            case "google":
                return 112;
            case "cmcc":
                return 113;
            case "ali":
                return 114;
            case "meizu":
                return 115;
            case "ctcc":
                return 116;
            case "ctccgd":
                return 117;
            case "ctcczj":
                return 118;
            case "ctccbj":
                return 119;
            case "ctccjx":
                return 120;
            case "ctcchb":
                return 121;
            // Unknown channels share the code of the custom channel
            case "custom":
            default:
                return 102;
        }
    }
}
