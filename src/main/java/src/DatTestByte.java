/*
 * Scans a DAT file from tick 4000 onward, ignores every record of payload type 255, and tallies
 * each (type, subType) with its largest payload length and occurrence count. After sorting and
 * printing that table, it rereads the file once per row to collect each payload offset's byte
 * values across the matching records. It then reports every offset whose value changes between
 * consecutive records, along with how many times it changes.
 */
package src;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;

import src.DatRecords.Payload;
import src.DatRecords.RecType;
import src.Files.Corrupted;
import src.Files.DatFile;
import src.Files.FileEnd;
import src.Files.NotDatFile;

public class DatTestByte {
	static DatFile _datFile = null;
	static FileEnd _fileEnd = new FileEnd();

	/**
	 * Tick groups before 4000 are skipped by both createLog and runTestByte, so counts and
	 * collected samples cover the same ticks.
	 */
	static long tickRangeLower = 4000;
	static long tickRangeUpper = Long.MAX_VALUE;
	static long filePositionLower = 0;
	static long filePositionUpper = Long.MAX_VALUE;

	public static RecType _recTypes[] = new RecType[0];

	public static void main(String[] args) throws IOException {
		String fileName = "FLY417";
		PrintStream dumpPS = null;

		try {
			_datFile = new DatFile("/Users/pilot/phantom/FLYLOGS/" + fileName + ".DAT");
		} catch (NotDatFile e) {
			System.out.println(fileName + " Not a recognized structure");
			System.exit(0);
		}
		try {
			dumpPS = new PrintStream("/Users/pilot/phantom/test/" + fileName + ".dump");
		} catch (FileNotFoundException ex) {
			System.out.println("/Users/pilot/phantom/test/" + fileName + ".dump" + " in use");
			System.exit(0);
		}
		
		try {

			// The table must be built and sorted before runTestByte sizes its arrays from it.
			createLog(dumpPS);
			sortLogEntries();
			printLogEntries();
			runTestByte();								
			
			
		} catch (FileNotFoundException e) {
			System.out.println(fileName + " doesn't exist");
		} catch (IOException e) {
			e.printStackTrace();
		}
		dumpPS.close();

	}

	/**
	 * Unlike a 0/1 flag check, any byte series that changes at least once is reported here.
	 */
	static void runTestByte() throws IOException {
		long tickNo = 0;
		long fileLength = _datFile.getLength();	
		for(int lIndex = 0; lIndex < numLogEntries; lIndex ++) {
			int length = logEntries[lIndex][3];
			int width = logEntries[lIndex][2];
			int Type = logEntries[lIndex][0];
			int subType = logEntries[lIndex][1];
			byte resultsArray[][] = null;
			System.out.println("Type " + Type + " subType " + subType + " Length " + length + " width " + width);
			short payloadType;
			long payloadStart;
			int payloadLength;
			short payloadSubType;
			int resultIndex = 0;
			Payload payload;
			int wI;
			boolean valid;
			try {
				_datFile.reset();
				 
				resultsArray = new byte[width][length];
				int tgIndex;
				while (true){
					if (_datFile.getPos() > fileLength - 8) {
						throw _fileEnd;
					}
					DatFile.tickGroup tG = _datFile.getTickGroup();
					tickNo = tG.tickNo;
					if (tickRangeLower <= tickNo && tickNo <= tickRangeUpper) {
						for (tgIndex = 0; tgIndex < tG.numElements; tgIndex++) {

							payloadType = tG.payloadType[tgIndex];
						payloadStart = tG.start[tgIndex];
						payloadLength = tG.length[tgIndex];
						payloadSubType = tG.subType[tgIndex];
						// Type 255 is excluded here just as in createLog, keeping the match count
						// equal to the logged count.
						if (Type == payloadType && subType == payloadSubType && payloadType != 255) {
							payload = new Payload(_datFile, payloadStart, payloadLength, payloadType,
										payloadSubType, tickNo);
								for(wI = 0; wI < width - 3; wI ++) {
									resultsArray[wI][resultIndex] = (byte) payload.getByte(wI);
								}
								resultIndex ++;
							}
						}
					}
				}
			} catch (FileEnd | Corrupted e) {
				// End of file or a Corrupted record ends the scan, and the offsets are judged on
				// the samples gathered so far.
				for(wI = 0; wI < width - 1; wI ++) {
					valid = true;
					int count = 0;
					if(valid) {
						valid = false;
						// For bytes 4, 4, 7, 4 there are two changes, so the offset is printed
						// with Count 2; a constant series is not printed.
						for(int i = 1; i < length; i++) {
							if(resultsArray[wI][i-1] != resultsArray[wI][i]) {
								valid = true;
								count++;
							}
						}
					}
					if(valid) {
						System.out.println(" Offset " + wI + " Count " + count);
					}
				}
			} 
		}

	}

	/**
	 * Records each payload except type 255 in the tick range into the table, starting just past
	 * the file header and stopping quietly at end of file or on corruption.
	 */
	public static void createLog(PrintStream dumpPS) throws IOException {
		long tickNo = 0;
		long fileLength = _datFile.getLength();	

			try {
				_datFile.setStartOfRecord(DatFile.HEADER_LENGTH);
				while (true){
					if (_datFile.getPos() > fileLength - 8) {
						throw _fileEnd;
					}
					DatFile.tickGroup tG = _datFile.getTickGroup();
					tickNo = tG.tickNo;
					if (tickRangeLower <= tickNo && tickNo <= tickRangeUpper) {
						for (int tgIndex = 0; tgIndex < tG.numElements; tgIndex++) {
							short payloadType = tG.payloadType[tgIndex];
				short payloadSubType = tG.subType[tgIndex];
				byte msgs = tG.msgs[tgIndex];
							long payloadStart = tG.start[tgIndex];
							int payloadLength = tG.length[tgIndex];
							if(payloadType != 255) log(payloadType, payloadSubType, payloadLength);
						}
					}
				}
			} catch (FileEnd | Corrupted e) {

			}
	}


	/**
	 * Rows hold type, subType, largest payload length and occurrence count; numLogEntries marks
	 * how many are used.
	 */
	static int logEntries[][] = new int[1000][4];
	static int numLogEntries = 0;
	
	static {
		for(int i = 0; i < 256; i++) {
			logEntries[i][0] = -1;
			logEntries[i][1] = -1;
			logEntries[i][2] = -1;
			logEntries[i][3] = 0;
		}
	}

	/**
	 * Finds or appends the (type, subType) row, keeps the largest length seen and increments the
	 * count.
	 */
	public static void log(short type, int subType, int length) {
		int found = -1;
		for(int index = 0; index < numLogEntries; index ++) {
			if(logEntries[index][0] == type && logEntries[index][1] == subType){
				found = index;
			}			
		}
		if(found == -1) {
			found = numLogEntries++;
		}
		logEntries[found][0] = type ;
		logEntries[found][1] = subType ;
		// For lengths 20, 24 and 22 the row ends with 24; in the first 256 rows the -1 starting
		// value is replaced by any non-negative first length.
		if(length > logEntries[found][2]) logEntries[found][2] = length ;
		logEntries[found][3] ++ ;
	}
	

	/**
	 * Ascending bubble sort on count that swaps whole rows until a pass makes no swap.
	 */
	public static void sortLogEntries() {
		boolean sorted = false;
		while(!sorted) {
			sorted = true;
			for(int index = 1; index < numLogEntries; index ++) {
				if(logEntries[index][3] < logEntries[index-1][3]) {
					sorted = false;
					int savedType = logEntries[index][0];
					int savedSubType = logEntries[index][1];
					int savedLength = logEntries[index][2];
					int savedCount = logEntries[index][3];
					logEntries[index][0] = logEntries[index-1][0];
					logEntries[index][1] = logEntries[index-1][1];
					logEntries[index][2] = logEntries[index-1][2];
					logEntries[index][3] = logEntries[index-1][3];
					logEntries[index-1][0] = savedType;
					logEntries[index-1][1] = savedSubType;
					logEntries[index-1][2] = savedLength;
					logEntries[index-1][3] = savedCount;
				}
			}
		}
	}

	/**
	 * Prints type, subType, length and count for each row, separated by commas.
	 */
	public static void printLogEntries() {
		for(int index = 0; index < numLogEntries; index ++) {
			System.out.println(logEntries[index][0]+ "," +logEntries[index][1] + "," + logEntries[index][2] + "," + logEntries[index][3]);				
		}
	}

}
