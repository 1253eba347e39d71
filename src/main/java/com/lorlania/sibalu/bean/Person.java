/*
 * The constructor builds, once, one letter per character of the name: a Chinese character gets its
 * pinyin initial from its GB2312 code, and any other character is upper-cased. compareTo sorts by
 * that string only, so names with equal initials compare as equal.
 */
package com.lorlania.sibalu.bean;

import java.nio.charset.Charset;

/** An area of the A-Z list; sorted by the initials of its name's pinyin. */
public class Person implements Comparable<Person> {

	// GB2312 level-1 hanzi are ordered by pinyin: where each initial starts (zone*100+position)
	private static final int[] CODES = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
			3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
	private static final Charset GB2312 = Charset.forName("GB2312");

	private String name;
	private String id;
	private String pinyin;

	public Person(String name, String id) {
		this.name = name;
		this.id = id;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			sb.append(initial(name.charAt(i)));
		}
		pinyin = sb.toString();
	}

	private static char initial(char c) {
		byte[] b = String.valueOf(c).getBytes(GB2312);
		if (b.length == 2) {
			// The two GB2312 bytes become zone and position by subtracting 160, then
			// zone*100+position; bytes 0xB0, 0xA1 give (176-160)*100 + (161-160) = 1601, which
			// lies in the first CODES range, so the letter is 'A'.
			int code = ((b[0] & 0xff) - 160) * 100 + (b[1] & 0xff) - 160;
			for (int i = 0; i < LETTERS.length(); i++) {
				if (code >= CODES[i] && code < CODES[i + 1]) {
					return LETTERS.charAt(i);
				}
			}
		}
		return Character.toUpperCase(c);
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	/** Initials of the name, e.g. "BJ" for 北京; the first one is the index letter. */
	public String getPinyin() {
		return pinyin;
	}

	@Override
	public int compareTo(Person another) {
		return pinyin.compareTo(another.pinyin);
	}
}
