/*
 * Parses a table-of-contents XML stream into a list of NcxEntry objects, all inside the
 * constructor. The DOM is searched twice: first for every navPoint element anywhere in the tree,
 * then for every a element. A document holding both kinds therefore yields the navPoint entries
 * first and the link entries after them, each group in document order. Parser setup and XML errors
 * come out as IOException, and getEntries then returns the filled list.
 */
package velvitro.reader.reader.base.toc;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Reads toc.ncx (navPoint) or toc.xhtml (li/a; the id of the a, else of the li).
 */
public class NcxParser {

    private final List<NcxEntry> entries = new ArrayList<>();

    public NcxParser(InputStream in) throws IOException {
        try {
            Document toc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            NodeList points = toc.getElementsByTagName("navPoint");
            for (int i = 0; i < points.getLength(); i++) {
                Element point = (Element) points.item(i);
                // getAttribute gives "" for a missing id or src, and first takes the earliest
                // matching descendant in document order.
                entries.add(new NcxEntry(point.getAttribute("id"), first(point, "content").getAttribute("src"),
                        first(point, "text").getTextContent().trim()));
            }
            NodeList links = toc.getElementsByTagName("a");
            for (int i = 0; i < links.getLength(); i++) {
                Element link = (Element) links.item(i);
                String id = link.getAttribute("id");
                // An a without an id takes its parent's id, and the cast needs that parent to be
                // an element, as an li is. For example, <li id="c2"><a href="ch2.xhtml"> Two
                // </a></li> gives the entry (c2, ch2.xhtml, Two).
                entries.add(new NcxEntry(id.isEmpty() ? ((Element) link.getParentNode()).getAttribute("id") : id,
                        link.getAttribute("href"), link.getTextContent().trim()));
            }
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException(e);
        }
    }

    /**
     * Returns the first descendant with the tag in document order, or null when there is none,
     * since NodeList.item returns null past the end.
     */
    private static Element first(Element parent, String tag) {
        return (Element) parent.getElementsByTagName(tag).item(0);
    }

    public List<NcxEntry> getEntries() {
        return entries;
    }
}
