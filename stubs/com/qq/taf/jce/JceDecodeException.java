// Stand-in for com.qq.taf.jce.JceDecodeException: thrown when a JCE buffer cannot be read (a required
// tag is missing, a type does not match, or the data ends too soon).
package com.qq.taf.jce;

public class JceDecodeException extends RuntimeException {
    public JceDecodeException(String message) {
        super(message);
    }
}
