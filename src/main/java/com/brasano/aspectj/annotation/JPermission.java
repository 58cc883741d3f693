/*
 * Lists the runtime permissions a method needs; PermissionAspect wraps matching methods and runs
 * their body only from the granted callback.
 */
package com.brasano.aspectj.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限申请注解
 */
@Target({ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface JPermission {
    String[] value();
}
