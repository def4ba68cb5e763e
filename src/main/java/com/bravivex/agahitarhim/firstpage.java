/*
 * Builds the app's home screen: a notification inviting feedback, four image buttons that each
 * open one of the activities tarhim1 to tarhim4, and buttons to share, to open other, and to quit.
 * State between launches is kept only as empty marker files in a bravivex/atfiles folder on
 * external storage. The file nn.at decides whether the notification is posted. The file nh.at
 * decides whether a help dialog comes before the chosen activity. All listeners are created inside
 * onCreate and share the typeface loaded there.
 */
package com.bravivex.agahitarhim;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

/**
 * Launcher-style activity with no fields besides the share constant; everything it needs is wired
 * up in onCreate.
 */
public class firstpage extends Activity
{
	// The app's store page: named in the share text, and opened by nonotif for a comment.
	static final String STORE_ADDRESS = "http://cafebazaar.ir/app/com.bravivex.agahitarhim";

	/**
	 * Sets the layout, creates the storage folder, posts the notification when needed, then
	 * attaches one click listener to each image in the layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or those lookups return null.
		setContentView(R.layout.firstpage);
		// The folder path ends in a slash, so marker names such as nn.at can be appended directly
		// to it.
		String _path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/bravivex/atfiles/";
		File fileDirectory = new File(_path);
        // The boolean from mkdirs is ignored; it is false both when the folder already exists and
        // when it cannot be made. In the second case the existence checks simply see no marker
        // files.
        fileDirectory.mkdirs();
		// nonotif creates nn.at when the notification is tapped. Until then, the notification below
		// is posted on every launch of this activity.
		File nn = new File(_path + "nn.at");
		// Post the feedback notification unless the marker file exists
		if (!nn.exists()) {
			// Builds the notification with the older constructor plus setLatestEventInfo instead
			// of a builder.
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			int icon = R.drawable.ic_launcher;
			CharSequence tickerText = "نظرات شما دلگرمی ما";
			long when = System.currentTimeMillis();
			Notification notification = new Notification(icon, tickerText, when);
			Context context = getApplicationContext();

			CharSequence contentTitle = "نظر جدید";
			CharSequence contentText = "نظرات شما دلگرمی ما";
			Intent notificationIntent = new Intent(this, nonotif.class);
			// Request code 0 and flags 0; tapping the notification starts nonotif in a new task
			// context derived from this activity.
			PendingIntent contentIntent = PendingIntent.getActivity(this,0, notificationIntent, 0);

			// Auto-cancel removes the notification from the status bar once it is tapped.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
			// The fixed id 1 means a later launch replaces the earlier notification rather than
			// adding a second one.
			mNotificationManager.notify(1, notification);
		}
		final ImageView imgtarhim1 = (ImageView)findViewById(R.id.imgtarhim1);
		// Loaded once per onCreate and captured by every help dialog below, so the font file is
		// not read again on each tap.
		final Typeface facemitra = Typeface.createFromAsset(getAssets(),"BMitra.ttf");
		// The four tarhim image handlers follow the same steps and differ only in the activity
		// they start. If nh.at exists, the target opens at once. Otherwise the help dialog is
		// shown first.
		imgtarhim1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	String _path = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/bravivex/atfiles/";
            	File fileDirectory = new File(_path);
                	        // The folder is made again here so that nh.createNewFile later has a
                	        // parent directory even if it was removed after onCreate ran.
                	        fileDirectory.mkdirs();
                	        
                	        // Marker file: once present the help dialog is skipped
                	        final File nh = new File(_path + "nh.at");
                	        // Only the presence of the file matters; its contents are never read.
                	        if (nh.exists()) {
                	        	Intent intent = new Intent(firstpage.this, tarhim1.class);
                	        	startActivity(intent);
                	        }
                	        else {
                	        	final Dialog dialog = new Dialog(firstpage.this);
                		        // Window features must be requested before setContentView on the
                		        // dialog; reversing these two lines throws at runtime.
                		        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                		        dialog.setContentView(R.layout.help);
                		        // Back and outside taps cannot close the dialog, so it ends only
                		        // through btnok or imghelp. Both of them go on to start the
                		        // activity.
                		        dialog.setCancelable(false);
                		        final Button btnok = (Button)dialog.findViewById(R.id.btnok);
                		        final ImageView imghelp = (ImageView)dialog.findViewById(R.id.imghelp);
                		        final CheckBox chkigotit = (CheckBox)dialog.findViewById(R.id.chkigotit);
                		        chkigotit.setTypeface(facemitra);
                		        btnok.setTypeface(facemitra);
                    btnok.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            	// The marker is written only when the box is ticked. Unticked, the
                            	// dialog appears again on the next tap of any of the four images,
                            	// because they all check the same nh.at.
                            	if (chkigotit.isChecked()) {
                            		try {
                						// Returns false without error if the file already exists.
                						// An IOException, for example when storage is unavailable,
                						// is only printed, so the dialog still closes and the
                						// activity still opens.
                						nh.createNewFile();
    		            			}
    		            			catch (IOException e) {
    		            				e.printStackTrace();
    		            				}
    		                		}
                            	// Dismissing before startActivity keeps the dialog from staying
                            	// attached to this window while the next activity covers it.
                            	dialog.dismiss();
                            	Intent intent = new Intent(firstpage.this, tarhim1.class);
                            	startActivity(intent);
                            }});
                    // Tapping the help image acts exactly like the OK button.
                    imghelp.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	if (chkigotit.isChecked()) {
                        		try {
            						nh.createNewFile();
		            			}
		            			catch (IOException e) {
		            				e.printStackTrace();
		            				}
		                	}
                        	dialog.dismiss();
                        	Intent intent = new Intent(firstpage.this, tarhim1.class);
                        	startActivity(intent);
                    }});
                    // The dialog is modal only visually; onClick returns here at once and the
                    // activity starts later from a button handler.
                    dialog.show();
                	        }
            }});
		// Same steps as the first image, but every path ends in tarhim2.
		final ImageView imgtarhim2 = (ImageView)findViewById(R.id.imgtarhim2);
        imgtarhim2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	String _path = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/bravivex/atfiles/";
            	File fileDirectory = new File(_path);
                	        fileDirectory.mkdirs();
                	        
                	        final File nh = new File(_path + "nh.at");
                	        if (nh.exists()) {
                	        	Intent intent = new Intent(firstpage.this, tarhim2.class);
                	        	startActivity(intent);
                	        }
                	        else {
                	        	final Dialog dialog = new Dialog(firstpage.this);
                		        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                		        dialog.setContentView(R.layout.help);
                		        dialog.setCancelable(false);
                		        final Button btnok = (Button)dialog.findViewById(R.id.btnok);
                		        final ImageView imghelp = (ImageView)dialog.findViewById(R.id.imghelp);
                		        final CheckBox chkigotit = (CheckBox)dialog.findViewById(R.id.chkigotit);
                		        chkigotit.setTypeface(facemitra);
                		        btnok.setTypeface(facemitra);
                    btnok.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            	if (chkigotit.isChecked()) {
                            		try {
            						nh.createNewFile();
		            			}
		            			catch (IOException e) {
		            				e.printStackTrace();
		            				}
		                		}
                            	dialog.dismiss();
                            	Intent intent = new Intent(firstpage.this, tarhim2.class);
                            	startActivity(intent);
                            }});
                    imghelp.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	if (chkigotit.isChecked()) {
                        		try {
            						nh.createNewFile();
		            			}
		            			catch (IOException e) {
		            				e.printStackTrace();
		            				}
		                	}
                        	dialog.dismiss();
                        	Intent intent = new Intent(firstpage.this, tarhim2.class);
                        	startActivity(intent);
                    }});
                    dialog.show();
                	        }
            }});
		// Same steps again, with tarhim3 as the target.
		final ImageView imgtarhim3 = (ImageView)findViewById(R.id.imgtarhim3);
		imgtarhim3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	String _path = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/bravivex/atfiles/";
            	File fileDirectory = new File(_path);
                	        fileDirectory.mkdirs();
                	        
                	        final File nh = new File(_path + "nh.at");
                	        if (nh.exists()) {
                	        	Intent intent = new Intent(firstpage.this, tarhim3.class);
                	        	startActivity(intent);
                	        }
                	        else {
                	        	final Dialog dialog = new Dialog(firstpage.this);
                		        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                		        dialog.setContentView(R.layout.help);
                		        dialog.setCancelable(false);
                		        final Button btnok = (Button)dialog.findViewById(R.id.btnok);
                		        final ImageView imghelp = (ImageView)dialog.findViewById(R.id.imghelp);
                		        final CheckBox chkigotit = (CheckBox)dialog.findViewById(R.id.chkigotit);
                		        chkigotit.setTypeface(facemitra);
                		        btnok.setTypeface(facemitra);
                    btnok.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            	if (chkigotit.isChecked()) {
                            		try {
            						nh.createNewFile();
		            			}
		            			catch (IOException e) {
		            				e.printStackTrace();
		            				}
		                		}
                            	dialog.dismiss();
                            	Intent intent = new Intent(firstpage.this, tarhim3.class);
                            	startActivity(intent);
                            }});
                    imghelp.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	if (chkigotit.isChecked()) {
                        		try {
            						nh.createNewFile();
		            			}
		            			catch (IOException e) {
		            				e.printStackTrace();
		            				}
		                	}
                        	dialog.dismiss();
                        	Intent intent = new Intent(firstpage.this, tarhim3.class);
                        	startActivity(intent);
                    }});
                    dialog.show();
                	        }
            }});
		// Same steps again, with tarhim4 as the target.
		final ImageView imgtarhim4 = (ImageView)findViewById(R.id.imgtarhim4);
		imgtarhim4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	String _path = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/bravivex/atfiles/";
            	File fileDirectory = new File(_path);
                	        fileDirectory.mkdirs();
                	        
                	        final File nh = new File(_path + "nh.at");
                	        if (nh.exists()) {
                	        	Intent intent = new Intent(firstpage.this, tarhim4.class);
                	        	startActivity(intent);
                	        }
                	        else {
                	        	final Dialog dialog = new Dialog(firstpage.this);
                		        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                		        dialog.setContentView(R.layout.help);
                		        dialog.setCancelable(false);
                		        final Button btnok = (Button)dialog.findViewById(R.id.btnok);
                		        final ImageView imghelp = (ImageView)dialog.findViewById(R.id.imghelp);
                		        final CheckBox chkigotit = (CheckBox)dialog.findViewById(R.id.chkigotit);
                		        chkigotit.setTypeface(facemitra);
                		        btnok.setTypeface(facemitra);
                    btnok.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            	if (chkigotit.isChecked()) {
                            		try {
            						nh.createNewFile();
		            			}
		            			catch (IOException e) {
		            				e.printStackTrace();
		            				}
		                		}
                            	dialog.dismiss();
                            	Intent intent = new Intent(firstpage.this, tarhim4.class);
                            	startActivity(intent);
                            }});
                    imghelp.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	if (chkigotit.isChecked()) {
                        		try {
            						nh.createNewFile();
		            			}
		            			catch (IOException e) {
		            				e.printStackTrace();
		            				}
		                	}
                        	dialog.dismiss();
                        	Intent intent = new Intent(firstpage.this, tarhim4.class);
                        	startActivity(intent);
                    }});
                    dialog.show();
                	        }
            }});
		// Sharing sends plain text through whichever apps accept ACTION_SEND.
		final ImageView imgshare = (ImageView)findViewById(R.id.imgshare);
		imgshare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
				// The message joins a fixed sentence, the app name from resources, a newline and
				// STORE_ADDRESS, so changing the constant changes what users share.
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "میخوای آگهی ترحیم خودتو درست کنی ؟ با اپلیکیشن رایگان " + getResources().getString(R.string.app_name) + " میتونی" + "\n" + STORE_ADDRESS);
				// Wrapping in createChooser shows the app picker every time, even if the user set
				// a default for plain text.
				startActivity(Intent.createChooser(sharingIntent, "اشتراک با دوستان"));}});
		final ImageView imgother = (ImageView)findViewById(R.id.imgother);
		imgother.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens other on top of this activity; pressing back there returns here.
				Intent intent = new Intent(firstpage.this, other.class);
				startActivity(intent);
			}
		});
		final ImageView imgexit = (ImageView)findViewById(R.id.imgexit);
		imgexit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes only this activity. Any notification already posted stays visible.
				finish();
			}
		});
	}
}
