package de.evdaro.dbm.ilp;

import ilog.concert.IloAnd;
import ilog.concert.IloConstraint;
import ilog.concert.IloException;
import ilog.concert.IloIntVar;
import ilog.concert.IloOr;
import ilog.cplex.IloCplex;

import model.zonegraph.DBM;
import model.zonegraph.DBMEntry;

/**
 * Class for transforming to ILP instances, for using IBM CPLEX to solve the equations.
 */
public class ExprToILP implements Visitor<IloConstraint> {
    /**
     * One solver is shared by every instance; isSolvable() clears its model so the next instance
     * starts empty.
     */
    private static IloCplex cplex;
    private final IloIntVar[] clocks;

    public ExprToILP(int numOfClocks) throws IloException {
        if (cplex == null) {
            cplex = new IloCplex();
        }

        // max integer is 2147483647 (0x7fffffff)
        this.clocks = cplex.intVarArray(numOfClocks, 0, Integer.MAX_VALUE);

        // Silences solver log and warning output.
        cplex.setOut(null);
        cplex.setWarning(null);
    }

    /**
     * Adds an expression to the ILP instance
     *
     * @param expr expression to be solved
     * @throws IloException if any exception occurs
     */
    public void add(DBMExpression expr) throws IloException {
        cplex.add(expr.accept(this));
    }

    /**
     * Invokes the CPLEX solver and tests, whether there is a solution to the ILP instance.
     *
     * @return whether all expressions have been intersected
     * @throws IloException if any exception occurs
     */
    public boolean isSolvable() throws IloException {
        boolean result = cplex.solve();
        // Clearing here keeps constraints from one check out of the next, since the solver is
        // static.
        cplex.clearModel();
        cplex.endModel();
        return result;
    }

    /**
     * Method to create a CPLEX ILP instance from a DBM expression, that is visiting
     * the <code>DBMExpression</code> and translating it into the domain-specific language of CPLEX.
     *
     * @param atom the expression to issue a return value for.
     * @return the ILP constraints as a logical expression
     */
    @Override
    public IloConstraint visit(Atom atom) throws IloException {
        DBM dbm = atom.dbm;

        //dbm string format header  0 clock1 clock2 (ordering of clocks)
        //                     0   ok    <     <
        //                clock1  >     ok    <
        //                clock2  >     >     ok
        //Row 0 and column 0 belong to the reference clock 0; DBM index i maps to clocks[i - 1].
        //Clocks are real-valued. Each bound is scaled by the number of clocks plus one, so that
        //every non-empty region of the DBMs holds a point with integer scaled values, e.g.
        //0 < x < 1 holds x = 1/2, which is 1 after scaling by 2.
        int scale = clocks.length + 1;

        int size = dbm.getSize();
        DBMEntry[][] elements = dbm.getElements();

        IloAnd iloAnd = cplex.and();


        //upper bounds: column 0
        for (int i = 1; i < size; i++) {
            //i (row)  / j(column)
            DBMEntry elem = elements[i][0];
            if (elem.isInfinite()) {continue;}

            // Column 0 holds upper bounds: an entry (<, 5) means x < 5.
            IloIntVar clk = clock(i);
            int bound = elem.getBound() * scale;
            if (elem.isStrict()) {
                // With integer scaled clocks, x <= 4.9 admits exactly x <= 4, which is x < 5.
                iloAnd.add(cplex.le(clk, bound - 0.1));
            } else {
                iloAnd.add(cplex.le(clk, bound));
            }
        }

        //lower bounds: row 0
        for (int j = 1; j < size; j++) {
            //i (row)  / j(column)
            DBMEntry elem = elements[0][j];
            if (elem.isInfinite()) {continue;}

            IloIntVar clk = clock(j);
            // Row 0 stores negated lower bounds: (<=, -3) means 0 - x <= -3, that is x >= 3.
            int bound = -elem.getBound() * scale;
            if (elem.isStrict()) {
                // With integer scaled clocks, x >= 3.1 admits exactly x >= 4, which is x > 3.
                iloAnd.add(cplex.ge(clk, bound + 0.1));
            } else {
                iloAnd.add(cplex.ge(clk, bound));
            }
        }

        //i = clock1, j = clock2
        for (int i = 1; i < size; i++) {
            for (int j = 1; j < size; j++) {
                if (i == j) {
                    // Skip clocks - comparing a clock against itself is redundant
                    continue;
                }
                //i (row)  / j(column)
                DBMEntry elem = elements[i][j];
                int bound = elem.getBound() * scale;

                if (elem.isInfinite()) {
                    //Skip field when there is no bound
                    continue;
                }

                //<=/<
                if (elem.isStrict()) {
                    // Entry [i][j] bounds clock i minus clock j. A strict bound b becomes <= b -
                    // 0.1, which integers satisfy only up to b - 1.
                    iloAnd.add(cplex.le(cplex.diff(clock(i), clock(j)), bound - 0.1));
                } else {
                    iloAnd.add(cplex.le(cplex.diff(clock(i), clock(j)), bound));
                }
            }
        }

        return iloAnd;
    }

    /**
     * DBM index 0 is the reference clock, so index i uses clocks[i - 1]; passing 0 is out of
     * range.
     */
    private IloIntVar clock(int dbmIndex) {
        return clocks[dbmIndex - 1];
    }

    /**
     * Returns an <code>IloConstraint</code> instance representing a conjunction of
     * ILP expressions.
     *
     * @param and a And instance containing DBM expressions.
     * @return an ILP expression
     */
    @Override
    public IloConstraint visit(And and) throws IloException {
        IloAnd iloAnd = cplex.and();

        for (DBMExpression expr : and) {
            iloAnd.add(expr.accept(this));
        }

        return iloAnd;
    }

    /**
     * Returns an <code>IloConstraint</code> instance representing a disjunction of
     * ILP expressions.
     *
     * @param or a Or instance containing DBM expressions.
     * @return an ILP expression
     */
    @Override
    public IloConstraint visit(Or or) throws IloException {
        // Disjunction of the children's constraints in iteration order.
        IloOr iloOr = cplex.or();

        for (DBMExpression expr : or) {
            iloOr.add(expr.accept(this));
        }

        return iloOr;
    }

    @Override
    public IloConstraint visit(Neg not) throws IloException {
        IloConstraint expr = not.getExpr().accept(this);
        return cplex.not(expr);
    }
}
