// Stand-in for att.grappa.GraphParserException of the Grappa graph library, written from this
// project's att.grappa.Lexer only.
package att.grappa;

/**
 * Unchecked error of reading a graph; the message tells where and what went wrong.
 */
public class GraphParserException extends RuntimeException {
    public GraphParserException(String message) {
        super(message);
    }
}
