package com.tencent.xfcg.biz.usecase

/**
 * File-level tag scoped to this file only.
 */
private const val TAG = "CGAllocateBloc"
