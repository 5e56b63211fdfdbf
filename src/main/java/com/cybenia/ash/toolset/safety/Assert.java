package com.cybenia.ash.toolset.safety;

// TODO: choose assertions mechanism.

// Assertions are currently disabled: every check is a no-op.
@SuppressWarnings({"unused", "EmptyMethod"})
public final class Assert {
    public static void aTrue(boolean condition) {
    }

    public static void aFalse(boolean condition) {
    }

    public static void aNonNull(Object object) {
    }


    public static void fail() {
        // Delegates with an empty message, so both overloads behave the same.
        fail("");
    }

    public static void fail(String message) {
    }
}
