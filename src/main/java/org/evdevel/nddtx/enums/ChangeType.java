/*
 * Lists the three constants CHANGE, PUSH and POP, in that order.
 */
package org.evdevel.nddtx.enums;

public enum ChangeType {
	CHANGE,
	PUSH,
	POP
}
