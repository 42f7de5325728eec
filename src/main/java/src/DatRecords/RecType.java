package src.DatRecords;

/**
 * A record type. The programs only hold an empty array of them.
 */
public class RecType {
}
