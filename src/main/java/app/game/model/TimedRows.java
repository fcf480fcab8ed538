/*
 * Holds a list of task rows with a timestamp.
 */
package app.game.model;

import java.util.List;

public class TimedRows {

    public long timeStamp;
    public List<TaskBean> rows;
}
