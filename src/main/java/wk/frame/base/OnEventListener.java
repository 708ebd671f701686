/*
 * Callback that receives an event's message code and its argument array.
 */
package wk.frame.base;

public interface OnEventListener {

	void onEvent(int msgWhat, Object args[]);
}
