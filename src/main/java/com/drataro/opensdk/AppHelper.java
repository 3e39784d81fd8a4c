package com.drataro.opensdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.drataro.opensdk.a.Constants;

/**
 * Each helper catches every exception, logs it and returns an empty string. isDrataRoInstalled
 * is the exception: it catches only a missing package.
 */
public class AppHelper {

  /**
   * get the app name
   */
  public static String getAppName(Context context) {
    // A label given as text has no resource (labelRes 0) and is returned as it stands. A missing
    // label throws, which comes back as "".
    try {
      PackageManager packageManager = context.getPackageManager();
      PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
      int labelRes = packageInfo.applicationInfo.labelRes;
      return labelRes == 0 ? packageInfo.applicationInfo.nonLocalizedLabel.toString() : context.getResources().getString(labelRes);
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }

  /**
   * use base64 encode
   */
  public static String base64Encode(String str) {
    try {
      // NO_WRAP keeps the output on one line with no trailing newline.
      return Base64.encodeToString(str.getBytes("utf-8"), Base64.NO_WRAP);
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }

  /**
   * use base64 decode
   */
  public static String base64Decode(String str) {
    try {
      // Malformed input returns "".
      return new String(Base64.decode(str, Base64.NO_WRAP), "utf-8");
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }

  /**
   * This is an instance method, unlike the other helpers. Only NameNotFoundException gives false;
   * any other exception reaches the caller.
   */
  public boolean isDrataRoInstalled(Context context) {

    try {
      PackageManager packageManager = context.getPackageManager();
      packageManager.getApplicationInfo(Constants.DRATARO_PACKAGE, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return false;
    }
  }


}
