// Stand-in for IBM CPLEX (Concert Technology), written from the callers in this project only.
package ilog.concert;

/**
 * A numeric variable of the model.
 */
public interface IloNumVar extends IloNumExpr
{
}
