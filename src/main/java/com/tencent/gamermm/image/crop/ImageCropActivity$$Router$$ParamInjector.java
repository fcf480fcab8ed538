/*
 * Copies intent extras into an ImageCropActivity's inPath, outPath and haveWatermark fields. If
 * the intent has no extras, all three fields keep their current values.
 */
package com.tencent.gamermm.image.crop;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class ImageCropActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object object) {
        ImageCropActivity instance = (ImageCropActivity) object;
        Bundle extras = instance.getIntent().getExtras();
        if (extras == null) {
            return;
        }

        // Each read passes the field's current value as the default, so a missing key leaves that
        // field unchanged.
        instance.inPath = extras.getString("in_path", instance.inPath);
        instance.outPath = extras.getString("out_path", instance.outPath);
        instance.haveWatermark = extras.getBoolean("have_watermark", instance.haveWatermark);
    }

}
