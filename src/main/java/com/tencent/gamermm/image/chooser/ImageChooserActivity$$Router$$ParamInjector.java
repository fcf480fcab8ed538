/*
 * Copies launch extras from the chooser activity's intent into its public fields, one key per
 * field. Each read passes the field's current value as the default, so a missing key leaves the
 * declared initializer in place.
 */
package com.tencent.gamermm.image.chooser;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class ImageChooserActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object obj) {
        ImageChooserActivity substitute = (ImageChooserActivity) obj;
        Bundle bundle = substitute.getIntent().getExtras();
        // With no extras bundle, every field keeps its declared default.
        if (null == bundle) {
            return;
        }

        substitute.enableCamera = bundle.getBoolean("enable_camera", substitute.enableCamera);
        substitute.maxCount = bundle.getInt("max_count", substitute.maxCount);
        substitute.mediaType = bundle.getInt("media_type", substitute.mediaType);
        substitute.isChooseOrSend = bundle.getBoolean("is_chooseorsend", substitute.isChooseOrSend);
        substitute.showEdit = bundle.getBoolean("show_edit", substitute.showEdit);
        substitute.chooseList = bundle.getString("choose_list", substitute.chooseList);
        substitute.resultPath = bundle.getBoolean("result_path", substitute.resultPath);
    }
}
