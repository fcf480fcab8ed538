// Stand-in for com.tencent.xdance_ai.models.XdanceBodyPose2d (skeleton)
package com.tencent.xdance_ai.models;

public class XdanceBodyPose2d {
}
