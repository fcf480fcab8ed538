/*
 * Holds a single user_sig string and nothing else.
 */
package app.game.model;

public class UserSigBean {

    public String user_sig;
}
