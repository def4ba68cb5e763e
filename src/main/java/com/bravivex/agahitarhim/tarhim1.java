/*
 * Activity that lets the user build a picture-style notice from a fixed layout, then save or share
 * a snapshot of it as a PNG. Every view reference is a local of onCreate, and the listeners there
 * capture them. Tapping a text row opens ChangeText, and a vertical swipe calls ChangeSize.
 * Tapping the picture area offers gallery or camera; the result comes back through
 * onActivityResult, keyed by request codes 0 and 1. Save and share both render linmain through its
 * drawing cache, write a timestamped file under AgahiTarhim, and register it through
 * addImageGallery.
 */
package com.bravivex.agahitarhim;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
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
import java.io.InputStream;

/**
 * The class has no fields; all shared state lives in the views of the inflated layout, so a
 * handler that needs another view either captures it from onCreate or looks it up again by id.
 */
public class tarhim1 extends Activity {
	
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any findViewById below. A layout returned by an override of
        // layout() must contain every id used here, or the lookup yields null and the first
        // setTypeface or setOnClickListener call on it throws.
        setContentView(layout());
        
        //Selecting fonts from assets
        final Typeface facemitra=Typeface.createFromAsset(getAssets(), "BMitra.ttf");
        Typeface faceyekan=Typeface.createFromAsset(getAssets(), "BYekan.ttf");
        Typeface facehamid=Typeface.createFromAsset(getAssets(), "BHamid.ttf");
        Typeface facefarnaz=Typeface.createFromAsset(getAssets(), "BFarnaz.ttf");
        
        //Create views for textviews
        final TextView txtsher=(TextView)findViewById(R.id.txtsher);
        final TextView txtesm=(TextView)findViewById(R.id.txtesm);
        final TextView txttitle1=(TextView)findViewById(R.id.txttitle1);
        final TextView txttitle2=(TextView)findViewById(R.id.txttitle2);
        final TextView txttitle3=(TextView)findViewById(R.id.txttitle3);
        final TextView txttitle4=(TextView)findViewById(R.id.txttitle4);
        final TextView txttitle5=(TextView)findViewById(R.id.txttitle5);
        final TextView txttitle6=(TextView)findViewById(R.id.txttitle6);
        
        
        //Create views for layouts
        final LinearLayout linesm=(LinearLayout) findViewById(R.id.linesm);
        final LinearLayout linimage=(LinearLayout) findViewById(R.id.linimage);
        final LinearLayout linsher=(LinearLayout) findViewById(R.id.linsher);
        final LinearLayout lintitle1=(LinearLayout) findViewById(R.id.lintitle1);
        final LinearLayout lintitle2=(LinearLayout) findViewById(R.id.lintitle2);
        final LinearLayout lintitle3=(LinearLayout) findViewById(R.id.lintitle3);
        final LinearLayout lintitle4=(LinearLayout) findViewById(R.id.lintitle4);
        final LinearLayout lintitle5=(LinearLayout) findViewById(R.id.lintitle5);
        final LinearLayout lintitle6=(LinearLayout) findViewById(R.id.lintitle6);
        final LinearLayout linmenu=(LinearLayout) findViewById(R.id.linmenu);
        final LinearLayout linad=(LinearLayout) findViewById(R.id.linad);
        
        // help button onclick method
        ImageView imghelp=(ImageView) findViewById(R.id.imghelp);
        imghelp.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				final Dialog dialog = new Dialog(tarhim1.this);
				// A window feature must be requested before setContentView, so this order cannot
				// be swapped.
				dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.help);
				Button btnok=(Button) dialog.findViewById(R.id.btnok);
				CheckBox chkigotit=(CheckBox) dialog.findViewById(R.id.chkigotit);
				// The checkbox is hidden here, so in this dialog only the OK button does anything.
				chkigotit.setVisibility(CheckBox.INVISIBLE);
				btnok.setTypeface(facemitra);
				btnok.setOnClickListener(new Button.OnClickListener() {					
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
        // save button onclick method
        ImageView imgsave=(ImageView) findViewById(R.id.imgsave);
        imgsave.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				// setVisibility make buttons invisible for saving 
				linmenu.setVisibility(LinearLayout.INVISIBLE);
				linad.setVisibility(LinearLayout.INVISIBLE);
				
				//create cashe and save main layout as image
				LinearLayout linmain=(LinearLayout) findViewById(R.id.linmain);
				linmain.setDrawingCacheEnabled(true);
				linmain.buildDrawingCache(true);
				// createBitmap copies the cache bitmap, so the copy stays usable after the cache
				// is disabled on the next line.
				Bitmap bm = Bitmap.createBitmap(linmain.getDrawingCache());
				linmain.setDrawingCacheEnabled(false);
				FileOutputStream fOut = null;
				try {
					// The folder sits at the root of external storage; mkdirs returns false when
					// it already exists, and that result is ignored.
					File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AgahiTarhim/");
					root.mkdirs();
					
					// The name is the current millisecond count plus .png, for example
					// 1234567890123.png. Two captures in the same millisecond get the same name,
					// and the second write replaces the first file.
					File file = new File(root, String.valueOf(System.currentTimeMillis())+".png");
					if (!file.exists()) {
						try {
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// FileOutputStream creates the file even if createNewFile failed above; if it
					// cannot open the path it throws FileNotFoundException, which the outer catch
					// turns into the failure toast.
					fOut = new FileOutputStream(file);
					
					try {
						// PNG is lossless, so compress ignores the quality value of 90. The
						// success toast is shown only if compress and addImageGallery both return
						// without throwing.
						bm.compress(Bitmap.CompressFormat.PNG, 90, fOut);
						addImageGallery(file);
						Toast toast=Toast.makeText(tarhim1.this, "آگهی ترحیم شما ذخیره شد در : /AgahiTarhim/", Toast.LENGTH_LONG);
						toast.show();
					} catch (Exception e) {
						// Failures during compress are only printed here; unlike the share
						// handler, save shows no failure toast on this path.
						e.printStackTrace();
					} finally {
						try {
							// Closing is in finally so the stream is released on both success and
							// failure, and any error from close is dropped.
							fOut.close();
						} catch (IOException e) {
						}
					}
						
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(tarhim1.this, "ذخیره آگهی ترحیم انجام نشد", Toast.LENGTH_LONG).show();
				}
				//undo setVisibility.
				linmenu.setVisibility(LinearLayout.VISIBLE);
				linad.setVisibility(LinearLayout.VISIBLE);
			}
		});
        
      //share button onclick method
        ImageView imgshare=(ImageView) findViewById(R.id.imgshare);
        imgshare.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				// setVisibility make buttons invisible for saving 
				linmenu.setVisibility(LinearLayout.INVISIBLE);
				linad.setVisibility(LinearLayout.INVISIBLE);
				//Create cashe and save main layout as image
				LinearLayout linmain=(LinearLayout) findViewById(R.id.linmain);
				linmain.setDrawingCacheEnabled(true);
				linmain.buildDrawingCache(true);
				Bitmap bm = Bitmap.createBitmap(linmain.getDrawingCache());
				linmain.setDrawingCacheEnabled(false);
				FileOutputStream fOut = null;
				try {
					//Make Directory for saving files
					File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AgahiTarhim/");
					root.mkdirs();
					//make file for saving
					File file = new File(root, String.valueOf(System.currentTimeMillis())+".png");
					if (!file.exists()) {
						try {
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					fOut = new FileOutputStream(file);
					//compress and save bitmap
					try {
						bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
						addImageGallery(file);
						//create share service
						Intent sharingIntent = new Intent(Intent.ACTION_SEND); 
						sharingIntent.setType("image/png"); 
						sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
						sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));  
						sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,getResources().getString(R.string.app_name)+" را در کافه بازار دانلود کنید");	
						// createChooser makes the system show the app picker every time, rather
						// than reusing a default app for ACTION_SEND.
						startActivity(Intent.createChooser(sharingIntent, "اشتراک با دوستان"));
						
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(tarhim1.this, "اشتراک آگهی ترحیم انجام نشد", Toast.LENGTH_LONG).show();
					} finally {
						try {
							fOut.close();
						} catch (IOException e) {
						}
					}
						
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(tarhim1.this, "اشتراک آگهی ترحیم انجام نشد", Toast.LENGTH_LONG).show();
				}
				//undo setVisibility.
				linmenu.setVisibility(LinearLayout.VISIBLE);
				linad.setVisibility(LinearLayout.VISIBLE);
			}
		});
        
      //when click in image background a Dialog will create and dialog will choos gallery or camera 
        linimage.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				final Dialog dialog = new Dialog(tarhim1.this);
				dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.imagedialog);
				
				//Gallery button onclick method
				Button btngallery=(Button) dialog.findViewById(R.id.btngallery);
				btngallery.setOnClickListener(new Button.OnClickListener() {					
					public void onClick(View v) {
						Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(photoPickerIntent, 1);
						// The dialog is dismissed right after the pick activity starts; the picked
						// image arrives later through onActivityResult.
						dialog.dismiss();
					}
				});
				//Camera buton onclick method
				Button btncamera=(Button) dialog.findViewById(R.id.btncamera);
				btncamera.setOnClickListener(new Button.OnClickListener() {					
					public void onClick(View v) {
						Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(cameraIntent, 0);
						dialog.dismiss();
					}
				});					
				dialog.show();				
			}
		});
                
        //Set font to Textviews
        txtsher.setTypeface(faceyekan);
        txtesm.setTypeface(facehamid);
        txttitle1.setTypeface(facefarnaz);
        txttitle2.setTypeface(faceyekan);
        txttitle3.setTypeface(faceyekan);
        txttitle4.setTypeface(facemitra);
        txttitle5.setTypeface(faceyekan);
        txttitle6.setTypeface(facemitra);
                
        //Sher OnSwipeTouch class for detecting gesture
        linsher.setOnTouchListener(new OnSwipeTouchListener(tarhim1.this) {
			public void onSwipeTop() {
				ChangeSize(txtsher,1);
			}
			public void onSwipeBottom() {
				ChangeSize(txtsher,-1);
			}
			public void onClick() {
				ChangeText(txtsher);
			}
			//Other Gestures
			public void onSwipeRight() {}
			public void onSwipeLeft() {}
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}				
		});
        
        //Title1 OnSwipeTouch class for detecting swipe and click
        lintitle1.setOnTouchListener(new OnSwipeTouchListener(tarhim1.this) {
			public void onSwipeTop() {
				ChangeSize(txttitle1,1);
			}
			public void onSwipeBottom() {
				ChangeSize(txttitle1,-1);
			}
			public void onClick() {
				ChangeText(txttitle1);
			}
			//Other Gestures
			public void onSwipeRight() {}
			public void onSwipeLeft() {}
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}	
		});
        
      //Title2 OnSwipeTouch class for detecting swipe and click
        lintitle2.setOnTouchListener(new OnSwipeTouchListener(tarhim1.this) {
			public void onSwipeTop() {
				ChangeSize(txttitle2,1);
			}
			public void onSwipeBottom() {
				ChangeSize(txttitle2,-1);
			}
			public void onClick() {
				ChangeText(txttitle2);
			}
			//other gestures
			public void onSwipeRight() {}
			public void onSwipeLeft() {}
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}	
		});        
        
      //Title3 OnSwipeTouch class for detecting swipe and click
        lintitle3.setOnTouchListener(new OnSwipeTouchListener(tarhim1.this) {
			public void onSwipeTop() {
				ChangeSize(txttitle3,1);
			}
			public void onSwipeBottom() {
				ChangeSize(txttitle3,-1);
			}
			public void onClick() {
				ChangeText(txttitle3);
			}
			//Other Gestures
			public void onSwipeRight() {}
			public void onSwipeLeft() {}
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}	
		});        
        
      //Title4 OnSwipeTouch class for detecting swipe and click
        lintitle4.setOnTouchListener(new OnSwipeTouchListener(tarhim1.this) {
			public void onSwipeTop() {
				ChangeSize(txttitle4,1);
			}
			public void onSwipeBottom() {
				ChangeSize(txttitle4,-1);
			}
			public void onClick() {
				ChangeText(txttitle4);
			}
			//Other Gestures
			public void onSwipeRight() {}
			public void onSwipeLeft() {}
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}	
		});   
        
      //Title5 OnSwipeTouch class for detecting swipe and click
        lintitle5.setOnTouchListener(new OnSwipeTouchListener(tarhim1.this) {
			public void onSwipeTop() {
				ChangeSize(txttitle5,1);
			}
			public void onSwipeBottom() {
				ChangeSize(txttitle5,-1);
			}
			public void onClick() {
				ChangeText(txttitle5);
			}
			//Other Gestures
			public void onSwipeRight() {}
			public void onSwipeLeft() {}
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}	
		});   
        
      //Title6 OnSwipeTouch class for detecting swipe and click
        lintitle6.setOnTouchListener(new OnSwipeTouchListener(tarhim1.this) {
			public void onSwipeTop() {
				ChangeSize(txttitle6,1);
			}
			public void onSwipeBottom() {
				ChangeSize(txttitle6,-1);
			}
			public void onClick() {
				ChangeText(txttitle6);
			}
			//Other Gestures
			public void onSwipeRight() {}
			public void onSwipeLeft() {}
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}	
		});   
        //Esm OnSwipeTouch class for detecting swipe and click
        linesm.setOnTouchListener(new OnSwipeTouchListener(tarhim1.this) {
			public void onSwipeTop() {
				ChangeSize(txtesm,1);
			}
			public void onSwipeRight() {}
			public void onSwipeLeft() {}
			public void onSwipeBottom() {
				ChangeSize(txtesm,-1);
			}
			public void onClick() {
				ChangeText(txtesm);
			}
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});      
    }
    //Layout of this template; tarhim2 and tarhim3 give their own
    protected int layout() {
    	return R.layout.tarhim1;
    }
    //Receive Image from Gallery or camera and setting on background
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
    	super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 
    	LinearLayout linimage=(LinearLayout) findViewById(R.id.linimage);	
    	switch(requestCode) { 
    	case 0:
    		if(resultCode == RESULT_OK){
    			// The camera intent carries no output location, so the camera returns only a small
    			// bitmap in the "data" extra rather than a full-size photo.
    			Bitmap capturedImage = (Bitmap) imageReturnedIntent.getExtras().get("data");
    			BitmapDrawable bg = new BitmapDrawable(getResources(), capturedImage);
    			linimage.setBackgroundDrawable(bg);
    		}
    		break; 
    	case 1:
    		if(resultCode == RESULT_OK){
    			Uri selectedImage = imageReturnedIntent.getData();
    			try {
    				// A gallery pick returns a content Uri, which is decoded at reduced size. On
    				// an IO error the trace is printed and the old background stays.
    				Bitmap loadImage = loadScaledBitmap(this, selectedImage);
    				BitmapDrawable bg = new BitmapDrawable(getResources(), loadImage);
    				linimage.setBackgroundDrawable(bg);
    			} catch (FileNotFoundException e) {
    				e.printStackTrace();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}

    	}
    }
    //Decode a picked image halved until it fits the screen, so a full-size photo does not run out of memory
    static Bitmap loadScaledBitmap(Activity activity, Uri image) throws IOException {
    	DisplayMetrics screen = activity.getResources().getDisplayMetrics();
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	// The first pass reads only the image size into outWidth and outHeight and returns no
    	// bitmap. The stream is used up by that pass, so it is reopened before the real decode.
    	options.inJustDecodeBounds = true;
    	InputStream in = activity.getContentResolver().openInputStream(image);
    	BitmapFactory.decodeStream(in, null, options);
    	in.close();
    	options.inSampleSize = 1;
    	// The sample size doubles until both divided sides fit the screen. For a 4000x3000 image
    	// on a 1080x1920 screen: 4000/1 and 4000/2 are both over 1080, while 4000/4=1000 and
    	// 3000/4=750 fit, so the size ends at 4. If the bounds cannot be read, both sides are -1
    	// and the size stays 1.
    	while (options.outWidth / options.inSampleSize > screen.widthPixels || options.outHeight / options.inSampleSize > screen.heightPixels) {
    		options.inSampleSize *= 2;
    	}
    	options.inJustDecodeBounds = false;
    	in = activity.getContentResolver().openInputStream(image);
    	try {
    		// decodeStream returns null if the data cannot be decoded. The finally block closes
    		// the second stream in every case.
    		return BitmapFactory.decodeStream(in, null, options);
    	} finally {
    		in.close();
    	}
    }
    //Create Dialog for changing text and set new text on textview
    public void ChangeText(final TextView txt){
		// The edit box starts with the current text. OK copies the edited text back to txt, and
		// Cancel dismisses without touching it. txt is final because the OK listener uses it after
		// this method returns.
		final Dialog dialog = new Dialog(tarhim1.this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.textdialog);
		
		Button btnok=(Button) dialog.findViewById(R.id.btnok);
		final TextView txttext=(TextView) dialog.findViewById(R.id.txttext);
		txttext.setText(txt.getText());
		btnok.setOnClickListener(new Button.OnClickListener() {					
			public void onClick(View v) {
				txt.setText(txttext.getText());
				dialog.dismiss();
			}
		});
		Button btncancel=(Button) dialog.findViewById(R.id.btncancel);
		btncancel.setOnClickListener(new Button.OnClickListener() {					
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();		
	}
    //Set font Size on textview
    public void ChangeSize(TextView txt,int changeval){
    	// getTextSize reports pixels, so setting the new size in COMPLEX_UNIT_PX keeps one unit:
    	// 48px plus 1 gives 49px. The plain setTextSize(float) would read the sum as sp and scale
    	// it by the screen density. No lower or upper limit is applied.
    	txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txt.getTextSize()+changeval);
    }
  //A Method For adding Image to Android Gallery
    private void addImageGallery(File file) {
		try {
			// The broadcast and the scan each have their own catch that ignores any exception, so
			// a failure in either never stops the save or share that called this method.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
					.parse("file://" + Environment.getExternalStorageDirectory())));
		} catch (Exception e1) {
		}
		try {
			// Passing null for the MIME types lets the scanner work out the type from the .png
			// extension. The completion callback does nothing, so the caller does not wait for the
			// scan to finish.
			MediaScannerConnection.scanFile(this, new String[] { file.getPath() },
					null, new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
						}
					});
		} catch (Exception e1) {
		}
		

	}
}
