/*
 * Lets the user edit a card made of styled text blocks over a chosen background picture, then
 * renders the card to a PNG to save or share it. onCreate loads four asset fonts, applies them to
 * the text views and attaches a gesture listener to each text container: an upward swipe grows its
 * text by one pixel, a downward swipe shrinks it, and a tap opens an edit dialog. Tapping linimage
 * opens a dialog that starts the camera (request code 0) or the gallery picker (request code 1),
 * and onActivityResult turns the returned picture into linimage's background. Save and share both
 * hide linmenu and linad, copy linmain's drawing cache into a bitmap, write a timestamped PNG
 * under the external storage folder AgahiTarhim and hand it to the media scanner. Share then also
 * offers that file through an ACTION_SEND chooser.
 */
package com.bravivex.agahitarhim;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Declares no fields, so the activity's state lives in the views looked up by id and in the final
 * locals that the listeners in onCreate capture.
 */
public class tarhim4 extends Activity {

	// /////////////////////////////   Main Codes Start From here   ////////////////////////////////

	public static Bitmap loadBitmapFromView(View v) {

		// The bitmap is sized from the view's layout params, so they must hold positive pixel
		// sizes: MATCH_PARENT and WRAP_CONTENT are negative constants, and Bitmap.createBitmap
		// throws IllegalArgumentException for non-positive sizes.
		Bitmap b = Bitmap.createBitmap(v.getLayoutParams().width,
				v.getLayoutParams().height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		// Lays the view out at the origin with the bitmap's size, so draw paints it into the whole
		// bitmap rather than at its on-screen offset.
		v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);
		v.draw(c);

		return b;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before every findViewById call below, which would otherwise return null.
		setContentView(R.layout.tarhim4);

		// Loading Fonts From Assets
		final Typeface facemitra = Typeface.createFromAsset(getAssets(),"BMitra.ttf");
		// The typefaces are final so the anonymous listeners, such as the help dialog's button,
		// can capture them.
		final Typeface facefarnaz = Typeface.createFromAsset(getAssets(),"BFarnaz.ttf");
		final Typeface facehoma = Typeface.createFromAsset(getAssets(),"BHoma.ttf");
		Typeface facearash = Typeface.createFromAsset(getAssets(),"BArash.ttf");

		//Declaration Of All Views
		final TextView txtsher = (TextView) findViewById(R.id.txtsher);
		final TextView txtesm = (TextView) findViewById(R.id.txtesm);
		final TextView txttitle1 = (TextView) findViewById(R.id.txttitle1);
		final TextView txttitle2 = (TextView) findViewById(R.id.txttitle2);
		final TextView txttitle3 = (TextView) findViewById(R.id.txttitle3);
		final TextView txttitle4 = (TextView) findViewById(R.id.txttitle4);
		final TextView txttitle6 = (TextView) findViewById(R.id.txttitle6);

		final LinearLayout linesm = (LinearLayout) findViewById(R.id.linesm);
		final LinearLayout linimage = (LinearLayout) findViewById(R.id.linimage);
		final LinearLayout linsher = (LinearLayout) findViewById(R.id.linsher);
		final LinearLayout lintitle1 = (LinearLayout) findViewById(R.id.lintitle1);
		final LinearLayout lintitle2 = (LinearLayout) findViewById(R.id.lintitle2);
		final LinearLayout lintitle3 = (LinearLayout) findViewById(R.id.lintitle3);
		final LinearLayout lintitle4 = (LinearLayout) findViewById(R.id.lintitle4);
		final LinearLayout lintitle6 = (LinearLayout) findViewById(R.id.lintitle6);

		final LinearLayout linmenu = (LinearLayout) findViewById(R.id.linmenu);
		final LinearLayout linad = (LinearLayout) findViewById(R.id.linad);

		ImageView imghelp = (ImageView) findViewById(R.id.imghelp);
		imghelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				//Help Dialog
				final Dialog dialog = new Dialog(tarhim4.this);
				// requestFeature has to run before setContentView; calling it afterwards makes the
				// framework throw an AndroidRuntimeException.
				dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.help);

				Button btnok = (Button) dialog.findViewById(R.id.btnok);

				//Hidding Checkbox From Help Dialog
				CheckBox chk = (CheckBox) dialog.findViewById(R.id.chkigotit);
				// INVISIBLE rather than GONE keeps the checkbox's space in the help layout while
				// hiding it.
				chk.setVisibility(View.INVISIBLE);
				
				btnok.setTypeface(facemitra);
				btnok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});

				dialog.show();

			}
		});

		ImageView imgsave = (ImageView) findViewById(R.id.imgsave);
		imgsave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				//Hidding settings menu & add
				linmenu.setVisibility(View.INVISIBLE);
				linad.setVisibility(View.INVISIBLE);

				//Converting View To Bitmap
				LinearLayout linmain = (LinearLayout) findViewById(R.id.linmain);
				linmain.setDrawingCacheEnabled(true);
				linmain.buildDrawingCache(true);
				// Copies the cached bitmap because disabling the drawing cache on the next line
				// destroys it, and the copy is what gets written.
				Bitmap b = Bitmap.createBitmap(linmain.getDrawingCache());
				linmain.setDrawingCacheEnabled(false);

				//Saving Bitmap to File *****************************************************
				FileOutputStream fos;
				try {
					String _path = Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/AgahiTarhim/";
					File dirs = new File(_path);
					// mkdirs returns false when the folder already exists; the result is ignored,
					// so an existing folder is reused.
					dirs.mkdirs();
					File f = new File(_path + System.currentTimeMillis()
							+ ".png");
					// A failed createNewFile is only logged; if the path cannot be opened, the
					// FileOutputStream constructor below throws FileNotFoundException, which the
					// outer catch reports.
					if (!f.exists()) {
						try {
							f.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					fos = new FileOutputStream(f);

						try {
							// PNG is lossless, so the quality value of 100 has no effect on the
							// output.
							b.compress(Bitmap.CompressFormat.PNG, 100, fos);
							
							//Adding Image To Gallery Of Phone
							addImageGallery(f);
							Toast.makeText(tarhim4.this, "آگهی ترحیم شما ذخیره شد در : /AgahiTarhim/", Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							try {
								// Closing in finally releases the stream even when compress or the
								// gallery step throws; errors from close itself are dropped.
								fos.close();
							} catch (IOException e) {
							}
						}
					

				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
					// Only a failure to open the output stream reaches this toast; later
					// exceptions in the save path are just logged.
					Toast.makeText(tarhim4.this, "ذخیره آگهی ترحیم انجام نشد", Toast.LENGTH_LONG).show();
				}
				//Saving Bitmap To File Complete **************************************************

				//Showing Settings Menu & Add
				linmenu.setVisibility(View.VISIBLE);
				linad.setVisibility(View.VISIBLE);

			}
		});
		
		//Share
		ImageView imgshare = (ImageView) findViewById(R.id.imgshare);
		imgshare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Repeats the save pipeline step for step, so the shared image is also kept in
				// AgahiTarhim and indexed.
				linmenu.setVisibility(View.INVISIBLE);
				linad.setVisibility(View.INVISIBLE);
				
				//Converting View To Bitmap
				LinearLayout linmain = (LinearLayout) findViewById(R.id.linmain);
				linmain.setDrawingCacheEnabled(true);
				linmain.buildDrawingCache(true);
				Bitmap b = Bitmap.createBitmap(linmain.getDrawingCache());
				linmain.setDrawingCacheEnabled(false);
				
				//Saving Bitmap to File *****************************************************
				FileOutputStream fos;
				try {
					String _path = Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/AgahiTarhim/";
					File dirs = new File(_path);
					dirs.mkdirs();
					File f = new File(_path + System.currentTimeMillis()
							+ ".png");
					if (!f.exists()) {
						try {
							f.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					fos = new FileOutputStream(f);

						try {
							b.compress(Bitmap.CompressFormat.PNG, 100, fos);
							
							//Adding Image To Gallery Of Phone
							addImageGallery(f);
							
							
							
								// The intent is built only after the PNG has been written and
								// scanned, so the file exists when the target app opens it.
								Intent sharingIntent = new Intent(
										Intent.ACTION_SEND);
								sharingIntent.setType("image/png");
								sharingIntent
										.putExtra(
												android.content.Intent.EXTRA_SUBJECT,
												getResources().getString(
														R.string.app_name));
								// The receiving app gets a file URI pointing at the PNG just
								// written.
								sharingIntent.putExtra(Intent.EXTRA_STREAM,
										Uri.fromFile(f));
								sharingIntent
										.putExtra(
												android.content.Intent.EXTRA_TEXT,
												getResources().getString(
														R.string.app_name)
														+ " را در کافه بازار دانلود کنید");

								// createChooser shows the app picker every time, even if the user
								// has set a default app for sending images.
								startActivity(Intent.createChooser(
										sharingIntent, "اشتراک با دوستان"));
							
						} catch (Exception e) {
							e.printStackTrace();
							// Any exception from writing, scanning or starting the chooser lands
							// here, shows the failure toast and lets the bars reappear below.
							Toast.makeText(tarhim4.this, "اشتراک آگهی ترحیم انجام نشد", Toast.LENGTH_LONG).show();
						} finally {
							try {
								fos.close();
							} catch (IOException e) {
							}
						}
					

				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
					Toast.makeText(tarhim4.this, "اشتراک آگهی ترحیم انجام نشد", Toast.LENGTH_LONG).show();
				}
				
				//Saving Bitmap To File Complete **************************************************
				
				//Showing Back Menu & Add
				
				linmenu.setVisibility(View.VISIBLE);
				linad.setVisibility(View.VISIBLE);

			}
		});

		//Image Background Changing
		linimage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				final Dialog dialog = new Dialog(tarhim4.this);
				dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				// The dialog offers two picture sources; each button starts its activity and then
				// dismisses the dialog.
				dialog.setContentView(R.layout.imagedialog);

				// Choose Image From Gallery ============
				Button btngallery = (Button) dialog
						.findViewById(R.id.btngallery);
				btngallery.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent pickPhoto = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						// Request code 1 tells onActivityResult that the result is a gallery pick
						// carrying a content Uri.
						startActivityForResult(pickPhoto, 1);
						dialog.dismiss();
					}
				});

				// Imaging From Camera ==================
				Button btncamera = (Button) dialog.findViewById(R.id.btncamera);
				btncamera.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent takePicture = new Intent(
								android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						// Request code 0 marks a camera result; no EXTRA_OUTPUT is given, so the
						// camera returns only a small bitmap in the "data" extra.
						startActivityForResult(takePicture, 0);
						dialog.dismiss();
					}
				});

				dialog.show();

			}
		});

		// Setting Fonts For All Views
		txtsher.setTypeface(facearash);
		txtesm.setTypeface(facehoma);
		txttitle1.setTypeface(facefarnaz);
		txttitle2.setTypeface(facehoma);
		txttitle3.setTypeface(facefarnaz);
		txttitle4.setTypeface(facemitra);
		txttitle6.setTypeface(facemitra);

		// ******************  Swipe Click For Text Font Sizing Start Here ************************
		linsher.setOnTouchListener(new OnSwipeTouchListener(tarhim4.this) {

			@Override
			public void onSwipeLeft() {
			
			}

			@Override
			public void onSwipeRight() {
				
			}

			@Override
			public void onSwipeTop() {
				
				ChangeSize(txtsher, 1);
				
			}

			@Override
			public void onSwipeBottom() {
				
				ChangeSize(txtsher, -1);
				
				
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns the detector's verdict, so the touch counts as consumed only when the
				// superclass's gestureDetector reports that it handled the event.
				return gestureDetector.onTouchEvent(event);
			}

			@Override
			public void onClick() {
				
				// onClick opens the edit dialog for this text.
				ChangeText(txtsher);
				
			}

		});
		
		// Same gesture pattern for txttitle1; each listener names its own TextView in both
		// ChangeSize and ChangeText, so a copied block needs both targets changed.
		lintitle1.setOnTouchListener(new OnSwipeTouchListener(tarhim4.this) {

			@Override
			public void onSwipeLeft() {
			
			}

			@Override
			public void onSwipeRight() {
				
			}

			@Override
			public void onSwipeTop() {
				
				ChangeSize(txttitle1, 1);
				
			}

			@Override
			public void onSwipeBottom() {
				
				ChangeSize(txttitle1, -1);
				
				
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}

			@Override
			public void onClick() {
				
				ChangeText(txttitle1);
				
			}

		});
		

		lintitle2.setOnTouchListener(new OnSwipeTouchListener(tarhim4.this) {

			@Override
			public void onSwipeLeft() {
			
			}

			@Override
			public void onSwipeRight() {
				
			}

			@Override
			public void onSwipeTop() {
				
				ChangeSize(txttitle2, 1);
				
			}

			@Override
			public void onSwipeBottom() {
				
				ChangeSize(txttitle2, -1);
				
				
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}

			@Override
			public void onClick() {
				
				ChangeText(txttitle2);
				
			}

		});

		lintitle3.setOnTouchListener(new OnSwipeTouchListener(tarhim4.this) {

			@Override
			public void onSwipeLeft() {
			
			}

			@Override
			public void onSwipeRight() {
				
			}

			@Override
			public void onSwipeTop() {
				
				ChangeSize(txttitle3, 1);
				
			}

			@Override
			public void onSwipeBottom() {
				
				ChangeSize(txttitle3, -1);
				
				
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}

			@Override
			public void onClick() {
				
				ChangeText(txttitle3);
				
			}

		});
		
		lintitle4.setOnTouchListener(new OnSwipeTouchListener(tarhim4.this) {

			@Override
			public void onSwipeLeft() {
			
			}

			@Override
			public void onSwipeRight() {
				
			}

			@Override
			public void onSwipeTop() {
				
				ChangeSize(txttitle4, 1);
				
			}

			@Override
			public void onSwipeBottom() {
				
				ChangeSize(txttitle4, -1);
				
				
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}

			@Override
			public void onClick() {
				
				ChangeText(txttitle4);
				
			}

		});
		
		lintitle6.setOnTouchListener(new OnSwipeTouchListener(tarhim4.this) {

			@Override
			public void onSwipeLeft() {
			
			}

			@Override
			public void onSwipeRight() {
				
			}

			@Override
			public void onSwipeTop() {
				
				ChangeSize(txttitle6, 1);
				
			}

			@Override
			public void onSwipeBottom() {
				
				ChangeSize(txttitle6, -1);
				
				
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}

			@Override
			public void onClick() {
				
				ChangeText(txttitle6);
				
			}

		});
		
		
		// The name block follows the same pattern, with txtesm as the target.
		linesm.setOnTouchListener(new OnSwipeTouchListener(tarhim4.this) {

			@Override
			public void onSwipeLeft() {
			
			}

			@Override
			public void onSwipeRight() {
				
			}

			@Override
			public void onSwipeTop() {
				
				ChangeSize(txtesm, 1);
				
			}

			@Override
			public void onSwipeBottom() {
				
				ChangeSize(txtesm, -1);
				
				
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}

			@Override
			public void onClick() {
				
				ChangeText(txtesm);
				
			}

		});

	}

	// ///////////////////////////// Image Handling After Choosing Or Getting
	// Start ///////////////
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		// linimage is looked up again because the local from onCreate is out of scope here.
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		LinearLayout linimage = (LinearLayout) findViewById(R.id.linimage);

		// Any other request code falls through with no effect, and a cancelled result leaves the
		// current background in place.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {

				// Reads the thumbnail bitmap from the intent extras; it is stretched to fill
				// linimage's bounds as its background.
				Bitmap photo = (Bitmap) imageReturnedIntent.getExtras().get(
				"data");
				BitmapDrawable d = new BitmapDrawable(getResources(), photo);
				linimage.setBackgroundDrawable(d);

			}
			break;
		case 1:
			if (resultCode == RESULT_OK) {

				try {
					// Passes the picked Uri to tarhim1.loadScaledBitmap; if it throws an IO
					// exception, the error is logged and the background stays unchanged.
					Bitmap selectedImage = tarhim1.loadScaledBitmap(this,
							imageReturnedIntent.getData());
					BitmapDrawable d = new BitmapDrawable(getResources(),
							selectedImage);
					linimage.setBackgroundDrawable(d);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			break;
		}
	}

	// ///////////////////////////// Image Handling After Choosing Or Getting
	// Complete ///////////////

	// Change Text Method ===================
	public void ChangeText(final TextView txt) {

		// Opens an editor preloaded with the current text; only OK writes the edit back to the
		// target view.
		final Dialog dialog = new Dialog(tarhim4.this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.textdialog);

		Button btnok = (Button) dialog.findViewById(R.id.btnok);
		final TextView txttext = (TextView) dialog.findViewById(R.id.txttext);

		// Seeding the editor with the existing text means pressing OK unchanged leaves the view as
		// it was.
		txttext.setText(txt.getText());

		btnok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The text is copied back only here, so Cancel or the back key discards the edit.
				txt.setText(txttext.getText());
				dialog.dismiss();

			}
		});

		Button btncancel = (Button) dialog.findViewById(R.id.btncancel);
		btncancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.show();

		// Change Text Method Complete ===================

	}

	// Sizing Text Methods

	public void ChangeSize(TextView txt, int changeval) {

		// COMPLEX_UNIT_PX matches getTextSize(), which also returns pixels, so each call moves the
		// size by exactly changeval pixels. For example, 48px becomes 49px on an upward swipe.
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txt.getTextSize() + changeval);

	}

	// Adding Saved Image To Gallery
	private void addImageGallery(File file) {
		try{
		// Some Android versions refuse apps sending this system broadcast and throw a
		// SecurityException; the empty catch lets the per-file scan below still run.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
				+ Environment.getExternalStorageDirectory())));
		}catch(Exception ex){
			
		}
		try {
		// Asks the media scanner to index only this one path; with null mime types it infers the
		// type from the .png extension, and the empty callback means the caller does not wait for
		// the scan to finish.
		MediaScannerConnection.scanFile(this, new String[] { file.getPath() },
				null, new OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {

					}
				});
				
		}
		catch(Exception ex){
			
		}
	}

}
