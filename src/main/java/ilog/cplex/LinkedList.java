/*
 * Circular doubly linked list of extractables, anchored by a sentinel link whose _obj is null. An
 * empty list is just the sentinel pointing to itself. remove stops at the first element identical
 * to the reference. The links and count are transient, so serialization writes the count followed
 * by the elements.
 */
package ilog.cplex;

import java.io.IOException;
import java.io.Serializable;
import java.util.Iterator;

class LinkedList implements Serializable {
   private static final long serialVersionUID = 12100000L;
   static class Link implements Serializable {
      private static final long serialVersionUID = 12100000L;
      Link _next;
      Link _prev;
      CpxExtractable _obj;
      Link(CpxExtractable o) {
         _obj = o;
         _prev = this;
         _next = this;
      }
      Link(CpxExtractable o,Link nx,Link pr) {
         _obj  = o;
         _next = nx;
         _prev = pr;
      }
   }
   transient Link _link = new Link(null);
   transient int _num = 0;
   final boolean add(CpxExtractable o) {
      // The new link goes between the sentinel's previous link and the sentinel, which places it
      // at the tail. The next two writes splice it in.
      Link newOne = new Link(o,_link,_link._prev);
      newOne._next._prev = newOne;
      newOne._prev._next = newOne;
      ++_num;
      return true;
   }
   final boolean remove(CpxExtractable ref) {
      ListIterator i = new ListIterator(this);
      while(i.hasNext()) {
         if ( i.next() == ref) {
            i.remove();
            --_num;
            return true;
         }
      }
      return false;
   }
   final int size() { return _num; }
   final ListIterator listIterator() { return new ListIterator(this); }
   final Iterator iterator() { return new ListIterator(this); }
   private void writeObject(java.io.ObjectOutputStream os) throws IOException {
      os.writeInt(size());
      ListIterator i = listIterator();
      while(i.hasNext())
         os.writeObject(i.next());
   }
   private void readObject(java.io.ObjectInputStream is) throws IOException,ClassNotFoundException {
      int size = is.readInt();
      // Transient fields come back unset, so the sentinel is rebuilt first. _num starts at 0, and
      // each add counts it back up to size.
      _link = new Link(null);
      for(int i=0;i<size;i++) 
         add((CpxExtractable)is.readObject());
   }
}


// Local Variables:
// mode: java
// End:
