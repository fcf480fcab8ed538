package com.tencent.xfcg.biz.util.ipc

private const val TAG = "IPCSender"

/**
 * These services are referenced by fully qualified name strings rather than by class references.
 */
private const val LOADER_SERVICE_CLASSNAME = "com.tencent.xfcg.loader.ipc.XfCgLoaderService"
private const val ALLOCATE_SERVICE_CLASSNAME = "com.tencent.xfcg.loader.ipc.XfCgAllocateService"
