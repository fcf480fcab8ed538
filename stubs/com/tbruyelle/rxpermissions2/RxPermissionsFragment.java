// Stand-in for RxPermissions' headless fragment (not served by a registry): sends the system's
// answer to a permission request on to the waiting subject.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.PublishSubject;

/**
 * Keeps one Boolean subject per request under a rising code; RxPermissions keys Permission
 * subjects by permission name, code fixed at 42.
 */
public class RxPermissionsFragment extends Fragment {

    private final Map<Integer, PublishSubject<Boolean>> waiting = new HashMap<>();
    private int nextCode = 42;

    void request(String[] permissions, PublishSubject<Boolean> subject) {
        int code = nextCode++ & 0xff;
        waiting.put(code, subject);
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PublishSubject<Boolean> subject = waiting.remove(requestCode);
        if (subject == null) {
            return;
        }
        boolean all = grantResults.length == permissions.length;
        for (int result : grantResults) {
            all &= result == PackageManager.PERMISSION_GRANTED;
        }
        subject.onNext(all);
        subject.onComplete();
    }
}
