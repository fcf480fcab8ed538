package com.dallevex.huyasdk;

public final class R {

    private R() {
    }

}
