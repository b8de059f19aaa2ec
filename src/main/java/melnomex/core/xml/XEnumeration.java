/*
 * Iterator over element children only, as returned by XElement.children.
 */
package melnomex.core.xml;

/**
 * childrenメソッド用のEnumeration
 * 
 */
public interface XEnumeration {
	public boolean hasNext();

	public XElement next();
}
