/*
 * Sets the current user's owner name from the "name" attribute while the reply is parsed.
 */
package melnomex.v4.response;

import melnomex.v4.system.SessionManager;

import org.xml.sax.Attributes;

public final class StartSession extends Response {

	public void setAttributes(Attributes atts) {
		SessionManager.getUser().setOwner(atts.getValue("name"));
	}
}
