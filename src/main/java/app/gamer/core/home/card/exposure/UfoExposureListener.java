package app.gamer.core.home.card.exposure;

/**
 * A page of a home pager that wants to know when it is shown: the pager calls notifyVisible
 * (首页 top tabs) or onPageExposed (社群 tabs) as the page is selected. A page reacts to the ones it
 * overrides.
 */
public interface UfoExposureListener {

    default void notifyVisible() {
    }

    default void onPageExposed() {
    }
}
