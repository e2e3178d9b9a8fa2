/*
 * Span wraps a Guava Range holding the lower and upper bound that a DBM puts on one clock.
 * Instances compare ranges by enclosure, and the static helpers build ranges for every clock so
 * that two DBMs can be compared by their smallest SimpleSpan.
 */
package model.bisim;

import com.google.common.collect.BoundType;
import com.google.common.collect.Range;

import model.zonegraph.DBM;
import model.zonegraph.DBMEntry;

public class Span {
    private final Range<Integer> range;

    public Span(DBM dbm, int clk) {
        this.range = rangeOf(dbm, clk);
    }

    public static boolean isCompatible(DBM p, DBM q){
        return from(p).equals(from(q));
    }

    /**
     * The loop starts at 1 because index 0 of the DBM is the reference row, not a clock.
     */
    public static SimpleSpan from(DBM dbm){
        SimpleSpan min = SimpleSpan.MAX;
        // Clocks start at 1
        for (int clk = 1; clk < dbm.getSize(); clk++) {
            Range<Integer> r = rangeOf(dbm,clk);
            SimpleSpan span = new SimpleSpan(r);
            if(span.smallerThan(min)){
                min = span;
            }
        }
        return min;
    }

    public static Range<Integer> rangeOf(DBM dbm, int clk){
        DBMEntry[][] entries = dbm.getElements();
        // x <= u
        DBMEntry u = entries[clk][0];
        // -x <= l
        DBMEntry l = entries[0][clk];
        int upper = u.getBound();
        // minus because it is -x
        int lower = -l.getBound();
        // Guava throws IllegalArgumentException here when lower is greater than upper.
        return Range.range(lower,toType(l),upper,toType(u));
    }

    private static BoundType toType(DBMEntry entry) {
        return entry.isStrict() ? BoundType.OPEN : BoundType.CLOSED;
    }

    public boolean encloses(Span other) {
        return this.range.encloses(other.range);
    }

    @Override
    public String toString() {
        return range.toString();
    }
}
