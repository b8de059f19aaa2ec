/*
 * Empty reply; receiving it has no effect.
 */
package melnomex.v4.response;

public final class SignOut extends Response {

	public void invoke() throws Exception {
	}
}
