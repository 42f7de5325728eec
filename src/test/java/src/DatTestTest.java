/*
 * Tests DAT reading: the DatTest and DatTestByte programs through their static fields and printed
 * lines, DatFile's constructor checks, and the grouping of records by tickNo. Each test writes its
 * own file into a temporary folder with DatFileWriter.
 */
package src;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static src.DatFileWriter.record;
import static src.DatFileWriter.write;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import src.Files.Corrupted;
import src.Files.DatFile;
import src.Files.NotDatFile;

class DatTestTest {
	@TempDir
	Path folder;

	@BeforeEach
	void clearLog() {
		// DatTest keeps its log in static fields, which would otherwise carry entries from one
		// test into the next.
		DatTest.logEntries = new int[1000][4];
		DatTest.numLogEntries = 0;
	}

	static List<String> printed(Executable program) throws Throwable {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The finally block restores System.out even when the program throws, so a failure does
		// not swallow later output.
		System.setOut(new PrintStream(printed));
		try {
			program.execute();
		} finally {
			System.setOut(out);
		}
		return printed.toString().lines().toList();
	}

	@Test
	void datTestListsThePairsAndTheOffsetsOfZeroAndOne() throws Throwable {
		// Pair 10,1 has four 6-byte records and pair 20,2 has two 5-byte ones. Only offset 1 of
		// pair 10,1 changes, between 0 and 1 (it is 1 at ticks 2 and 3), while offset 0 is always
		// 5.
		DatTest._datFile = new DatFile(write(folder,
				record(10, 1, 1, 5, 0, 0, 0, 0, 0),
				record(10, 1, 2, 5, 1, 0, 0, 0, 0), record(20, 2, 2, 0, 0, 0, 0, 0),
				record(10, 1, 3, 5, 1, 0, 0, 0, 0),
				record(10, 1, 4, 5, 0, 0, 0, 0, 0), record(20, 2, 4, 0, 0, 0, 0, 0)));
		List<String> lines = printed(() -> {
			DatTest.createLog(null);
			DatTest.sortLogEntries();
			DatTest.printLogEntries();
			DatTest.runTestByte();
		});
		// In these lines each pair's numbers are its payload length and its record count, and pair
		// 20,2 comes first.
		assertEquals(List.of("20,2,5,2", "10,1,6,4", "Type 20 subType 2 Length 2 width 5",
				"Type 10 subType 1 Length 4 width 6", " Offset 1 count 2"), lines);
	}

	@Test
	void datTestByteKeepsTheLongestLengthFromTick4000WithoutType255() throws Throwable {
		// Tick 3999 and the type 255 record should leave no trace. What remains is three records
		// from tick 4000 on, with width 8 even though the last record is 6 bytes long.
		DatTestByte._datFile = new DatFile(write(folder,
				record(10, 1, 3999, 9, 0, 0, 0, 0, 0, 0, 0),
				record(10, 1, 4000, 1, 0, 0, 0, 0, 0, 0, 0),
				record(10, 1, 4001, 2, 0, 0, 0, 0, 0, 0, 0), record(255, 0, 4001, 1, 2, 3),
				record(10, 1, 4002, 2, 0, 0, 0, 0, 3)));
		List<String> lines = printed(() -> {
			DatTestByte.createLog(null);
			DatTestByte.sortLogEntries();
			DatTestByte.printLogEntries();
			DatTestByte.runTestByte();
		});
		assertEquals(List.of("10,1,8,3", "Type 10 subType 1 Length 3 width 8", " Offset 0 Count 1"), lines);
	}

	@Test
	void aFileWithoutTheHeaderAndARecordMarkerIsNotADatFile() throws Exception {
		// The 132 bytes hold the marker at 128 but are shorter than 137; the 200 zero bytes are
		// long enough but lack the marker.
		byte tooShort[] = new byte[132];
		tooShort[128] = 0x55;
		String shortPath = Files.write(folder.resolve("short.DAT"), tooShort).toString();
		assertThrows(NotDatFile.class, () -> new DatFile(shortPath));
		String noMarkerPath = Files.write(folder.resolve("noMarker.DAT"), new byte[200]).toString();
		assertThrows(NotDatFile.class, () -> new DatFile(noMarkerPath));
	}

	@Test
	void aCorruptRecordEndsTheScanAndKeepsWhatWasLogged() throws Exception {
		byte corrupt[] = record(10, 1, 3, 0);
		// Changing the marker makes the third record fail the check, so only the two records
		// before it are counted.
		corrupt[0] = 0x54;
		DatTest._datFile = new DatFile(write(folder, record(10, 1, 1, 0), record(10, 1, 2, 0), corrupt,
				record(10, 1, 4, 0)));
		DatTest.createLog(null);
		assertEquals(1, DatTest.numLogEntries);
		assertEquals(2, DatTest.logEntries[0][3]);
	}

	@Test
	void theRecordsOfOneTickMakeOneGroup() throws Exception {
		// Ticks above 65535 use the third byte of tickNo. The last record loses a byte, so the
		// file cuts it short and the third call throws.
		byte cutShort[] = record(7, 7, 70002, 1, 2, 3);
		DatFile datFile = new DatFile(write(folder, record(1, 2, 70000, 0xaa), record(3, 4, 70000, 0xbb, 0xcc),
				record(1, 2, 70001), Arrays.copyOf(cutShort, cutShort.length - 1)));
		datFile.setStartOfRecord(DatFile.HEADER_LENGTH);
		DatFile.tickGroup tG = datFile.getTickGroup();
		assertEquals(70000, tG.tickNo);
		assertEquals(2, tG.numElements);
		assertArrayEquals(new short[] { 1, 3 }, tG.payloadType);
		assertArrayEquals(new short[] { 2, 4 }, tG.subType);
		// Starts follow the layout: 128 + 9 = 137, then 138 + 9 = 147, and the next tick begins at
		// 147 + 2 = 149.
		assertArrayEquals(new long[] { 137, 147 }, tG.start);
		assertArrayEquals(new int[] { 1, 2 }, tG.length);
		assertEquals(149, datFile.getPos());
		assertEquals(70001, datFile.getTickGroup().tickNo);
		assertThrows(Corrupted.class, datFile::getTickGroup);
	}
}
