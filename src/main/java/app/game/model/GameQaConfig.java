/*
 * Q&A entry settings with two named lists of long IDs. The constructor starts both lists empty, so
 * they are non-null until reassigned.
 */
package app.game.model;

import java.util.ArrayList;
import java.util.List;

public class GameQaConfig {
    public int iShowQA;
    public String szQATxt;
    public String szQALink;
    public List<Long> list1;
    public String firstListName;
    public List<Long> list2;
    public String secListName;

    public GameQaConfig() {
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
    }
}
