package model.bisim;

import com.google.common.collect.Range;

/**
 * Width of a clock range plus the number of unbounded ends. MAX stands for infinity.
 */
public class SimpleSpan {

    // MAX = infinity
    public static final SimpleSpan MAX = new SimpleSpan(Integer.MAX_VALUE, 2);

    private final int diff;
    private final int openIntervals;

    public SimpleSpan(int diff, int openIntervals) {
        this.diff = diff;
        this.openIntervals = openIntervals;
    }

    public SimpleSpan(Range<Integer> r) {
        // Treats an upper end of Integer.MAX_VALUE as infinite width and skips the subtraction.
        // Guava's upperEndpoint throws if the range has no upper bound.
        if (r.upperEndpoint() == Integer.MAX_VALUE)
            this.diff = Integer.MAX_VALUE;
        else
            this.diff = r.upperEndpoint() - r.lowerEndpoint();
        int openIntervals = 0;
        if (!r.hasLowerBound())
            openIntervals++;
        if (!r.hasUpperBound())
            openIntervals++;
        this.openIntervals = openIntervals;
    }

    public boolean smallerThan(SimpleSpan other) {
        if (diff < other.diff)
            return true;
        if (diff > other.diff)
            return false;
        // When the widths are equal, the span with more open ends counts as smaller.
        return openIntervals > other.openIntervals;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SimpleSpan) {
            SimpleSpan other = (SimpleSpan) obj;
            if (diff == other.diff)
                return diff == Integer.MAX_VALUE || openIntervals == other.openIntervals;
        }
        return false;
    }
}
