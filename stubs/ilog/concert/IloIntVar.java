// Stand-in for IBM CPLEX (Concert Technology), written from the callers in this project only.
package ilog.concert;

/**
 * A variable that takes integer values only.
 */
public interface IloIntVar extends IloNumVar
{
}
