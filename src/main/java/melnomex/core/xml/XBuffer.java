/*
 * Growable char array. append writes at pos and grows the array when it is full, and setLength
 * moves pos, growing the array first if needed. The read methods copy or compare only the first
 * pos chars.
 */
package melnomex.core.xml;

final class XBuffer {

	// 可変長の文字バッファです。

	private char[] buf;

	public XBuffer(int size) {
		this.size = size;
		buf = new char[this.size];
	}

	private int pos = 0;
	private int size;

	public void append(char c) {
		// Example: a size of 10 grows to 16, and a size of 0 grows to 1.
		if (pos == size) {
			// 容量が足りない場合は1.5倍に増やす
			ensureCapacity(this.size + (this.size / 2) + 1);
		}
		buf[pos++] = c;
	}

	public char get(int index) {
		return buf[index];
	}

	public synchronized void clear() {
		pos = 0;
	}

	public void setLength(int newLen) {
		// Shortening only moves pos. Lengthening exposes whatever the array holds at those
		// positions, which is zero for newly grown slots.
		if (newLen > this.size) {
			ensureCapacity(newLen);
		}
		this.pos = newLen;
	}

	public synchronized int getLength() {
		return pos;
	}

	private void ensureCapacity(int n) {
		char[] newBuf = new char[n];
		// Copies the whole old array, not just the first pos chars, so text past pos also survives
		// growth.
		System.arraycopy(buf, 0, newBuf, 0, size);
		buf = newBuf;
		size = n;
	}

	public String toString() {
		return new String(buf, 0, pos);
	}

	/**
	 * The fifth argument of arraycopy is a length, so count is the number of chars copied from
	 * srcBegin.
	 */
	public void getChars(int srcBegin, int count, char dst[], int dstBegin) {
		System.arraycopy(buf, srcBegin, dst, dstBegin, count);
	}

	public StringBuffer getStringBuffer() {
		StringBuffer ret = new StringBuffer(pos);
		ret.append(buf, 0, pos);
		return ret;
	}

	public boolean isMatching(String s) {
		final int length = s.length();
		// Different lengths are rejected before any char is compared, and no String is built from
		// the buffer.
		if (this.pos != length) {
			return false;
		}
		for (int i = 0; i < length; i++) {
			if (buf[i] != s.charAt(i)) {
				return false;
			}
		}
		return true;
	}
}
