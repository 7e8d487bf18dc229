/*
 * Stand-in for appcompat-v7 21/22's AdapterViewCompat (obfuscated name android.support.v7.internal.widget.d),
 * written for this project; not the library's code. Only the item-click listener type that
 * ChartView and ProjectBonusActivity use is provided; those callers always pass a null parent.
 */
package android.support.v7.internal.widget;

import android.view.View;

public abstract class d<T> {

    /**
     * Item click listener (AdapterViewCompat.OnItemClickListener).
     */
    public interface c {
        void a(d<?> parent, View view, int position, long id);
    }
}
