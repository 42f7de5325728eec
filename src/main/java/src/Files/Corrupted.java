/*
 * Checked exception that carries the file position of the bad record in its message.
 */
package src.Files;

/**
 * Thrown at a record that does not begin with the record marker, or that the end of the file
 * cuts short.
 */
public class Corrupted extends Exception {
	public Corrupted(long position) {
		super("corrupt record at " + position);
	}
}
