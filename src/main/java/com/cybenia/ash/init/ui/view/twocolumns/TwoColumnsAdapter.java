/*
 * Shows a list of label/value rows in a RecyclerView, with one TwoColumnsViewHolder per row.
 * create() finds the RecyclerView inside a given view, gives it a vertical auto-measuring layout
 * manager with nested scrolling turned off, and attaches a new adapter. Callers then add rows, and
 * each addition triggers a full notifyDataSetChanged. An optional label weight is applied to each
 * row's label layout when the row is bound.
 */
package com.cybenia.ash.init.ui.view.twocolumns;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.base.AppActivity;

import java.util.ArrayList;
import java.util.List;

public class TwoColumnsAdapter extends RecyclerView.Adapter<TwoColumnsViewHolder> {

    private AppActivity context;
    private List<TwoColumnsLabelValue> items;
    /**
     * Layout weight for each row's label column; 0 or less leaves the inflated layout's weight
     * unchanged.
     */
    private int labelWeight;

    public int getLabelWeight() {
        return labelWeight;
    }

    public void setLabelWeight(int labelWeight) {
        this.labelWeight = labelWeight;
    }

    public static TwoColumnsAdapter create(AppActivity context, View view) {
        return create(context, view, R.id.two_columns_list);
    }

    public static TwoColumnsAdapter create(AppActivity context, View view, int listResId) {
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setAutoMeasureEnabled(true);
        RecyclerView twoColumns = (RecyclerView) view.findViewById(listResId);
        twoColumns.setLayoutManager(llm);
        twoColumns.setNestedScrollingEnabled(false);
        twoColumns.setHasFixedSize(false);
        TwoColumnsAdapter adapter = new TwoColumnsAdapter(context);
        twoColumns.setAdapter(adapter);
        return adapter;
    }

    public TwoColumnsAdapter(AppActivity context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so onCreateViewHolder receives the position as
        // viewType, and a view is only reused for the same position.
        return position;
    }

    @Override
    public TwoColumnsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TwoColumnsLabelValue value = items.get(viewType);
        // Inflated without a parent, so the root layout params from the item XML are not applied
        // at this point.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.two_columns_item, null);
        return new TwoColumnsViewHolder(layoutView, context);
    }

    @Override
    public void onBindViewHolder(TwoColumnsViewHolder holder, int position) {
        holder.onBind(items.get(position));
        if (getLabelWeight() > 0) {
            LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) holder.titleLabelLayout.getLayoutParams();
            lparams.weight = getLabelWeight();
            holder.titleLabelLayout.setLayoutParams(lparams);
            holder.titleLabelLayout.requestLayout();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void add(int id, String value) {
        add(context.getString(id), value);
    }

    public void add(String label, String value) {
        add(new TwoColumnsLabelValue(label, value));
    }

    public void add(TwoColumnsLabelValue lv) {
        add(-1, lv);
    }

    /**
     * A negative index appends the row; otherwise the row is inserted at that index, and an index
     * beyond the size throws IndexOutOfBoundsException.
     */
    public void add(int index, TwoColumnsLabelValue lv) {
        if (index >= 0) {
            items.add(index, lv);
        } else {
            items.add(lv);
        }
        notifyDataSetChanged();
    }


    /**
     * Throws IndexOutOfBoundsException when there are no rows.
     */
    public TwoColumnsLabelValue getLast() {
        return items.get(items.size() - 1);
    }

}
