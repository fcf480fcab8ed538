/*
 * Holds score counts that Gson fills from JSON keys named by numbers, each mapped to its field by
 * @SerializedName, and adds selected ones into sums.
 */
package app.game.model;

import com.google.gson.annotations.SerializedName;

public class ScoreStatBean {
    @SerializedName("1802")
    public int value1802;
    @SerializedName("1803")
    public int value1803;
    @SerializedName("1806")
    public int value1806;
    @SerializedName("1805")
    public int value1805;
    @SerializedName("1807")
    public int value1807;
    @SerializedName("5004")
    public int value5004;
    @SerializedName("5002")
    public int value5002;
    @SerializedName("1808")
    public int value1808;
    @SerializedName("1801")
    public int value1801;

    /**
     * Adds the five values from getPrimarySum to 1802, 1803 and 1806. For example, a primary sum
     * of 10 plus 1, 2 and 3 gives 16.
     */
    public int getTotalScore() {
        return getPrimarySum() + getValue1802() + getValue1803() + getValue1806();
    }

    public int getValue1806() {
        return value1806;
    }

    public int getValue1803() {
        return value1803;
    }

    /**
     * Sums the fields for keys 1801, 5002, 1805, 1807 and 5004.
     */
    public int getPrimarySum() {
        return value1801 + value5002 + value1805 + value1807 + value5004;
    }

    public int getValue1802() {
        return value1802;
    }
}
