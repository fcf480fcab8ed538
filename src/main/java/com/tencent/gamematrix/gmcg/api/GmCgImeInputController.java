package com.tencent.gamematrix.gmcg.api;

/**
 * Takes the text input of a play session: the cloud app's input field is typed into through this
 * phone's input method (GmCgPlaySession.setImeInputController, PlaySessionHelper.bindImeInput).
 */
public interface GmCgImeInputController {
}
