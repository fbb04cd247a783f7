package com.gardanex.utils;

public class ArgumentUtil {

	/**
	 * Tells whether every given check passed: a check gives null when it passed and its error
	 * response when it failed.
	 */
	public static boolean allPassed(String... checks) {
		// Stops at the first failed check. Passing no checks counts as all passed.
		for (String check : checks) {
			if (check != null) {
				return false;
			}
		}
		return true;
	}
}
