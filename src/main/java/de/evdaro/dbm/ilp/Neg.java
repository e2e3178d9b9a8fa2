/*
 * Wraps one expression as its negation; the visitor reaches the inner term through getExpr, and
 * ExprToILP turns it into the negated constraint.
 */
package de.evdaro.dbm.ilp;

import ilog.concert.IloException;

import model.zonegraph.DBM;

/**
 * A negation term having an expression inside it.
 *
 */
public class Neg implements DBMExpression {
    private final DBMExpression expr;

    public Neg(DBMExpression expr) {
        this.expr = expr;
    }

    public Neg(DBM dbm) {
        this.expr = new Atom(dbm);
    }

    @Override
    public <T> T accept(Visitor<T> visitor) throws IloException {
        return visitor.visit(this);
    }

    public DBMExpression getExpr() {
        return expr;
    }
}
