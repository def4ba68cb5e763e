/*
 * Only sets the other layout. It keeps no state and handles no input.
 */
package com.bravivex.agahitarhim;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen behind firstpage's "other" icon: eight images, img0 to img7.
 */
public class other extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other);
	}
}
