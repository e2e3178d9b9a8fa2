// Stand-in for IBM CPLEX, written from the callers in this project only.
package ilog.cplex;

/**
 * A numeric expression of this package.
 */
public interface CpxNumExpr
{
}
