/*
 * Pairs the isInApply flag with the szQuesUrl string; both are public and mutable.
 */
package app.game.model;

public class QuestionnaireBean {

    public boolean isInApply;
    public String szQuesUrl;

}
