/*
 * Describes a parameter by name, options, bounds, type and default, and holds its value, set as
 * text or by option index.
 */
package unnamed;

/**
 * A parameter definition with a current value.
 */
interface Param {
	Param copy();

	String getName();

	String getDescription();

	String[] getOptions();

	String[] getExtraOptions();

	int getMin();

	int getMax();

	ParamType getType();

	String getDefaultValue();

	void setValue(String value);

	String getValue();

	int indexOfValue();

	void setValueByIndex(int index);

	boolean isRequired();
}
