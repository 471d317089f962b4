/* Stand-in for RongCloud IMLib's Message: the stand-in receives none, so it carries nothing. */
package io.rong.imlib.model;

public class Message {
}
