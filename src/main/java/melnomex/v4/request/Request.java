/*
 * Base type: each subclass renders itself as one XML element, and requests link into a chain.
 */
package melnomex.v4.request;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class Request {
    private Request nextRequest;

    public abstract Element toElement(Document document);

    /**
     * Recurses to the tail before linking, so requests keep their append order.
     */
    public void appendRequest(Request request) {
        if (this.nextRequest == null) {
            this.nextRequest = request;
        } else {
            this.nextRequest.appendRequest(request);
        }
    }

    public Request getNextRequest() {
        return this.nextRequest;
    }

}
