import melnomex.v4.system.MelnoMexSystem;

/**
 * Entry point of the application.
 * On Mac OS the start is delegated to MelnoMexWalkerMac.
 */
public final class MelnoMexWalker
{
    public static void main(String[] args)
        throws Exception
    {
	// Prefix match, so any OS name starting with "Mac OS" takes the Mac start path.
	boolean mac_os =
            System.getProperty("os.name").startsWith("Mac OS");
	if(mac_os)
        {
	    MelnoMexWalkerMac.main(args);
	}
	else
        {
	    MelnoMexSystem.main(args);
	}
    }
}
