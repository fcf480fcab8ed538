/*
 * Describes one task with its id, name, type and finish value.
 */
package app.game.model;

public class TaskItem {

    public long iTaskID;
    public String szTaskName;
    public int iTaskType;
    public int finish;
}
