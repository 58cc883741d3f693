/*
 * Logs every activity lifecycle transition under one tag and keeps AppManager's stack in step with
 * it. Created activities are added and destroyed ones are removed. A single instance, built lazily
 * by the holder class, is registered with the Application.
 */
package com.fenrerel.app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fenrerel.app.util.LogUtil;

public class BaseLifecycleCallback implements Application.ActivityLifecycleCallbacks {

  public static BaseLifecycleCallback getInstance() {
    return HolderClass.instance;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    LogUtil.log("activity 生命周期", activity.getClass().getSimpleName() + " --> onActivityCreated");
    // This runs for every activity, including those not derived from BaseActivity.
    AppManager.getInstance().addActivity(activity);
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    LogUtil.log("activity 生命周期", activity.getClass().getSimpleName() + " --> onActivityDestroyed");
    // Removing the destroyed activity keeps finishAllActivities from finishing it again later.
    AppManager.getInstance().finishActivity(activity);
  }

  @Override
  public void onActivityPaused(Activity activity) {
    LogUtil.log("activity 生命周期", activity.getClass().getSimpleName() + " --> onActivityPaused");
  }

  @Override
  public void onActivityResumed(Activity activity) {
    LogUtil.log("activity 生命周期", activity.getClass().getSimpleName() + " --> onActivityResumed");
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    LogUtil.log("activity 生命周期", activity.getClass().getSimpleName() + " --> onActivitySaveInstanceState");
  }

  @Override
  public void onActivityStarted(Activity activity) {
    LogUtil.log("activity 生命周期", activity.getClass().getSimpleName() + " --> onActivityStarted");
  }

  @Override
  public void onActivityStopped(Activity activity) {
    LogUtil.log("activity 生命周期", activity.getClass().getSimpleName() + " --> onActivityStopped");
  }


  /**
   * The constructor is private, so getInstance is the only way to obtain the callback.
   */
  private BaseLifecycleCallback() {
  }

  /**
   * Call once per process; registering twice makes every callback run twice.
   */
  public void register(Application application) {
    application.registerActivityLifecycleCallbacks(this);
  }

  /**
   * The holder class is loaded only on the first getInstance call. This creates the instance
   * lazily, and class initialization guarantees it is built once, even across threads.
   */
  private static final class HolderClass {
    private static final BaseLifecycleCallback instance = new BaseLifecycleCallback();
  }


}
