package melnomex.client.ext.impl.browser;

import melnomex.client.ext.sys.Browser;

public class Browser_MacOS implements Browser
{
    public void init() throws Exception
    {
    }

    public void launch(String url) throws Exception
    {
	// The array form runs open directly with the URL as one argument, so no shell splits or
	// interprets it.
	Runtime.getRuntime().exec(new String[] { "open", url });
    }
}
