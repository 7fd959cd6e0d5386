/*
 * Binds the generic DAOBase to NewExerciseBeanCustom records, backed by a MydbHelper built from
 * the given context.
 */
package com.o2o.app.exercise;

import android.content.Context;

import com.o2o.app.bean.NewExerciseBeanCustom;
import com.o2o.app.utils.DAOBase;
import com.o2o.app.utils.MydbHelper;

public class ExerciseBeabDao extends DAOBase<NewExerciseBeanCustom> {
	public ExerciseBeabDao(Context context) {
		super(new MydbHelper(context));
	}
}
