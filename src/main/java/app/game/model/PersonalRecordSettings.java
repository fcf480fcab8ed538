/*
 * Five integer record settings; hasAnyRecordVisible is true when at least one of them equals 2,
 * and false otherwise, including when all are zero.
 */
package app.game.model;

public class PersonalRecordSettings {

    public boolean hasAnyRecordVisible() {
        return iMyComments == 2 || iMyFans == 2 || iMyFollow == 2 ||
                iMyPlayRecord == 2 || iMySubscribeRecord == 2;
    }

    public int iMyComments;
    public int iMyFans;
    public int iMyFollow;
    public int iMyPlayRecord;
    public int iMySubscribeRecord;
}
