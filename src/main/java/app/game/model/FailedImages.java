/*
 * Carries the list of image strings reported as failed.
 */
package app.game.model;

import java.util.ArrayList;

public class FailedImages {
    public ArrayList<String> failImageList;
}
