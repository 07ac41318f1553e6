/* Stand-in for Cordova's Android framework (cordova-android): what the host gives a plugin. */
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;

public interface CordovaInterface {
  Activity getActivity();

  Context getContext();
}
