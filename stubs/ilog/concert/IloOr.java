// Stand-in for IBM CPLEX (Concert Technology), written from the callers in this project only.
package ilog.concert;

/**
 * Disjunction: holds when at least one constraint added to it holds.
 */
public interface IloOr extends IloConstraint
{
   void add(IloConstraint con);
}
