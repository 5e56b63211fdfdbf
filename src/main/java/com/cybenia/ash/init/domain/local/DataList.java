/*
 * An ArrayList of DataItems with lookups by predicate and by id. findById builds on findFirst,
 * which builds on findAll, and replace uses findById to swap an item in place.
 */
package com.cybenia.ash.init.domain.local;

import android.text.TextUtils;

import com.android.internal.util.Predicate;
import com.cybenia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

public class DataList<T extends DataItem> extends ArrayList<T> {

    public DataList() {
    }

    /**
     * A null list gives an empty DataList rather than null.
     */
    public static <T extends DataItem> DataList<T> fromList(List<T> list) {
        DataList<T> dataList = new DataList<>();
        if (list != null) {
            dataList.addAll(list);
        }
        return dataList;
    }

    public DataList<T> findAll(Predicate<T> predicate) {
        DataList<T> list = new DataList<>();
        for (T t : this) {
            if (predicate.apply(t)) {
                list.add(t);
            }
        }
        return list;
    }

    /**
     * Scans the whole list through findAll even though only the first match is returned; null when
     * nothing matches.
     */
    public T findFirst(Predicate<T> predicate) {
        DataList<T> list = findAll(predicate);
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * A null id throws NullPointerException; an empty id returns null without scanning; null items
     * in the list are skipped.
     */
    public T findById(@NonNull final String id) {
        if (id == null) {
            throw new NullPointerException("id");
        }
        return !TextUtils.isEmpty(id) ? findFirst(new Predicate<T>() {
            @Override
            public boolean apply(T t) {
                return t != null && id.equals(t.getId());
            }
        }) : null;
    }

    /**
     * Only replaces an item whose id already exists; an unknown id adds nothing. With duplicate
     * ids, the first match is the one replaced.
     */
    public void replace(T item) {
        if (item != null) {
            T oldItem = findById(item.getId());
            if (oldItem != null) {
                int index = this.indexOf(oldItem);
                this.set(index, item);
                Logger.i(this, "Replaced id: " + item.getId());
            }
        }
    }

    public static int safeSize(DataList dataList) {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Removes the first toIndex items: with size 5 and toIndex 2, items 0 and 1 go and three
     * remain. A toIndex above size throws.
     */
    public void removeToIndex(int toIndex) {
        this.removeRange(0, toIndex);
    }
}
