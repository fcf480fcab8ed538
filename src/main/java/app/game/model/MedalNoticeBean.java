/*
 * A medal-award message. It builds its text from the version name and excellence flag inherited
 * from BaseMessage and links to the medal detail page for iVerID and the current account. It has
 * no header image and does nothing on click.
 */
package app.game.model;

import com.tencent.gamermm.interfaze.GamerProvider;

import app.core.AppNavigation;

public class MedalNoticeBean extends BaseMessage {
    @Override
    public String getHeaderUrl() {
        return null;
    }

    @Override
    public CharSequence getContentText() {
        // An iExcellent of 1 puts the excellent label before the medal word; any other value
        // leaves the label empty.
        String achievement = iExcellent == 1 ? "优秀" : "";
        return "恭喜您在测试版本中获得 " + szVerName + " "+achievement+"勋章";
    }

    @Override
    public String buildSkipUrl() {
        return AppNavigation.getUrlApi().urlOfMedalDetail(iVerID, GamerProvider.provideAuth().getAccountId());
    }

    @Override
    public String getExtraText() {
        return "获得勋章通知";
    }

    @Override
    public void handleClick() {

    }
}
