// Stand-in for the engine's entry point: it holds the context that the other engine classes use.
package com.engine;

import android.content.Context;

public class XEngine {

	static Context context;

	public static void setContext(Context c) {
		context = c;
	}
}
