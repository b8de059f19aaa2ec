/*
 * Base type for one server reply. The parser fills it from the element's attributes and may hand
 * nested content to the handler it supplies. Replies from one document form a singly linked chain.
 */
package melnomex.v4.response;

import org.xml.sax.Attributes;

public abstract class Response {

	public Response() {
	}

	public void setAttributes(Attributes atts) {
	}

	public void invoke() throws Exception {
	}

	/**
	 * Next reply in document order; the chain is built by appendResponse.
	 */
	private Response nextResponse;

	public void appendResponse(Response response) {
		// Walks to the tail on each call, so appending costs time in proportion to the chain's
		// length.
		if (nextResponse == null)
			nextResponse = response;
		else
			nextResponse.appendResponse(response);
	}

	public Response getNextResponse() {
		return nextResponse;
	}

	/**
	 * A null result means the reply has no nested content to parse.
	 */
	GenericHandler createHandler() {
		return null;
	}
}
