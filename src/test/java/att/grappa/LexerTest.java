/*
 * Feeds short DOT texts through the Lexer and compares the symbol codes it returns with fixed
 * arrays. It also checks the value carried by a quoted label and the exception on an unclosed
 * comment. Each test reads exactly as many tokens as its array holds.
 */
package att.grappa;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.io.StringReader;

import java_cup.runtime.Symbol;
import org.junit.jupiter.api.Test;

class LexerTest {

    private static Lexer lexer(String text) throws IOException {
        Lexer lexer = new Lexer(new StringReader(text), null);
        // The lexer is initialised before any token is read, so each test starts at the first
        // token.
        lexer.init();
        return lexer;
    }

    @Test
    void splitsADotGraphIntoTheParsersSymbols() throws IOException {
        Lexer lexer = lexer("digraph G { a -> b [label=\"x y\"]; }");
        int[] expected = {9, 21, 14, 21, 6, 21, 16, 21, 18, 21, 17, 12, 15, 0};
        int[] symbols = new int[expected.length];
        Object quoted = null;
        for (int i = 0; i < symbols.length; i++) {
            Symbol symbol = lexer.next_token(0);
            symbols[i] = symbol.sym;
            // Keeps the value of the tenth symbol, which must be the label text without its
            // quotes.
            if (i == 9) {
                quoted = symbol.value;
            }
        }
        assertArrayEquals(expected, symbols);
        assertEquals("x y", quoted);
    }

    @Test
    void anUnterminatedCommentIsAnError() throws IOException {
        Lexer lexer = lexer("graph /* never closed");
        // The first token is read normally; only the next call, which scans into the unclosed
        // comment, throws.
        assertEquals(2, lexer.next_token(0).sym);
        assertThrows(GraphParserException.class, () -> lexer.next_token(0));
    }

    @Test
    void anonymousSubgraphsAndHtmlLabelsLeaveTheirNeighboursAlone() throws IOException {
        Lexer lexer = lexer("graph{a;{b}} a [label=<x>];");
        // From the label on, 16, 21, 18, 21, 17, 12 repeat the first test's codes, so the
        // angle-bracket label leaves its neighbours as the quoted one does.
        int[] expected = {2, 5, 14, 21, 12, 5, 14, 21, 15, 15, 21, 16, 21, 18, 21, 17, 12, 0};
        int[] symbols = new int[expected.length];
        for (int i = 0; i < symbols.length; i++) {
            symbols[i] = lexer.next_token(0).sym;
        }
        assertArrayEquals(expected, symbols);
    }
}
