package model.zonegraph;

import java.util.Arrays;
import java.util.Map;

/**
 * Difference bound matrix over n clocks plus the reference clock 0. Entry [i][j] bounds
 * x_i - x_j, so [c][0] is the upper bound of clock c and [0][c] its negated lower bound. Every
 * operation leaves the matrix canonical (shortest-path closed). An empty zone is marked by a
 * negative entry [0][0].
 */
public class DBM implements Cloneable {

	private DBMEntry[][] elements;

	/**
	 * All valuations with every clock &ge; 0.
	 */
	public DBM(int clocks) {
		int size = clocks + 1;
		elements = new DBMEntry[size][size];
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				elements[i][j] = (i == j || i == 0) ? DBMEntry.ZERO : DBMEntry.INFINITY;
			}
		}
	}

	private DBM(DBMEntry[][] elements) {
		this.elements = elements;
	}

	/**
	 * The single valuation in which every clock is 0.
	 */
	public static DBM allClocksEqualZero(int clocks) {
		DBM dbm = new DBM(clocks);
		for (DBMEntry[] row : dbm.elements)
			Arrays.fill(row, DBMEntry.ZERO);
		return dbm;
	}

	/**
	 * A copy of {@code dbm} with {@code k} more clocks appended, each only bounded by &ge; 0.
	 */
	public static DBM addClocks(DBM dbm, int k) {
		DBM result = new DBM(dbm.getSize() - 1 + k);
		for (int i = 0; i < dbm.getSize(); i++)
			System.arraycopy(dbm.elements[i], 0, result.elements[i], 0, dbm.getSize());
		result.close();
		return result;
	}

	public int getSize() {
		return elements.length;
	}

	public DBMEntry[][] getElements() {
		return elements;
	}

	/**
	 * Lets time elapse: drops the upper bounds of all clocks.
	 */
	public void up() {
		for (int i = 1; i < getSize(); i++)
			elements[i][0] = DBMEntry.INFINITY;
	}

	/**
	 * Intersects this zone with another of the same size.
	 */
	public void and(DBM other) {
		for (int i = 0; i < getSize(); i++)
			for (int j = 0; j < getSize(); j++)
				elements[i][j] = elements[i][j].min(other.elements[i][j]);
		close();
	}

	/**
	 * Adds the constraint x_i - x_j &lt; bound (strict) or x_i - x_j &le; bound.
	 */
	public void and(int i, int j, boolean strict, int bound) {
		DBMEntry entry = new DBMEntry(bound, strict);
		if (entry.compareTo(elements[i][j]) < 0) {
			elements[i][j] = entry;
			close();
		}
	}

	/**
	 * Sets {@code clock} to {@code value}.
	 */
	public void reset(int clock, int value) {
		DBMEntry up = new DBMEntry(value, false);
		DBMEntry down = new DBMEntry(-value, false);
		for (int j = 0; j < getSize(); j++) {
			if (j == clock)
				continue;
			elements[clock][j] = up.add(elements[0][j]);
			elements[j][clock] = elements[j][0].add(down);
		}
	}

	/**
	 * Floyd-Warshall shortest-path closure; an empty zone is marked by [0][0] &lt; 0.
	 */
	public void close() {
		int n = getSize();
		for (int k = 0; k < n; k++)
			for (int i = 0; i < n; i++)
				for (int j = 0; j < n; j++)
					elements[i][j] = elements[i][j].min(elements[i][k].add(elements[k][j]));
		for (int i = 0; i < n; i++) {
			if (elements[i][i].compareTo(DBMEntry.ZERO) < 0) {
				elements[0][0] = new DBMEntry(0, true);
				return;
			}
		}
	}

	/**
	 * True if the zone holds at least one valuation.
	 */
	public boolean consistent() {
		return elements[0][0].compareTo(DBMEntry.ZERO) >= 0;
	}

	/**
	 * k-normalisation: a bound above a clock's largest constant k becomes infinite, and a lower
	 * bound beyond it becomes &gt; k. {@code clockToK} maps a clock index to its k.
	 */
	public void normK(Map<Integer, Integer> clockToK) {
		int n = getSize();
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				if (i == j || elements[i][j].isInfinite())
					continue;
				int ki = clockToK.getOrDefault(i, Integer.MAX_VALUE);
				int kj = clockToK.getOrDefault(j, Integer.MAX_VALUE);
				if (elements[i][j].compareTo(new DBMEntry(ki, false)) > 0)
					elements[i][j] = DBMEntry.INFINITY;
				else if (elements[i][j].compareTo(new DBMEntry(-kj, true)) < 0)
					elements[i][j] = new DBMEntry(-kj, true);
			}
		}
		close();
	}

	@Override
	public DBM clone() {
		DBMEntry[][] copy = new DBMEntry[getSize()][];
		for (int i = 0; i < getSize(); i++)
			copy[i] = elements[i].clone();
		return new DBM(copy);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof DBM && Arrays.deepEquals(elements, ((DBM) obj).elements);
	}

	@Override
	public int hashCode() {
		return Arrays.deepHashCode(elements);
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		for (DBMEntry[] row : elements)
			str.append(Arrays.toString(row)).append('\n');
		return str.toString();
	}
}
