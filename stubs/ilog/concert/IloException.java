// Stand-in for IBM CPLEX (Concert Technology), written from the callers in this project only.
package ilog.concert;

/**
 * Checked error of the modelling and solving calls.
 */
public class IloException extends Exception
{
   public IloException() {}
   public IloException(String message) { super(message); }
}
