/*
 * Holds one timing entry's minute and second as parsed text.
 */
package com.dalnevo.snowwhite;

public class ModelTime {
 
	public String min;
	public String sec;
 
}
