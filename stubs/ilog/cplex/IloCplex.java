// Stand-in for IBM CPLEX, written from the callers in this project only (ExprToILP, CpxSubVar).
// The model is handed on to the Choco solver.
package ilog.cplex;

import ilog.concert.IloAnd;
import ilog.concert.IloConstraint;
import ilog.concert.IloException;
import ilog.concert.IloIntVar;
import ilog.concert.IloNumExpr;
import ilog.concert.IloOr;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.chocosolver.solver.Model;
import org.chocosolver.solver.constraints.Constraint;
import org.chocosolver.solver.expression.discrete.arithmetic.ArExpression;
import org.chocosolver.solver.variables.IntVar;

/**
 * Integer programs over integer variables, solved by a Choco model. Variables and constraints
 * belong to the current model until clearModel() starts an empty one.
 */
public class IloCplex
{
   private Model _model = new Model();

   /**
    * n integer variables with bounds lb and ub, clipped to the range that Choco accepts.
    */
   public IloIntVar[] intVarArray(int n, int lb, int ub) {
      IloIntVar[] vars = new IloIntVar[n];
      for (int i = 0; i < n; i++)
         vars[i] = new Var(_model.intVar(Math.max(lb, IntVar.MIN_INT_BOUND),
                                         Math.min(ub, IntVar.MAX_INT_BOUND)));
      return vars;
   }

   /**
    * The stand-in writes no log, so there is nothing to redirect.
    */
   public void setOut(OutputStream s) {}

   /**
    * The stand-in writes no warnings, so there is nothing to redirect.
    */
   public void setWarning(OutputStream s) {}

   /**
    * Makes the constraint hold in the current model.
    */
   public void add(IloConstraint con) {
      ((Con) con).toChoco(_model).post();
   }

   public IloAnd and() { return new And(); }

   public IloOr or() { return new Or(); }

   /**
    * Holds exactly when con does not.
    */
   public IloConstraint not(IloConstraint con) {
      return (Con) model -> ((Con) con).toChoco(model).getOpposite();
   }

   /**
    * expr &le; c; the variables are integers, so this is expr &le; floor(c).
    */
   public IloConstraint le(IloNumExpr expr, double c) {
      return (Con) model -> ((Expr) expr)._ar.le((int) Math.floor(c)).decompose();
   }

   /**
    * expr &ge; c; the variables are integers, so this is expr &ge; ceil(c).
    */
   public IloConstraint ge(IloNumExpr expr, double c) {
      return (Con) model -> ((Expr) expr)._ar.ge((int) Math.ceil(c)).decompose();
   }

   /**
    * e1 - e2.
    */
   public IloNumExpr diff(IloNumExpr e1, IloNumExpr e2) {
      return new Expr(((Expr) e1)._ar.sub(((Expr) e2)._ar));
   }

   /**
    * True when the constraints added since the last clearModel() have an integer solution.
    */
   public boolean solve() {
      return _model.getSolver().solve();
   }

   /**
    * Drops all variables and constraints: the next calls work on an empty model.
    */
   public void clearModel() {
      _model = new Model();
   }

   /**
    * Ends the model; like clearModel(), it leaves an empty one behind.
    */
   public void endModel() {
      clearModel();
   }

   /**
    * Thrown for an object that this CPLEX instance does not know how to handle.
    */
   public static class UnknownObjectException extends IloException
   {
      public UnknownObjectException(Object obj) {
         super("Unknown object: " + obj);
      }
   }

   /**
    * A constraint, turned into a Choco constraint of the given model when it is added.
    */
   private interface Con extends IloConstraint
   {
      Constraint toChoco(Model model);
   }

   /**
    * A numeric expression as a Choco arithmetic expression.
    */
   private static class Expr implements IloNumExpr
   {
      final ArExpression _ar;
      Expr(ArExpression ar) { _ar = ar; }
   }

   private static class Var extends Expr implements IloIntVar
   {
      Var(IntVar var) { super(var); }
   }

   private static class And implements IloAnd, Con
   {
      private final List<IloConstraint> _cons = new ArrayList<>();
      public void add(IloConstraint con) { _cons.add(con); }
      /**
       * An empty conjunction holds.
       */
      public Constraint toChoco(Model model) {
         if (_cons.isEmpty())
            return model.trueConstraint();
         return model.and(_cons.stream().map(c -> ((Con) c).toChoco(model)).toArray(Constraint[]::new));
      }
   }

   private static class Or implements IloOr, Con
   {
      private final List<IloConstraint> _cons = new ArrayList<>();
      public void add(IloConstraint con) { _cons.add(con); }
      /**
       * An empty disjunction does not hold.
       */
      public Constraint toChoco(Model model) {
         if (_cons.isEmpty())
            return model.falseConstraint();
         return model.or(_cons.stream().map(c -> ((Con) c).toChoco(model)).toArray(Constraint[]::new));
      }
   }
}
