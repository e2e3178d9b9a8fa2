/*
 * Temporarily swaps this index into a variable or range. install saves the current index in _orig,
 * and uninstall puts it back and clears _orig.
 */
package ilog.cplex;

class TmpIndex extends CplexIndex
{
   private static final long serialVersionUID = 12100000L;
   CplexIndex _orig = null;
   TmpIndex(int i) { super(i); }
   void install(CpxNumVar v) {
      _orig = v._varIndex;
      v._varIndex = this;
   }
   void uninstall(CpxNumVar v) {
      v._varIndex = _orig;
      _orig = null;
   }
   void install(CpxRange r) {
      _orig = r.getIndex();
      r.overwriteIndex(this);
   }
   void uninstall(CpxRange r) {
      r.overwriteIndex(_orig);
      _orig = null;
   }
}


// Local Variables:
// mode: java
// End:
