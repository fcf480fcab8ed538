/*
 * Holds a status, a service type and a game id kept as a string; toString labels the output
 * "Type1041".
 */
package app.game.model;

public class Type1041Bean {
    public int iStatus;
    public String srvType;
    public String iGameID;



    @Override
    public String toString() {
        return "Type1041{" +
                "iStatus=" + iStatus +
                ", srvType='" + srvType + '\'' +
                ", iGameID='" + iGameID + '\'' +
                '}';
    }


}
