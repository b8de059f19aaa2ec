/*
 * Opens a URL through the Windows shell. Systems whose os.name contains "9" or "Me" use rundll32's
 * FileProtocolHandler; all others use cmd.exe start, and the call waits for cmd.exe to finish.
 */
package melnomex.client.ext.impl.browser;

import melnomex.client.ext.sys.Browser;

public class Browser_Windows implements Browser
{
    private static final String COMMAND = "rundll32.exe";
    private static final String PARAMETER = "url.dll,FileProtocolHandler";
    private static final String FIRST_PARAMETER = "/c";
    private static final String SECOND_PARAMETER = "start";
    /**
     * The empty quoted title makes start treat the following quoted argument as the target rather
     * than as a window title.
     */
    private static final String THIRD_PARAMETER = "\"\"";
    private static final boolean WINDOWS_9X =
        (System.getProperty("os.name").indexOf("9") != -1 ||
         System.getProperty("os.name").indexOf("Me") != -1);

    public void init() throws Exception
    {
    }

    public void launch(String url) throws Exception {
	if(WINDOWS_9X)
            {
		Runtime.getRuntime().exec(COMMAND + " " + PARAMETER
					  + " "  + url);
	    }
	else
            {
		// quotes in the URL must not end the quoted argument of cmd.exe
		Process p = Runtime.getRuntime().exec(new String[]
                {
		    "cmd.exe",
		    FIRST_PARAMETER,
		    SECOND_PARAMETER,
		    THIRD_PARAMETER,
		    '"' + url.replace("\"", "%22") + '"'
		});
		try
                {
		    // Blocks until cmd.exe exits. The exit value is read but not used, and an interruption
		    // is only printed, not passed on.
		    p.waitFor();
		    p.exitValue();
		}
		catch(InterruptedException e)
                {
		    e.printStackTrace();
		}
	    }
    }
}
