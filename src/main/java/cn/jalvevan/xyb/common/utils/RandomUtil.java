package cn.jalvevan.xyb.common.utils;

import java.util.Random;

public class RandomUtil {

	/** A random int from min to max, both included. */
	public static int getRandom(int min, int max) {
		return min + new Random().nextInt(max - min + 1);
	}
}
