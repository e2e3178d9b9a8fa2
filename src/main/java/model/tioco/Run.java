package model.tioco;

import com.google.common.collect.BiMap;
import com.google.common.collect.Range;

import java.util.Optional;

import model.bisim.Span;
import model.zonegraph.DBM;
import model.zonegraph.Edge;

/**
 * Operations on the clock valuations of a tester's states.
 */
public final class Run {

    /**
     * Expands the clock valuations of the given state by any delay.
     *
     * @param state the state to expand; it is left as it was
     * @return a new {@link ZoneDBMPair} with the same zone whose DBM holds the
     *         state's valuations after any delay
     */
    public static ZoneDBMPair expandClockEvaluation(ZoneDBMPair state) {
        DBM dbm = state.dbm.clone();
        dbm.up();
        return new ZoneDBMPair(state.zone, dbm);
    }

    /**
     * Computes the delays after which some of the given valuations meet the
     * guard of the given edge.
     *
     * @param valuations the clock valuations to start from
     * @param edge       the edge whose guard is to be met
     * @param clocks     the clocks of the zone the valuations belong to
     * @return the range of these delays, or an empty optional if the guard
     *         can't be met
     */
    public static Optional<Range<Integer>> getTimeInterval(DBM valuations, Edge edge,
            BiMap<String, Integer> clocks) {
        // An extra last clock, reset to 0 before the delay, measures the delay.
        DBM dbm = DBM.addClocks(valuations, 1);
        int delay = dbm.getSize() - 1;
        dbm.reset(delay, 0);
        dbm.up();
        dbm.and(DBM.addClocks(edge.getGuard(), 1));
        if (!dbm.consistent()) {
            return Optional.empty();
        }

        return Optional.of(Span.rangeOf(dbm, delay));
    }
}
