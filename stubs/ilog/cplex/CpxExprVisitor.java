// Stand-in for IBM CPLEX, written from the callers in this project only.
package ilog.cplex;

/**
 * Visits expressions through their accept method.
 */
public interface CpxExprVisitor
{
}
