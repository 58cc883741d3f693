/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenrerel.app.web;

public class WebContract {

}
