// Stand-in for IBM CPLEX (Concert Technology), written from the callers in this project only.
package ilog.concert;

/**
 * Copies objects; an object that must be copied says so by throwing a {@link Check}.
 */
public class IloCopyManager
{
   /**
    * Thrown by an object to report that it needs a copy.
    */
   public static class Check extends Exception
   {
   }
}
