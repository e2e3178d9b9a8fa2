// Stand-in for IBM CPLEX (Concert Technology), written from the callers in this project only.
package ilog.concert;

/**
 * The kind of values a numeric variable takes.
 */
public enum IloNumVarType
{
   Float
}
