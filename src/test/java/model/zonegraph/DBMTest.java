/*
 * Checks difference bound matrices: index 0 is the reference clock, and entry [i][j] bounds clock
 * i minus clock j by a value with a strict flag. The tests cover delay, adding constraints, reset,
 * emptiness caused by strict bounds, normalisation against each clock's maximum constant, infinity
 * arithmetic, adding clocks and parse errors.
 */
package model.zonegraph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

class DBMTest {

    private static DBMEntry e(DBM dbm, int i, int j) {
        return dbm.getElements()[i][j];
    }

    @Test
    void delayIntersectionAndReset() {
        // x = y = 0, delay, x <= 5, y >= 2: both clocks move together in [2, 5]
        DBM dbm = DBM.allClocksEqualZero(2);
        // Delay drops every upper bound, so x, in row 1 column 0, has none.
        dbm.up();
        assertTrue(e(dbm, 1, 0).isInfinite());
        dbm.and(1, 0, false, 5);
        dbm.and(0, 2, false, -2);
        // Since x = y, closure carries x <= 5 to y <= 5 and y >= 2 to x >= 2, and keeps x - y <=
        // 0.
        assertEquals(new DBMEntry(5, false), e(dbm, 2, 0));
        assertEquals(new DBMEntry(-2, false), e(dbm, 0, 1));
        assertEquals(new DBMEntry(0, false), e(dbm, 1, 2));

        // reset y: y = 0 and x - y in [2, 5]
        dbm.reset(2, 0);
        // After reset(2, 0) y is 0, so x - y equals x and takes x's bounds [2, 5].
        assertEquals(new DBMEntry(0, false), e(dbm, 2, 0));
        assertEquals(new DBMEntry(5, false), e(dbm, 1, 2));
        assertEquals(new DBMEntry(-2, false), e(dbm, 2, 1));
        assertTrue(dbm.consistent());

        // a DBM built differently with the same constraints is equal
        DBM other = new DBM(2);
        other.and(1, 0, false, 5);
        other.and(0, 1, false, -2);
        other.and(2, 0, false, 0);
        other.and(1, 2, false, 5);
        other.and(2, 1, false, -2);
        // The same constraints given one by one close to the same matrix, with the same hash code.
        assertEquals(other, dbm);
        assertEquals(other.hashCode(), dbm.hashCode());
    }

    @Test
    void strictBoundsDecideEmptiness() {
        DBM closed = new DBM(1);
        closed.and(1, 0, false, 3);
        closed.and(0, 1, false, -3);
        assertTrue(closed.consistent(), "x <= 3 and x >= 3 holds x = 3");

        DBM open = new DBM(1);
        open.and(1, 0, true, 3);
        open.and(0, 1, false, -3);
        // The strict flag alone empties it: x < 3 and x >= 3 leave no value.
        assertFalse(open.consistent(), "x < 3 and x >= 3 is empty");

        // an empty zone stays empty through reset and delay
        open.reset(1, 0);
        open.up();
        assertFalse(open.consistent());

        DBM a = new DBM(1);
        a.and(1, 0, false, 2);
        DBM b = new DBM(1);
        b.and(0, 1, true, -2);
        // and(DBM) intersects a with b entry by entry.
        a.and(b);
        assertFalse(a.consistent(), "x <= 2 and x > 2 is empty");
    }

    @Test
    void normalisationAndInfinity() {
        DBM dbm = new DBM(2);
        dbm.and(0, 1, false, -7);
        dbm.and(0, 2, false, -7);
        // k(x) = 3, k(y) = 10, reference clock with MAX_VALUE must not overflow
        dbm.normK(Map.of(0, Integer.MAX_VALUE, 1, 3, 2, 10));
        // 7 exceeds k(x) = 3, so the lower bound is widened to the strict x > 3, stored as (-3,
        // strict).
        assertEquals(new DBMEntry(-3, true), e(dbm, 0, 1), "x >= 7 becomes x > 3");
        assertEquals(new DBMEntry(-7, false), e(dbm, 0, 2), "y >= 7 stays below k(y)");
        // x's upper bound stays infinite after normalisation.
        assertTrue(e(dbm, 1, 0).isInfinite());
        assertTrue(dbm.consistent());

        // Adding any finite bound to infinity stays infinite.
        assertTrue(DBMEntry.INFINITY.add(new DBMEntry(5, false)).isInfinite());

        // The added clock, index 3, is only bounded below by 0 and has no upper bound.
        DBM wide = DBM.addClocks(dbm, 1);
        assertEquals(new DBMEntry(0, false), e(wide, 0, 3));
        assertTrue(e(wide, 3, 0).isInfinite());
    }

    @Test
    void parseErrors() {
        // "=<" is not an accepted operator, so parsing throws.
        assertThrows(IllegalArgumentException.class, () -> new ClockConstraint("x =< 3"));
        assertEquals(2, ClockConstraintSet.parseTIOAConstraints("x <= 4, y > 2").size());
        // A reset to a value other than 0 is rejected.
        assertThrows(IllegalArgumentException.class, () -> new ClockResetSet("x = 1"));
    }
}
