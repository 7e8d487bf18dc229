/*
 * Lets the user pick an industry and then a sub-industry from a local table, using this same
 * activity for both levels. With no id extra it lists the pid=0 rows, and tapping one relaunches
 * this activity with that row's id and name, so the new instance lists that row's children. A tap
 * on the second level returns the parent and child ids and names with RESULT_OK. The first
 * screen's onActivityResult forwards that intent to its own caller and finishes. The cursor opened
 * in onCreate backs the list until onDestroy closes it.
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

public class IndustryActivity extends BaseActivity {
    private static final String TAG = IndustryActivity.class.getSimpleName();
    public static final String EXTRA_INDUSTRY_ID = "IndustryId";
    public static final String EXTRA_INDUSTRY_NAME = "IndustryName";

    public static final String EXTRA_SUB_INDUSTRY_ID = "SubIndustryId";
    public static final String EXTRA_SUB_INDUSTRY_NAME = "SubIndustryName";

    /**
     * Used only when the top-level screen starts the sub-level screen, so onActivityResult can
     * pick out that reply.
     */
    private static final int REQUEST_CODE_SUB_INDUSTRY = 4001;

    private ListView listView = null;

    /**
     * Set only from the id extra, and its presence decides which level this instance shows, both
     * for the query and for what a tap does.
     */
    private String industryId = null;
    private String industryName = null;

    private Cursor cursor = null;

    public static void start(Activity activity, int requestCode) {
        IndustryActivity.startWithIds(activity, requestCode, null, null);
    }

    public static void startWithIds(Activity activity, int requestCode,
                                    String industryId, String industryName) {
        Intent intent = new Intent(activity, IndustryActivity.class);

        // Empty or null values are left out of the intent, so startWithIds with an empty id opens
        // the top-level list rather than querying pid="".
        if (!TextUtils.isEmpty(industryId)) {
            intent.putExtra(EXTRA_INDUSTRY_ID, industryId);
        }

        if (!TextUtils.isEmpty(industryName)) {
            intent.putExtra(EXTRA_INDUSTRY_NAME, industryName);
        }

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(EXTRA_INDUSTRY_NAME)) {
            industryName = getIntent().getStringExtra(EXTRA_INDUSTRY_NAME);
        }


        String sql;
        String[] selectionArgs = null;
        // Example: an id extra of "12" runs the pid=? query with ["12"] and lists the children of
        // row 12. Without the extra, the fixed pid=0 query runs with no arguments.
        if (getIntent().hasExtra(EXTRA_INDUSTRY_ID)) {
            industryId = getIntent().getStringExtra(EXTRA_INDUSTRY_ID);
            sql = "select * from industry where pid=?";
            selectionArgs = new String[]{String.valueOf(industryId)};
        } else {
            sql = "select * from industry where pid=0";
        }

        cursor = BaseApplication.getAccountManager().rawQuery(sql, selectionArgs);

        listView = (ListView) findViewById(R.id.location_list);
        // The name column fills location_item_name. SimpleCursorAdapter, like any CursorAdapter,
        // also needs an _id column in the result.
        listView.setAdapter(new SimpleCursorAdapter(this, R.layout.location_item, cursor,
                new String[]{"name"}, new int[]{R.id.location_item_name}));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (cursor != null) {
                    // The list position is used directly as the cursor row, so the id and name are
                    // read from the row that was drawn at that position.
                    cursor.moveToPosition(i);

                    if (TextUtils.isEmpty(industryId)) {//First:Industry
                        // The int id becomes a string, for example 12 becomes "12", and the child
                        // screen binds it as its query argument.
                        String pid = "" + cursor.getInt(cursor.getColumnIndex("id"));
                        industryName = cursor.getString(cursor.getColumnIndex("name"));
                        LogUtil.i(TAG, "setOnItemClickListener industryId[" + pid + "] mIndustryName[" + industryName + "]");
                        if (!TextUtils.isEmpty(pid)) {
                            IndustryActivity.startWithIds(activity, REQUEST_CODE_SUB_INDUSTRY, pid, industryName);
                        }
                    } else {//Second:SubIndustry
                        String subIndustryId = "" + cursor.getInt(cursor.getColumnIndex("id"));
                        String subIndustryName = cursor.getString(cursor.getColumnIndex("name"));
                        LogUtil.i(TAG, "setOnItemClickListener mIndustryId[" + industryId + "] mIndustryName[" + industryName + "]");
                        LogUtil.i(TAG, "setOnItemClickListener subIndustryId[" + subIndustryId + "] subIndustryName[" + subIndustryName + "]");


                        // subIndustryId and subIndustryName hold the tapped row. The parent id and
                        // name come from this screen's own extras.
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_INDUSTRY_ID, industryId);
                        intent.putExtra(EXTRA_INDUSTRY_NAME, industryName);
                        intent.putExtra(EXTRA_SUB_INDUSTRY_ID, subIndustryId);
                        intent.putExtra(EXTRA_SUB_INDUSTRY_NAME, subIndustryName);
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
            case REQUEST_CODE_SUB_INDUSTRY:
                // Pass the sub-level selection back to the caller
                if (RESULT_OK == resultCode && data != null) {
                    // Passes the second screen's intent on unchanged, so the caller gets both the
                    // parent and the child extras. A cancel leaves this top-level screen open for
                    // another choice.
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the cursor that the adapter reads. Any throwable from closing is only logged, so
        // teardown goes on.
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
        return "行业";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_location;
    }
}
