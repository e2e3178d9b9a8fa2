// Stand-in for IBM CPLEX (Concert Technology), written from the callers in this project only.
package ilog.concert;

/**
 * Conjunction: holds when every constraint added to it holds.
 */
public interface IloAnd extends IloConstraint
{
   void add(IloConstraint con);
}
