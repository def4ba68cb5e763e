/*
 * Runs once from the notification. It makes the marker directory and file, then sends the user to
 * the store page.
 */
package com.bravivex.agahitarhim;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Opened from firstpage's feedback notification. It writes the nn.at marker, so that firstpage
 * posts the notification no more, and opens the app's store page for the user's comment.
 */
public class nonotif extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nonotif);
		String _path = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/bravivex/atfiles/";
		// createNewFile cannot make a file inside a missing directory, so the path is created
		// first.
		new File(_path).mkdirs();
		try {
			// If nn.at already exists, createNewFile leaves it as it is.
			new File(_path + "nn.at").createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The store page opens even when creating the marker threw, because the exception is only
		// printed.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(firstpage.STORE_ADDRESS)));
	}
}
