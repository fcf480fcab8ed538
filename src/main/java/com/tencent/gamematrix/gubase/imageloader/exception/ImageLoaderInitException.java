/*
 * Unchecked exception that carries only a message string, so callers need not declare it.
 */
package com.tencent.gamematrix.gubase.imageloader.exception;

public class ImageLoaderInitException extends RuntimeException {
    public ImageLoaderInitException(String message) {
        super(message);
    }
}
