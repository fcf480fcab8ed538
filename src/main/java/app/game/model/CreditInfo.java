/*
 * Pairs a credit time string with an integer credit point count.
 */
package app.game.model;

public class CreditInfo {
    public String dtCreditTime;
    public int iCreditPoint;
}
