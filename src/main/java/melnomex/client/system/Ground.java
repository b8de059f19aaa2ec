package melnomex.client.system;

/**
 * The ground of a Stage.
 */
public class Ground {
}
