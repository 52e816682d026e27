/*
 * Describes one named parameter of a given type, with a default value and an optional current
 * value. List types get allowed options, and integers get a min/max range. The range constructor
 * and setValue check integer values and replace any out-of-range value with min, printing a
 * message to standard error. getValue returns the current value or, while none is set, the
 * default.
 */
package unnamed;

import java.util.NoSuchElementException;

class ParamDef implements Param
{
	// Nazwa parametru
	private String name = "";
	// Opis parametru
	private String description = "";
	// Dozwolone wartości enumeracji
	private String options[] = new String[0];
    // dodatkowe wartości enumeracji
    private String extraOptions[] = new String[0];
	// Minimalna wartość parametu określona 
	private int min = 0;
	// Maksymalna wartość parametru typu całkowitego
	private int max = 0;
	// Typ parametru
	private ParamType type = ParamType.vt_String;
	// Wartość domyślna parametru
	private String defaultValue = "";
	// Bieżąca wartość parametru
	private String value = null;
	// Czy parametr jest wymagany
	private boolean required = true;
	
	ParamDef(String name, ParamType type, String description,int defaultValueIdx,String[] options){
		this.name = name;
		this.type = type;
		this.description = description;
		// The default is picked from options by index, so defaultValueIdx must lie inside the
		// array; required keeps its field value true.
		defaultValue = options[defaultValueIdx];
		this.options = options;
		this.min = 0;
		this.max = 0;
	}
	
	ParamDef(String name,ParamType type,String description,String defaultValue,String[] options){
		this.name = name;
		this.type = type;
		this.description = description;
		this.defaultValue = defaultValue;
		this.options = options;
		this.min = 0;
		this.max = 0;
	}
	
	/**
	 * Only this constructor sets required; for vt_Integer the default is parsed by
	 * IntParser.parseInt with min as second argument, e.g. min 1, max 10, default "15" makes the
	 * default "1".
	 */
	ParamDef(String name,ParamType type,String description,String defaultValue,int min,int max,boolean required){
		this.name = name;
		this.type = type;
		this.description = description;
		this.defaultValue = defaultValue;
		this.options = new String[0];
		this.min = min;
		this.max = max;
		this.required = required;
		if(type==ParamType.vt_Integer){
			int wartosc = IntParser.parseInt(defaultValue,min);
			if(wartosc < min || wartosc > max){
				System.err.println(String.format("Warto\u015b\u0107 parametru %s typu %s -> %d jest z poza wymaganego zakresu <%d,%d>", "TSingleParamDef",ParamType.vt_Integer.name(),wartosc,min,max)); //$NON-NLS-1$ //$NON-NLS-2$
				this.defaultValue = ""+min; //$NON-NLS-1$
			}
		}
	}

	@SuppressWarnings("unused")
	private ParamDef(){
	}
	
	@Override
	public Param copy() {
		// Fields are assigned as they are, so the copy refers to the same options and extraOptions
		// arrays as this instance.
		ParamDef rv = new ParamDef();
		rv.defaultValue = this.defaultValue;
		rv.description = this.description;
		rv.max = this.max;
		rv.min = this.min;
		rv.name = this.name;
		rv.type = this.type;
		rv.value = this.value;
		rv.options = this.options;
		rv.extraOptions = this.extraOptions;
		rv.required = this.required;
		return rv;
	}

	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String[] getOptions() {
		return options;
	}

	@Override
	public String[] getExtraOptions() {
		return extraOptions;
	}
	
	@Override
	public int getMin() {
		return min;
	}
	
	@Override
	public int getMax() {
		return max;
	}

	@Override
	public ParamType getType() {
		return type;
	}

	@Override
	public String getDefaultValue() {
		return defaultValue;
	}

	@Override
	public void setValue(String value) {
		// The value is stored first and only replaced for vt_Integer outside min..max; other types
		// accept any string, and null makes getValue fall back to the default.
		this.value = value;
		if(type==ParamType.vt_Integer){
			int wartosc = IntParser.parseInt(value, min);
			if(wartosc < min || wartosc > max){
				System.err.println(String.format("Warto\u015b\u0107 parametru %s typu %s -> %d jest z poza wymaganego zakresu <%d,%d>", "TSingleParamDef",ParamType.vt_Integer.name(),wartosc,min,max)); //$NON-NLS-1$ //$NON-NLS-2$
				this.value = ""+min; //$NON-NLS-1$
			}
		}
	}

	@Override
	public String getValue() {
		if(value==null) return getDefaultValue();
		return value;
	}

	@Override
	public int indexOfValue() {
		if(type!=ParamType.vt_IndexedList) throw new UnsupportedOperationException("Parametr nie jest indeksowalny"); //$NON-NLS-1$
		// Matching uses equals and returns the first equal option, so the value must appear in
		// options exactly.
		String val = getValue();
		for(int i=0;i<options.length;i++){
			if(options[i].equals(val)) return i;
		}
		throw new NoSuchElementException("Nie znaleziono warto\u015bci parametru na li\u015bcie: "+val); //$NON-NLS-1$
	}

	@Override
	public void setValueByIndex(int index) {
		if(type!=ParamType.vt_IndexedList) throw new UnsupportedOperationException("Parametr nie jest indeksowalny"); //$NON-NLS-1$
		// Only the upper bound is checked here; a negative index fails at the array access with
		// ArrayIndexOutOfBoundsException.
		if(index >= options.length) throw new IndexOutOfBoundsException();
		value = options[index];
	}
	
	@Override
	public boolean isRequired() {
		return required;
	}

	@Override
	public String toString() {
		// Uses the raw value field, so an unset parameter prints null, not its default.
		return String.format("%s = %s\n%s",name,value,description); //$NON-NLS-1$
	}
}
