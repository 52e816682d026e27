/*
 * Holds the values PlaceholderFormatter reads when filling placeholders; text, date and each
 * Integer stay null until their setter runs, and a null getter result leaves the matching
 * placeholder in place or removes it, depending on the placeholder.
 */
package unnamed;

/**
 * The suffix has no setter here, so it stays null; \C falls back to the number while no counter
 * is set. The empty prefix makes \Z get removed.
 */
class PlaceholderValueStore implements PlaceholderValues {

	private String text = null;
	private Integer number = null;
	private Integer counter = null;
	private Integer length = null;
	private DateValue date = null;
	private Integer offset = null;
	private Integer limit = null;
	private Integer total = null;
	private String prefix = ""; //$NON-NLS-1$
	private String suffix;
	private Integer kasaNumber = null;
	private String stanowisko = null;
	private int payType = 0;

	@Override
	public String getPrefix() {
		return prefix;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public void setText(String text) {
		this.text = text;
	}

	@Override
	public Integer getNumber() {
		return number;
	}

	/**
	 * The int setters autobox, so once number, counter, length, limit or total is set it cannot be
	 * cleared back to null.
	 */
	@Override
	public void setNumber(int num) {
		number = num;
	}

	@Override
	public void setCounter(int counter) {
		this.counter = counter;
	}

	@Override
	public Integer getCounter() {
		return counter;
	}

	@Override
	public Integer getLength() {
		return length;
	}

	@Override
	public void setLength(int length) {
		this.length = length;
	}

	@Override
	public DateValue getDate() {
		return date;
	}

	@Override
	public void setDate(DateValue date) {
		// Stores the result of date.copy() rather than the argument itself; a null date throws
		// NullPointerException here.
		this.date = date.copy();
	}

	@Override
	public Integer getOffset() {
		return offset;
	}

	@Override
	public void setOffset(Integer offset) {
		// Taking Integer lets a caller set null, which makes PlaceholderFormatter remove a
		// case-matched \k.
		this.offset = offset;
	}

	@Override
	public Integer getLimit() {
		return limit;
	}

	@Override
	public void setLimit(int limit) {
		this.limit = limit;
	}

	@Override
	public Integer getTotal() {
		return total;
	}

	@Override
	public void setTotal(int pages) {
		total = pages;
	}

	@Override
	public String getSuffix() {
		return suffix;
	}

	@Override
	public void setKasaNumber(Integer kasaNumber) {
		this.kasaNumber = kasaNumber;
	}

	@Override
	public void setStanowisko(String stanowisko) {
		this.stanowisko = stanowisko;
	}

	@Override
	public void setPayType(int payType) {
		this.payType = payType;
	}
	
}
