package de.evdaro.dbm.ilp;

import ilog.concert.IloException;

/**
 * A class to deal the problem of DBM intersection, e.g. to determine
 * whether a given set of DBM expression is solvable (intersected).
 *
 */
public class DBMSolver {

    /**
     * Determines whether the given set of expressions is solvable (intersected) or not.
     *
     * @param expr         expression to be solved
     * @param numOfClocks  number of clocks
     * @return            whether the set of expressions is solvable
     */
    public static boolean isSolvable(DBMExpression expr, int numOfClocks) {
        // Each call builds a fresh ExprToILP; checked IloException is rethrown unchecked.
        try {
            ExprToILP ilp = new ExprToILP(numOfClocks);
            ilp.add(expr);
            return ilp.isSolvable();
        } catch (IloException e) {
            throw new RuntimeException(e);
        }
    }
}
