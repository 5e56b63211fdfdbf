/*
 * Declares small functional interfaces for code taking zero to two arguments, in three kinds: Code
 * types return nothing, Ex variants may throw checked exceptions, and FactoryCode types produce a
 * value. The safeCall overloads invoke a Code0, Code1 or Code2 only when the delegate is non-null,
 * letting optional callbacks be passed without checks at the call site.
 */
package com.cybenia.ash.toolset.utils;

/**
 * @exclude
 */
@SuppressWarnings("unused")
public final class Lambda {
    public interface Code0 {
        void invoke();
    }

    /**
     * A null delegate turns the call into a no-op.
     */
    public static void safeCall(Code0 delegate) {
        if (delegate != null) {
            delegate.invoke();
        }
    }

    public interface Code0Ex {
        void invoke() throws Exception;
    }

    public interface Code1<T> {
        void invoke(T arg);
    }

    public static <T> void safeCall(Code1<T> delegate, T arg) {
        if (delegate != null) {
            delegate.invoke(arg);
        }
    }

    public interface Code1Ex<T> {
        void invoke(T arg) throws Exception;
    }

    public interface Code2<T, K> {
        void invoke(T arg0, K arg1);
    }

    public static <T, K> void safeCall(Code2<T, K> delegate, T arg0, K arg1) {
        if (delegate != null) {
            delegate.invoke(arg0, arg1);
        }
    }

    public interface FactoryCode0<W> {
        W produce();
    }

    public interface FactoryCode1<W, T> {
        W produce(T arg);
    }

    public interface FactoryCode2<W, T, K> {
        W produce(T arg1, K arg2);
    }
}
