package unnamed;

/**
 * Value types of a parameter.
 */
enum ParamType {
	vt_String, vt_Integer, vt_IndexedList
}
