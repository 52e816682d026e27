/*
 * Values a placeholder formatter substitutes into text; getters return objects so that null can
 * mean not set, and suffix and prefix have getters only.
 */
package unnamed;

public interface PlaceholderValues {
	public void setCounter(int counter);
	public Integer getCounter();

	public void setNumber(int num);
	public Integer getNumber();

	public void setLength(int length);
	public Integer getLength();

	public void setDate(DateValue date);
	public DateValue getDate();

	public void setLimit(int limit);
	public Integer getLimit();
	
	public void setOffset(Integer offset);
	public Integer getOffset();
	
	public void setTotal(int total);
	public Integer getTotal();
	
	public void setText(String text);
	public String getText();

	public String getSuffix();
	public String getPrefix();

	/**
	 * These three values are only written through this interface.
	 */
	public void setKasaNumber(Integer kasaNumber);
	public void setStanowisko(String stanowisko);
	public void setPayType(int payType);
	
}
