/*
 * Element whose text content is Base64-encoded binary data: addBinary appends one encoded section,
 * and getBinary decodes all text content. Both call Base64Encoder and Base64Decoder directly. Both
 * constructors set the encoderDecoder attribute, and setEncoderDecoder changes the field and the
 * attribute together.
 */
package melnomex.core.xml;

public class XBinary extends XElement {

	private String encoderDecoder = "melnomex.core.xml.Base64";

	public XBinary() {
		setAttribute("encoderDecoder", encoderDecoder);
	}

	public XBinary(String name) {
		setAttribute("encoderDecoder", encoderDecoder);
		// The name attribute is how XElement.getBinary finds this child again.
		setAttribute("name", name);
	}

	public void setEncoderDecoder(String encoderDecoder) {
		this.encoderDecoder = encoderDecoder;
		setAttribute("encoderDecoder", encoderDecoder);
	}

	public String getEncoderDecoder() {
		return encoderDecoder;
	}
	

	public void addBinary(byte[] data) {
		addCData(new Base64Encoder().encodeBuffer(data));
	}

	public byte[] getBinary() {
		return new Base64Decoder().decodeBuffer(getContents());
	}

}
