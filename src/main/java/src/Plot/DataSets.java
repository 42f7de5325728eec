/*
 * Scans the file tick group by tick group and adds each record to the DataSet of its type/subType
 * pair, creating that DataSet the first time the pair appears. Every DataSet reads its numbers
 * only after the scan has ended.
 */
package src.Plot;

import java.util.HashMap;

import src.DatRecords.Payload;
import src.Files.Corrupted;
import src.Files.DatFile;

/**
 * A DataSet for each type/subType pair of a DAT file, built by one scan from byte 128.
 */
public class DataSets {
	HashMap<Integer, DataSet> dataSets = new HashMap<>();

	public DataSets(DatFile datFile) {
		datFile.setStartOfRecord(DatFile.HEADER_LENGTH);
		try {
			// The loop stops once fewer than 8 bytes follow the cursor. A bad or cut-short record
			// met before that throws Corrupted instead.
			while (datFile.getPos() <= datFile.getLength() - 8) {
				DatFile.tickGroup tG = datFile.getTickGroup();
				for (int tgIndex = 0; tgIndex < tG.numElements; tgIndex++) {
					DataSet dataSet = dataSets.computeIfAbsent(key(tG.payloadType[tgIndex], tG.subType[tgIndex]),
							k -> new DataSet());
					dataSet.add(new Payload(datFile, tG.start[tgIndex], tG.length[tgIndex], tG.payloadType[tgIndex],
							tG.subType[tgIndex], tG.tickNo), tG.length[tgIndex], tG.tickNo);
				}
			}
		} catch (Corrupted e) {
			// as in DatTest.createLog, a corrupt record ends the scan and keeps what was read
		}
		for (DataSet dataSet : dataSets.values()) {
			dataSet.read();
		}
	}

	/**
	 * The pair's DataSet, or null when the file has no record of the pair.
	 */
	public DataSet getDataSet(short type, short subType) {
		return dataSets.get(key(type, subType));
	}

	static int key(short type, short subType) {
		// Both parts come from single bytes, 0 to 255, so each pair gets its own key: 207 and 1
		// give 52993.
		return type << 8 | subType;
	}
}
