package model.zonegraph;

/**
 * One bound of a {@link DBM}: x_i - x_j &lt; bound or x_i - x_j &le; bound. The infinite entry is
 * strict with bound Integer.MAX_VALUE. Entries are immutable.
 */
public final class DBMEntry implements Comparable<DBMEntry> {

	public static final DBMEntry INFINITY = new DBMEntry(Integer.MAX_VALUE, true);
	public static final DBMEntry ZERO = new DBMEntry(0, false);

	private final int bound;
	private final boolean strict;

	public DBMEntry(int bound, boolean strict) {
		this.bound = bound;
		this.strict = strict;
	}

	public int getBound() {
		return bound;
	}

	public boolean isStrict() {
		return strict;
	}

	public boolean isInfinite() {
		return bound == Integer.MAX_VALUE;
	}

	/**
	 * The bound of a path over both entries: bounds add up, the sum is strict if either part is,
	 * and infinity stays infinite.
	 */
	public DBMEntry add(DBMEntry other) {
		if (isInfinite() || other.isInfinite())
			return INFINITY;
		return new DBMEntry(bound + other.bound, strict || other.strict);
	}

	/**
	 * A smaller entry is the tighter bound; on equal bounds the strict one is smaller.
	 */
	@Override
	public int compareTo(DBMEntry other) {
		if (bound != other.bound)
			return bound < other.bound ? -1 : 1;
		if (strict == other.strict)
			return 0;
		return strict ? -1 : 1;
	}

	public DBMEntry min(DBMEntry other) {
		return compareTo(other) <= 0 ? this : other;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof DBMEntry) {
			DBMEntry other = (DBMEntry) obj;
			return bound == other.bound && strict == other.strict;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return 31 * bound + (strict ? 1 : 0);
	}

	@Override
	public String toString() {
		return isInfinite() ? "<\u221E" : (strict ? "<" : "\u2264") + bound;
	}
}
