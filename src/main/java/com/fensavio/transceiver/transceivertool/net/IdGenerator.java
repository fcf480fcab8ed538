package com.fensavio.transceiver.transceivertool.net;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids of the transceiver's reports (event and request ids) and the MD5 of downloaded ranges.
 */
public final class IdGenerator {
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private IdGenerator() {
    }

    /** A random id of 32 hex digits. */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String generateId() {
        return generate();
    }

    public static String generateEventId() {
        return generate();
    }

    /** An id that grows in this process: the time and a sequence number. */
    public static String nextId() {
        return System.currentTimeMillis() + "-" + SEQUENCE.incrementAndGet();
    }

    /** The MD5 of the bytes in lower-case hex, "" for none. */
    public static String md5(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
