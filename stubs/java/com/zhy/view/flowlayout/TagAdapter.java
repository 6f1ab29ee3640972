// Stand-in for the flow layout library (com.zhy.view.flowlayout): gives a TagFlowLayout one view
// per item, and which items start selected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> data;
    final Set<Integer> preselected = new HashSet<Integer>();
    TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Whether this item starts selected; asked each time the layout builds its tags. */
    public boolean setSelected(int position, T t) {
        return false;
    }

    /** Marks these positions selected and rebuilds the layout showing this adapter. */
    public void setSelectedList(Set<Integer> positions) {
        preselected.clear();
        if (positions != null) {
            preselected.addAll(positions);
        }
        if (layout != null) {
            layout.showTags();
        }
    }
}
