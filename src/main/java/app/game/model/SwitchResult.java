/*
 * One switch value for a switch type and target id, set through the constructor; toString prints
 * all three fields on one line under the label SwitchResultBean.
 */
package app.game.model;

public class SwitchResult {

    public SwitchResult(int switchType, int switchValue, int targetID) {
        this.switchType = switchType;
        this.switchValue = switchValue;
        this.targetID = targetID;
    }

    public int switchType;
    public int switchValue; // 开关状态
    public int targetID; //表示该类型下哪一个

    @Override
    public String toString() {
        return "SwitchResultBean{" +
                "switchType=" + switchType +
                ", switchValue=" + switchValue +
                ", targetID=" + targetID +
                '}';
    }
}
