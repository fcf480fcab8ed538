/*
 * Pairs a privacy status with a privacy type, both passed to the constructor.
 */
package app.game.model;

public class PrivacySetting {
    public PrivacySetting(int iPrivacyStatus, int iPrivacyType) {
        this.iPrivacyStatus = iPrivacyStatus;
        this.iPrivacyType = iPrivacyType;
    }

    public int iPrivacyStatus;
    public int iPrivacyType; // 类型
}
