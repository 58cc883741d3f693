/*
 * Intercepts each method annotated with JPermission and requests the listed permissions through
 * PermissionUtils. The original body runs only from the granted callback. On denial it logs the
 * denied permissions and notifies Aop's denied listener. The static block creates the singleton
 * eagerly and keeps any failure, so getInstance can report it as NoAspectBoundException. The
 * advice returns before a deferred call runs.
 */
package com.brasano.aspectj.aspectj;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.brasano.aspectj.Aop;
import com.brasano.aspectj.annotation.JPermission;
import com.brasano.aspectj.util.PermissionUtils;
import com.brasano.aspectj.util.Utils;

import java.util.List;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class PermissionAspect {

    private static Throwable initError;

    public static PermissionAspect instance;

    static {
        try {
            createInstance();
        } catch (Throwable throwable) {
            initError = throwable;
        }
    }

    private static void createInstance() {
        instance = new PermissionAspect();
    }

    public PermissionAspect() {
    }

    public static PermissionAspect getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.brasano.aspectj.aspectj.PermissionAspect", initError);
        } else {
            return instance;
        }
    }

    @Around("execution(@com.brasano.aspectj.annotation.JPermission * *(..)) && @annotation(jPermission)")
    public void checkPermission(ProceedingJoinPoint joinPoint, JPermission jPermission) throws Throwable{
        // Takes the fragment manager of the intercepted object to host the request. For static
        // methods or classes that are neither Fragment nor FragmentActivity, null is passed to
        // request.
        FragmentManager fm;
        if (joinPoint.getThis() instanceof Fragment){
            fm = ((Fragment) joinPoint.getThis()).getChildFragmentManager();
        } else if (joinPoint.getThis() instanceof FragmentActivity){
            fm = ((FragmentActivity) joinPoint.getThis()).getSupportFragmentManager();
        } else {
            fm = null;
        }

        PermissionUtils.permission(jPermission.value()).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                try {
                    // Runs after the intercepted call has already returned. Exceptions are printed
                    // rather than rethrown to the caller, and any return value is discarded.
                    joinPoint.proceed();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                Log.e("aop -> ", "权限申请被拒绝:" + Utils.formatList(permissionsDenied));

                // The listener is optional and receives only permissionsDenied;
                // permissionsDeniedForever is logged nowhere and not forwarded.
                if (Aop.getDeniedListener() != null)
                    Aop.getDeniedListener().onDenied(permissionsDenied);
            }
        }).request(fm);


    }


}
