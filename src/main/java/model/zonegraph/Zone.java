package model.zonegraph;

import com.google.common.collect.BiMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A location of the automaton together with a {@link DBM} of clock valuations.
 * Equality and hash code rest on the state and the DBM only.
 */
public class Zone {
	private final String state;
	private final DBM dbm;
	private final BiMap<String, Integer> clocks;
	private final List<Edge> outgoingTransitions = new ArrayList<>();
	private int id;

	public Zone(String state, DBM dbm, BiMap<String, Integer> clocks) {
		this.state = state;
		this.dbm = dbm;
		this.clocks = clocks;
	}

	public String getState() {
		return state;
	}

	public DBM getDBM() {
		return dbm;
	}

	public BiMap<String, Integer> getClocks() {
		return clocks;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public List<Edge> getOutgoingTransitions() {
		return outgoingTransitions;
	}

	public void addOutgoingTransition(Edge edge) {
		outgoingTransitions.add(edge);
	}

	/**
	 * Appends the non-trivial constraints of {@code dbm}, e.g. "x ≤ 4, y > 2, x - y < 1", naming
	 * the clocks after this zone's clock map.
	 */
	public void dbmToString(StringBuilder str, DBM dbm) {
		DBMEntry[][] entries = dbm.getElements();
		BiMap<Integer, String> names = clocks.inverse();
		String sep = "";
		for (int i = 0; i < dbm.getSize(); i++) {
			for (int j = 0; j < dbm.getSize(); j++) {
				DBMEntry e = entries[i][j];
				if (i == j || e.isInfinite() || (i == 0 && e.equals(DBMEntry.ZERO)))
					continue;
				str.append(sep);
				sep = ", ";
				if (i == 0)
					str.append(names.get(j)).append(e.isStrict() ? " > " : " \u2265 ").append(-e.getBound());
				else
					str.append(names.get(i)).append(j == 0 ? "" : " - " + names.get(j))
							.append(e.isStrict() ? " < " : " \u2264 ").append(e.getBound());
			}
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Zone) {
			Zone other = (Zone) obj;
			return state.equals(other.state) && dbm.equals(other.dbm);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hash(state, dbm);
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder("(").append(state).append(", ");
		dbmToString(str, dbm);
		return str.append(')').toString();
	}
}
