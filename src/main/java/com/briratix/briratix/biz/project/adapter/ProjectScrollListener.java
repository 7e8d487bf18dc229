/*
 * Callback contract through which project pages pass list scroll positions and header offsets to
 * each other.
 */
package com.briratix.briratix.biz.project.adapter;

import android.view.View;

public interface ProjectScrollListener {

    void onScrolled(View view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int mode);

    void onOffsetChanged(int offset);
}
