// Stand-in for AndroidPicker's OnNumberSelectedListener (not served by a registry).
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnNumberSelectedListener {
    void onNumberSelected(int position, Number item);
}
