// Stand-in for a Google Fit data field (Google Fit is not rebuilt here).
package com.google.android.gms.fitness.data;

public final class Field
{
	public static final Field FIELD_STEPS = new Field("steps");

	public final String name;

	private Field(String _name)
	{
		name = _name;
	}
}
