/*
 * Content handler that reads a gzip stream to its end, inflates it into one byte array, and
 * decodes those bytes as an IPI image. It returns the resulting ImageProducer.
 */
package melnomex.client.content;

import melnomex.client.image.IPImageDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

public class ipz extends ContentHandler
{
    /**
     * Reads all content from inputstream, and converts to the image source.
     */
    public Object getContent(URLConnection urlc) throws IOException {
	return getContent(urlc.getInputStream());
    }

    public Object getContent(InputStream is) throws IOException {
	byte[] raw_data = unzip(is);
	IPImageDecoder decoder = new IPImageDecoder();
	return decoder.decode(raw_data);
    }

    public byte[] unzip(InputStream is) throws IOException
    {
	return unzip(is, 8192);
    }

    public byte[] unzip(InputStream is, int size)
        throws IOException
    {
	GZIPInputStream gis = new GZIPInputStream(is);
	byte[] buf = new byte[size];
	int l;
	int s = 0;

	try {
	    // Each read fills the unused tail of buf, and s counts the bytes held so far. When a read
	    // fills the buffer, the bytes are copied into one twice as large (8192 becomes 16384), and
	    // reading continues after them.
	    while((l = gis.read(buf, s, buf.length - s)) != -1)
	    {
		if((s += l) == buf.length)
		{
		    // buffer is full: double its size
		    byte[] newBuf = new byte[s * 2];
		    System.arraycopy(buf, 0, newBuf, 0, s);
		    buf = newBuf;
		    System.gc();
		}
	    }
	} finally {
	    // Closing the gzip stream also closes the stream that was passed in.
	    gis.close();
	}
	// Trims the result to exactly s bytes, so the decoder never sees the unused tail of the
	// buffer.
	byte[] data = new byte[s];
	System.arraycopy(buf, 0, data, 0, s);
	return data;
    }
}
