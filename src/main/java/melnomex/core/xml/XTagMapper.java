/*
 * Resolves a tag name, given an XLoader, to an element instance or class.
 */
package melnomex.core.xml;

public interface XTagMapper {

	public XElement loadElement(XLoader xloader,String tagname);

	public Class loadClass(XLoader xloader,String tagname);

}
