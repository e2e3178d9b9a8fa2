// Stand-in for IBM CPLEX, written from the callers in this project only.
package ilog.cplex;

import ilog.concert.IloException;

/**
 * An error that carries an error code next to its message.
 */
public class CpxException extends IloException
{
   final int _code;
   public CpxException(int code, String message) {
      super(message);
      _code = code;
   }
}
