/*
 * Scans a DAT file to look for fields inside record payloads. createLog walks the tick groups in
 * the tick range and tallies each (type, subType) pair into the shared logEntries table, along
 * with a payload length and an occurrence count. sortLogEntries orders that table by count, and
 * printLogEntries prints it. Each runTest method then rereads the file once per table row and
 * collects the value at each payload offset for every matching record into an offset-by-occurrence
 * array. When that scan ends, it prints the offsets whose series fit the method's pattern, so the
 * table must be filled first.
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

public class DatTest {
		/**
		 * Set once in main and read by every scan; all positions and tick groups come from this
		 * object.
		 */
		static DatFile _datFile = null;
		/**
		 * A single exception instance is reused as the signal that ends each scan's otherwise
		 * endless loop.
		 */
		static FileEnd _fileEnd = new FileEnd();

		/**
		 * Inclusive tick bounds applied in the same way by createLog and every runTest method; the
		 * defaults admit every tick.
		 */
		static long tickRangeLower = 0;
		static long tickRangeUpper = Long.MAX_VALUE;
		static long filePositionLower = 0;
		static long filePositionUpper = Long.MAX_VALUE;

		public static RecType _recTypes[] = new RecType[0];

		/**
		 * Exits with status 0 if the file is not a recognized DAT structure or the dump file
		 * cannot be opened, so the analysis below always has both.
		 */
		public static void main(String[] args) throws IOException {
			String fileName = "FLY307";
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

				// Order matters: the table must be built and sorted before runTestByte, which
				// sizes its arrays from the table's counts and lengths.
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
		 * Reports offsets whose unsigned-int series is nonzero somewhere and strictly increasing
		 * from one matching record to the next, such as 5, 7, 9; a series like 5, 5, 6 is dropped.
		 */
		private static void runTestUnsignedInt() throws IOException {
			long tickNo = 0;
			long fileLength = _datFile.getLength();	
			long number;
			for(int lIndex = 0; lIndex < numLogEntries; lIndex ++) {
				// Column 3 is the occurrence count and column 2 the payload length, so each offset
				// gets one slot per matching record.
				int length = logEntries[lIndex][3];
				int width = logEntries[lIndex][2];
				int Type = logEntries[lIndex][0];
				int subType = logEntries[lIndex][1];
				long resultsArray[][] = null;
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
					 
					// Rows are payload offsets and columns are successive matching records; unset
					// cells stay 0.
					resultsArray = new long[width][length];
					int tgIndex;
					while (true){
						// Stops once fewer than 8 bytes remain after the current position, by
						// throwing the shared end marker.
						if (_datFile.getPos() > fileLength - 8) {
							throw _fileEnd;
						}
						DatFile.tickGroup tG = _datFile.getTickGroup();
						tickNo = tG.tickNo;
						// Uses the same tick filter as createLog, so the number of matches equals
						// the logged count and resultIndex stays within length.
						if (tickRangeLower <= tickNo && tickNo <= tickRangeUpper) {
							for (tgIndex = 0; tgIndex < tG.numElements; tgIndex++) {
								payloadType = tG.payloadType[tgIndex];
								payloadStart = tG.start[tgIndex];
								payloadLength = tG.length[tgIndex];
								payloadSubType = tG.subType[tgIndex];
								if (Type == payloadType && subType == payloadSubType) {
									payload = new Payload(_datFile, payloadStart, payloadLength, payloadType,
											payloadSubType, tickNo);
									for(wI = 0; wI < width - 3; wI ++) {
										resultsArray[wI][resultIndex] = payload.getUnsignedInt(wI);
									}
									resultIndex ++;
								}
							}
						}
					}
				} catch (FileEnd | Corrupted e) {
					// The loop has no normal exit: end of file or a Corrupted record lands here,
					// and the offsets are judged on whatever was collected.
					for(wI = 0; wI < width - 1; wI ++) {
						valid = true;
						if(valid) {
							valid = false;
							for(int i = 0; i < length; i++) {
								number = resultsArray[wI][i];
								if(number != 0) {
									valid = true;
									break;
								}
							}
						}
						if(valid) {
							// Any equal or falling step between neighbours rejects the offset.
							for(int i = 1; i < length; i++) {
								long number1 = resultsArray[wI][i-1];
								long number2 = resultsArray[wI][i];
								if(number1 >= number2) {
									valid = false;
									break;
								}
							}
						}
						if(valid) {
							int pLength = 50;
							if(length > 50) {
								pLength = 50;
							} else {
								pLength = length;
							}
							System.out.print(" Offset " + wI + " ");
							for(int i = 0; i < length; i++) {
								System.out.print("," + resultsArray[wI][i]);
							}
							System.out.println("");
						}
					}
				} 
			}
	
		}

		/**
		 * Finds offsets that act like flags: every sample is 0 or 1 and the value changes at least
		 * once; count is the number of changes.
		 */
		static void runTestByte() throws IOException {
			long tickNo = 0;
			long fileLength = _datFile.getLength();	
			short number;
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
								if (Type == payloadType && subType == payloadSubType) {
									payload = new Payload(_datFile, payloadStart, payloadLength, payloadType,
											payloadSubType, tickNo);
									for(wI = 0; wI < width - 3; wI ++) {
										// The byte read is narrowed to byte for storage, and the
										// checks below compare it as a signed value.
										resultsArray[wI][resultIndex] = (byte) payload.getByte(wI);
									}
									resultIndex ++;
								}
							}
						}
					}
				} catch (FileEnd | Corrupted e) {
					for(wI = 0; wI < width - 1; wI ++) {
						valid = true;
						if(valid) {
							for(int i = 0; i < length; i++) {
								number = resultsArray[wI][i];
								// One sample outside {0, 1} rejects the whole offset.
								if(number != 0 && number != 1) {
									valid = false;
									break;
								}
							}
						}
						int count = 0;
						if(valid) {
							valid = false;
							// Counts transitions between neighbours; for 0, 1, 1, 0 this gives
							// count 2, and a constant series stays invalid.
							for(int i = 1; i < length; i++) {
								if(resultsArray[wI][i-1] != resultsArray[wI][i]) {
									valid = true;
									count++;
								}
							}
						}

						if(valid) {
							System.out.println(" Offset " + wI + " count " + count);
						}
					}
				} 
			}
	
		}

		/**
		 * Looks for plausible float fields: every nonzero sample must have a magnitude between
		 * 0.0001 and 100000, and at least one must be nonzero.
		 */
		private static void runTestFloat() throws IOException {
			long tickNo = 0;
			long fileLength = _datFile.getLength();	
			for(int lIndex = 0; lIndex < numLogEntries; lIndex ++) {
				int length = logEntries[lIndex][3];
				int width = logEntries[lIndex][2];
				int Type = logEntries[lIndex][0];
				int subType = logEntries[lIndex][1];
				float resultsArray[][] = null;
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
					 
					resultsArray = new float[width][length];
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
								if (Type == payloadType && subType == payloadSubType) {
									payload = new Payload(_datFile, payloadStart, payloadLength, payloadType,
											payloadSubType, tickNo);
									for(wI = 0; wI < width - 3; wI ++) {
										resultsArray[wI][resultIndex] = payload.getFloat(wI);
									}
									resultIndex ++;
								}
							}
						}
					}
				} catch (FileEnd | Corrupted e) {
					float max, min, number, abs;
					int firstNonZero;
					for(wI = 0; wI < width - 1; wI ++) {
						valid = true;
						min = Float.MAX_VALUE;
						// The starting values make the first sample set both min and max.
						max = -Float.MAX_VALUE;
						for(int i = 0; i < length; i++) {
							number = resultsArray[wI][i];
							abs = Math.abs(number);
							// Zero is allowed, so offsets that are often unset can still pass; one
							// out-of-range nonzero value rejects the offset.
							if(number != 0 && (abs < 0.0001 || abs > 100000)) {
								valid = false;
								break;
							}
							if(number > max) max = number;
							if(number < min) min = number;
						}

						// Remembers where the first nonzero sample sits so that printing skips the
						// leading zeros.
						firstNonZero = 0;
						if(valid) {
							valid = false;
							for(int i = 0; i < length; i++) {
								number = resultsArray[wI][i];
								if(number != 0) {
									valid = true;
									firstNonZero = i;
									break;
								}
							}
						}
						if(valid) {
							int pLength = 50;
							if(length > 50) {
								pLength = 50;
							} else {
								pLength = length;
							}
							System.out.print(" Offset " + wI + " ("+min+" :" + max +") ");
							// Prints at most 50 samples from the first nonzero one, stopping early
							// at the end of the series.
							for(int i = firstNonZero; i < firstNonZero+pLength && i < length; i++) {
								System.out.print("," + resultsArray[wI][i]);
							}
							System.out.println("");
						}
					}
				} 
			}
	
		}

		/**
		 * Looks for slowly varying unsigned-short fields in frequent records: rows with 30 or
		 * fewer occurrences are skipped, and an offset must vary by at least 1 and at most 100.
		 */
		private static void runTestUnsignedShort() throws IOException {
			long tickNo = 0;
			long fileLength = _datFile.getLength();	
			for(int lIndex = 0; lIndex < numLogEntries; lIndex ++) {
				int length = logEntries[lIndex][3];
				int width = logEntries[lIndex][2];
				int Type = logEntries[lIndex][0];
				int subType = logEntries[lIndex][1];
				int resultsArray[][] = null;
				System.out.println("Type " + Type + " subType " + subType + " Length " + length + " width " + width);
				if(length <= 30) continue;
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
				 
				resultsArray = new int[width][length];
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
						if (Type == payloadType && subType == payloadSubType) {
							payload = new Payload(_datFile, payloadStart, payloadLength, payloadType,
										payloadSubType, tickNo);
								// Unlike the other scans, this reads every offset up to width - 1.
								for(wI = 0; wI < width - 1; wI ++) {
									resultsArray[wI][resultIndex] = payload.getUnsignedShort(wI);
								}
								resultIndex ++;
							}
						}
					}
				}
				} catch (FileEnd | Corrupted e) {
					int min, max, number;
					for(wI = 0; wI < width - 1; wI ++) {
						valid = true;
						// max starts at -1 because unsigned shorts are never negative.
						max = -1;
						min = Integer.MAX_VALUE;
						for(int i = 0; i < length; i++) {
							number = resultsArray[wI][i];
							if(number > max) max = number;
							if(number < min) min = number;
						}

						// Example: samples 3000 to 3050 give a range of 50 and pass, while a
						// constant series or a range of 101 fails.
						if((max - min) > 100 || min == max) valid = false;

						int firstNonZero = 0;
						if(valid) {
							valid = false;
							for(int i = 0; i < length; i++) {
								number = resultsArray[wI][i];
								if(number != 0) {
									valid = true;
									firstNonZero = i;
									break;
								}
							}
						}
						// only report offsets that contain the value 3021
						if(valid) {
							valid = false;
							for(int i = 0; i < length; i++) {
								number = resultsArray[wI][i];
								if(number == 3021) {
									valid = true;
									// Printing starts at the first 3021 rather than at the first
									// nonzero sample.
									firstNonZero = i;
									break;
								}
							}
						}
						if(valid) {
							int pLength = 50;
							if(length > 50) {
								pLength = 50;
							} else {
								pLength = length;
							}
							// The line begins with the range (max - min) before the offset number.
							System.out.print(max - min + " Offset " + wI + " ");
							for(int i = firstNonZero; i < firstNonZero+pLength && i < length; i++) {
								System.out.print("," + resultsArray[wI][i]);
							}
							System.out.println("");
						}
					}
				} 
			}
		}


		/**
		 * Walks every tick group in the tick range and records each payload's (type, subType) in
		 * the table; ends quietly at end of file or on a Corrupted record.
		 */
		public static void createLog(PrintStream dumpPS) throws IOException {
			long tickNo = 0;
			long fileLength = _datFile.getLength();	

				try {
					// Positions the reader just past the file header before the first tick group
					// is read.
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
								// Only type, subType and length are used; the other values read
								// here are not passed on.
								log(payloadType, payloadSubType, payloadLength);
							}
						}
					}
				} catch (FileEnd | Corrupted e) {

				}
		}


		/**
		 * Each row holds type, subType, payload length and occurrence count; numLogEntries is the
		 * number of rows in use.
		 */
		static int logEntries[][] = new int[1000][4];
		static int numLogEntries = 0;
		
		static {
			// Fills the first 256 rows with -1 markers and zero counts; rows above that keep
			// Java's default zeros.
			for(int i = 0; i < 256; i++) {
				logEntries[i][0] = -1;
				logEntries[i][1] = -1;
				logEntries[i][2] = -1;
				logEntries[i][3] = 0;
			}
		}

		/**
		 * Finds the row for (type, subType) by linear search, or appends a new one, then
		 * overwrites the length with the latest value and increments the count.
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
			logEntries[found][2] = length ;
			logEntries[found][3] ++ ;
		}
		

		/**
		 * Bubble sort by ascending count that swaps whole rows, so each type, subType, length and
		 * count stay together; it repeats passes until one makes no swap.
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
		 * Prints one comma-separated line per row: type, subType, length and count.
		 */
		public static void printLogEntries() {
			for(int index = 0; index < numLogEntries; index ++) {
				System.out.println(logEntries[index][0]+ "," +logEntries[index][1] + "," + logEntries[index][2] + "," + logEntries[index][3]);				
			}
		}

	}
