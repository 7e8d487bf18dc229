/*
 * Static helpers for the API layer. genParams walks a request's class hierarchy by reflection and
 * collects field values as name–value pairs, which feed query, form and multipart parameters.
 * getCommonHeaders reflects over the BaseRequestData singleton to build headers. The rest wraps
 * Gson decoding, device and app lookups, and fixed-pattern date formatting.
 */
package com.briratix.briratix.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.google.gson.Gson;
import com.briratix.briratix.sys.BaseApplication;
import com.briratix.briratix.util.ChannelUtil;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicHeader;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class APIUtils {

    /**
     * This is the sentinel for an unset int field: genParams leaves out any Integer equal to -1.
     */
    public static final int INVALID_INTEGER_VALUE = -1;
    private final static String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";   
    private final static String PHOTO_TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm";
    private final static String DAYLOG_TIMESTAMP_FORMAT = "yyyy-MM-dd";
    private static final int DEVICE_TYPE = 1;
    private final static SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.getDefault());
    private final static SimpleDateFormat PHOTO_DATE_FORMAT = new SimpleDateFormat(PHOTO_TIMESTAMP_FORMAT, Locale.getDefault());
    private final static SimpleDateFormat DAYLOG_DATE_FORMAT = new SimpleDateFormat(DAYLOG_TIMESTAMP_FORMAT,Locale.getDefault());


    public static <T> RequestParams getRequestParams(APIBaseRequest<T> apiBaseRequest) {
        return convertParams(getPostRequestParams(apiBaseRequest));
    }

    private static RequestParams convertParams(List<NameValuePair> params) {
        if (params == null) {
            return null;
        } else {
            RequestParams newParams = new RequestParams();
            for (NameValuePair param : params) {
                // Pairs with an empty name are dropped. A null result stays null when there are no
                // pairs.
                if (TextUtils.isEmpty(param.getName())) {
                    continue;
                }
                newParams.add(param.getName(), param.getValue());
            }
            return newParams;
        }
    }

    public static <T> ArrayList<NameValuePair> getPostRequestParams(APIBaseRequest<T> apiBaseRequest) {
        ArrayList<NameValuePair> apiParams = new ArrayList<NameValuePair>();
        genParams(apiParams, apiBaseRequest);
        // An empty list becomes null, so callers must null-check the result.
        return apiParams.size() == 0 ? null : apiParams;
    }

    public static Header[] getCommonHeaders() {
        BaseRequestData baseRequestData = BaseRequestData.getInstance();
        if (baseRequestData == null) {
            return null;
        }
        // Each declared field becomes a header named after the field. The int type field is always
        // non-null, so the array is non-empty whenever the instance exists.
        Field[] fields = baseRequestData.getClass().getDeclaredFields();
        if (fields == null || fields.length == 0) {
            return null;
        }
        List<Header> headers = new ArrayList<Header>();
        for (Field field : fields) {
            field.setAccessible(true);
            Object obj;
            try {
                obj = field.get(baseRequestData);
                if (obj != null) {
                    if (obj instanceof String) {
                        // Empty strings are skipped, so deviceno "" or an unset userauth sends no
                        // header.
                        if(!TextUtils.isEmpty((String)obj)) {
                            headers.add(new BasicHeader(field.getName(), (String)obj));
                        }
                    } else {
                        headers.add(new BasicHeader(field.getName(), String.valueOf(obj)));
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return headers.size() == 0 ? null : headers.toArray(new Header[headers.size()]);
    }

    private static boolean isParamExist(ArrayList<NameValuePair> apiParams, String paramName) {
        for (NameValuePair param : apiParams) {
            // A linear scan. Subclass fields are visited first, so a subclass field wins over a
            // superclass field of the same name.
            if (param.getName().equals(paramName)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static void genParams(ArrayList<NameValuePair> apiParams, Object obj) {
        // From the concrete class up to Object. Classes without fields are skipped and the walk
        // goes on.
        for (Class c = obj.getClass();c != null; c = c.getSuperclass()) {
            Field[] fields = c.getDeclaredFields();
            if (fields == null || fields.length == 0) {
                continue;
            }
            for (Field field : fields) {
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(obj);
                    if (value != null && !field.isAnnotationPresent(OmittedAnnotation.class)) {
                        if (!isParamExist(apiParams, field.getName())) {
                            if (value instanceof String) {
                                if(!TextUtils.isEmpty((String)value)) {
                                    apiParams.add(new BasicNameValuePair(field.getName(), (String)value));
                                }
                            } else if (value instanceof Float) {
                                // Only positive floats are sent, so 0.0f and negative values are
                                // left out.
                                if(((Float) value) > 0) {
                                    apiParams.add(new BasicNameValuePair(field.getName(), String.valueOf(value)));
                                }
                            } else if (value instanceof Integer) {
                                if ((Integer)value != APIUtils.INVALID_INTEGER_VALUE) {
                                    // -1 is left out, but Integer.MIN_VALUE is sent as "-1". A
                                    // field can use MIN_VALUE to send -1 on purpose.
                                    if ((Integer)value == Integer.MIN_VALUE){
                                        value = -1;
                                    }
                                    apiParams.add(new BasicNameValuePair(field.getName(), String.valueOf(value)));
                                }
                            } else if (value instanceof Long) {
                                if(((Long)value) != -1) {
                                    apiParams.add(new BasicNameValuePair(field.getName(), String.valueOf(value)));
                                }
                            } else if (value instanceof List && ((List)value).size() > 0) {
                                if (((List)value).get(0) instanceof String || ((List)value).get(0) instanceof Integer) {
                                    for (Object item : (List<Object>)value) {
                                        apiParams.add(new BasicNameValuePair(field.getName(), String.valueOf(item)));
                                    }
                                }
                            } else if (!(value instanceof File)){
                                apiParams.add(new BasicNameValuePair(field.getName(), String.valueOf(value)));
                            }
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getFormattedTimeStamp(long timeStamp) {   
        return SIMPLE_DATE_FORMAT.format(new Date(timeStamp)); 
    }
    
    public static String getFormattedTimeStampNoSec(long timeStamp) {
        return PHOTO_DATE_FORMAT.format(new Date(timeStamp));
    }

    /**
     * Returns null when Gson throws, and also when it yields nothing, as it does for an empty
     * string.
     */
    public static APIBaseResponse getResponseData(String response,
            Class<APIBaseResponse> responseClass) {
        APIBaseResponse apiBaseResponse = null;

        try {
            Gson gson = new Gson();
            apiBaseResponse = gson.fromJson(response, responseClass);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return apiBaseResponse;
    }

    public static int getOsType() {
        return DEVICE_TYPE;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getMACAddress() {
        String macAddress = null;

        Context context = BaseApplication.getAppContext();
        if (context != null) {
            if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                try {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        macAddress = wifiInfo.getMacAddress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        // Colons are removed from the address. The result is null without ACCESS_WIFI_STATE,
        // without a context, or when no address is available.
        return macAddress != null ? macAddress.replaceAll(":", "") : null;
    }

    public static String getAppChannel() {
        String appChannel = null;
        Context context = BaseApplication.getAppContext();
        if (context != null) {
            try {
                appChannel = ChannelUtil.getChannel(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appChannel;
    }

    public static String getAppVersion() {
        String appVersion = null;

        Context context = BaseApplication.getAppContext();
        if (context != null) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (packageInfo != null) {
                appVersion = packageInfo.versionName;
            }
        }

        return appVersion;
    }
    
    /**
     * An unparseable or null string falls back to the current time, not to 0. For example "2020-1"
     * would return System.currentTimeMillis().
     */
    public static long getTimeByFormat(String dateString) {
        long createdTime = 0;
        try {
            Date createdDate = SIMPLE_DATE_FORMAT.parse(dateString);
            createdTime = createdDate.getTime();
        } catch (Exception e) {
            createdTime = System.currentTimeMillis();
        }
        
        return createdTime;
    }

    public static String getDaylogTimeFormat(long timeStamp){
        return DAYLOG_DATE_FORMAT.format(new Date(timeStamp));
    }
}
