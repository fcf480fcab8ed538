package com.tencent.gamematrix.gmcg.api;

/**
 * Takes the events the service pushes to a play session (handed to the session by
 * setPlayPushEventListener; the app's dispatcher, PlayPushEventDispatcher, reads them).
 */
public interface GmCgPlayPushEventListener {
}
