/*
 * A platform helper that can be initialised and can open a URL.
 */
package melnomex.client.ext.sys;

public interface Browser
{
    void init() throws Exception;
    void launch(String url) throws Exception;
}
