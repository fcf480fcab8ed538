/*
 * Wraps a UfoHomeFragment so it can be held as a UfoHomeAdapter.ItemHolder.
 */
package app.home.card;

import com.tencent.mirora.home.ufohome.UfoHomeFragment;

public final class UfoHomeFragmentRef implements UfoHomeAdapter.ItemHolder {

    public final UfoHomeFragment fragment;

    public UfoHomeFragmentRef(UfoHomeFragment ref) {
        this.fragment = ref;
    }


}
