package com.tencent.tvkplayer.moduleupdate;

public final class R {
}
