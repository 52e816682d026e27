package unnamed;

public class PlaceholderFormatter {
	
	public static String format(String buff,PlaceholderValues v){
		return replacePlaceholders(buff,v);
	}
	
	public static PlaceholderValues createValues(){
		return new PlaceholderValueStore();
	}
	
	/**
	 * Only the first occurrence of each placeholder is replaced. Steps run in this order on one
	 * buffer, so text inserted for \B can itself be expanded by later steps.
	 */
	private static String replacePlaceholders(String buff,PlaceholderValues v){
		StringBuffer bufor = new StringBuffer(buff);
		int[] p;
		int startIdx;
		// \B  --> wstawienie tekstu w danym miejscu
		startIdx = bufor.indexOf("\\B"); //$NON-NLS-1$
		if(startIdx>-1){
			if(v.getText()!=null) bufor.replace(startIdx,startIdx+"\\B".length(),v.getText()); //$NON-NLS-1$
			else bufor.replace(startIdx, startIdx+"\\B".length(),""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// \R  --> Rok w formacie YYYY
		startIdx = bufor.indexOf("\\R"); //$NON-NLS-1$
		if(startIdx>-1){
			if(v.getDate()!=null) bufor.replace(startIdx, startIdx+"\\R".length(),v.getDate().format("yyyy")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// \r  --> Rok w formacie YY
		startIdx = bufor.indexOf("\\r"); //$NON-NLS-1$
		if(startIdx>-1){
			if(v.getDate()!=null) bufor.replace(startIdx, startIdx+"\\r".length(),v.getDate().format("yy")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// \M  --> Miesiąc w formacie MM
		startIdx = bufor.indexOf("\\M"); //$NON-NLS-1$
		if(startIdx>-1){
			if(v.getDate()!=null) bufor.replace(startIdx, startIdx+"\\M".length(),v.getDate().format("MM")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// \D  --> Dzień w formacie DD
		startIdx = bufor.indexOf("\\D"); //$NON-NLS-1$
		if(startIdx>-1){
			if(v.getDate()!=null) bufor.replace(startIdx, startIdx+"\\D".length(),v.getDate().format("dd")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// [\n]\N  --> wstawienie numeru
		p = findPlaceholder(bufor,"N",true); //$NON-NLS-1$
		if(p[0]>-1){
			if(v.getNumber()!=null) bufor.replace(p[0], p[0]+p[1],formatNumber(p[2],v.getNumber()));
		}
		// [\n]\C  --> wstawienie licznika (lub numeru, gdy brak licznika)
		p = findPlaceholder(bufor, "C", true); //$NON-NLS-1$
		if(p[0]>-1){
			// When no counter is set, the number is used instead.
			if(v.getCounter()!=null) bufor.replace(p[0], p[0]+p[1],formatNumber(p[2],v.getCounter()));
			else if(v.getNumber()!=null) bufor.replace(p[0], p[0]+p[1],formatNumber(p[2],v.getNumber()));
		}
		// [\n]\L --> długość 
		p = findPlaceholder(bufor,"L",true); //$NON-NLS-1$
		if(p[0]>-1){
			if(v.getLength()!=null) bufor.replace(p[0], p[0]+p[1],formatNumber(p[2], v.getLength()));
		}
		// [\n]\K --> sufiks
		// [\n]\k --> offset
		boolean sufixSeen = false;
		boolean offsetSeen = false;
		// The suffix accepts widths up to 20, matching the 20 zeros padLeft can supply. It is
		// case-sensitive, so \k is not taken for it.
		p = findPlaceholderUpTo(bufor,"K",false,20); //$NON-NLS-1$
		if(p[0]>-1){
			sufixSeen = true;
			if(v.getSuffix()!=null) bufor.replace(p[0], p[0]+p[1],padLeft(p[2], v.getSuffix()));
		}
		p = findPlaceholder(bufor,"k",false); //$NON-NLS-1$
		if(p[0]>-1){
			offsetSeen = true;
			if(v.getOffset()!=null) bufor.replace(p[0], p[0]+p[1],formatNumber(p[2], v.getOffset()));
			else bufor.replace(p[0], p[0]+p[1],""); //$NON-NLS-1$
		}
		// gdy nie znaleziono ani \K ani \k, offset wstawiany jest w miejsce \k bez rozrozniania wielkosci liter
		if(!sufixSeen&&!offsetSeen){
			p = findPlaceholder(bufor,"k",true); //$NON-NLS-1$
			if(p[0]>-1){
				if(v.getOffset()!=null) bufor.replace(p[0], p[0]+p[1],formatNumber(p[2], v.getOffset()));
			}
		}
		// [\n]\S --> wstawienie sumy
		p = findPlaceholder(bufor, "S", true); //$NON-NLS-1$
		if(p[0]>-1){
			if(v.getTotal()!=null) bufor.replace(p[0], p[0]+p[1],formatNumber(p[2], v.getTotal()));
		}
		// [\n]\P --> wstawienie limitu
		p = findPlaceholder(bufor,"P",false); //$NON-NLS-1$
		if(p[0]>-1){
			if(v.getLimit()!=null) bufor.replace(p[0], p[0]+p[1], formatNumber(p[2], v.getLimit()));
		}
		// \Z --> jezeli prefiks nie jest pusty, caly wynik zastepowany jest prefiksem
		// jeżeli nie prefixu to \Z jest usuwane
		startIdx = bufor.indexOf("\\Z"); //$NON-NLS-1$
		// This runs last, so a non-empty prefix discards everything substituted above.
		if(startIdx>-1){
			if(v.getPrefix()!=null && !v.getPrefix().equals("")){ //$NON-NLS-1$
				bufor.delete(0, bufor.length());
				bufor.append(v.getPrefix());
			}
			else bufor.replace(startIdx, startIdx+"\\Z".length(), ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return bufor.toString();
	}
	
	private static int[] findPlaceholder(StringBuffer buffer, String placeholder, boolean ignoreCase) {
		// Widths 0 to 9 are tried; width 0 means the bare "\X" form without padding.
		return findPlaceholderUpTo(buffer, placeholder, ignoreCase, 9);
	}

	private static int[] findPlaceholderUpTo(StringBuffer buffer, String placeholder, boolean ignoreCase, int maxIndex) {
		int[] rv = new int[3];
		StringBuffer buff = buffer;
		if(ignoreCase){
			// Positions found in the lowercased copy are applied to the original buffer. This
			// relies on lowercasing keeping every character at the same index.
			String s = buffer.toString().toLowerCase();
			buff = new StringBuffer(s);
		}
		int foundIdx = -1;
		int foundLen = 0;
		int foundNum = 0;
		int i=0;
		// The lowest width found wins, regardless of position in the text.
		for(i=0;i<=maxIndex;i++){
			String ph = "\\"; //$NON-NLS-1$
			if(i>0) ph+=Integer.toString(i);
			ph+=placeholder;
			if(ignoreCase){
				foundIdx = buff.indexOf(ph.toLowerCase());
			}
			else foundIdx = buff.indexOf(ph);
			if(foundIdx!=-1){
				foundLen = ph.length();
				foundNum = i;
				break;
			}
		}
		// Result: position or -1, length of the matched token, and width digit.
		rv[0] = foundIdx; // pozycja
		rv[1] = foundLen; // długość
		rv[2] = foundNum;
		return rv;
	}

	private static String formatNumber(int numIdx, int number) {
		String format = "%d"; //$NON-NLS-1$
		// Width 3 and number 42 give "%03d", i.e. "042". Longer numbers are not truncated.
		if(numIdx>0) format = "%0"+Integer.toString(numIdx)+"d"; //$NON-NLS-1$ //$NON-NLS-2$
		return String.format(format, number);
	}

	private static String padLeft(int size,String text) {
		// Size 5 with "12" gives "00012". Text already at least size long is returned as is.
		if(size<=text.length()) return text;
		String rv = "00000000000000000000"+text; //$NON-NLS-1$
		rv = rv.substring(rv.length()-size, rv.length());
		return rv;
	}

	
}
