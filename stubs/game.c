/* Stand-in for the Cocos2d-x engine's native library "game" that Aoa loads: an empty
 * shared library, so that System.loadLibrary("game") succeeds on the JVM. */
