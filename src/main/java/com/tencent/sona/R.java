package com.tencent.sona;

public final class R
{
    private R() {
        // Prevent instantiation.
    }
}
