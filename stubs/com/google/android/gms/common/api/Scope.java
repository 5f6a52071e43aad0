// Stand-in for a Google Play services OAuth scope (Play services are not rebuilt here).
package com.google.android.gms.common.api;

public final class Scope
{
	public final String uri;

	public Scope(String _uri)
	{
		uri = _uri;
	}
}
