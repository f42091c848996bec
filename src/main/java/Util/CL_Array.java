package Util;

import java.util.Arrays;

public class CL_Array {

	/**
	 * A copy one cell longer; the caller writes the new last cell.
	 */
	public static int[] arrayExpand(int[] _array) {
		return Arrays.copyOf(_array, _array.length + 1);
	}

	/**
	 * A copy one row longer, the new last row as wide as the others (the 7 cells of a search table
	 * row when there are none yet).
	 */
	public static Object[][] arrayExpand(Object[][] _array) {
		Object[][] array = Arrays.copyOf(_array, _array.length + 1);
		array[_array.length] = new Object[(_array.length > 0) ? _array[0].length : 7];
		return array;
	}

}
