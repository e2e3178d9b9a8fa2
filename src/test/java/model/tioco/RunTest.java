package model.tioco;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.collect.HashBiMap;
import com.google.common.collect.Range;

import java.util.Optional;

import model.zonegraph.ClockResetSet;
import model.zonegraph.DBM;
import model.zonegraph.Edge;

import org.junit.jupiter.api.Test;

class RunTest {

    private static Optional<Range<Integer>> interval(DBM valuations, DBM guard) {
        Edge edge = new Edge(null, null, null, new ClockResetSet(), guard);
        return Run.getTimeInterval(valuations, edge, HashBiMap.create());
    }

    @Test
    void getTimeIntervalGivesTheDelaysThatMeetTheGuard() {
        DBM zero = DBM.allClocksEqualZero(1);

        // x >= 2 is met after a delay of 2 or more
        DBM atLeastTwo = new DBM(1);
        atLeastTwo.and(0, 1, false, -2);
        assertEquals(Optional.of(Range.closedOpen(2, Integer.MAX_VALUE)), interval(zero, atLeastTwo));

        // x < 3 is met at once and up to a delay below 3
        DBM belowThree = new DBM(1);
        belowThree.and(1, 0, true, 3);
        assertEquals(Optional.of(Range.closedOpen(0, 3)), interval(zero, belowThree));

        // from x >= 5, x < 3 can't be met
        DBM fromFive = new DBM(1);
        fromFive.and(0, 1, false, -5);
        assertEquals(Optional.empty(), interval(fromFive, belowThree));
    }

    @Test
    void reduceToLowerBoundGivesTheLeastWholeDelay() {
        assertEquals(2, Ranges.reduceToLowerBound(Range.closed(2, 5)));
        assertEquals(3, Ranges.reduceToLowerBound(Range.openClosed(2, 5)));
    }
}
