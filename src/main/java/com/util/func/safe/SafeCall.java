package com.util.func.safe;

/**
 * Runs a function and gives null instead of the exception it throws.
 */
public class SafeCall {

    public interface Function<A, R> {
        R apply(A argument) throws Exception;
    }

    public static class Lambda<A, R> {
        private final Function<A, R> function;

        private Lambda(Function<A, R> function) {
            this.function = function;
        }

        public static <A, R> Lambda<A, R> of(Function<A, R> function) {
            return new Lambda<>(function);
        }

        public R call(A argument) {
            try {
                return function.apply(argument);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
