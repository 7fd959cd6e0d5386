/*
 * Holds only an ID and a long timestamp. Both have setters, so code builds the object directly
 * rather than through mapping.
 */
package com.o2o.app.bean;

import com.o2o.app.utils.Column;
import com.o2o.app.utils.Id;
import com.o2o.app.utils.Table;

/** An activity the user has opened, kept in SQLite (ExerciseBeabDao) with the time it was opened. */
@Table(name = "t_newexercisebean")
public class NewExerciseBeanCustom {
	/**
	 * The annotations spell out column names, so the stored names do not depend on the Java field
	 * names.
	 */
	@Id
	@Column(name = "ID")
	private String ID;
	@Column(name = "timestamp")
	private long timestamp;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
