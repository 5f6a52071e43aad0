// Stand-in for a Google Fit data type (Google Fit is not rebuilt here).
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;

public final class DataType
{
	public static final DataType TYPE_STEP_COUNT_DELTA = new DataType(Field.FIELD_STEPS);
	public static final DataType AGGREGATE_STEP_COUNT_DELTA = new DataType(Field.FIELD_STEPS);

	private final List<Field> mFields;

	private DataType(Field _field)
	{
		mFields = Collections.singletonList(_field);
	}

	public List<Field> getFields()
	{
		return mFields;
	}
}
