/*
 * Wraps the Baidu location SDK in a lazily created singleton. ReadLocation builds a location
 * client, registers a listener, applies the options and starts it. The listener drops any fix that
 * lacks network or address parts, then passes a city-level name and the province to
 * SendLocationSms. Separate helpers report whether the GPS provider is on and open the system
 * settings screens.
 */
package com.briratix.briratix.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationUtil {
	
	/**
	 * Created on first use by getInstance with double-checked locking.
	 */
	private static LocationUtil singleLocationUtil = null;
	private LocationClient mLocClient;
	
	private LocationUtil() {
	}
	
	/**
	 * Stays null until ReadLocation has been called.
	 */
	public LocationClient getLocClient() {
		return mLocClient;
	}
	
	public static LocationUtil getInstance()
	{
		if(singleLocationUtil == null)
		{
			synchronized (LocationUtil.class) {
				if(singleLocationUtil == null)
				{
					singleLocationUtil = new LocationUtil();
				}
			}
		}
		return singleLocationUtil;
	}
	/**
	 * Each call builds a new client and listener and overwrites mLocClient, so getLocClient
	 * returns the most recent one.
	 */
	public void ReadLocation(Context mContext)
	{
		mLocClient = new LocationClient(mContext);     
		mLocClient.registerLocationListener(new MyLocationListenner(mContext));
		LocationClientOption option = new LocationClientOption();		
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
		option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
		// Under the Baidu SDK's rule, a span below 1000 ms asks for a single fix rather than
		// periodic updates.
		int span=0;
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);//使用gps
		option.setLocationNotify(true);//设置是否当gps有效时按照1S1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
		option.setIsNeedLocationPoiList(true);//设置是否需要POI结果，可以在BDLocation.getPoiList里得到
		option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位SDK的进程
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	public class MyLocationListenner implements BDLocationListener {
		/**
		 * Province names compared against the fix's province in onReceiveLocation.
		 */
		private String[] Zhixiashi = {"北京市","上海市","天津市","重庆市"};
		private Context mContext;
		
		public MyLocationListenner(Context mContext) {
			this.mContext = mContext;
		}
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
			{
				return;
			}
			// The fix is dropped when there is no network or when any one of city, country,
			// district or province is missing.
			if(!Util.hasNetwork(mContext)|| location.getCity()==null||
					location.getCountry()==null||location.getDistrict()==null
					||location.getProvince()==null)
			{
				return;
			}
			// For these four names the province is itself the city, so the district is sent
			// instead: a province of "上海市" sends the district, while any other province sends the
			// city.
			if(location.getProvince().equals(Zhixiashi[0])||location.getProvince().equals(Zhixiashi[1])
					||location.getProvince().equals(Zhixiashi[2])||location.getProvince().equals(Zhixiashi[3]))
			{
				SendLocationSms(mContext, location.getDistrict(), location.getProvince());
			}else {
				SendLocationSms(mContext, location.getCity(), location.getProvince());
			}
			
		}
	}
	public void SendLocationSms(Context mContext,String city,String province)
	{
	}
	public  boolean isGPSEnabled(Context context) {
        // Checks only the GPS provider; network-based location being on still returns false.
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        // 判断GPS模块是否开启
        if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
             return true;
        } 
        return false;
    }
	 public void openGPSSetting(Context context)
	    {
	        Intent mIntent = new Intent();
	        mIntent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	        // NEW_TASK lets a non-Activity context, such as the application context, start the
	        // screen.
	        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        try
	        {
	            context.startActivity(mIntent);
	            return ;
	        }
	        catch(ActivityNotFoundException e)
	        {
	            // 没有定位设置页面时改为打开系统设置页面
	        }
	        // Falls back to the general settings screen when no activity handles the location
	        // settings action; if that also fails, the error is printed and nothing opens.
	        mIntent.setAction(android.provider.Settings.ACTION_SETTINGS);
	        try
	        {
	            context.startActivity(mIntent);
	            return;
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	        }
	    }
}
