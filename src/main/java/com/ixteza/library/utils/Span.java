/*
 * Holds a mutable offset and length pair and compares spans by value.
 */
package com.ixteza.library.utils;

public class Span {
	private int mOffset;
	private int mLength;

	public Span(int offset, int length) {
		this.mOffset = offset;
		this.mLength = length;
	}

	public int getOffset() {
		return mOffset;
	}

	public void setOffset(int offset) {
		this.mOffset = offset;
	}

	public int getLength() {
		return mLength;
	}

	public void setLength(int length) {
		this.mLength = length;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Span that = (Span) o;

		if (mLength != that.mLength) return false;
		return mOffset == that.mOffset;

	}

	/**
	 * Computes 31*offset+length, so offset 2 and length 5 give 67; changing either field changes
	 * the hash.
	 */
	@Override
	public int hashCode() {
		int result = mOffset;
		result = 31 * result + mLength;
		return result;
	}
}
