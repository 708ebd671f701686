/*
 * Carries an int code and a payload; the one-argument constructor leaves obj null.
 */
package wk.frame.bean;

/**
 * EventBus 事件
 */
public class EventBase {
	public int what;
	public Object obj;

	public EventBase(int what) {
		this.what = what;
	}

	public EventBase(int what, Object obj) {
		this.what = what;
		this.obj = obj;
	}
}
