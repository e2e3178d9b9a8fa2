// Stand-in for the UPPAAL model library (jUPPAAL), written from this project's callers.
package de.tudarmstadt.es.juppaal;

import de.tudarmstadt.es.juppaal.labels.Guard;
import de.tudarmstadt.es.juppaal.labels.Invariant;
import de.tudarmstadt.es.juppaal.labels.Synchronization;
import de.tudarmstadt.es.juppaal.labels.Synchronization.SyncType;
import de.tudarmstadt.es.juppaal.labels.Update;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A network of timed automata, read from and written to UPPAAL XML model files. Only templates,
 * their locations (name, invariant), init and transitions (guard, synchronisation, assignment) are
 * read and written; declarations and the system line are not.
 */
public class NTA {
	private final List<Automaton> automata = new ArrayList<>();

	/**
	 * An empty network.
	 */
	public NTA() {
	}

	/**
	 * Reads an UPPAAL XML model file: one automaton per template. A location without a name is
	 * named by its id.
	 */
	public NTA(String path) {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// UPPAAL files name a DTD on the web; it is not needed to read them.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			root = builder.parse(new File(path)).getDocumentElement();
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new IllegalArgumentException("Cannot read model file " + path, e);
		}

		for (Element template : children(root, "template")) {
			Automaton automaton = new Automaton(text(template, "name"));
			Map<String, Location> byId = new HashMap<>();

			for (Element loc : children(template, "location")) {
				String name = text(loc, "name");
				Location location = new Location(automaton, name == null ? loc.getAttribute("id") : name);
				String invariant = label(loc, "invariant");
				if (invariant != null) {
					location.setInvariant(new Invariant(invariant));
				}
				byId.put(loc.getAttribute("id"), location);
			}

			for (Element init : children(template, "init")) {
				automaton.setInit(byId.get(init.getAttribute("ref")));
			}

			for (Element tr : children(template, "transition")) {
				Location source = byId.get(children(tr, "source").get(0).getAttribute("ref"));
				Location target = byId.get(children(tr, "target").get(0).getAttribute("ref"));
				Transition transition = new Transition(automaton, source, target);

				String guard = label(tr, "guard");
				if (guard != null) {
					transition.setGuard(new Guard(guard));
				}
				String sync = label(tr, "synchronisation");
				if (sync != null) {
					transition.setSync(parseSync(sync));
				}
				String update = label(tr, "assignment");
				if (update != null) {
					transition.setUpdate(new Update(update));
				}
			}
			automata.add(automaton);
		}
	}

	/**
	 * The automata in file or add order.
	 */
	public List<Automaton> getAutomata() {
		return automata;
	}

	public void addAutomaton(Automaton automaton) {
		automata.add(automaton);
	}

	/**
	 * Writes the network in the format {@link #NTA(String)} reads, with the locations of each
	 * automaton on a grid of five columns. When the file cannot be written, one line naming the
	 * path goes to stderr and nothing else happens.
	 */
	public void writePrettyLayoutModelToFile(String path) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<nta>\n");
		int nextId = 0;

		for (Automaton automaton : automata) {
			xml.append("  <template>\n    <name>").append(escape(automaton.getName().toString())).append("</name>\n");
			Map<Location, String> ids = new HashMap<>();

			List<Location> locations = automaton.getLocations();
			for (int i = 0; i < locations.size(); i++) {
				Location location = locations.get(i);
				String id = "id" + nextId++;
				ids.put(location, id);
				xml.append("    <location id=\"").append(id)
						.append("\" x=\"").append(i % 5 * 200)
						.append("\" y=\"").append(i / 5 * 150).append("\">\n")
						.append("      <name>").append(escape(location.getName().toString())).append("</name>\n");
				if (location.getInvariant() != null) {
					appendLabel(xml, "invariant", location.getInvariant().toString());
				}
				xml.append("    </location>\n");
			}

			if (automaton.getInit() != null) {
				xml.append("    <init ref=\"").append(ids.get(automaton.getInit())).append("\"/>\n");
			}

			for (Transition transition : automaton.getTransitions()) {
				xml.append("    <transition>\n")
						.append("      <source ref=\"").append(ids.get(transition.getSource())).append("\"/>\n")
						.append("      <target ref=\"").append(ids.get(transition.getTarget())).append("\"/>\n");
				if (transition.getGuard() != null) {
					appendLabel(xml, "guard", transition.getGuard().toString());
				}
				if (transition.getSync() != null) {
					appendLabel(xml, "synchronisation", transition.getSync().toString());
				}
				if (transition.getUpdate() != null) {
					appendLabel(xml, "assignment", transition.getUpdate().toString());
				}
				xml.append("    </transition>\n");
			}
			xml.append("  </template>\n");
		}
		xml.append("</nta>\n");

		try {
			Files.writeString(Paths.get(path), xml);
		} catch (IOException e) {
			System.err.println("Cannot write model file " + path);
		}
	}

	/**
	 * "a!" sends on a, "a?" receives on a, anything else is the internal action of that name.
	 */
	private static Synchronization parseSync(String sync) {
		if (sync.endsWith("!")) {
			return new Synchronization(sync.substring(0, sync.length() - 1).trim(), SyncType.INITIATOR);
		} else if (sync.endsWith("?")) {
			return new Synchronization(sync.substring(0, sync.length() - 1).trim(), SyncType.RECEIVER);
		}
		return new Synchronization(sync, SyncType.INTERNAL);
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> result = new ArrayList<>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && node.getNodeName().equals(tag)) {
				result.add((Element) node);
			}
		}
		return result;
	}

	/**
	 * The trimmed text of the first child with the given tag, or null if there is none.
	 */
	private static String text(Element parent, String tag) {
		List<Element> found = children(parent, tag);
		return found.isEmpty() ? null : found.get(0).getTextContent().trim();
	}

	/**
	 * The trimmed text of the first label of the given kind, or null if there is none.
	 */
	private static String label(Element parent, String kind) {
		for (Element label : children(parent, "label")) {
			if (label.getAttribute("kind").equals(kind)) {
				return label.getTextContent().trim();
			}
		}
		return null;
	}

	private static void appendLabel(StringBuilder xml, String kind, String text) {
		xml.append("      <label kind=\"").append(kind).append("\">").append(escape(text)).append("</label>\n");
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
