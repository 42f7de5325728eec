/*
 * Loads a whole DAT file into a little-endian buffer and walks its records with a cursor, pos.
 * setStartOfRecord places the cursor and also the point that reset returns to. getTickGroup then
 * reads every consecutive record that has the same tickNo, moves pos past them, and throws
 * Corrupted where no whole record stands. The constructor checks only the file's length and the
 * first marker, so the header's content is never read.
 */
package src.Files;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A DAT file: a 128-byte header, then records back to back. A record is the marker 0x55, the
 * payload's length N, type, subType, msgs, tickNo (unsigned 32-bit, little-endian) and N bytes
 * of payload.
 */
public class DatFile {
	static final int MARKER = 0x55;
	public static final int HEADER_LENGTH = 128;
	/**
	 * Bytes of the record header: 0 is the marker, 1 the payload length, 2 type, 3 subType, 4
	 * msgs, and 5 to 8 tickNo.
	 */
	static final int RECORD_HEADER_LENGTH = 9;

	/**
	 * The records that share one tickNo, read back to back.
	 */
	public static class tickGroup {
		public long tickNo;
		public int numElements;
		public short payloadType[];
		public short subType[];
		public byte msgs[];
		public long start[];
		public int length[];

		tickGroup(long tickNo, int numElements) {
			this.tickNo = tickNo;
			this.numElements = numElements;
			payloadType = new short[numElements];
			subType = new short[numElements];
			msgs = new byte[numElements];
			start = new long[numElements];
			length = new int[numElements];
		}
	}

	ByteBuffer memory;
	long pos = 0;
	long startOfRecord = 0;

	public DatFile(String path) throws IOException, NotDatFile {
		memory = ByteBuffer.wrap(Files.readAllBytes(Paths.get(path))).order(ByteOrder.LITTLE_ENDIAN);
		// The file must hold the header plus one full record header, 137 bytes, with the marker at
		// byte 128.
		if (getLength() < HEADER_LENGTH + RECORD_HEADER_LENGTH || getByte(HEADER_LENGTH) != MARKER) {
			throw new NotDatFile(path);
		}
	}

	public long getLength() {
		return memory.capacity();
	}

	public long getPos() {
		return pos;
	}

	public void setStartOfRecord(long position) {
		startOfRecord = position;
		pos = position;
	}

	public void reset() {
		pos = startOfRecord;
	}

	/**
	 * The unsigned byte at a position of the file.
	 */
	public int getByte(long position) {
		// The buffer is indexed by int, so the position is cast down.
		return memory.get((int) position) & 0xff;
	}

	/**
	 * Reads the records of the tick at getPos() and leaves getPos() at the first record of the
	 * next tick.
	 */
	public tickGroup getTickGroup() throws Corrupted {
		if (!isRecord(pos)) {
			throw new Corrupted(pos);
		}
		long tickNo = tickNoAt(pos);
		int numElements = 0;
		// The first pass only counts. It stops at a new tickNo, at the end of the file or at a bad
		// record, and a bad record is left for the next call to report. The first record has
		// already passed the check above, so the count is at least 1.
		for (long position = pos; isRecord(position) && tickNoAt(position) == tickNo; numElements++) {
			position += RECORD_HEADER_LENGTH + getByte(position + 1);
		}
		tickGroup tG = new tickGroup(tickNo, numElements);
		for (int index = 0; index < numElements; index++) {
			tG.length[index] = getByte(pos + 1);
			tG.payloadType[index] = (short) getByte(pos + 2);
			tG.subType[index] = (short) getByte(pos + 3);
			tG.msgs[index] = (byte) getByte(pos + 4);
			tG.start[index] = pos + RECORD_HEADER_LENGTH;
			// Example: a 1-byte payload whose record begins at 128 starts at 137, and the next
			// record begins at 138.
			pos = tG.start[index] + tG.length[index];
		}
		return tG;
	}

	/**
	 * Whether a whole record, marker, header and payload, stands at the position.
	 */
	boolean isRecord(long position) {
		return position + RECORD_HEADER_LENGTH <= getLength() && getByte(position) == MARKER
				&& position + RECORD_HEADER_LENGTH + getByte(position + 1) <= getLength();
	}

	long tickNoAt(long position) {
		return memory.getInt((int) position + 5) & 0xffffffffL;
	}
}
