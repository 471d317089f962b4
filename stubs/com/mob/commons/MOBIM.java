/*
 * Stand-in for the Mob commons product token of the chat SDK, handed to the device and file
 * services.
 */
package com.mob.commons;

public class MOBIM {
}
