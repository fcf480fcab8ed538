// Stand-in for the ad SDK's carousel item of a native ad (no ad is ever served, so none is made).
package com.qq.e.tg.nativ;

public class CarouselData {
}
