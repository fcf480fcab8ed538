/*
 * Carries a result code with the daily and total amounts left.
 */
package app.feed.model;

public class QuotaInfo {

    public int code;
    public long dailyLeft;
    public long totalLeft;
}
