/*
 * Offers stream-like helpers over plain Iterables, driven by Lambda callbacks. Most helpers walk
 * the source at once, while select returns an Iterable that maps lazily: each iterator() call
 * builds a fresh SelectIterator, so the result can be traversed again if the source allows it.
 */
package com.cybenia.ash.toolset.utils;

import java.util.ArrayList;
import java.util.Iterator;

import lombok.NonNull;

/**
 * @exclude
 */
@SuppressWarnings("unused")
public final class StreamCompat {
    public static <T> T first(@NonNull Iterable<T> source, @NonNull Lambda.FactoryCode1<Boolean, T> predicate) {
        for (T item : source) {
            Boolean predicateResult = predicate.produce(item);
            // A null predicate result counts as false, avoiding an unboxing NullPointerException;
            // when nothing matches null is returned, which cannot be told apart from a matching
            // null element.
            if (predicateResult != null && predicateResult) return item;
        }
        return null;
    }

    public static <T> ArrayList<T> toList(@NonNull Iterable<T> source) {
        ArrayList<T> list = new ArrayList<>();

        for (T item : source) {
            list.add(item);
        }

        return list;
    }

    private static class SelectIterator<W, T> implements Iterator<W> {
        private final Iterator<T> source;
        private final Lambda.FactoryCode1<W, T> select;

        public SelectIterator(@NonNull Iterable<T> source, @NonNull Lambda.FactoryCode1<W, T> select) {
            // Each SelectIterator takes its own source iterator, so every traversal starts from
            // the beginning.
            this.source = source.iterator();
            this.select = select;
        }

        @Override
        public boolean hasNext() {
            return source.hasNext();
        }

        @Override
        public W next() {
            T item = source.next();
            // The selector runs only as elements are requested, and again on each new traversal.
            return select.produce(item);
        }

        @Override
        public void remove() {
            // Removal always fails, so the mapped view is read-only.
            throw new UnsupportedOperationException();
        }
    }

    public static <T> void forEach(@NonNull Iterable<T> source, @NonNull Lambda.Code1<T> action) {
        for (T item : source) {
            action.invoke(item);
        }
    }

    public static <W, T> Iterable<W> select(@NonNull final Iterable<T> source, @NonNull final Lambda.FactoryCode1<W, T> select) {
        // The lambda supplies Iterable's single iterator method; no mapping happens until
        // iteration starts.
        return () -> new SelectIterator<>(source, select);
    }
}
