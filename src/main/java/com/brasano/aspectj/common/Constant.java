/*
 * Declares an empty constants holder with no members.
 */
package com.brasano.aspectj.common;

public class Constant {
}
