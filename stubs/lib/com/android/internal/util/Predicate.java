/*
 * Stand-in for the hidden platform interface com.android.internal.util.Predicate, which is not in
 * the public Android API and no package registry serves.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
