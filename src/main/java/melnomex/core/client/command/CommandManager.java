package melnomex.core.client.command;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import java.net.URLClassLoader;

/**
 *	コマンドのクラスを、読み込んだJarから生成するクラスローダ<br>
 *
 */
public class CommandManager extends URLClassLoader {
	/**
	 * A single instance: only the first init call creates it, and later calls, even with another
	 * codeBase, are ignored.
	 */
	private static CommandManager instance;
	/**
	 * Static, but reset by the constructor, which runs only once through init.
	 */
	private static Hashtable resources;
	
	private void close(OutputStream out) {
		try {
			if(out == null) return;
			out.close();
		} catch(Exception ex) {
		}
	}
	private void close(Reader in) {
		try {
			if(in == null) return;
			in.close();
		} catch(Exception ex) {
		}
	}
	public static CommandManager getInstance() {
		return instance;
	}
	public static void init(URL codeBase) {
		if(instance == null) {
			instance = new CommandManager(codeBase);
		}
	}
	public static void init(URL codeBase, String resName) {
		if(instance == null) {
			init(codeBase);
			// The default jar is loaded only on the first init. A failure is printed, and the
			// instance stays usable with no entries.
			loadDefault(codeBase, resName);
		}
	}
	private static void loadDefault(URL codeBase, String resName) {
		InputStream in = null;
		
		try {
			in = new BufferedInputStream(new URL(codeBase, resName).openStream());
			instance.loadJar(in);
		} catch(Exception ex) {
			ex.printStackTrace(System.err);
		} finally {
			if(in != null) try { in.close(); } catch(Exception ex) {}
		}
	}
	private CommandManager(URL docbase) {
		super(new URL[] {docbase});
		resources = new Hashtable();
	}
		
	private Hashtable cache = new Hashtable();
	private Hashtable entries = new Hashtable();
	
	/**
	 * Used when the entry size is unknown. It reads until end of stream and returns null if
	 * reading fails.
	 */
	private byte[] readData(InputStream in) throws IOException {
		ByteArrayOutputStream out = null;
		
		try {
			byte[] buf = new byte[4096];
			BufferedInputStream bin = new BufferedInputStream(in, buf.length);
			
			out = new ByteArrayOutputStream(buf.length);
			int len;
			
			while((len = bin.read(buf, 0, buf.length)) > 0) {
				out.write(buf, 0, len);
			}
			return out.toByteArray();
		} catch(Exception ex) {
			return null;
		} finally {
			 close(out);
		}
	}
	/**
	 * Jarの各エントリを読み込み、クラス名（またはエントリ名）をキーとして保持する
	 */
	public void loadJar(InputStream in) throws ZipException, IOException {
		ZipInputStream zipIn = new ZipInputStream(in);
		
		try {
			ZipEntry ze = null;
			
			while((ze = zipIn.getNextEntry()) != null) {
				if(ze.isDirectory()) {
					zipIn.closeEntry();
					continue;
				} else {
					String name = ze.getName();
					// Class entries are keyed by dotted class name, so "a/b/C.class" gives
					// "a.b.C". Other entries keep their path, such as "img/x.png".
					int index = name.lastIndexOf(".class");
					
					if(index != -1) {
						name = name.replace('/', '.').substring(0, index);
					}
					// getSize returns -1 when the size is unknown, and then the data is read
					// through a buffer.
					int size = (int)ze.getSize();
					byte[] bytes; 
					
					if(size == -1) {
						bytes = readData(zipIn);
					} else {
						bytes = new byte[size];
						new DataInputStream(zipIn).readFully(bytes);
					}
					
					// An entry with a name already present replaces the earlier bytes, even across
					// jars.
					entries.put(name, bytes);
				}
				zipIn.closeEntry();
			}
		} finally {
			zipIn.close();
		}
	}
	/**
	 * 読み込んだJarのエントリからクラスを定義する
	 */
	private Class preloadClass(String name, boolean resolve) {
		Class c = (Class)cache.get(name);
		
		if(c == null) {
			try {
				byte[] bytes = (byte[])entries.get(name);
				
				if(bytes == null) {
					return null;
				}
				try {
					// If defining fails, c stays null, and loadClass then throws
					// ClassNotFoundException.
					c = defineClass(name, bytes, 0, bytes.length);
					
					if(resolve) {
						resolveClass(c);
					}
				} catch(Throwable ex) {
				}
			} catch(Throwable ex) {
				c = null;
			}
		} else {
			if(resolve) {
				resolveClass(c);
			}
		}
		return c;
	}
	private Class postloadClass(String name, boolean resolve) {
		Class c = null;
		
		try {
			c = super.loadClass(name, resolve);
		} catch(Throwable ex) {
			try {
				c = findSystemClass(name);
			} catch(Throwable ex2) {
				ClassLoader loader = getClass().getClassLoader();
				
				if(loader != null) {
					try {
						c = loader.loadClass(name);
					} catch(Throwable ex3) {
						c = null;			
					}
				}
				else c = null;
			}
		}
		return c;
	}
	protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
		// Lookup order: the parent and codebase URLs, then the system loader, then this class's
		// own loader, and jar entries last. A class of the same name found earlier wins over a jar
		// entry.
		Class c = postloadClass(name, resolve);
		
		if(c == null) {
			if((c = preloadClass(name, resolve)) != null) {
				return c;
			} else {
				throw new ClassNotFoundException(name);
			}
		}
		return c;
	}
	/**
	 * Kept apart from jar entries. Storing the same id again replaces the bytes.
	 */
	public void addBinaryResource(String id, byte[] bytes) {
		resources.put(id, bytes);
	}
	public byte[] getBinaryResource(String id) {
		return (byte[])resources.get(id);
	}
	public InputStream getResourceAsStream(String name) {
		// Falls back to raw jar entry bytes looked up by name. Class entries are keyed by dotted
		// name, so their path form does not match here.
		InputStream in = super.getResourceAsStream(name);
		
		if(in == null) {
			byte[] bytes = (byte[])entries.get(name);
			
			if(bytes != null) {
				in = new ByteArrayInputStream(bytes);
			}
		}
		return in;
	}
}
