package de.evdaro.dbm.ilp;

import ilog.concert.IloException;

/**
 * General interface implemented by expression terms. The subclasses act like visitables,
 * which can be visited by the ExprToILP class for generating a CPLEX ILP constraint.
 *
 */
public interface DBMExpression {
	/**
	 * Method called by visitor classes
	 *
	 * @param visitor a Visitor instance
	 * @param <T>     the type of the result
	 * @return an expression of type T
	 * @throws IloException if the visitor fails
	 */
	<T> T accept(Visitor<T> visitor) throws IloException;
}
