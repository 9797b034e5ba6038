/*
 * Stand-in for RxPermissions (not served): checks and requests Android runtime permissions for
 * a FragmentActivity. a (isGranted) asks ContextCompat.checkSelfPermission. f (requestEach)
 * returns an Observable that, once subscribed, emits one Permission per name: names already
 * granted at once, the others after the system permission dialog answers. The request goes
 * through a headless retained fragment added to the activity, which receives the result.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private static final String FRAGMENT_TAG = "RxPermissionsStandIn";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** isGranted(String): whether the app holds permission now (always true before Android 6). */
    public boolean a(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * requestEach(String...): on subscribe, emits a Permission for each granted name, asks the
     * user for the rest in one system dialog, emits a Permission for each of those when the
     * dialog answers, then completes. Subscribe on the main thread or it is moved there.
     */
    public Observable<Permission> f(String... permissions) {
        return Observable.create(emitter -> {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                request(emitter, permissions);
            } else {
                new Handler(Looper.getMainLooper()).post(() -> request(emitter, permissions));
            }
        });
    }

    private void request(ObservableEmitter<Permission> emitter, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String name : permissions) {
            if (a(name)) {
                emitter.onNext(new Permission(name, true, false));
            } else {
                missing.add(name);
            }
        }
        if (missing.isEmpty()) {
            emitter.onComplete();
            return;
        }
        ResultFragment fragment;
        try {
            fragment = resultFragment();
        } catch (IllegalStateException e) {
            emitter.tryOnError(e);
            return;
        }
        int requestCode = fragment.register((names, grants) -> {
            for (String name : missing) {
                emitter.onNext(answer(fragment, name, names, grants));
            }
            emitter.onComplete();
        });
        emitter.setCancellable(() -> fragment.unregister(requestCode));
        fragment.ask(missing.toArray(new String[0]), requestCode);
    }

    /** The answer for name from the dialog's result; a name missing from it (request interrupted) counts as denied. */
    private static Permission answer(Fragment fragment, String name, String[] names, int[] grants) {
        boolean granted = false;
        for (int i = 0; i < names.length && i < grants.length; i++) {
            if (name.equals(names[i])) {
                granted = grants[i] == PackageManager.PERMISSION_GRANTED;
                break;
            }
        }
        @SuppressWarnings("deprecation")
        boolean rationale = !granted && fragment.shouldShowRequestPermissionRationale(name);
        return new Permission(name, granted, rationale);
    }

    private ResultFragment resultFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment found = manager.findFragmentByTag(FRAGMENT_TAG);
        if (found instanceof ResultFragment) {
            return (ResultFragment) found;
        }
        ResultFragment fragment = new ResultFragment();
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        return fragment;
    }

    /** Receives the permission dialog's answer (names asked and their grant results). */
    interface ResultCallback {
        void onResult(String[] permissions, int[] grantResults);
    }

    /** Headless fragment, kept across configuration changes, that asks for permissions and receives the answer. */
    public static class ResultFragment extends Fragment {
        private final SparseArray<ResultCallback> pending = new SparseArray<>();
        private int nextRequestCode = 1;

        public ResultFragment() {
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        int register(ResultCallback callback) {
            int code = nextRequestCode;
            nextRequestCode = nextRequestCode % 0xFF + 1;
            pending.put(code, callback);
            return code;
        }

        void unregister(int requestCode) {
            pending.remove(requestCode);
        }

        @SuppressWarnings("deprecation")
        void ask(String[] permissions, int requestCode) {
            requestPermissions(permissions, requestCode);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            ResultCallback callback = pending.get(requestCode);
            if (callback == null) {
                return;
            }
            pending.remove(requestCode);
            callback.onResult(permissions, grantResults);
        }
    }
}
