// Stand-in for IBM CPLEX (Concert Technology), written from the callers in this project only.
package ilog.concert;

/**
 * A constraint: added to the model it must hold; inside and, or and not it is a truth value.
 */
public interface IloConstraint
{
}
