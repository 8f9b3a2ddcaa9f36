package com.renvovia.plugins.PushPlugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class Utils {

  /**
   * The application's &lt;meta-data&gt; value of that name as a String, or null when it is absent.
   */
  public static String getMetaValue(Context context, String metaKey) {
    try {
      ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
          PackageManager.GET_META_DATA);
      return ai.metaData == null ? null : ai.metaData.getString(metaKey);
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  /**
   * The string resource of that name, or the name itself when the app has none.
   */
  public static String getString(Context context, String name) {
    int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
    return id == 0 ? name : context.getString(id);
  }

  public static void setBind(Context context, boolean flag) {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("bind_flag", flag).commit();
  }
}
