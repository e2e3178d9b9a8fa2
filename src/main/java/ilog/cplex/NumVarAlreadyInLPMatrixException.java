/*
 * Exception carrying the variable already in the LP matrix. The private no-argument constructor
 * leaves that variable null.
 */
package ilog.cplex;

import ilog.concert.IloException;
import ilog.concert.IloNumVar;

public class NumVarAlreadyInLPMatrixException extends IloException
{
   private static final long serialVersionUID = 12100000L;
   private IloNumVar _var;
   private NumVarAlreadyInLPMatrixException() {}
   NumVarAlreadyInLPMatrixException(IloNumVar var) {
      _var = var;
   }
   public IloNumVar getNumVar() { return _var; }
}



// Local Variables:
// mode: java
// End:
