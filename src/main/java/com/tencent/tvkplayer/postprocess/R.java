package com.tencent.tvkplayer.postprocess;

public final class R {
}
