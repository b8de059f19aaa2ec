/*
 * Builds a SignIn element carrying the user id and password as attributes named userid and passwd,
 * set exactly as given.
 */
package melnomex.v4.request;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class SignIn extends Request {
    private String userid;
    private String passwd;

    public SignIn(String userid, String passwd) {
        this.userid = userid;
        this.passwd = passwd;
    }

    public Element toElement(Document docs) {
        Element node = docs.createElement("SignIn");
        node.setAttribute("userid", this.userid);
        node.setAttribute("passwd", this.passwd);
        return node;
    }
}
