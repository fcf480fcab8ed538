// Stand-in for the ad SDK's splash order (the ad a fetch found); the stand-in network finds none.
package com.qq.e.tg.splash;

public class SplashOrder {
}
