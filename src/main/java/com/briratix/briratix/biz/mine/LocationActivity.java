/*
 * Lets the user pick a province and then a city from a local table, with two stacked instances of
 * this activity. The first instance has no province extra and lists rows with pid=1. Tapping a
 * province starts a second instance carrying that province's id and name, which lists that
 * province's cities. Choosing a city ends the second instance with the province and city extras,
 * and the first instance hands that result to its own caller and finishes. The cursor is opened in
 * onCreate and closed in onDestroy.
 */
package com.briratix.briratix.biz.mine;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.briratix.briratix.R;
import com.briratix.briratix.sys.BaseApplication;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.util.LogUtil;

public class LocationActivity extends BaseActivity {
    private static final String TAG = LocationActivity.class.getSimpleName();

    public static final String EXTRA_PROVINCE_ID = "ProvinceId";
    public static final String EXTRA_PROVINCE_NAME = "ProvinceName";

    public static final String EXTRA_CITY_ID = "CityId";
    public static final String EXTRA_CITY_NAME = "CityName";

    /**
     * Used only for the province-to-city hop, so onActivityResult can tell the city reply apart
     * from anything else.
     */
    private static final int REQUEST_CODE_CITY = 8001;

    private ListView listView = null;

    /**
     * Non-empty only in the city-level instance, where it comes from the extra and selects both
     * the query argument and the return branch of a tap.
     */
    private String provinceId = null;
    private String provinceName = null;

    private Cursor cursor = null;

    public static void start(Activity activity, int requestCode) {
        LocationActivity.startWithIds(activity, requestCode, null, null);
    }

    public static void startWithIds(Activity activity, int requestCode,
                                    String provinceId, String provinceName) {
        Intent intent = new Intent(activity, LocationActivity.class);

        // Blank values are not put in the intent, so calling this with an empty id opens the
        // province list again.
        if (!TextUtils.isEmpty(provinceId)) {
            intent.putExtra(EXTRA_PROVINCE_ID, provinceId);
        }

        if (!TextUtils.isEmpty(provinceName)) {
            intent.putExtra(EXTRA_PROVINCE_NAME, provinceName);
        }

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(EXTRA_PROVINCE_NAME)) {
            provinceName = getIntent().getStringExtra(EXTRA_PROVINCE_NAME);
        }


        String sql;
        String[] selectionArgs = null;
        // Example: a province extra of "3" binds ["3"] to the pid=? query and lists the cities of
        // province 3. With no extra, the fixed pid=1 query takes no arguments.
        if (getIntent().hasExtra(EXTRA_PROVINCE_ID)) {
            provinceId = getIntent().getStringExtra(EXTRA_PROVINCE_ID);
            sql = "select * from city where pid=?";
            selectionArgs = new String[]{String.valueOf(provinceId)};
        } else {
            sql = "select * from city where pid=1";
        }

        cursor = BaseApplication.getMineManager().rawQuery(sql, selectionArgs);

        listView = (ListView) findViewById(R.id.location_list);
        // Shows the name column per row. As a CursorAdapter, SimpleCursorAdapter also needs the
        // query to return an _id column.
        listView.setAdapter(new SimpleCursorAdapter(this, R.layout.location_item, cursor,
                new String[]{"name"}, new int[]{R.id.location_item_name}));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (cursor != null) {
                    // Position i is taken as the cursor row directly, so the values read below
                    // belong to the tapped line.
                    cursor.moveToPosition(i);

                    if (TextUtils.isEmpty(provinceId)) {//First:Province
                        String pid = "" + cursor.getInt(cursor.getColumnIndex("id"));
                        provinceName = cursor.getString(cursor.getColumnIndex("name"));
                        LogUtil.i(TAG, "setOnItemClickListener provinceId[" + pid + "] mProvinceName[" + provinceName + "]");
                        if (!TextUtils.isEmpty(pid)) {
                            LocationActivity.startWithIds(activity, REQUEST_CODE_CITY, pid, provinceName);
                        }
                    } else {//Second:City
                        String city = cursor.getString(cursor.getColumnIndex("name"));
                        // The id is read as an int and turned into a string for the result, for
                        // example 27 becomes "27".
                        String cityId = "" + cursor.getInt(cursor.getColumnIndex("id"));
                        LogUtil.i(TAG, "setOnItemClickListener provinceId[" + provinceId + "] mProvinceName[" + provinceName + "]");
                        LogUtil.i(TAG, "setOnItemClickListener cityId[" + cityId + "] city[" + city + "]");


                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_PROVINCE_ID, provinceId);
                        intent.putExtra(EXTRA_PROVINCE_NAME, provinceName);
                        intent.putExtra(EXTRA_CITY_ID, cityId);
                        intent.putExtra(EXTRA_CITY_NAME, city);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CITY:
                // Pass the city selection back to the caller
                if (RESULT_OK == resultCode && data != null) {
                    // Returns the city screen's intent as it is, so the caller receives all four
                    // extras. If the city screen is cancelled, the province list stays open.
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A throwable while closing is logged and swallowed, so destruction still completes.
        try {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, "onDestroy e[" + e + "]");
        }
    }

    @Override
    public Object getPageTitle() {
        return "请选择";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_location;
    }
}
