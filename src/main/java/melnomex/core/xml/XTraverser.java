package melnomex.core.xml;

/**
 * SAX like traverser of an XLoader.
 */
public interface XTraverser {
}
