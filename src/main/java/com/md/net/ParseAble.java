/*
 * Setting implements this contract: the tests feed replies to parse and check that exit stores
 * every switch.
 */
package com.md.net;

/**
 * 解析服务器返回的开关数据，退出时保存
 * 
 */
public interface ParseAble {
	void parse(String message);

	void exit();
}
