/*
 * Shows a Gallery of icon-and-label items in which only the selected item's icon is visible,
 * scaled by how close the item is to the center. Static child transformations are enabled, so
 * getChildStaticTransformation runs for each child as it is drawn. It computes a scale rate and
 * applies zero-duration animations: a top-anchored scale for the icon and a scale plus vertical
 * shift for the label. Flinging is disabled. Data comes in through setData, which wraps the list
 * in an adapter that builds the item views. Selection events are forwarded to an optional
 * listener.
 */
package com.briratix.briratix.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briratix.briratix.R;

import java.util.ArrayList;

/**
 * 让Gallery实现Cover Flow的效果
 */
public class CoverFlowGallery extends Gallery {

    private Context context = null;

    public CoverFlowGallery(Context context) {
        this(context, null);
    }

    public CoverFlowGallery(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CoverFlowGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        if (!isInEditMode()) {
            // Skipped in the layout editor, where neither the transformations nor the selection
            // listener are set up.
            this.setStaticTransformationsEnabled(true); // 启用子项静态变换

            // 选中事件监听
            this.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if(itemSelectedListener != null) {
                        itemSelectedListener.onCoverFlowItemSelected(parent, view, position, id);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Nothing
                }
            });
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Returning false ignores flings, so a swipe gesture does not carry the gallery past the
        // point where the finger stops.
        return false; // 关闭滑动
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        super.getChildStaticTransformation(child, t);

        // Every child must be a CoverFlowItemView; this holds when data is supplied through
        // setData.
        CoverFlowItemView itemView = (CoverFlowItemView) child;

        // Unselected children keep rate 0, so their icons are scaled to nothing and their labels
        // take the smallest size.
        float scaleRate = 0;

        if (itemView == this.getSelectedView()) {
            float centerX = this.getClientWidth() / 2.0f;
            float itemDelta = child.getWidth() / 2;
            float childCenter = child.getLeft() + itemDelta;
            float centerDistance = Math.abs(centerX - childCenter);
            // The rate is 1 when the selected child is centered and falls linearly with distance;
            // for a 200 px child (itemDelta 100) whose center is 40 px off, the rate is (100 - 40)
            // / 100 = 0.6. Offsets beyond itemDelta give a negative rate.
            scaleRate = (itemDelta - centerDistance) / itemDelta;
        }

        // 图标的伸缩效果
        Animation iconAnim = new ScaleAnimation(scaleRate, scaleRate, scaleRate, scaleRate,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0f); // 只能让它向上单向缩小
        iconAnim.setFillAfter(true);
        // Zero duration with fill-after applies the end state at once and keeps it, so the
        // animation acts as a static transform.
        iconAnim.setDuration(0); // 不要动画
        itemView.icon.startAnimation(iconAnim);

        // 集合动画
        AnimationSet textAnims = new AnimationSet(true);
        textAnims.setFillAfter(true);
        textAnims.setDuration(0);

        // 文字的伸缩效果
        float textScaleRate = (SCALE_BASE + scaleRate * (MAX_SCALE_DELTA - SCALE_BASE))
                / MAX_SCALE_DELTA;
        Animation anim = new ScaleAnimation(textScaleRate, textScaleRate, textScaleRate,
                textScaleRate, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true); // 保持动画结束状态
        anim.setDuration(0); // 不要动画
        textAnims.addAnimation(anim);

        // 文字同上下移动动画
        float delta = (scaleRate - 1) * itemView.icon.getHeight();
        anim = new TranslateAnimation(0, 0, delta, delta);
        anim.setFillAfter(true); // 保持动画结束状态
        anim.setDuration(0); // 不要动画
        textAnims.addAnimation(anim);

        itemView.text.startAnimation(textAnims);

        return true;
    }

    private int getClientWidth() {
        // Width inside the horizontal padding; half of it is the point the selected child is
        // measured against.
        return this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
    }

    // /////////
    // 监听
    // /////////

    public interface OnCoverFlowItemSelectedListener {
        public void onCoverFlowItemSelected(AdapterView<?> parent, View view, int position, long id);
    }

    public OnCoverFlowItemSelectedListener itemSelectedListener;

    public void setOnCoverFlowItemSelectedListener(OnCoverFlowItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    // /////////
    // 更新数据
    // /////////

    public void setData(ArrayList<CoverFlowItem> items) {
        // A new adapter is created on each call; the adapter keeps a reference to the list passed
        // in.
        this.setAdapter(new CoverFlowAdapter(items));
    }

    // //////
    // 对象
    // //////

    private static class CoverFlowItemView extends RelativeLayout {

        public ImageView icon = null;
        public TextView text = null;
        public View divider = null;

        public CoverFlowItemView(Context context) {
            this(context, null);
        }

        public CoverFlowItemView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public CoverFlowItemView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);

            LayoutInflater.from(context).inflate(R.layout.widget_icon_text_transform_gallery_item, this);
            this.icon = (ImageView) this.findViewById(R.id.icon_text_transform_gallery_item_icon);
            this.text = (TextView) this.findViewById(R.id.icon_text_transform_gallery_item_text);
            this.divider = this.findViewById(R.id.icon_text_transform_gallery_item_divider);
        }

        @Override
        public void offsetLeftAndRight(int offset) {
            super.offsetLeftAndRight(offset);
            // Redraws after each horizontal shift so the scale, which depends on the child's
            // position, is recomputed while scrolling; this runs only on API level 16 and above.
            if (Build.VERSION.SDK_INT >= 16) {
                this.invalidate();
            }
        }
    }

    // ////////////
    // 对象 Adapter
    // ////////////

    private static class CoverFlowAdapter extends BaseAdapter {

        ArrayList<CoverFlowItem> items = null;

        public CoverFlowAdapter(ArrayList<CoverFlowItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CoverFlowItemView view = null;
            if (convertView == null) {
                view = new CoverFlowItemView(parent.getContext());
            } else {
                // Recycled views are reused as they are; all content is reset below.
                view = (CoverFlowItemView) convertView;
            }

            CoverFlowItem item = (CoverFlowItem) this.getItem(position);

            // 更新内容
            view.icon.setBackgroundResource(item.iconRes);
            view.text.setText(item.text);
            if (position == 0) {
                // The first item hides its divider, and every later item shows one.
                view.divider.setVisibility(View.INVISIBLE);
            } else {
                view.divider.setVisibility(View.VISIBLE);
            }

            return view;
        }
    }

    public static class CoverFlowItem {
        public int iconRes;
        public String text;

        public CoverFlowItem(int iconRes, String text) {
            this.iconRes = iconRes;
            this.text = text;
        }
    }

    // ///
    // 常量
    // ///

    private static final float SCALE_BASE = 15;
    private static final float MAX_SCALE_DELTA = 24;
    private static final int ALPHA_MAX = 153;
    private static final int ALPHA_MIN = 82;
}
