/* Stand-in for Cordova's Android framework (cordova-android): the host's CordovaInterface. */
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;

/**
 * Gives plugins the host activity, which also serves as their context.
 */
public class CordovaInterfaceImpl implements CordovaInterface {
  private final Activity activity;

  public CordovaInterfaceImpl(Activity activity) {
    this.activity = activity;
  }

  @Override
  public Activity getActivity() {
    return activity;
  }

  @Override
  public Context getContext() {
    return activity;
  }
}
