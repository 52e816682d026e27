/*
 * Kinds a DataArray can be tagged with; only STRUCT exists.
 */
package unnamed;

public enum DataType {
	STRUCT
}
