package de.evdaro.dbm.ilp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import model.zonegraph.DBM;

class DBMSolverTest {

    /**
     * The one-clock DBM of lower &le; x &le; upper, each end strict when its flag is set.
     */
    private static DBM span(boolean lowerStrict, int lower, int upper, boolean upperStrict) {
        DBM dbm = new DBM(1);
        dbm.and(1, 0, upperStrict, upper);
        dbm.and(0, 1, lowerStrict, -lower);
        return dbm;
    }

    private static DBM closed(int lower, int upper) {
        return span(false, lower, upper, false);
    }

    /**
     * Asks as TauZoneHistoryGraphFactory does: is some point of the reference span outside all
     * spans of the group?
     */
    private static boolean uncovered(DBM reference, DBM... group) {
        Or d = new Or(group[0]);
        for (int i = 1; i < group.length; i++) {
            d = new Or(d, group[i]);
        }
        return DBMSolver.isSolvable(new And(new Neg(d), reference), 1);
    }

    @Test
    void solvableExactlyWhenTheGroupLeavesAPointOfTheReferenceUncovered() {
        // The unsolvable check comes first: a model left over from it would make the next fail.
        assertFalse(uncovered(closed(0, 5), closed(0, 3), closed(3, 5)));
        assertTrue(uncovered(closed(0, 5), closed(0, 2), closed(4, 5)));
        // [0,3) and (3,5] leave out only 3.
        assertTrue(uncovered(closed(0, 5), span(false, 0, 3, true), span(true, 3, 5, false)));
        // Clocks are real: [0,2] and [3,5] leave out (2,3), which holds no integer.
        assertTrue(uncovered(closed(0, 5), closed(0, 2), closed(3, 5)));
    }
}
