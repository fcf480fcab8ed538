/*
 * Wraps the access-token payload as an AuthInfo object.
 */
package app.game.model;

import app.feed.model.AuthInfo;

public class TokenResponse {

    public AuthInfo access_token;
}
