/*
 * Holds a list of hot word strings; the constructor starts it empty, not null.
 */
package app.game.model;

import java.util.ArrayList;
import java.util.List;

public class HotWordsBean {

    public List<String> szHotWords;

    public HotWordsBean() {
        szHotWords = new ArrayList<>();
    }
}
