// Stand-in for a Google Fit data point (Google Fit is not rebuilt here): one int value in each of
// its type's fields.
package com.google.android.gms.fitness.data;

public final class DataPoint
{
	private final DataType mType;
	private final int mValue;

	public DataPoint(DataType _type, int _value)
	{
		mType = _type;
		mValue = _value;
	}

	public DataType getDataType()
	{
		return mType;
	}

	public Integer getValue(Field _field)
	{
		return mValue;
	}
}
