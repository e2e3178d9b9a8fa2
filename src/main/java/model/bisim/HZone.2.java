package model.bisim;

import com.google.common.collect.BiMap;

import java.util.Iterator;
import java.util.List;

import model.zonegraph.ClockResetSet;
import model.zonegraph.DBM;
import model.zonegraph.Zone;

/**
 * A zone that also carries the sequence of DBMs recorded on the path to it.
 */
public class HZone extends Zone {
	private History history;

	/**
	 * Initial zone. The history is created from the factory alone.
	 */
	public HZone(String nameOfState, DBM dbm, BiMap<String,Integer> clocks, ZoneHistoryGraphFactory factory) {
		super(nameOfState, dbm, clocks);
		history = new History(factory);
	}

	/**
	 * Successor zone. The history extends the source's history with the step from src's DBM to dbm
	 * under the given resets, guard and invariants.
	 */
	public HZone(String nameOfState, DBM dbm, BiMap<String, Integer> clocks,
			HZone src, ClockResetSet resets, DBM guard, DBM inv, DBM invTarget) {
		super(nameOfState, dbm, clocks);
		history = new History(src.history, src.getDBM(), dbm, resets, guard, inv, invTarget);
	}
		
	/**
	 * Same as above, with the tau flag passed through to the history.
	 */
	public HZone(String nameOfState, DBM dbm, BiMap<String, Integer> clocks,
			HZone src, ClockResetSet resets, DBM guard, DBM inv, DBM invTarget, boolean tau) {
		super(nameOfState, dbm, clocks);
		history = new History(src.history, src.getDBM(), dbm, resets, guard, inv, invTarget, tau);
	}

	/**
	 * Equal only if the zones are equal and the histories have the same length and equal DBMs at
	 * each position. Two empty histories compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = true;

		if (!(obj instanceof HZone) || !super.equals(obj)) {
			return false;
		} else {
			HZone other = (HZone) obj;
			List<DBM> historiesOfThis = getHistory().getElements();
			List<DBM> historiesOfObj = ((HZone) obj).getHistory().getElements();

			// Histories do not match.
			if (historiesOfThis.size() != historiesOfObj.size()) {
				return false;
			} else {
				// Check all elements in the histories.
				for (int i = 0; i < historiesOfThis.size(); i++) {
					result = result
							&& (historiesOfThis.get(i).equals(historiesOfObj
									.get(i)));
				}
			}
		}
		return result;
	}

	/**
	 * Requires super.toString() to end with ")", which is replaced by "; history)".
	 */
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append(super.toString());
		// Drop the closing parenthesis to append the history.
		str.setLength(str.length() - 1);
		str.append("; ").append(historyToString(history)).append(")");
		return str.toString();
	}

	/**
	 * An empty history prints as "ε". Otherwise each DBM is printed in parentheses and joined with
	 * " ⋅ ", as in "(d1) ⋅ (d2)".
	 */
	public String historyToString(History h) {
		StringBuilder str = new StringBuilder();
		List<DBM> elements = history.getElements();
		
		if(elements.isEmpty()){
			return "ε";
		}	
		Iterator<DBM> iter = elements.iterator();
		if (iter.hasNext()) {
			str.append('(');
			dbmToString(str, iter.next());

			while (iter.hasNext()) {
				str.append(") ⋅ (");
				dbmToString(str, iter.next());
			}
			str.append(')');
		}
		return str.toString();
	}

	public History getHistory() {
		return history;
	}
}
