/*
 * Base for list entries and ranges, giving a title, subtitle, type and timestamp.
 */
package game.info.model;

public interface GameCore {

    String getTitle();

    String getSubtitle();    //副标题

    int getType();    //类型

    long getTimestamp();    //时间

}
