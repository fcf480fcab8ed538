package com.tencent.tvkplayer.logo;

public final class R {
}
