/*
 * Row of an editable service grid: a Class<?> named activity, an icon Drawable, a label, an int id
 * and the Android CheckBox that shows the row's state. Every field has a setter, and id starts at
 * 0 until one is given.
 */
package com.o2o.app.bean;

import android.graphics.drawable.Drawable;
import android.widget.CheckBox;

public class ServiceEditBean {
	private Class<?> activity;
	/**
	 * Stores the CheckBox view itself, not its checked value; the state is read through that view.
	 */
	private CheckBox cb;
	private Drawable drawpic;
	private int id;
	private String text;

	public Class<?> getActivity() {
		return activity;
	}

	public void setActivity(Class<?> activity) {
		this.activity = activity;
	}

	public CheckBox getCb() {
		return cb;
	}

	public void setCb(CheckBox cb) {
		this.cb = cb;
	}

	public Drawable getDrawpic() {
		return drawpic;
	}

	public void setDrawpic(Drawable drawpic) {
		this.drawpic = drawpic;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
