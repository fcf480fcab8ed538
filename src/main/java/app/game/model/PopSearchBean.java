/*
 * Search hot-word holder: a raw word with its list of words, plus a toString that prints both.
 */
package app.game.model;

import java.util.List;

public class PopSearchBean {

    public List<String> szWords;
    public String szRawWord;

    @Override
    public String toString() {
        return "PopSearchBean{"
                + "szRawWord='"
                + szRawWord
                + '\''
                + ", szWords="
                + szWords
                + '}';
    }
}
