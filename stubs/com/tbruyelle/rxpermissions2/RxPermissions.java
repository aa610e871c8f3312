// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, served by no registry), on the served
// RxJava 2. Written from the app's calls: new RxPermissions(activity).request(perm...) subscribed
// with an Observer<Boolean>.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.AsyncSubject;

/**
 * Asks the activity's user for runtime permissions. request(...) emits true once when every
 * permission is granted (at once when they already are) and false when any is refused; the system
 * dialog is started through a screenless support Fragment added to the activity, which receives
 * the answer.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissionsFragment";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Asks when the returned Observable is subscribed to, on the main thread. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() {
                // Empty permissions emit true here; RxPermissions throws IllegalArgumentException
                // instead.
                if (allGranted(permissions)) {
                    return Observable.just(true);
                }
                return fragment().ask(permissions);
            }
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private PermissionsFragment fragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** Screenless fragment that starts the system permission dialog and hears its answer. */
    public static class PermissionsFragment extends Fragment {
        private static final int REQUEST = 42;
        private AsyncSubject<Boolean> pending;

        /** The answer may come before anyone subscribes (a refused second request), so it is kept. */
        Observable<Boolean> ask(String[] permissions) {
            AsyncSubject<Boolean> answer = AsyncSubject.create();
            // An ask made before the last answer replaces it, leaving that Observable silent;
            // RxPermissions keeps a subject per permission.
            pending = answer;
            requestPermissions(permissions, REQUEST);
            return answer;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST || pending == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            AsyncSubject<Boolean> subject = pending;
            pending = null;
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
