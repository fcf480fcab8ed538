package com.tencent.tvkplayer.tools;

public final class R {
}
