/*
 * Exception with CPLEX error code -3 that records the variables given more than one type
 * conversion. The single-variable constructor wraps its argument in a one-element array.
 */
package ilog.cplex;

import ilog.concert.IloNumVar;

public 
class MultipleConversionException extends CpxException
{
   private static final long serialVersionUID = 12100000L;
   IloNumVar[] _vars;
   public MultipleConversionException(IloNumVar[] vars) {
      super(-3,"CPLEX Error: multiple type conversions on a variable");
      _vars = vars;
   }
   public MultipleConversionException(IloNumVar v) {
      super(-3,"CPLEX Error: multiple type conversions on a variable");
      _vars = new IloNumVar[1];
      _vars[0] = v;
   }
   public IloNumVar[] getNumVars() {
      return _vars;
   }
}


// Local Variables:
// mode: java
// End:
