/*
 * Declares a member-less interface that Aop.registerInterceptor takes as its parameter.
 */
package com.brasano.aspectj.common;

public interface Interceptor {
}
