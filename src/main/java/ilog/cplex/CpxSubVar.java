/*
 * Keeps a reference count of installs for a variable built from other expressions. Only the first
 * userInstall runs installVar, and only the userUninstall that brings the count back to zero runs
 * uninstallVar and deletes the variable's column. While either hook runs, _duringInstall makes
 * nested install and uninstall calls do nothing. The modeler's _registerAdd counter is raised for
 * the same span and lowered in finally, even if the hook throws. Subclasses supply installVar,
 * uninstallVar and removeVarsFromSubVar, whose base versions throw.
 */
package ilog.cplex;

import ilog.concert.IloException;
import ilog.concert.IloNumVarType;

import java.io.IOException;

public abstract class CpxSubVar extends CpxNumVar
{
   private static final long serialVersionUID = 12100000L;
   private boolean _duringInstall = false;
   private int     _refCnt        = 0;

   void end() throws IloException {
      // Forcing the count to 1 lets one userUninstall reach zero, so a still-installed variable
      // has its column deleted once before the base teardown runs.
      if ( _refCnt > 0 ) {
         _refCnt = 1;
         userUninstall(_cplexi.getModeler());
      }
      super.end();
   }
   protected CpxSubVar()  throws IloException {
      super(0,0,IloNumVarType.Float,null);
   }
   protected CpxSubVar(double lb,
                       double ub,
                       IloNumVarType type,
                       String name) throws IloException
   {
      super(lb,ub,type,name);
   }
   void incrementRefCnt() { ++_refCnt; }
   void incrementRefCnt(int rc) { _refCnt += rc; }
   public void userInstall(IloCplexModeler m) throws IloException {
      if ( !_duringInstall ) {
         ++_refCnt;
         if ( !_duringInstall && _refCnt == 1 ) {
            m.getCplexI()._registerAdd++;
            _duringInstall = true;
            try {
               installVar(m);
            } finally {
               m.getCplexI()._registerAdd--;
               _duringInstall = false;
            }
         }
      }
   }
   void installVar(IloCplexModeler m) throws IloException { throw new IloCplex.UnknownObjectException(this); }
   public void userUninstall(IloCplexModeler m) throws IloException {
      if ( !_duringInstall ) {
         --_refCnt;
         if ( !_duringInstall && _refCnt == 0 ) {
            m.getCplexI()._registerAdd++;
            _duringInstall = true;
            try {
               uninstallVar(m);
               // The column is deleted only after the subclass hook finishes, and the index is
               // then cleared so the variable no longer points at it.
               getCplexI().delColumn(_varIndex);
               _varIndex = null;
            } finally {
               m.getCplexI()._registerAdd--;
               _duringInstall = false;
            }
         }
      }
   }
   void uninstallVar(IloCplexModeler m) throws IloException { throw new IloCplex.UnknownObjectException(this); }

   void removeVars(CplexIndex dead) throws IloException {
      removeVarsFromSubVar(dead);
   }
   void removeVarsFromSubVar(CplexIndex dead) throws IloException {
      throw new UnsupportedOperationException("CpxSubVar.removeVarsFromSubVar not implemented");
   }
   /**
    * Rewrites the array in place and recurses into linear expressions. Any operand that is not a
    * linear expression, variable or constant raises an IloException.
    */
   void removeVarsFromSubExpr(CpxNumExpr[] subexpr,CplexIndex dead) throws IloException {
      for(int i=0;i<subexpr.length;++i) {
         if ( subexpr[i] instanceof CpxLinearExpr )
            ((CpxLinearExpr)subexpr[i]).removeVars(dead);
         else if ( subexpr[i] instanceof CpxNumVar ) {
            // This compares the index objects by identity. A variable holding the dead index
            // becomes the constant 0, while any other sub-variable is asked to prune its own
            // operands.
            if ( ((CpxNumVar)subexpr[i]).getVarIndex() == dead)
               subexpr[i] = new CpxConstExpr(0.0);
            if ( subexpr[i] instanceof CpxSubVar )
               ((CpxSubVar)subexpr[i]).removeVarsFromSubVar(dead);
         }
         else if ( subexpr[i] instanceof CpxConstExpr )
            /* ok. nothing to do */;
         else
            throw new IloException("removeVarsFromSubExpr Not implemented");
      }
   }
   /**
    * The object is written with a zero count, so a restored copy starts uninstalled. The live
    * count is put back even if writing fails.
    */
   private void writeObject(java.io.ObjectOutputStream os) throws IOException {
      int count = _refCnt;
      _refCnt = 0;
      try {
         os.defaultWriteObject();
      } finally {
         _refCnt = count;
      }
   }

}



// Local Variables:
// mode: java
// End:
