package melnomex.core.client.command;

/**
 * Executing does nothing; its name and tag are "Download".
 */
public class Download extends Command {
	public void execute(Object source) throws Exception {
	}
}
