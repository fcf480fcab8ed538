package com.tencent.tvkplayer.api;

public final class R {
}
