/*
 * Checks runtime permissions and reports the outcome through a FullCallback, which must be set
 * before request. request collects the names not yet granted. With none missing it reports success
 * at once; with no FragmentManager it reports the missing ones as denied; otherwise it adds a
 * headless PermissionFragment that carries the list and callback. The fragment asks for the
 * still-missing names in onCreate, removes itself on the matching result, and sorts the refusals
 * into denied and denied forever.
 */
package com.brasano.aspectj.util;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import com.brasano.aspectj.Aop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionUtils {

    private static final String FRAGMENT_TAG = "com.brasano.aspectj.PermissionFragment";

    private final List<String> permissions;

    private FullCallback callback;

    private PermissionUtils(String... permissions) {
        this.permissions = new ArrayList<>(Arrays.asList(permissions));
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 申请权限
     * @param fm 用于添加申请权限的Fragment，为null时不申请，未授予的权限直接视为被拒绝
     */
    public void request(FragmentManager fm) {
        List<String> denied = getDenied(permissions);
        if (denied.isEmpty()) {
            // Reports the whole requested list, and an empty request also lands here.
            callback.onGranted(permissions);
        } else if (fm == null) {
            // Nothing can ask the user, so what is not granted yet counts as denied.
            callback.onDenied(new ArrayList<String>(), denied);
        } else {
            PermissionFragment fragment = new PermissionFragment();
            // Both fields are set before the add because the fragment's onCreate, which may run
            // during the synchronous commit below, reads them.
            fragment.permissions = permissions;
            fragment.callback = callback;
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
    }

    /**
     * Keeps the input order, and any duplicates, of the names that are not granted.
     */
    private static List<String> getDenied(List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(Aop.getAppContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * 无界面的Fragment，创建时申请权限，得到结果后回调并移除自己
     */
    public static class PermissionFragment extends Fragment {

        private static final int REQUEST_CODE = 0x0A0F;

        /**
         * These are not saved in the fragment's state, so both are null after the framework
         * re-creates it.
         */
        private List<String> permissions;

        private FullCallback callback;

        public PermissionFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment re-created by the framework has no permissions or callback, so it does
            // not ask again.
            if (permissions != null) {
                requestPermissions(getDenied(permissions).toArray(new String[0]), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // The fragment is removed before the callback runs; getFragmentManager is null once
            // the fragment is detached.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (callback == null) {
                return;
            }

            // Only the asked permissions are in the result; the others were granted before.
            List<String> denied = new ArrayList<>();
            // Here the permissions parameter shadows the field. A name with no matching grant
            // result, as when grantResults is empty after an interrupted request, counts as
            // denied.
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            if (denied.isEmpty()) {
                // The field holds the full requested list, including names that were granted
                // before.
                callback.onGranted(this.permissions);
                return;
            }
            List<String> deniedForever = new ArrayList<>();
            for (String permission : denied) {
                // After a refusal this returns false when the system will no longer show the
                // prompt, so such names count as denied forever.
                if (!shouldShowRequestPermissionRationale(permission)) {
                    deniedForever.add(permission);
                }
            }
            // Example: if both of [CAMERA, LOCATION] are refused and only LOCATION is never-ask,
            // this gives onDenied([LOCATION], [CAMERA, LOCATION]).
            callback.onDenied(deniedForever, denied);
        }
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    public interface OnPermissionDeniedListener {
        void onDenied(List<String> permissionsDenied);
    }
}
