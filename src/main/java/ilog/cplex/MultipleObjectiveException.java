package ilog.cplex;

import ilog.concert.IloException;

/**
 * Carries no data beyond IloException; the type alone identifies the condition.
 */
public 
class MultipleObjectiveException extends IloException
{
   private static final long serialVersionUID = 12100000L;
}


// Local Variables:
// mode: java
// End:
