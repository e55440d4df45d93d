package unnamed;

import com.blankj.utilcode.util.LogUtils;

/**
 * Reports messages and caught exceptions to the log.
 */
public class ErrorReporter {

    public static void log(String message) {
        // Debug level; logException logs at error level with the stack trace.
        LogUtils.d(message);
    }

    public static void logException(Throwable throwable) {
        LogUtils.e(throwable);
    }
}
