/*
 * Carries a single video URL string, null until it is set.
 */
package com.tencent.mirora.model.bean;

import java.io.Serializable;

public class VideoManagerUrlBean implements Serializable {

    public String url;


}
