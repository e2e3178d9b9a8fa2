// Stand-in for IBM CPLEX (Concert Technology), written from the callers in this project only.
package ilog.concert;

/**
 * A numeric expression over the model's variables.
 */
public interface IloNumExpr
{
}
