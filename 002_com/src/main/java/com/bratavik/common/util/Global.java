/*
 * Both flags are constants that javac inlines, so changing one requires recompiling the code that
 * reads it.
 */
package com.bratavik.common.util;

/**
 *  @description 调试标记和Demo版本标记
 *
 */
public class Global {
	public static final boolean DEBUG = false;
	
	//Demo版本
	public static final boolean DEMO = false;
}
