/*
 * Checked exception with a fixed message for reaching the end of the records.
 */
package src.Files;

/**
 * Thrown when a scan has reached the end of the records.
 */
public class FileEnd extends Exception {
	public FileEnd() {
		super("end of the DAT file");
	}
}
