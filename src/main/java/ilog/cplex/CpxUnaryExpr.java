/*
 * Base for expressions with a single operand held in _expr, whose subclasses provide visiting and
 * copying. needCopy always rethrows the check it is given, so the copy manager treats these
 * expressions as needing a copy.
 */
package ilog.cplex;

import ilog.concert.IloCopyManager;
import ilog.concert.IloCopyable;
import ilog.concert.IloException;

import java.io.Serializable;

public abstract class CpxUnaryExpr implements CpxNumExpr, Serializable
{
   private static final long serialVersionUID = 12100000L;
   CpxNumExpr _expr;
   CpxUnaryExpr(CpxNumExpr e) { _expr = e; }
   public void needCopy(IloCopyManager.Check check) throws IloCopyManager.Check { throw check; }
   public CpxNumExpr getExpr() { return _expr; }
   abstract public Object   accept(CpxExprVisitor v) throws IloException;
   abstract public IloCopyable makeCopy(IloCopyManager manager) throws IloException;
}



// Local Variables:
// mode: java
// End:
