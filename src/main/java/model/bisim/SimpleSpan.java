/*
 * Holds the width of an integer range and the number of its ends without a bound, used as an
 * ordering key.
 */
package model.bisim;

import com.google.common.collect.Range;

public class SimpleSpan {

	public static final SimpleSpan MAX = new SimpleSpan(Integer.MAX_VALUE, 2);

	private final int diff;

	private final int openIntervals;

	public SimpleSpan(int diff, int openIntervals) {
		this.diff = diff;
		this.openIntervals = openIntervals;
	}

	public SimpleSpan(Range<Integer> r) {
		// An upper endpoint of Integer.MAX_VALUE counts as unbounded width, so no subtraction is
		// done.
		if (r.upperEndpoint() == Integer.MAX_VALUE) {
			diff = Integer.MAX_VALUE;
		} else {
			diff = r.upperEndpoint() - r.lowerEndpoint();
		}
		int openIntervals = 0;
		if (!r.hasLowerBound()) {
			openIntervals++;
		}
		if (!r.hasUpperBound()) {
			openIntervals++;
		}
		this.openIntervals = openIntervals;
	}

	public boolean smallerThan(SimpleSpan other) {
		if (this.diff < other.diff) {
			return true;
		} else if (diff > other.diff) {
			return false;
		} else {
			// Smaller width wins; on equal width, more unbounded ends counts as smaller, so (5,1)
			// is smaller than (5,0).
			return openIntervals > other.openIntervals;
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof SimpleSpan) {
			SimpleSpan other = (SimpleSpan) obj;
			if (this.diff == other.diff) {
				// At width Integer.MAX_VALUE the count of open ends is ignored.
				return (this.diff == Integer.MAX_VALUE ? true : this.openIntervals == other.openIntervals);
			}
		}
		return false;
	}
}
