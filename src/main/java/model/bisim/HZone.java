/*
 * A zone of a zone graph extended with a history, a list of DBMs carried from zone to zone. The
 * initial zone gets a fresh history from the factory; each successor builds its history from the
 * source zone's history together with the source and new DBM, the resets, the guard and the
 * invariants of the step, optionally flagged as tau. Equality and the printed form both take this
 * history into account.
 */
package model.bisim;

import com.google.common.collect.BiMap;

import java.util.Iterator;
import java.util.List;

import model.zonegraph.ClockResetSet;
import model.zonegraph.DBM;
import model.zonegraph.Zone;

/**
 * A type of {@link Zone} that includes a history.
 *
 */
public class HZone extends Zone {

	private History history;

	/**
	 * Starting zone: its history is created from the factory alone.
	 */
	public HZone(String nameOfState, DBM dbm, BiMap<String, Integer> clocks,
			ZoneHistoryGraphFactory factory) {
		super(nameOfState, dbm, clocks);
		this.history = new History(factory);
	}

	public HZone(String nameOfState, DBM dbm, BiMap<String, Integer> clocks, HZone src,
			ClockResetSet resets, DBM guard, DBM inv, DBM invTarget) {
		super(nameOfState, dbm, clocks);
		this.history = new History(src.history, src.getDBM(), dbm, resets, guard, inv, invTarget);
	}

	/**
	 * Same as the constructor above, with the tau flag passed on to the history.
	 */
	public HZone(String nameOfState, DBM dbm, BiMap<String, Integer> clocks, HZone src,
				 ClockResetSet resets, DBM guard, DBM inv, DBM invTarget, boolean tau) {
		super(nameOfState, dbm, clocks);
		this.history = new History(src.history, src.getDBM(), dbm, resets, guard, inv, invTarget, tau);

	}

	/**
	 * Equal only to another HZone that is equal as a Zone and whose history has the same number of
	 * DBMs, equal position by position; anything else, including null, gives false.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = true;
		if (obj instanceof HZone) {
			if (super.equals(obj)) {
				HZone other = (HZone) obj;
				List<DBM> historiesOfThis = this.getHistory().getElements();
				List<DBM> historiesOfObj = other.getHistory().getElements();
				if (historiesOfThis.size() != historiesOfObj.size()) {
					return false;
				}
				for (int i = 0; i < historiesOfThis.size(); i++) {
					result = result && historiesOfThis.get(i).equals(historiesOfObj.get(i));
				}
				return result;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append(super.toString());
		// Drops the last character of the Zone's string and puts "; ", the history and ")" in its
		// place.
		str.setLength(str.length() - 1);
		str.append("; ").append(historyToString(this.history)).append(")");
		return str.toString();
	}

	public String historyToString(History h) {
		StringBuilder str = new StringBuilder();

		// Renders this zone's own history: ε when empty, otherwise each DBM in parentheses joined
		// by " ⋅ ", so two DBMs give "(d1) ⋅ (d2)".
		List<DBM> elements = this.history.getElements();
		if (elements.isEmpty()) {
			return "\u03B5";
		}

		Iterator<DBM> iter = elements.iterator();
		if (iter.hasNext()) {
			str.append('(');
			dbmToString(str, iter.next());
			while (iter.hasNext()) {
				str.append(") \u22C5 (");
				dbmToString(str, iter.next());
			}
			str.append(')');
		}
		return str.toString();

	}

	public History getHistory() {
		return this.history;
	}
}
