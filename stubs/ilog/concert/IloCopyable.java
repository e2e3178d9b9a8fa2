// Stand-in for IBM CPLEX (Concert Technology), written from the callers in this project only.
package ilog.concert;

/**
 * An object that a copy manager can copy.
 */
public interface IloCopyable
{
}
