/*
 * Results of Utils.simChannel; NONE means no subscriber id could be read.
 */
package com.md.util;

public enum SIMType {
	CHINA_MOBILE, CHINA_NET, CHINA_TELECOM, NONE
}
