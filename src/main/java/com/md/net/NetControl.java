/*
 * Static holder for one ParseAble set by init; getParseAble returns null until init has run, and a
 * later init replaces the earlier one.
 */
package com.md.net;

/**
 * 持有开关数据的解析接口，控制服务把服务器的返回交给它
 * 
 */
public class NetControl {
	private static ParseAble parseAble;

	public static void init(ParseAble pa) {
		parseAble = pa;
	}

	public static ParseAble getParseAble() {
		return parseAble;
	}
}
