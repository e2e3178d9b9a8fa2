/*
 * Checks a list class that holds CpxExtractable elements. Removal goes by identity and not by
 * equals, and a serialized round trip keeps the order and the size. A nested element class makes
 * every instance equal to every other and gives all the same hash code, so the two rules can be
 * told apart. Two helpers build a list from names and read the names back in iteration order.
 */
package ilog.cplex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class LinkedListTest {

    /**
     * Every element equals every other, so only identity tells them apart.
     */
    private static final class Element implements CpxExtractable {
        private static final long serialVersionUID = 1L;
        final String name;

        Element(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof Element;
        }

        @Override
        public int hashCode() {
            return 0;
        }
    }

    private static LinkedList listOf(String... names) {
        LinkedList list = new LinkedList();
        for (String name : names) {
            list.add(new Element(name));
        }
        return list;
    }

    private static List<String> names(LinkedList list) {
        List<String> names = new ArrayList<>();
        for (Iterator<?> i = list.iterator(); i.hasNext();) {
            // The cast fails if the list holds anything but Element; the names come out in
            // iteration order, so the list's order is what gets compared.
            names.add(((Element) i.next()).name);
        }
        return names;
    }

    @Test
    void removesOnlyTheIdenticalElementAndKeepsTheOrder() {
        Element b = new Element("b");
        LinkedList list = listOf("a");
        list.add(b);
        list.add(new Element("c"));

        // This fresh "b" equals all three stored elements. So a false result shows that remove
        // does not go by equals; an equals-based remove would drop "a" and return true.
        assertFalse(list.remove(new Element("b")));
        assertTrue(list.remove(b));
        assertEquals(List.of("a", "c"), names(list));
        assertEquals(2, list.size());
    }

    @Test
    void aSerializedCopyKeepsOrderAndCount() throws Exception {
        LinkedList list = listOf("a", "b", "c");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(list);
        }
        LinkedList copy;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            // readObject rebuilds the list and its elements from the bytes written above, so order
            // and count are checked on the rebuilt copy.
            copy = (LinkedList) in.readObject();
        }
        assertEquals(List.of("a", "b", "c"), names(copy));
        assertEquals(3, copy.size());
    }
}
