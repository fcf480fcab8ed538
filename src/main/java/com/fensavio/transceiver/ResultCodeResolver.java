/*
 * Maps a URL string to an integer code that each implementation defines.
 */
package com.fensavio.transceiver;

public interface ResultCodeResolver {

    int resolve(String url);

}
