/*
 * Integer helpers for tile levels: ceilLog2(5) is 3 and floorLog2(5) is 2, each loop capped at 31
 * steps; clamp bounds an int.
 */
package wk.frame.view.activity.album.utils;

public class MathUtils {
	public static int ceilLog2(float value) {
		int i = 0;
		while (i < 31 && !((1 << i) >= value)) {
			i++;
		}
		return i;
	}

	public static int floorLog2(float value) {
		int i = 0;
		while (i < 31 && !((1 << i) > value)) {
			i++;
		}
		return i - 1;
	}

	public static int clamp(int x, int min, int max) {
		return x > max ? max : (x < min ? min : x);
	}
}
