/*
 * Holds one scheduled notice as a serializable bean with plain getters and setters; the tests
 * build these by hand, read them from NotificationService's static map and expect them saved to
 * noticeList.txt as text|mark|id|msg_type|msg_key lines.
 */
package com.jalveRia.yasewang;

import java.io.Serializable;

/**
 * One local notice: its text, its fire time (mark, Unix seconds), id 1 for daily or 0 for once,
 * its type and the key it is kept under in NotificationService.
 */
public class NotificationMessage implements Serializable {

	private static final long serialVersionUID = 1L;
	private String message;
	/**
	 * Unix seconds kept in an int, so readers must widen it before turning it into milliseconds,
	 * as Launcher does with mark * 1000L.
	 */
	private int mark;
	private int id;
	/**
	 * The tests expect 1 for the service's own daily notices and 2 for notices sent through
	 * Aoa.pushNotice.
	 */
	private int msg_type;
	private String msg_key;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMsg_type() {
		return msg_type;
	}

	public void setMsg_type(int msg_type) {
		this.msg_type = msg_type;
	}

	public String getMsg_key() {
		return msg_key;
	}

	public void setMsg_key(String msg_key) {
		this.msg_key = msg_key;
	}
}
