package model.tioco;

import com.google.common.collect.DiscreteDomain;
import com.google.common.collect.Range;

/**
 * Helpers for ranges of delays.
 */
public final class Ranges {

    /**
     * Returns the least whole number in the given range, e.g. 2 for [2, 5]
     * and 3 for (2, 5].
     *
     * @param range a range with a lower bound
     * @return the least whole delay in the range
     */
    public static int reduceToLowerBound(Range<Integer> range) {
        // The canonical form has a closed lower end.
        return range.canonical(DiscreteDomain.integers()).lowerEndpoint();
    }
}
