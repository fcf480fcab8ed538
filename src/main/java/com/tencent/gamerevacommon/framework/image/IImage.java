/*
 * Marker type for image-loading backends; declares nothing beyond IModule.
 */
package com.tencent.gamerevacommon.framework.image;

import com.tencent.gamerevacommon.framework.IModule;

public interface IImage extends IModule {
}
