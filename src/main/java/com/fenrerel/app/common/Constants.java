/*
 * Holds two empty nested interfaces and one static flag that is false until set.
 */
package com.fenrerel.app.common;

public class Constants {

    public interface AopInterceptorType {
    }
    public interface Bus {
    }

    public static boolean enabled;

}
