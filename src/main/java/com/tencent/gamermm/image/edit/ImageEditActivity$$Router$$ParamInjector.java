/*
 * Copies the "image_path" extra from the launching intent into ImageEditActivity.imagePath,
 * keeping the field's current value when there are no extras or the key is absent.
 */
package com.tencent.gamermm.image.edit;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class ImageEditActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object obj) {
        ImageEditActivity target = (ImageEditActivity)
                obj;
        Bundle extras =
                target.getIntent().getExtras();
        if (extras != null) {
            target.imagePath =
                    extras.getString("image_path",
                            target.imagePath);
        }
    }
}
