/*
 * Lists project highlights: onCreate posts TagList, and a successful response stores a list of
 * image URLs and a list of texts, then refreshes the adapter. Row i pairs the i-th image with the
 * i-th text. The row count follows the image list only, and texts are read by the same index
 * through Util.getItem. Failed or empty responses leave the lists as they were, which is null
 * before the first success.
 */
package com.briratix.briratix.biz.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.project.TagList;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.util.ImageUtil;
import com.briratix.briratix.util.Util;

import java.util.ArrayList;

public class TagsActivity extends BaseActivity {

    private ListView tagsList = null;
    /**
     * Parallel lists that are replaced wholesale on each successful response and read only through
     * Util helpers.
     */
    private ArrayList<String>  tagImages = null;
    private ArrayList<String>  tagTexts = null;

    private TagsAdapter adapter = null;

    public static Intent createIntent(Context context) {
        return new Intent(context, TagsActivity.class);
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tagsList = (ListView) findViewById(R.id.tags_list);
        adapter = new TagsAdapter();
        // The adapter is attached before any data exists, so the later notifyDataSetChanged is
        // what fills the list.
        tagsList.setAdapter(adapter);

        TagList api = new TagList();
        api.post(activity, new APIBase.ResponseListener() {
            @Override
            public void onSuccess(Object data, String responseStr, int errno, String errStr, boolean isSuccess) {
                handleTagList((TagList.TagListResponseData) data, responseStr, errno, errStr, isSuccess);
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            public void handleTagList(TagList.TagListResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                // A failed request or null data leaves the lists untouched; onFailure does
                // nothing.
                if (isSuccess && data != null) {
                    tagImages = data.getTagsimg();
                    tagTexts = data.getTagsmsg();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public Object getPageTitle() {
        return "项目亮点";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tags;
    }

    private class TagsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return Util.getCount(tagImages);
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than row data.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Inflates without a parent; the holder is stored in the tag so recycled rows skip
                // findViewById.
                convertView = LayoutInflater.from(activity).inflate(R.layout.tags_item, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.tags_item_img);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.tags_item_text);
                convertView.setTag(viewHolder);
            } else {
                 viewHolder = (ViewHolder) convertView.getTag();
            }

            String image = Util.getItem(tagImages, i);
            if (!TextUtils.isEmpty(image)) {
                ImageUtil.displayImage(image, viewHolder.imageView);
            } else {
                // Resource 0 clears any image a recycled row was still showing.
                viewHolder.imageView.setImageResource(0);
            }

            String text = Util.getItem(tagTexts, i);
            if (!TextUtils.isEmpty(text)) {
                viewHolder.textView.setText(text);
            } else {
                // Empty text is set explicitly so a recycled row does not keep the previous row's
                // text.
                viewHolder.textView.setText("");
            }

            return convertView;
        }

        private class ViewHolder {
            public ImageView imageView;
            public TextView textView;
        }
    }
}
