/*
 * List adapter backed by a mutable List that inflates one row per item and fills in a title, an
 * expand arrow and a background. A recycled row is reused only when its tag matches the item's
 * tag, and the arrow and background depend on a single expanded position. Subclasses choose the
 * row layout and tag per item and extend fillView. Row buttons wired by setActionListener report
 * clicks through onItemAction to an optional callback.
 */
package com.cybenia.ash.init.ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybenia.ash.init.R;
import com.cybenia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class AppAdapter<T> extends BaseAdapter {

    private Context mContext;
    private List<T> mItems;
    private ItemActionCallback mItemActionCallback;
    /**
     * Position of the single expanded row; -1 means no row is expanded.
     */
    private int expandIndex = -1;

    public AppAdapter(Context context) {
        mContext = context;
        setItems(new ArrayList<T>());
    }

    public AppAdapter(Context context, List<T> items) {
        mContext = context;
        setItems(items);
    }

    public int getExpandIndex() {
        return expandIndex;
    }

    public void setExpandIndex(int expandIndex) {
        this.expandIndex = expandIndex;
    }

    public void setItems(List<T> list) {
        // A null list becomes an empty one, so getCount never fails. A non-null list is stored by
        // reference, so changes the caller makes later show only after a notify call.
        mItems = (list == null) ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return mItems;
    }

    public Context getContext() {
        return mContext;
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    public T getTypedItem(int position) {
        return (T) getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index of the first equal item, so duplicates share an id: for items [a, b,
        // a], position 2 gets id 0.
        return mItems.indexOf(getItem(position));
    }

    /**
     * Should be overridden to provide own view layout resource id
     */
    public int getListItemResId(T item) {
        return R.layout.single_list_item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getTypedItem(position);
        int layoutResource = getListItemResId(item);
        Object tag = getListItemTag(item);
        // A recycled row is reused only if its tag equals this item's tag. By default the tag is
        // the layout id, so rows of different layouts are never mixed.
        if (convertView == null || !convertView.getTag().equals(tag)) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout_ attributes on the row XML's root are not
            // applied.
            convertView = inflater.inflate(layoutResource, null);
            convertView.setTag(tag);
        }
        fillView(position, convertView, item);
        return convertView;
    }

    /**
     * Tag deciding whether a recycled view can be reused for the item
     */
    public Object getListItemTag(T item) {
        return getListItemResId(item);
    }

    public boolean isExpanded(int position) {
        return position == expandIndex;
    }

    /**
     * Each view is optional: a row whose layout lacks text1, expand_icon or expand_item_bg simply
     * skips that part. The title is the item's toString.
     */
    public void fillView(int position, View row, T item) {
        boolean expanded = isExpanded(position);
        TextView txtTitle = (TextView) row.findViewById(R.id.text1);
        if (txtTitle != null) {
            txtTitle.setText(item.toString());
        }
        ImageView expandIcon = (ImageView) row.findViewById(R.id.expand_icon);
        if (expandIcon != null) {
            expandIcon.setImageResource((expanded) ? R.drawable.icon_list_arrow_down : R.drawable.icon_list_arrow_right);
        }

        View expandItemBg = row.findViewById(R.id.expand_item_bg);
        if (expandItemBg != null) {
            expandItemBg.setBackgroundResource((expanded) ? R.drawable.list_item_expand_bg : R.drawable.list_item_bg);
        }
    }

    public void setItemActionCallback(ItemActionCallback itemActionCallback) {
        mItemActionCallback = itemActionCallback;
    }

    public void onItemAction(int action, T item) {
        if (mItemActionCallback != null) {
            Logger.i(this, "onItemAction: " + action + ", " + (item == null? " null" : item.toString()));
            mItemActionCallback.onItemAction(action, item);
        }
    }

    public void expandAt(int index) {
        // Toggles the expansion: passing the expanded index collapses it to -1, and any other
        // index moves the expansion there, so expandAt(3) twice gives 3 and then -1.
        expandIndex = (expandIndex == index) ? -1 : index;
        notifyDataSetInvalidated();
    }

    /**
     * Assumes the row contains buttonId. The listener captures this item and action, so it has to
     * be set again in fillView whenever a recycled row shows another item.
     */
    protected View setActionListener(View rowView, int buttonId, final int action, final T item) {
        View button = rowView.findViewById(buttonId);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onItemAction(action, item);
            }
        });
        return button;
    }

    public interface ItemActionCallback <T> {
        void onItemAction(int action, T item);
    }
}
