/*
 * Reads little-endian numbers out of one record's payload by combining single bytes taken from the
 * shared DatFile. Wider reads are built from narrower ones: a short from two bytes, an int from
 * two shorts, and a float from an int's bits.
 */
package src.DatRecords;

import src.Files.DatFile;

/**
 * The payload of one record. The numbers at a byte offset are read little-endian from the file
 * at start + offset, with no bound at the payload's length: bytes past it belong to the records
 * that follow, and bytes past the end of the file read as 0.
 */
public class Payload {
	DatFile datFile;
	long start;

	public Payload(DatFile datFile, long start, int length, short type, short subType, long tickNo) {
		this.datFile = datFile;
		this.start = start;
	}

	public int getByte(int offset) {
		long position = start + offset;
		return position < datFile.getLength() ? datFile.getByte(position) : 0;
	}

	public int getUnsignedShort(int offset) {
		// Example: bytes 0x38 and 0xff at offset and offset + 1 give 0x38 | 0xff << 8 = 0xff38.
		return getByte(offset) | getByte(offset + 1) << 8;
	}

	public long getUnsignedInt(int offset) {
		return getUnsignedShort(offset) | (long) getUnsignedShort(offset + 2) << 16;
	}

	public float getFloat(int offset) {
		return Float.intBitsToFloat((int) getUnsignedInt(offset));
	}
}
