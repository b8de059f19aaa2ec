import melnomex.v4.system.MelnoMexSystem;

/**
 * Entry point of the application on Mac OS.
 */
public final class MelnoMexWalkerMac
{
    /**
     * Hands the arguments unchanged to the shared system entry point; any exception leaves main.
     */
    public static void main(String[] args)
        throws Exception
    {
	MelnoMexSystem.main(args);
    }
}
