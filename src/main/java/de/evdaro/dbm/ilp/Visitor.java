/*
 * One visit overload per expression type; each accept call picks the matching one and returns T.
 */
package de.evdaro.dbm.ilp;

import ilog.concert.IloException;

/**
 * Visitor interface class
 *
 */
public interface Visitor<T> {
	T visit(And and) throws IloException;

	T visit(Atom atom) throws IloException;

	T visit(Or or) throws IloException;

	T visit(Neg not) throws IloException;
}
