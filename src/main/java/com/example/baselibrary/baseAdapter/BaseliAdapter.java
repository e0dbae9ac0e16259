/*
 * Base list adapter backed by a raw List: count and lookup treat a null list as empty, and the
 * change, add and delete helpers notify observers so bound views redraw.
 */
package com.example.baselibrary.baseAdapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseliAdapter extends BaseAdapter{

    protected Context context;
    protected List items;

    @Override
    public int getCount() {
        return (items == null || items.size() == 0 ? 0:items.size());
    }

    @Override
    public Object getItem(int position) {
        // Position must fall inside the list; an out-of-range index makes get throw.
        return (items == null || items.size() == 0 ? null:items.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    /**
     * 改变数据并刷新适配器
     */
    public void changeItems(List items) {
        setItems(items);
        notifyDataSetChanged();
    }

    /**
     * 从适配器中删除一条数据
     */
    public void deleteItem(Object item) {
        // Observers are notified only when the item was present and removed; the list must be set
        // before this is called.
        if (items.remove(item)) {
            notifyDataSetChanged();
        }

    }

    /**
     * 向适配器中添加数据源
     */
    public void addItem(Object item) {
        if (items.add(item)) {
            notifyDataSetChanged();
        }

    }
}
