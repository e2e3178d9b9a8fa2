package de.evdaro.dbm.ilp;

import ilog.concert.IloException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import model.zonegraph.DBM;

/**
 * A disjunction expression: a set of DBM elements that form a disjunction
 * An expression can be nested as well.
 *
 */
public class Or implements DBMExpression, Iterable<DBMExpression> {
	/**
	 * Elements keep insertion order; nested expressions stay single elements, and the visitor
	 * joins them into one disjunction.
	 */
	private final List<DBMExpression> elements = new ArrayList<DBMExpression>();

	public Or(DBM... elements) {
		for (DBM dbm : elements) {
			this.elements.add(new Atom(dbm));
		}
	}

	public Or(DBMExpression... elements) {
		for (DBMExpression expr: elements) {
			this.elements.add(expr);
		}
	}

	public Or(DBMExpression expr, DBM dbm) {
		this.elements.add(expr);
		this.elements.add(new Atom(dbm));
	}

	@Override
	public <T> T accept(Visitor<T> visitor) throws IloException {
		return visitor.visit(this);
	}

	@Override
	public Iterator<DBMExpression> iterator() {
		return elements.iterator();
	}
}
