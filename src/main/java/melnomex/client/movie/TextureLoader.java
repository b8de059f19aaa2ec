/*
 * Loads palette textures from classpath resources, optionally caches them by name, and runs
 * registered palette filters over their colours. The cleaner vector orders names most recently
 * touched first, with the deadLine marker among them. update moves the marker to the front, and
 * clean disposes every cached texture still behind it, so a texture not touched between an update
 * and a clean is dropped.
 */
package melnomex.client.movie;

import melnomex.client.content.ipz;
import melnomex.client.image.IPImage;
import melnomex.client.image.IPImageDecoder;
import melnomex.client.zbuf.Texture;
import melnomex.client.zbuf.filter.PaletteFilter;

import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class TextureLoader {
    private Hashtable<Object, Texture> cache;
    private Vector<Object> cleaner;
    /**
     * Marker object kept in cleaner; names before it were touched since the last update, names
     * after it are stale.
     */
    private Object deadLine = new Object();
    /**
     * Per name, whether filters apply; recorded on every successful load, cached or not.
     */
    private Hashtable<Object, Boolean> brightnessInfo;
    private Vector<PaletteFilter> filters;
    private static final String DOT_IPZ = ".ipz";

    public TextureLoader() {
        cache = new Hashtable<>();
        cleaner = new Vector<>();
        cleaner.addElement(deadLine);
        brightnessInfo = new Hashtable<>();
        filters = new Vector<>();
    }

    public Texture getTexture(String name, int nframes) {
        return getTexture(name, nframes, nframes, 1);
    }

    public Texture getTexture(String name, int nframes, int hframes, int vframes) {
        return getTexture(name, nframes, hframes, vframes, true);
    }

    public Texture getTexture(String name, int nframes, int hframes, int vframes, boolean cacheTexture) {
        return getTexture(name, nframes, hframes, vframes, cacheTexture, true);
    }

    public synchronized Texture getTexture(String name, int nframes, int hframes, int vframes, boolean cacheTexture, boolean effect) {
        // A hit marks the name recent and returns a new Texture built by share on the cached one.
        Texture texture = cache.get(name);
        if (texture == null) {
            // The name is tried as an absolute classpath path first, then relative to this class's
            // package.
            URL url = TextureLoader.class.getResource("/" + name);
            InputStream is = null;
            if (url == null) {
                is = TextureLoader.class.getResourceAsStream(name);
                if (is == null) {
                    System.out.println("cannot find texture: " + name);
                    return null;
                }
            } else {
                try {
                    is = url.openConnection().getInputStream();
                } catch (Exception ex) {
                    return null;
                }
            }
            try {
                // Any other name leaves texture null, so the stream is closed and null returned;
                // decode errors are printed and end the same way.
                if (name.endsWith(DOT_IPZ)) {
                    System.gc();
                    ipz iiz = new ipz();
                    IPImageDecoder decoder = new IPImageDecoder();
                    IPImage iimage = decoder.createIPImage(iiz.unzip(is));
                    texture = new Texture(iimage.palette(), iimage.pixels(), iimage.width(), iimage.height(), nframes, hframes, vframes);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    is.close();
                } catch (Exception ex) {
                }
            }
            if (texture != null) {
                Boolean apply = new Boolean(effect);
                brightnessInfo.put(name, apply);
                if (apply.booleanValue()) {
                    effectPaletteFilter(texture);
                }
                // An uncached texture never enters cleaner, so clean never disposes it.
                if (cacheTexture) {
                    cache.put(name, texture);
                    touch(name);
                }
                return texture;
            } else {
                return null;
            }
        } else {
            touch(name);
            return new Texture().share(texture);
        }
    }

    /**
     * indexOf compares with equals, so an equal string moves the existing entry to the front
     * instead of adding a second one.
     */
    public synchronized void touch(String name) {
        int s = cleaner.indexOf(name);
        Object o;
        if (s == -1) {
            o = name;
        } else {
            o = cleaner.elementAt(s);
            cleaner.removeElementAt(s);
        }
        cleaner.insertElementAt(o, 0);
    }

    /**
     * Example: [B, A, deadLine] becomes [deadLine, B, A]; touching A then gives [A, deadLine, B],
     * and clean disposes only B.
     */
    public synchronized void update() {
        int s = cleaner.indexOf(deadLine);
        cleaner.removeElementAt(s);
        cleaner.insertElementAt(deadLine, 0);
    }

    public synchronized void clean() {
        // Starts just past the marker and removes entries until the vector ends.
        int s = cleaner.indexOf(deadLine) + 1;
        while (cleaner.size() > s) {
            Object v = cleaner.elementAt(s);
            cleaner.removeElementAt(s);
            cache.get(v).dispose();
            cache.remove(v);
        }
    }

    public void addPaletteFilter(PaletteFilter pf) {
        filters.addElement(pf);
    }

    public void removePaletteFilter(PaletteFilter pf) {
        filters.removeElement(pf);
    }

    /**
     * Reapplies the filters to each cached texture whose load recorded effect as true.
     */
    public void effectPaletteFilter() {
        Enumeration<Object> e = cache.keys();
        while (e.hasMoreElements()) {
            Object key = e.nextElement();
            Texture texture = cache.get(key);
            if (brightnessInfo.get(key).booleanValue()) {
                effectPaletteFilter(texture);
            }
        }
    }

    private void effectPaletteFilter(Texture texture) {
        for (int j = 0; j < filters.size(); j++) {
            PaletteFilter pf = filters.elementAt(j);
            // Each filter reads the original palette and writes the current one, in registration
            // order.
            pf.filterPalette(texture.originalPalette(), texture.palette());
        }
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < cleaner.size(); i++) {
            // The deadLine marker is listed among the names.
            buf.append("name: ").append(cleaner.elementAt(i)).append('\n');
        }
        return buf.toString();
    }
}
