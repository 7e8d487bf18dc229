/*
 * Collects app-wide helpers. Configuration comes from assets/config.properties and is cached after
 * the first successful read; other helpers read manifest meta-data, version and device
 * identifiers, and network state. It also parses numbers leniently, checks strings, builds MD5
 * hex, and opens browser and dialer intents. logout clears stored login state and the request auth
 * header, then broadcasts the logout.
 */
package com.briratix.briratix.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.briratix.briratix.api.BaseRequestData;
import com.briratix.briratix.sys.BaseApplication;
import com.sleepbot.datetimepicker.custom.TimerPickerFragment;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * 通用工具方法
 */
public class Util {
    private static final String TAG = Util.class.getSimpleName();

    /**
     * assets 中的配置文件
     */
    private static final String CONFIG_FILE = "config.properties";

    private static Properties sProperties;

    /**
     * Loaded lazily under the class lock. If reading fails, the empty or partly filled Properties
     * is returned but not cached, so the next call tries the file again.
     */
    private static synchronized Properties getProperties() {
        if (null == sProperties) {
            Properties properties = new Properties();
            InputStream in = null;
            try {
                in = BaseApplication.getAppContext().getAssets().open(CONFIG_FILE);
                properties.load(in);
                // 读取成功才缓存
                sProperties = properties;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != in) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return properties;
        }
        return sProperties;
    }

    /**
     * 读取配置项
     */
    public static String getPropertiesValue(String key) {
        // Returns null when the key is absent or the file couldn't be read.
        return getProperties().getProperty(key);
    }

    /**
     * 读取 assets 配置项
     */
    public static String getAssetsProperties(String key) {
        // Does the same lookup as getPropertiesValue.
        return getProperties().getProperty(key);
    }

    /**
     * 读取 AndroidManifest 中 application 的 meta-data
     */
    public static String getApplicationMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Values of any type, such as numbers or booleans, come back as their String.valueOf
            // text. A missing key or any failure gives "".
            if (null != info.metaData && info.metaData.containsKey(key)) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null. When no process has the pid, the result is null.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (null != processes) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static int getAppVersionCode(Context context) {
        try {
            // Returns 0 when the package info can't be read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getAppVersionName(Context context) {
        try {
            // Returns "" when the package info can't be read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null device id is turned into "", so callers never get null.
            String imei = tm.getDeviceId();
            return null != imei ? imei : "";
        } catch (Exception e) {
            // 无权限时取不到
            LogUtil.e(TAG, "getImei e[" + e + "]");
        }
        return "";
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID is turned into "".
        return null != id ? id : "";
    }

    public static String getBuildSerial(Context context) {
        return Build.SERIAL;
    }

    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the result is false; otherwise it is true only when that network
        // is connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return null != info && info.isConnected();
    }

    public static int parseInt(String value) {
        try {
            // The value is trimmed before parsing. A null, empty or non-numeric value gives 0: "
            // 42 " gives 42, and "4.2" gives 0 here.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double parseDouble(String value) {
        try {
            // Uses the same trimming and 0 fallback; "4.2" gives 4.2.
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float parseFloat(String value) {
        try {
            // Uses the same trimming and 0 fallback as parseDouble, but returns a float.
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 按名字取 drawable 资源 id，没有时为 0
     */
    public static int getDrawbleResource(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static boolean startsWithIgnoreCase(String str, String prefix) {
        if (null == str || null == prefix) {
            return false;
        }
        // Compares only prefix.length() characters, ignoring case. A prefix longer than str gives
        // false, and an empty prefix gives true.
        return str.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    public static boolean containsWithIgnoreCase(String str, String sub) {
        if (null == str || null == sub) {
            return false;
        }
        // Lowercasing with Locale.US keeps the result the same whatever the device language is.
        return str.toLowerCase(Locale.US).contains(sub.toLowerCase(Locale.US));
    }

    /**
     * 32 位小写 MD5
     */
    public static String getMD5Str(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Hashes the UTF-8 bytes; a null str throws here and the method returns "".
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff keeps negative bytes positive, and %02x pads to two digits, so the 16
                // digest bytes always give 32 hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getCount(Collection<?> collection) {
        // A null collection counts as 0.
        return null != collection ? collection.size() : 0;
    }

    public static <T> T getItem(List<T> list, int index) {
        // A null list or an index out of range returns null instead of throwing.
        if (null == list || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isValidNumber(String number) {
        // Matches any 11-digit string that starts with 1; a leading + or any space makes it fail.
        return null != number && number.matches("^1\\d{10}$");
    }

    public static Spanned getHtml(String html) {
        // A null html is treated as an empty string, so the result is never built from null.
        return Html.fromHtml(null != html ? html : "");
    }

    /**
     * 份数占总份数的百分比，如 "12.50%"
     */
    public static String computeStockRatio(int count, double totalCopies) {
        // count * 100 is computed as an int before the division by the double total: count 1 and
        // total 8 give 100 / 8.0 = 12.5, shown as "12.50%". A total of zero or less gives "0.00%".
        double ratio = totalCopies > 0 ? count * 100 / totalCopies : 0;
        return String.format(Locale.US, "%.2f%%", ratio);
    }

    public static void openBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // FLAG_ACTIVITY_NEW_TASK lets a context that isn't an activity start the intent.
            // Failures, such as no app to handle the URL, are logged and ignored.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "openBrowser e[" + e + "]");
        }
    }

    /**
     * 打开拨号界面
     */
    public static void call(Context context, String tel) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "call e[" + e + "]");
        }
    }

    public static void hideSoftInputKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Falls back to the decor view when nothing has focus, so a window token is still
        // available.
        if (null == view) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 注销登录：清除登录信息、认证头，并发送注销广播
     */
    public static void logout(Context context) {
        // Login state and the auth header are cleared before the broadcast, so receivers already
        // see the logged-out state.
        UserInforUtil.logout();
        ProfileUtil.logout(context);
        BaseRequestData.getInstance().setUserAuth(null);
        BroadcastUtil.sendBroadcastLogout(context);
    }

    /**
     * 创建时间选择器并预设时间
     */
    public static TimerPickerFragment getTimerPickerFragmentBySetTime(long time) {
        TimerPickerFragment fragment = new TimerPickerFragment();
        fragment.a(time);
        return fragment;
    }
}
