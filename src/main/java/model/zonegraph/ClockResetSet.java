package model.zonegraph;

import com.google.common.collect.BiMap;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Contains a set of simple clock resets like "c1 = 0, c2 = 0, cTest = 0"
 */
public class ClockResetSet implements Iterable<String> {
	
	/** A Set containing all clocks that are reset */
	private final Set<String> clocks;
	
	/** A unique set shared by all input actions that doesn't reset any clocks */
	private static final ClockResetSet EMPTY_SET = new ClockResetSet(Collections.emptySet());
	
	
	public ClockResetSet() {
		// A TreeSet collapses duplicate names and keeps iteration, and so toUppaal, sorted by
		// clock name.
		this(new TreeSet<>());
	}
	
	private ClockResetSet(Set<String> clocks) {
		this.clocks = clocks;
	}
	
	/**
	 * Builds a ClockResetSet from a string of the format "c1 = 0, c2 = 0, c3 = 0"
	 * @param def The string to parse
	 */
	public ClockResetSet(String def) {
		this();
		if (def.isEmpty())
			return;
		
		// Only spaces and newlines are removed. Each entry must then be a name followed by "=0",
		// e.g. "c1 = 0, c2 = 0" gives {c1, c2}.
		for (String str : def.replace(" ", "").replace("\n", "").split(",")) {
			if (!str.matches("\\w+(=0)")) {
				throw new IllegalArgumentException("Couldn't build ClockResetSet from string: " + def);
			}
			// Clock name is everything before the trailing "=0":
			clocks.add(str.substring(0, str.length() - 2));			
		}
	}
	
	/**
	 * Sets all clocks that are reset by this set to zero in the DBM 
	 * @param clockToInt mapping of clock names to their DBM indices
	 * @param dbm the DBM to modify
	 */
	public void resetDBM(BiMap<String, Integer> clockToInt, DBM dbm) {
		for (String str : clocks) {
			dbm.reset(clockToInt.get(str), 0);
		}
	}
	
	public void addAll(ClockResetSet set) {
		clocks.addAll(set.clocks);
	}
	
	public void addClock(String clk) {
		clocks.add(clk);
	}
	
	public boolean contains(String clk) {
		return clocks.contains(clk);
	}
	
	public boolean remove(String clk) {
		return clocks.remove(clk);
	}
	
	/**
	 * Returns a string representation of this clock reset set.
	 * E.g.: "c1 = 0, c2 = 0"
	 */
	public String toUppaal() {
		if (clocks.isEmpty()) {
			return "";
		}
		
		StringBuilder str = new StringBuilder();
		
		Iterator<String> iter = clocks.iterator();
		// The set is non-empty here, so the first next() cannot fail.
		str.append(iter.next()).append(" = 0");
		while (iter.hasNext()) {
			str.append(", ").append(iter.next()).append(" = 0");
		}
		
		return str.toString();
	}
	
	@Override
	public String toString() {
		return clocks.toString();
	}

	@Override
	public Iterator<String> iterator() {
		return clocks.iterator();
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ClockResetSet) {
			ClockResetSet other = (ClockResetSet) obj;
			return this.clocks.equals(other.clocks);
		}
		
		return false;
	}
	
	/**Returns the unique, empty {@link ClockResetSet}.*/
	public static ClockResetSet emptySet() {
		// This instance is backed by Collections.emptySet, so addClock and addAll on it throw
		// UnsupportedOperationException.
		return EMPTY_SET;
	}
	
}
