/*
 * Records the sign-in outcome in the session manager.
 */
package melnomex.v4.response;

import melnomex.v4.system.SessionManager;

import org.xml.sax.Attributes;

public final class SignIn extends Response {

	private String session;
	private String result;

	public void setAttributes(Attributes atts) {
		session = atts.getValue("session");
		result = atts.getValue("result");
	}

	public void invoke() throws Exception {
		// A session is stored only when one was sent and the result is "success"; otherwise the
		// result string is reported as the failure.
		if (session != null && result.equals("success"))
			SessionManager.setSession(session);
		else
			SessionManager.authenticationFailed(result);
	}
}
