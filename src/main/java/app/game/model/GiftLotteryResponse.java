/*
 * Carries a lottery result with ret and msg strings.
 */
package app.game.model;

public class GiftLotteryResponse {

    public LotteryResult result;
    public String ret;
    public String msg;

    /**
     * Sets only msg; result and ret stay null.
     */
    public GiftLotteryResponse(String msg) {
        this.msg = msg;
    }

    /**
     * Prints msg and ret only; result is left out.
     */
    @Override
    public String toString() {
        return "GiftLotteryResponseBean{" +
                "msg='" + msg + '\'' +
                ", ret='" + ret + '\'' +
                '}';
    }

    public static class LotteryResult {
        public String msg;
        public String ret;
    }

}
