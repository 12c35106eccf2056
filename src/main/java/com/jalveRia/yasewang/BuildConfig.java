package com.jalveRia.yasewang;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
