/*
 * Loads properties files from the classpath and caches each successful load by its path. A failed
 * load returns null, is not cached, and is retried on the next call.
 */
package melnomex.qute.client.system;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

public class PropertiesLoader {
	
	private PropertiesLoader() {
		;;
	}
	
	public static Properties load(final String path) {
		// The same cached Properties object goes to every caller of a path, so changes made by one
		// caller are seen by all.
		Properties ret = (Properties)PROPS.get(path);
		if (ret == null) {
			ret = PropertiesLoader.load(path, new Properties());
			if (ret == null) return null;
			PROPS.put(path, ret);
		}
		return ret;
	}
	
	/**
	 * Fills the given object and returns it. If the resource is missing or an IOException occurs,
	 * it returns null, and the stream is closed either way.
	 */
	public static final Properties load(final String path, final Properties props) {
		InputStream in = null;
		try {
			in = PropertiesLoader.class.getResourceAsStream(path);
			if (in == null) return null;
			props.load(in);
			return props;
		} catch (final IOException e) {
			e.printStackTrace(System.err);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (final IOException e) {
					// A failure to close is ignored because the data has already been read or the
					// load has already failed.
					;;
				}
			}
		}
	}
	
	//--------------------------------------------------------------------
	// Param
	
	private static final Hashtable PROPS = new Hashtable(89);

}
