package de.evdaro.dbm.ilp;

import ilog.concert.IloException;

import model.zonegraph.DBM;

/**
 * A single expression: this class contains a DBM as its content.
 *
 */
public class Atom implements DBMExpression {
	/**
	 * Wraps one DBM whose finite entries the visitor turns into clock constraints.
	 */
	public final DBM dbm;

	public Atom(DBM dbm) {
		this.dbm = dbm;
	}

	@Override
	public <T> T accept(Visitor<T> visitor) throws IloException {
		return visitor.visit(this);
	}

	@Override
	public String toString() {
		return this.dbm.toString();
	}
}
