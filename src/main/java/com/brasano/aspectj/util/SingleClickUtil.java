/*
 * Declares a utility class with no fields or methods.
 */
package com.brasano.aspectj.util;

public class SingleClickUtil {
}
