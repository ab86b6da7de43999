// Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2.RxPermissionsFragment): the headless fragment that
// asks the system and feeds the answer to the waiting subject.
package com.tbruyelle.rxpermissions2;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import io.reactivex.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {

    private final SparseArray<PublishSubject<Boolean>> pending = new SparseArray<PublishSubject<Boolean>>();
    private int nextRequestCode = 42;

    public RxPermissionsFragment() {
    }

    void request(String[] permissions, PublishSubject<Boolean> subject) {
        int requestCode = nextRequestCode++;
        pending.put(requestCode, subject);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PublishSubject<Boolean> subject = pending.get(requestCode);
        if (subject == null) {
            return;
        }
        pending.remove(requestCode);
        // an empty answer means the request was interrupted: nothing granted
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        subject.onNext(granted);
        subject.onComplete();
    }
}
