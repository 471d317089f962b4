/*
 * Stand-in for the Mob tools marker interface that keeps a class's names through obfuscation.
 */
package com.mob.tools.proguard;

public interface ClassKeeper {
}
