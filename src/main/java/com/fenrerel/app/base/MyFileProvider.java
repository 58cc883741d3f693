/*
 * Empty FileProvider subclass; all behavior comes from the library class.
 */
package com.fenrerel.app.base;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
