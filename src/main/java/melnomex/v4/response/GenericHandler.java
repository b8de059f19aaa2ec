/*
 * Base SAX handler that lets one active sub-handler take over parsing until it marks itself
 * finished. Each start and end event goes to the nested handler while one is set. Otherwise it
 * goes to the package-private hooks that subclasses override. Text is gathered between end tags
 * and handed to the end hook as a single string.
 */
package melnomex.v4.response;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class GenericHandler extends DefaultHandler {

	public GenericHandler() {
	}

	/**
	 * Nested handler that gets every event while non-null; it is cleared once it reports that it
	 * is no longer alive.
	 */
	GenericHandler handler;
	/**
	 * Subclasses set this to false when they see their closing tag, which hands control back to
	 * the parent.
	 */
	boolean alive = true;

	public boolean isAlive() {
		return alive;
	}

	public void startDocument() {
	}

	public final void startElement(String uri, String localName,
		String name, Attributes atts) {
		// Uses the qualified name, so the hooks match on the raw tag name as written.
		startElement(name, atts);
	}

	protected void startElement(String name, Attributes atts) {
		if (handler != null)
			handler.startElement(name, atts);
		else
			startElementInternal(name, atts);
	}

	void startElementInternal(String name, Attributes atts) {
	}

	/**
	 * Not reset on startElement, so text before a child tag, such as whitespace, is merged into
	 * the chars of the next element to close.
	 */
	private StringBuffer buffer;

	public void characters(char[] ch, int start, int length) {
		// SAX may split one text node over several calls, so the pieces are appended rather than
		// replaced.
		if (buffer == null)
			buffer = new StringBuffer();
		buffer.append(new String(ch, start, length));
	}

	public final void endElement(String uri, String localName, String name) {
		String chars = null;
		if (buffer != null) {
			chars = buffer.toString();
			// Cleared so that the next element's text starts empty; chars is null when no text
			// arrived since the last end tag.
			buffer = null;
		}
		endElement(name, chars);
	}

	public void endElement(String name, String chars) {
		if (handler != null) {
			handler.endElement(name, chars);
			// The closing tag that ends a sub-handler is consumed by it, so this handler's own
			// hook never sees that tag.
			if (!handler.isAlive())
				handler = null;
		} else
			endElementInternal(name, chars);
	}

	void endElementInternal(String name, String chars) {
	}

	public void endDocument() {
	}
}
