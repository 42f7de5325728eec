/*
 * Checked exception that names the path of a file DatFile refused.
 */
package src.Files;

/**
 * Thrown when a file does not hold the 128-byte header followed by records.
 */
public class NotDatFile extends Exception {
	public NotDatFile(String path) {
		super(path + " is not a DAT file");
	}
}
