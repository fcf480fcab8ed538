package ad.splash;

public interface SplashAdListener {
  /**
   * Code -1 means no container was set. Other codes come from the SDK.
   */
  void onError(int code, String msg);
  /**
   * The clicked argument is true if the ad was clicked before it was dismissed.
   */
  void onDismissed(boolean clicked);
  void onADClicked();
  void onADExposure();
  void onADPresent();
  /**
   * Receives the remaining display time in milliseconds.
   */
  void onADTick(long millis);
}
