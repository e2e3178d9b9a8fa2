package att.grappa;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Hashtable;

import java_cup.runtime.Symbol;

/**
 * handles the lexical analysis of graph and subgraph definitions, from
 * either a char-by-char or token-by-token basis.
 */
public class Lexer {
    /**
     * Two-character lookahead. Both start as newline so the two advance() calls in init() shift in
     * the first two input characters; the two seeded newlines raise current_line from -1 to 1.
     */
    private int next_char = '\n', next_char2 = '\n';
    private int current_line = -1, current_position = 1;
    private static final int EOF_CHAR = -1;
    private boolean haveId = false;
    private int old_char, old_position;
    boolean retreated = false;
    private int error_count = 0, warning_count = 0;
    private Hashtable<String, Integer> keywords = new Hashtable<>(32);
    private Hashtable<Integer, Integer> char_symbols = new Hashtable<>(32);
    private Reader inReader;
    private PrintWriter errWriter = null;
    private StringBuffer cmnstrbuf = new StringBuffer();

    /**
     * constructs a Lexer that must call init() before being used.
     * @param input 	the Reader to read from
     * @param error	the PrintWriter to write error messages to
     * 			(<i>may be null</i>)
     * @exception IllegalArgumentException if the <i>input</i> is null
     */
    public Lexer(Reader input, PrintWriter error)
	    throws IllegalArgumentException {
 	if (input == null) {
 	    throw new IllegalArgumentException("Reader cannot be null");
 	}
	inReader = input;
	errWriter = error;
    }

    /**
     * initialize symbol tables, etc.
     * @exception IOException	on read errors
     */
    public void init() throws IOException
    {
		// symbol numbers as used by the parser
		keywords.put("strict", new Integer(8)) ;
		keywords.put("strictdigraph", new Integer(11)) ;
		keywords.put("strictgraph", new Integer(10)) ;
		keywords.put("digraph", new Integer(9)) ;
		keywords.put("graph", new Integer(2)) ;
		keywords.put("subgraph", new Integer(5)) ;
		keywords.put("node", new Integer(3)) ;
		keywords.put("edge", new Integer(4)) ;
		keywords.put("--", new Integer(7)) ;
		keywords.put("->", new Integer(6)) ;
		char_symbols.put(new Integer(';'), new Integer(12)) ;
		char_symbols.put(new Integer(','), new Integer(13)) ;
		char_symbols.put(new Integer('{'), new Integer(14)) ;
		char_symbols.put(new Integer('}'), new Integer(15)) ;
		char_symbols.put(new Integer('['), new Integer(16)) ;
		char_symbols.put(new Integer(']'), new Integer(17)) ;
		char_symbols.put(new Integer('='), new Integer(18)) ;
		char_symbols.put(new Integer(':'), new Integer(19)) ;
		// Two calls are needed to fill next_char and next_char2 from the reader before any token
		// is read.
		advance() ;
		advance() ;
    }

    public void advance() throws IOException
    {
	// Undoes the rotation done by retreat(), so the character stepped back over is seen again
	// without reading the reader.
	if (retreated) {
	    retreated = false ;
	    int tmp_char = old_char ;
	    old_char = next_char ;
	    next_char = next_char2 ;
	    next_char2 = tmp_char ;
	} else {
	    old_char = next_char ;
	    next_char = next_char2 ;
	    if (next_char == EOF_CHAR) {
		next_char2 = EOF_CHAR ;
	    } else {
		next_char2 = inReader.read() ;
	    }
	}
	// A backslash directly before LF, CR or CRLF is dropped together with the line break. The
	// dropped newline is never seen as old_char, so current_line does not count it.
	if (next_char == '\\'
		&& (next_char2 == '\n' || next_char2 == '\r')) {
	    // special case -- slosh (in the UNIX sense) followed by newline drops
	    // out the newline (which may be CRLF)
	    next_char = next_char2 ;
	    next_char2 = inReader.read() ;
	    if (next_char == '\r' && next_char2 == '\n') {
		next_char = next_char2 ;
		next_char2 = inReader.read() ;
	    }
	    next_char = next_char2 ;
	    next_char2 = inReader.read() ;
	}
	// After this step next_char is never '\r'.
	if (next_char == '\r') {
	    // need to account for CRLF -- if CR is followed by NL, swallow the
	    // CR (and leave the NL); otherwise, convert CR to NL
	    if (next_char2 == '\n') {
		next_char2 = inReader.read() ;
	    }
	    next_char = '\n' ;
	}
	// The line count moves on the character just consumed, not the one now in view. old_position
	// remembers where the line ended so retreat() can restore it.
	if (old_char == '\n') {
	    current_line++ ;
	    old_position = current_position ;
	    current_position = 1 ;
	} else {
	    current_position++ ;
	}
    }

    /**
     * Only one step of pushback exists; a second call before the next advance() does nothing.
     */
    private void retreat() {
	if (retreated) {
	    return ;
	}
	retreated = true ;
	if (old_char == '\n') {
	    current_line-- ;
	    current_position = old_position ;
	} else {
	    current_position-- ;
	}
	int tmp_char = next_char2 ;
	next_char2 = next_char ;
	next_char = old_char ;
	old_char = tmp_char ;
    }

    /**
     * Always throws GraphParserException after counting, so callers' code after emit_error never
     * runs.
     */
    private void emit_error(String message) {
	String output = new StringBuffer("Lexer").append(getLocation())
				.append(": ").append(message).toString() ;
 	if (errWriter != null) {
 	    errWriter.println(new StringBuffer("ERROR: ").append(output).toString()) ;
 	}
	error_count++;
	throw new GraphParserException(output) ;
    }

    public String getLocation() {
	return new StringBuffer("[").append(current_line).append("(")
				    .append(current_position).append(")]")
				    .toString() ;
    }

    private void emit_warn(String message) {
 	if (errWriter != null) {
 	    errWriter.println(new StringBuffer("WARNING: Lexer")
					.append(getLocation())
					.append(": ").append(message)
					.toString()) ;
 	}
	warning_count++;
    }

    public static boolean id_char(int ch) {
	return id_char((char)ch) ;
    }

    /**
     * Letters, '_' and digits count as identifier characters; currency symbols such as '$' are
     * excluded.
     */
    public static boolean id_char(char ch) {
	return (Character.isJavaIdentifierStart(ch)
		&& Character.getType(ch) != Character.CURRENCY_SYMBOL)
		|| Character.isDigit(ch) ;
    }

    private int find_single_char(int ch) {
	// The cast to char before boxing matches the keys, which were stored as Integer values of
	// chars.
	Integer result = char_symbols.get(new Integer((char) ch));
	if (result == null) {
	    return -1;
	} else {
	    // Expect a null, an Integer, or an error
	    return result.intValue();
	}
    }

    /**
     * Called with next_char on the opening '/'. A line comment stops before its newline, form feed
     * or EOF, leaving that character for the whitespace skip.
     */
    private void swallow_comment() throws IOException
    {
	if (next_char2 == '*') {
	    advance();
	    advance() ;
	    while (true) {
		// scan to '*/' (end of C comment)
		if (next_char == EOF_CHAR) {
		    emit_error("Specification file ends inside a comment") ;
		    return;
		}
		if (next_char == '*' && next_char2 == '/') {
		    advance() ;
		    advance() ;
		    return;
		}
		advance();
	    }
	}
	if (next_char2 == '/') {
	    advance() ;
	    advance() ;
	    while (true) {
		// scan to first of terminating characters 
		if (next_char == '\n'
			|| next_char == '\f'
			|| next_char == EOF_CHAR) {
		    return;
		}
		advance();
	    }
	}
	emit_error("Malformed comment in specification -- ignored") ;
	advance() ;
    }

    /**
     * The first advance() skips the opening quote and the last one skips the closing quote. Only
     * \" is unescaped; other backslash pairs are kept verbatim.
     */
    private Symbol do_quote_string() throws IOException
    {
	String result_str = null ;
	advance() ;
	// cmnstrbuf is shared by all three string readers and cleared before each use.
	synchronized (cmnstrbuf) {
	    cmnstrbuf.delete(0, cmnstrbuf.length()) ;
	    while (next_char != '"') {
		if (next_char == '\\' && next_char2 == '"') {
		    advance() ;
		}
		if (next_char == EOF_CHAR) {
		    emit_error("Specification file ends inside a code string") ;
		    break ;
		}
		cmnstrbuf.append(new Character((char) next_char));
		advance();
	    }
	    result_str = cmnstrbuf.toString() ;
	}
	advance() ;
	/* Return the result to CUP via a Symbol object. */
	haveId = true ;
	return new Symbol(21, result_str) ;
    }

    /**
     * Starts on '<' and keeps the outer brackets. It stops once the nesting count reaches zero, so
     * "<<b>x</b>>" counts 1,2,1,2,1,0 and is returned whole.
     */
    private Symbol do_html_string() throws IOException
    {
	int angles = 0 ;
	String result_str = null ;
	synchronized (cmnstrbuf) {
	    cmnstrbuf.delete(0, cmnstrbuf.length()) ;
	    while (true) {
		if (next_char == EOF_CHAR) {
		    emit_error("Specification file ends inside an html string") ;
		    break ;
		}
		if (next_char == '<') {
		    angles++ ;
		} else if (next_char == '>') {
		    angles-- ;
		}
		cmnstrbuf.append(new Character((char) next_char));
		// The closing '>' is left for the advance() after the loop.
		if (angles <= 0) {
		    break ;
		}
		advance();
	    }
	    result_str = cmnstrbuf.toString() ;
	}
	advance() ;
	/* Return the result to CUP via a Symbol object. */
	haveId = true ;
	return new Symbol(21, result_str) ;
    }

    private Symbol do_id() throws IOException
    {
	char buffer[] = new char[1] ;
	buffer[0] = (char) next_char ;
	String result_str = null ;
	synchronized (cmnstrbuf) {
	    cmnstrbuf.delete(0, cmnstrbuf.length()) ;
	    cmnstrbuf.append(buffer, 0, 1);
	    advance();
	    while (id_char(next_char)) {
		buffer[0] = (char) next_char ;
		cmnstrbuf.append(buffer, 0, 1);
		advance();
	    }
	    result_str = cmnstrbuf.toString() ;
	}
	// The keyword lookup happens only after the whole run is read, so "graphs" stays an ID while
	// "graph" becomes symbol 2.
	Integer keyword_num =
		keywords.get(result_str) ;
	if (keyword_num != null) {
	    haveId = false ;
	    return new Symbol(keyword_num.intValue()) ;
	}
	/* Return the result to CUP via a Symbol object. */
	haveId = true ;
	return new Symbol(21, result_str) ;
    }

    /**
     * haveId records whether the last token was an ID or a string. A '{' that follows anything
     * else opens an anonymous subgraph.
     */
    private Symbol real_next_token() throws IOException
    {
	while (true) {
	    if (next_char == ' '
		    || next_char == '\t' 
		    || next_char == '\n'
		    || next_char == '\f') {
		advance();
		continue;
	    }

	    // A lone '-' matches neither edge operator and ends up in the unrecognized-character
	    // warning.
	    if (next_char == '-') {
		// checking for '->' and '--'
		if (next_char2 == '>') {
		    advance() ;
		    advance() ;
		    haveId = false ;
		    return new Symbol(6) ;
		}
		if (next_char2 == '-') {
		    advance() ;
		    advance() ;
		    haveId = false ;
		    return new Symbol(7) ;
		}
	    }

	    int sym_num = find_single_char(next_char) ;
	    if (sym_num != -1) {
		// Returns a synthetic subgraph symbol first. Setting haveId makes the '{' come back as its
		// own symbol on a later call.
		if (sym_num == 14 && ! haveId) {
		    // must be special case for anonymous subgraphs
		    Symbol result = new Symbol(5) ;
		    haveId = true ;
		    // Steps over the '{' and back, so it is read again on the next call.
		    advance() ;
		    retreat() ;
		    return result ;
		} else {
		    advance() ;
		    haveId = false ;
		    return new Symbol(sym_num) ;
		}
	    }
	    
	    if (next_char == '"') {
		return do_quote_string() ;
	    }
	    
	    if (next_char == '<') {
		return do_html_string() ;
	    }
	    
	    if (next_char == '/'
		    && (next_char2 == '*' || next_char2 == '/')) {
		swallow_comment();
		continue;
	    }

	    if (id_char(next_char)) {
		return do_id() ;
	    }

	    // Symbol 0 marks end of input; repeated calls keep returning it because advance() holds
	    // EOF.
	    if (next_char == EOF_CHAR) {
		haveId = false ;
		return new Symbol(0) ;
	    }

	    emit_warn(new StringBuffer("Unrecognized character '")
				.append(new Character((char) next_char))
				.append("'(").append(next_char)
				.append(") -- ignored").toString()) ;

	    advance();

	}
    }

    /**
     * return the next token in the input.
     * @param debugLevel	0=no debugging; 5 or more prints each token
     * @return the next token
     */
    public Symbol next_token(int debugLevel) throws IOException
    {
	if (debugLevel > 0) {
	    Symbol result = real_next_token() ;
	    // Printing also requires an error writer; levels 1 to 4 print nothing.
	    if (errWriter != null && debugLevel >= 5) {
		errWriter.println(new StringBuffer("DEBUG: Lexer: next_token() => ")
						    .append(result.sym)
						    .toString()) ;
	    }
	    return result ;
	} else {
	    return real_next_token() ;
	}
    }

}
