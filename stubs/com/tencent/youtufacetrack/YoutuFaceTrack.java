// Stand-in for com.tencent.youtufacetrack.YoutuFaceTrack (skeleton)
package com.tencent.youtufacetrack;

public class YoutuFaceTrack {
}
