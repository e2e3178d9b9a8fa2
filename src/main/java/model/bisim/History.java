package model.bisim;

import java.util.ArrayList;
import java.util.List;

import model.zonegraph.ClockResetSet;
import model.zonegraph.DBM;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sequence of DBMs, oldest first, each with one extra last clock χ. An element records the range
 * of χ for one step of the path that led here.
 */
public class History {
    private static final Logger logger = LoggerFactory.getLogger(History.class);

    /**
     * The factory of this history.
     */
    private ZoneHistoryGraphFactory factory;
    /**
     * DBMs of this history.
     */
    private List<DBM> elements = new ArrayList<>();

    /**
     * Simple constructor.
     *
     * @param factory Factory of this history.
     */
    public History(ZoneHistoryGraphFactory factory) {
        this.factory = factory;
    }

    /**
     * Keeps the elements, which adhere to {@link ZoneHistoryGraphFactory#getB() b-bounding}, and applies the guard
     * {@code guard} and the invariant {@code inv} onto them. After that adds a new element, which is constructed from
     * the {@code src} dbm and the guard {@code guard}
     *
     * @param h         H
     * @param src       Source zone
     * @param target    Target zone
     * @param resets    Resets
     * @param guard     Guard
     * @param inv       Invariant of source zone
     * @param invTarget Invariant of target zone
     */
    public History(History h, DBM src, DBM target, ClockResetSet resets, DBM guard,
                   DBM inv, DBM invTarget) {
        // Elements are cloned below, so updating this history leaves h unchanged.
        this(h.factory);
        int b = factory.getB();

        // Keep elements up to discard
        for (int i = 0; i < h.elements.size(); i++) {
            // Keeps only the newest b-1 elements, because update appends one more. Example: 5
            // elements and b = 3 keep indices 3 and 4, giving 3 after the append. With b =
            // Integer.MAX_VALUE every element is kept.
            if (i > h.elements.size() - b) {
                elements.add(h.elements.get(i).clone());
            }
        }

        // With b = 0 nothing is kept and nothing is added, so the history stays empty.
        if (b > 0) {
            update(src, target, resets, guard, inv, invTarget);
        }
    }

    /**
     * Labels this history.
     *
     * @param src       Source zone
     * @param target    Target zone
     * @param resets    Resets
     * @param guard     Guard
     * @param inv       Invariant
     * @param invTarget Invariant of target.
     */
    private void update(DBM src, DBM target, ClockResetSet resets, DBM guard,
                        DBM inv, DBM invTarget) {
        // Uses the same order as the zone successor: delay, guard, source invariant, reset, target
        // invariant. Constraints are widened by one clock so they fit the χ-extended elements.
        for (DBM dbm : elements) {
            dbm.up();
            dbm.and(DBM.addClocks(guard, 1));
            dbm.and(DBM.addClocks(inv, 1));
            factory.resetDBM(dbm, resets);
            dbm.and(DBM.addClocks(invTarget, 1));

            // An inconsistent element is only logged and stays in the history.
            if (!dbm.consistent()) {
                logger.error("Update is not consistent: " + guard);
            }
        }
        addNewElement(src, target, resets, guard, inv, invTarget);
    }

    /**
     * Labels this history with a new element.
     *
     * @param src       Source zone
     * @param target    Target zone
     * @param resets    Resets
     * @param guard     Guard
     * @param inv       Invariant
     * @param invTarget Invariant of target
     */
    private void addNewElement(DBM src, DBM target, ClockResetSet resets,
                               DBM guard, DBM inv, DBM invTarget) {
        // χ is reset to 0 on the source zone and then delayed, so after the step its range is the
        // time spent on this step.
        DBM dbm = DBM.addClocks(src, 1);
        // The history clock chi is the last clock
        int chi = dbm.getSize() - 1;
        dbm.reset(chi, 0);
        dbm.up();
        dbm.and(DBM.addClocks(guard, 1));
        dbm.and(DBM.addClocks(inv, 1));
        factory.resetDBM(dbm, resets);
        dbm.and(DBM.addClocks(invTarget, 1));
        if (!dbm.consistent()) {
            logger.error("DBM is not consistent: " + guard);
        }
        elements.add(dbm);
    }

    /**
     * Constructs a history for epsilon transitions.
     *
     * @param h         h
     * @param src       Source zone
     * @param target    Target zone
     * @param resets    Resets
     * @param guard     Guard
     * @param inv       Invariant
     * @param invTarget invariant of target
     */
    public History(History h, DBM src, DBM target, ClockResetSet resets, DBM guard,
                   DBM inv, DBM invTarget, boolean tau) {
        this(h.factory);
        int b = factory.getB();
        if (tau) {
            // No new element is added for tau transitions, so one more old element is kept
            for (int i = 0; i < h.elements.size(); i++) {
                // Keeps the newest b elements, one more than the non-tau case. Example: 5 elements
                // and b = 3 keep indices 2, 3 and 4.
                if (i > h.elements.size() - b - 1) {
                    elements.add(h.elements.get(i).clone());
                }
            }
        } else {
            // Keep elements up to discard
            for (int i = 0; i < h.elements.size(); i++) {
                if (i > h.elements.size() - b) {
                    elements.add(h.elements.get(i).clone());
                }
            }
        }
        if (b > 0) {
            update(src, target, resets, guard, inv, invTarget, tau);
        }
    }

    private void update(DBM src, DBM target, ClockResetSet resets, DBM guard,
                        DBM inv, DBM invTarget, boolean tau) {
        for (DBM dbm : elements) {
            dbm.up();
            dbm.and(DBM.addClocks(guard, 1));
            dbm.and(DBM.addClocks(inv, 1));
            factory.resetDBM(dbm, resets);
            dbm.and(DBM.addClocks(invTarget, 1));

            if (!dbm.consistent()) {
                logger.error("Update is not consistent: " + guard);
            }
        }
        // A tau step only shifts the existing elements and does not add its own entry.
        if (!tau) {
            addNewElement(src, target, resets, guard, inv, invTarget);
        }
    }

    /**
     * Compares the histories aligned at their newest end over the shorter length. On each pair,
     * this χ range must enclose the other. An empty other gives false. An empty this with a
     * non-empty other gives true, because no pairs are compared.
     */
    public boolean enclosesReally(History other) {
        if (other.elements.isEmpty()) {
            return false;
        }
        int o1 = 0;
        int o2 = 0;
        int k;
        if (elements.size() < other.elements.size()) {
            o2 = other.elements.size() - elements.size();
            k = other.elements.size() - o2;
        } else if (elements.size() > other.elements.size()) {
            o1 = elements.size() - other.elements.size();
            k = elements.size() - o1;
        } else {
            k = elements.size();
        }
        for (int i = 0; i < k; i++) {
            DBM dbm1 = elements.get(o1 + i);
            DBM dbm2 = other.elements.get(o2 + i);
            Span span1 = new Span(dbm1, dbm1.getSize() - 1);
            Span span2 = new Span(dbm2, dbm2.getSize() - 1);
            if (!span1.encloses(span2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks only at the newest elements. It is true when the other's χ range strictly encloses
     * this one. An empty history counts as strictly inside any non-empty one.
     */
    public boolean istEchteTeilmengeVon(History other) {
        if (elements.isEmpty() && !other.elements.isEmpty()) {
            return true;
        }
        if (elements.isEmpty() && other.elements.isEmpty()) {
            return false;
        }
        if (!elements.isEmpty() && other.elements.isEmpty()) {
            return false;
        }
        DBM dbm1 = elements.get(elements.size() - 1);
        DBM dbm2 = other.elements.get(other.elements.size() - 1);
        Span span1 = new Span(dbm1, dbm1.getSize() - 1);
        Span span2 = new Span(dbm2, dbm2.getSize() - 1);
        if (span2.encloses(span1) && !span1.encloses(span2)) {
            return true;
        }
        return false;
    }

    /**
     * Same suffix-aligned check as enclosesReally, but an empty history on either side gives true.
     */
    public boolean encloses(History other) {
        if (elements.isEmpty() || other.elements.isEmpty()) {
            return true;
        }
        int o1 = 0;
        int o2 = 0;
        int k;
        if (elements.size() < other.elements.size()) {
            o2 = other.elements.size() - elements.size();
            k = other.elements.size() - o2;
        } else if (elements.size() > other.elements.size()) {
            o1 = elements.size() - other.elements.size();
            k = elements.size() - o1;
        } else {
            k = elements.size();
        }
        for (int i = 0; i < k; i++) {
            DBM dbm1 = elements.get(o1 + i);
            DBM dbm2 = other.elements.get(o2 + i);
            Span span1 = new Span(dbm1, dbm1.getSize() - 1);
            Span span2 = new Span(dbm2, dbm2.getSize() - 1);
            if (!span1.encloses(span2)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return elements.isEmpty() ? "ε" : this.elements.toString();
    }

    /**
     * Returns the live list, so changes to it alter this history.
     */
    public List<DBM> getElements() {
        return elements;
    }

    public int size() {
        return this.elements.size();
    }
}
