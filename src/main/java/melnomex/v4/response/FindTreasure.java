/*
 * Reads the treasure search reply's "result" attribute into an integer; invoking it does nothing.
 */
package melnomex.v4.response;

import org.xml.sax.Attributes;

public final class FindTreasure extends Response {

	private int result;

	public void setAttributes(Attributes atts) {
		result = Integer.parseInt(atts.getValue("result"));
	}

	public void invoke() throws Exception {
	}
}
