// Stand-in for IBM CPLEX, written from the callers in this project only.
package ilog.cplex;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the links of a {@link LinkedList} from the sentinel round to it again.
 */
class ListIterator implements Iterator<CpxExtractable>
{
   private final LinkedList.Link _sentinel;
   private LinkedList.Link _next;
   private LinkedList.Link _last;
   ListIterator(LinkedList list) {
      _sentinel = list._link;
      _next = _sentinel._next;
   }
   public boolean hasNext() { return _next != _sentinel; }
   public CpxExtractable next() {
      if ( !hasNext() )
         throw new NoSuchElementException();
      _last = _next;
      _next = _next._next;
      return _last._obj;
   }
   /**
    * Unlinks the link that next() returned last; LinkedList.remove keeps the count.
    */
   public void remove() {
      _last._prev._next = _last._next;
      _last._next._prev = _last._prev;
      _last = null;
   }
}
