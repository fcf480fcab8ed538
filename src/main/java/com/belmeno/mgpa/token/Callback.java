package com.belmeno.mgpa.token;

/**
 * Receives each token once the library has it.
 */
public interface Callback {

    void onResult(TokenType tokenType, String token);
}
