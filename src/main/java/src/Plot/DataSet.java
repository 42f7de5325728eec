/*
 * Collects the payloads of one pair through add; read then turns them into arrays indexed
 * [offset][record], once. After read the lists are dropped, so every add must come before it.
 * genData overwrites the values in place.
 */
package src.Plot;

import java.util.ArrayList;
import java.util.Random;

import src.DatRecords.Payload;

/**
 * The records of one type/subType pair: a tick a record, in file order, and for each byte offset
 * of the pair's longest payload and each record the numbers read there.
 */
public class DataSet {
	int payloadLength = 0;
	long tickNos[];
	short Short[][];
	short unsignedByte[][];
	int unsignedShort[][];

	ArrayList<Payload> payloads = new ArrayList<>();
	ArrayList<Long> ticks = new ArrayList<>();

	void add(Payload payload, int length, long tickNo) {
		payloads.add(payload);
		ticks.add(tickNo);
		payloadLength = Math.max(payloadLength, length);
	}

	/**
	 * Reads the numbers of every record once all of them are added.
	 */
	void read() {
		int numRecords = payloads.size();
		tickNos = new long[numRecords];
		Short = new short[payloadLength][numRecords];
		unsignedByte = new short[payloadLength][numRecords];
		unsignedShort = new int[payloadLength][numRecords];
		for (int index = 0; index < numRecords; index++) {
			tickNos[index] = ticks.get(index);
			Payload payload = payloads.get(index);
			for (int offset = 0; offset < payloadLength; offset++) {
				// A record shorter than payloadLength is read past its end into the bytes that
				// follow, as Payload allows. The last offset also takes the byte after it.
				setValues(offset, index, payload.getUnsignedShort(offset));
			}
		}
		payloads = null;
		ticks = null;
	}

	/**
	 * Puts a random series in place of the values, at every offset, and keeps the ticks.
	 */
	public void genData() {
		Random random = new Random();
		for (int offset = 0; offset < payloadLength; offset++) {
			for (int index = 0; index < tickNos.length; index++) {
				setValues(offset, index, random.nextInt(0x10000));
			}
		}
	}

	/**
	 * Keeps the little-endian unsigned short at an offset of a record, and the signed short and
	 * the unsigned byte that it holds.
	 */
	void setValues(int offset, int index, int value) {
		unsignedShort[offset][index] = value;
		// Example: 0xff38 gives -200 as a short, and 0x38, the byte at the offset itself, as an
		// unsigned byte.
		Short[offset][index] = (short) value;
		unsignedByte[offset][index] = (short) (value & 0xff);
	}
}
