package eval;

import java.util.Locale;

/**
 * Helpers shared by the eval programs.
 */
public class EvalUtil {

    private EvalUtil() {}

    /**
     * Bytes of memory the JVM uses: total minus free memory.
     */
    public static long getUsedMemory() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
    }

    /**
     * A duration in nanoseconds as seconds, e.g. 1500000000 gives "1.500".
     */
    public static String format(long nanoseconds) {
        return String.format(Locale.ROOT, "%.3f", nanoseconds / 1e9);
    }
}
