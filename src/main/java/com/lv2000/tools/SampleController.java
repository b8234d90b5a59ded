/*
 * Declares an empty class that holds no state or behavior.
 */
package com.lv2000.tools;

public class SampleController {
	
}
