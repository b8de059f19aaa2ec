package melnomex.core.xml;

import java.util.Enumeration;
import java.util.Hashtable;

class DefaultTagMapper implements XTagMapper {
    /**
     * Static, so resolutions are shared by every mapper. XBinary resolves by both its full and
     * short name.
     */
    private static Hashtable classTable;
    static {
		classTable = new Hashtable();
		classTable.put("melnomex.core.xml.XBinary", XBinary.class);
		classTable.put("XBinary", XBinary.class);
    }
    public XElement loadElement(XLoader loader, String tagName) {
    	
		Class extClass = loadClass(loader, tagName);
		
		try {
		    XElement element = (XElement)extClass.newInstance();
	
		    element.setTagName(tagName);
		    // Remembers the resolved class so the next element with this tag skips the search.
		    classTable.put(tagName, extClass);
		    return element;
		} catch(NoSuchMethodError ex) {
		} catch(Exception ex) {
		}
		// If instantiation fails, for example with no public no-argument constructor, the tag is
		// cached as plain XElement from then on.
		classTable.put(tagName, XElement.class);
		return new XElement(tagName);
    }
    public Class loadClass(XLoader loader, String tagName) {
    	
		Class extClass = null;
	
		if((extClass = (Class)classTable.get(tagName)) != null) {
		    return extClass;
		}
	
		extClass = loader.getAlias(tagName);
	
		if(extClass != null) {
		    return extClass;
		}
	
		// Tags starting lowercase are never searched. An empty tag name throws here.
		if(Character.isLowerCase(tagName.charAt(0))) {
		    return XElement.class;
		}
	
		Enumeration e = loader.getClasspaths();
	
		while(e.hasMoreElements()) {
	
		    String path = (String)e.nextElement();
	
		    try {
		    	// Prefixes are joined as they are, so a package prefix needs its trailing dot.
		    	// Classes that are not XElement subclasses are skipped.
		    	extClass = Class.forName(path + tagName);
	
				if(XElement.class.isAssignableFrom(extClass)) {
				    return extClass;
				}
		    } catch(Throwable ex) {
		    }
		}
		try {
		    extClass = Class.forName(tagName);
	
		    if(XElement.class.isAssignableFrom(extClass)) {
				return extClass;
		    }
		} catch(Throwable ex) {
		}
	
		// The same prefixed and bare names are tried again through the loader's own class loader.
		ClassLoader classLoader = loader.getClassLoader();
	
		if(classLoader != null) {
	
		    Enumeration f = loader.getClasspaths();
	
		    while(f.hasMoreElements()) {
	
				String path = (String)f.nextElement();
	
				try {
				    extClass = classLoader.loadClass(path + tagName);
	
					if(XElement.class.isAssignableFrom(extClass)) {
						return extClass;
					}
				} catch(Throwable ex) {
				}
		    }
			try {
	    		extClass = classLoader.loadClass(tagName);
				if(XElement.class.isAssignableFrom(extClass)) {
					return extClass;
				}
			} catch(Throwable ex) {
			}
		}
		return XElement.class;
    }
}
