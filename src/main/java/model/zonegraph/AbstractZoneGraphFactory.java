package model.zonegraph;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import de.tudarmstadt.es.juppaal.Automaton;
import de.tudarmstadt.es.juppaal.Location;
import de.tudarmstadt.es.juppaal.NTA;
import de.tudarmstadt.es.juppaal.Transition;
import de.tudarmstadt.es.juppaal.labels.Label;
import de.tudarmstadt.es.juppaal.labels.Synchronization;
import de.tudarmstadt.es.juppaal.labels.Update;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import model.zonegraph.action.Actions;
import model.zonegraph.action.CustomAction;
import model.zonegraph.action.IAction;

/**
 * Abstract ZoneGraph creator that defines helpful utility methods.
 * {@code T} is the zone graph type produced by this factory.
 */
public abstract class AbstractZoneGraphFactory<T> {
	/**
	 * Maps a clock name to its DBM index. Index 0 belongs to the dummy clock, so named clocks
	 * start at 1. clockToK maps an index to the largest constant that clock is compared with.
	 */
	protected BiMap<String, Integer> clocks;
	protected final Map<Integer, Integer> clockToK;
	
	public AbstractZoneGraphFactory() {
		this.clocks = HashBiMap.create();
		this.clockToK = new HashMap<>();
	}

	public T create(String pathTIOA) {
		// Only the first automaton of the NTA is used.
		return create(new NTA(pathTIOA).getAutomata().get(0));
	}

	public abstract T create(Automaton automaton);
	
	/**
	 * Modifies the given {@link DBM} with all clock resets contained in the given {@link ClockResetSet}.
	 */
	public void resetDBM(DBM dbm, ClockResetSet resets) {
		for (String clk : resets)
			dbm.reset(clocks.get(clk), 0);
	}
	
	/**
	 * Creates an overapproximation of the clock constraints for a given guard or invariant.
	 * 
	 * @param guardOrInvariant A guard or invariant label.
	 * @return A DBM restricting the allowable values of clocks to those of the guards and invariants, or all possible clock values if NULL.
	 */
	public DBM dbmFromGuardOrInvariant(@Nullable Label guardOrInvariant) {
		if (guardOrInvariant == null) {
			// A missing guard or invariant yields a DBM without constraints.
			return new DBM(clocks.size());
		}
		
		return parseTIOAConstraintsToDBM(guardOrInvariant.toString());
	}
	
	protected DBM parseTIOAConstraintsToDBM(@Nullable String tioaConstraints) {
		DBM dbm = new DBM(clocks.size());
		// An empty string is skipped here because splitting it yields one empty piece, which
		// ClockConstraint rejects with IllegalArgumentException.
		if (!tioaConstraints.isEmpty())
			extractConstraints(tioaConstraints).forEach(c -> mergeWithClockConstraint(c, dbm));

		return dbm;
	}

	protected void mergeWithClockConstraint(ClockConstraint constraint, DBM dbm) {
		// Upper bounds go into entry (clock, 0) as x - 0 ≤ b. Lower bounds go into (0, clock) as 0
		// - x ≤ -b, so "x >= 3" becomes and(0, x, false, -3). Only < and > are strict.
		int clockId = clocks.get(constraint.getClock());

		CmpType type = constraint.getType();
		boolean strict = (type == CmpType.LESS_THAN || type == CmpType.GREATER_THAN);

		if (type == CmpType.LESS_THAN || type == CmpType.LESS_OR_EQUAL) {
			dbm.and(clockId, 0, strict, constraint.getBound());
		} else if (type == CmpType.GREATER_OR_EQUAL || type == CmpType.GREATER_THAN) {
			dbm.and(0, clockId, strict, -constraint.getBound());
		} else {
			// equality: bound the clock from above and below
			dbm.and(clockId, 0, false, constraint.getBound());
			// Example: "x == 4" gives x ≤ 4 and -x ≤ -4, both non-strict.
			dbm.and(0, clockId, false, -constraint.getBound());
		}
	}

	public static List<ClockConstraint> extractConstraints(@Nullable Label guardOrInvariant) {
		if (guardOrInvariant == null)
			return new ArrayList<>();

		return extractConstraints(guardOrInvariant.toString());
	}

	static List<ClockConstraint> extractConstraints(@Nullable String tioaConstraints) {
		// If there are no constraints, return an empty list
		if (tioaConstraints == null) {
			return new ArrayList<>();
		}

		// Split the individual clock definitions by "," or "&&" and parse them to clocks
		List<ClockConstraint> constraints = new ArrayList<>(2);
		// Every separated piece must parse as a ClockConstraint, otherwise
		// IllegalArgumentException is thrown. A non-null empty string therefore throws as well.
		for (String str : tioaConstraints.split(",|&&")) {
			constraints.add(new ClockConstraint(str));
		}

		return constraints;
	}
	
	/**
	 * Returns the symbol given by the edge, or a placeholder action if the edge has no synchronization
	 * @param transition An edge
	 * @return an action
	 */
	public static IAction extractAction(Transition transition) {
		Synchronization sync = transition.getSync();
		// A transition without synchronization gets a placeholder CustomAction instead of null.
		if (sync == null) {
			// This transition occured without a signal (should be epsilon / tau)
			return new CustomAction("nothing!");
		}
		
		// Otherwise, it occured because of a signal. Put it in an action object
		return Actions.fromString(sync.toString());
	}
	
	/**
	 * Returns a set of all updates that set the value of some clock to 0
	 * @param transition An edge from the TIOA
	 * @return all clock resets that happen simultaneously and without delay when taking this edge
	 */
	public static ClockResetSet extractResets(Transition transition) {
		if (transition.getUpdate() != null) {
			// Any update that is not a list of "clock = 0" resets makes ClockResetSet throw
			// IllegalArgumentException.
			return new ClockResetSet(transition.getUpdate().toString());
		}
		
		return new ClockResetSet();
	}
	
	/**
     * Initializes the class state to work with the given {@link Automaton}.<br>
     * That is, we build a mapping of clocks to integers.
     * @param automaton the {@link Automaton} for which the clock mappings are created.
     */
    public void initClocks(Automaton automaton) {
		// Both maps are rebuilt per automaton, so ids from an earlier automaton are not kept.
		clocks.clear();
		clockToK.clear();
		
        initClockToK();
        
        // After initClockToK this is 1, keeping index 0 for the dummy clock.
        int id = clockToK.size();
		// Ids are assigned in order of first appearance: location invariants first, then each
		// transition's guard and update.
		for (Location loc : automaton.getLocations()) {
			id = initClockHelper(id, loc.getInvariant());
		}
		
		for (Transition tr : automaton.getTransitions()) {
			id = initClockHelper(id, tr.getGuard());
			id = initClockHelper(id, tr.getUpdate());
		}
    }
    
    /**
     * Initializes the clockToK mapping with the dummy clock.
     */
    protected void initClockToK() {
        // The dummy clock gets Integer.MAX_VALUE as its constant.
        clockToK.put(0, Integer.MAX_VALUE);
    }

	private int initClockHelper(int id, Update update) {
		if (update != null) {
			for (String clk : new ClockResetSet(update.toString())) {
				// 0 can stand for "absent" because no named clock is ever given index 0.
				int clkId = clocks.getOrDefault(clk, 0);
				if (clkId == 0) {
					clocks.put(clk, id);
					// A clock that is only reset starts with constant 0. A later guard or
					// invariant raises it through merge.
					clockToK.put(id, 0);
					++id;
				}
			}
		}
		
		return id;
	}
	
	private int initClockHelper(int id, Label invariantOrGuard) {
		if (invariantOrGuard != null) {
			String str = invariantOrGuard.toString();
			if (!str.isEmpty()) {
				for (ClockConstraint constraint : ClockConstraintSet.parseTIOAConstraints(str)) {
					int clkId = clocks.getOrDefault(constraint.getClock(), 0);
					if (clkId > 0) {
						// update clockToK
						clockToK.merge(clkId, constraint.getBound(), Integer::max);
					} else {
						// clock not in clocks yet -> add it to clocks
						clocks.put(constraint.getClock(), id);
						clockToK.put(id, constraint.getBound());
						++id;
					}
				}
			}
		}
		
		return id;
	}

	/**
	 * Returns a simple String representation of a given DBM, i.e. only the actual zone / constraints, without any histories, ids etc.
	 * @param dbm The DBM used to compute the Zone
	 * @return A String representation of the given DBM
	 */
	public String toStr(DBM dbm) {
		// With only the dummy clock, or none, there are no constraints to print.
		if (dbm.getSize() <= 1)
			return "";
		
		Zone z = new Zone("", dbm, clocks);
		StringBuilder str = new StringBuilder();
		z.dbmToString(str, dbm);
		return str.toString();
	}

	public BiMap<String, Integer> getClocks() {
		return clocks;
	}

	public Map<Integer, Integer> getClockToK() {
		return clockToK;
	}

	void setClocks(BiMap<String, Integer> clocks) {
		this.clocks = clocks;
	}

}
