/*
 * Exception with CPLEX error code -5 that keeps the expression it could not handle.
 */
package ilog.cplex;

import ilog.concert.IloNumExpr;

public 
class UnsupportedExpressionException extends CpxException
{
   private static final long serialVersionUID = 12100000L;
   IloNumExpr _expr;
   public UnsupportedExpressionException(IloNumExpr e) {
      super(-5,"CPLEX Error: Unsupported expression");
      _expr = e;
   }
   public IloNumExpr getExpr() { return _expr; }
}


// Local Variables:
// mode: java
// End:
