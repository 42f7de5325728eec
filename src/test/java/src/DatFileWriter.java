/*
 * Builds record bytes in the layout DatFile reads, and writes them after a zeroed 128-byte header.
 */
package src;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Writes small DAT files for the tests: a 128-byte header, then the records given.
 */
public class DatFileWriter {
	public static byte[] record(int type, int subType, long tickNo, int... payload) {
		byte record[] = new byte[9 + payload.length];
		record[0] = 0x55;
		// Only the low 8 bits of each length, type, subType and payload value are kept, and msgs
		// stays 0.
		record[1] = (byte) payload.length;
		record[2] = (byte) type;
		record[3] = (byte) subType;
		for (int index = 0; index < 4; index++) {
			// tickNo is written least significant byte first, into bytes 5 to 8.
			record[5 + index] = (byte) (tickNo >> 8 * index);
		}
		for (int index = 0; index < payload.length; index++) {
			record[9 + index] = (byte) payload[index];
		}
		return record;
	}

	public static String write(Path folder, byte[]... records) throws IOException {
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		file.write(new byte[128]);
		for (byte[] record : records) {
			file.write(record);
		}
		// Every call writes FLY.DAT in the folder, replacing any earlier one, and returns its
		// path.
		return Files.write(folder.resolve("FLY.DAT"), file.toByteArray()).toString();
	}
}
