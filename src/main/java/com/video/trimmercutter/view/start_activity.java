/*
 * Home screen of a video and audio trimming app. onCreate sets the layout, creates the app's
 * folders on external storage, wires the three main buttons to the video, audio and saved-list
 * screens, and builds an overflow popup whose rows are handled by the activity's own onClick. A
 * screen-dim wake lock is created once in onCreate, acquired in onResume and released in onPause,
 * so those two calls must stay paired. When a network check passes, an image loader is configured
 * and a background task fetches a list of package names. The task keeps the ones not installed on
 * this device in a shared static list and shows up to three icon buttons that open their store
 * pages.
 */
package com.video.trimmercutter.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ecomobi.sdk.Start;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.video.trimmercutter.R;
import com.video.trimmercutter.addicon.AppStatusBanner;
import com.video.trimmercutter.addicon.ConstantsBanner;
import com.video.trimmercutter.addicon.Request_clickcounter;
import com.video.trimmercutter.addicon.URLsearchBanner;
import com.video.trimmercutter.util.AppStatus;
import com.video.trimmercutter.util.Utils;

import java.io.File;
import java.util.ArrayList;

public class start_activity extends Activity implements OnClickListener {
	/**
	 * Overflow popup. It is created anew on each tap of the more button, and onClick dismisses it
	 * through this field, so a row tap relies on the popup having been shown first.
	 */
	PopupWindow pwindow;
	private PowerManager pm;
	/**
	 * Created in onCreate and held only between onResume and onPause, which keeps the screen from
	 * sleeping while this activity is in the foreground.
	 */
	private PowerManager.WakeLock wl;
	/**
	 * Points to the same root folder that Create_Folder builds, so its mkdirs check normally finds
	 * the folder already there.
	 */
	private File f;
	Button btn_more,btn_audio,btn_video,btn_mylist;
	RelativeLayout rel_outer_view;
	/**
	 * Inflated from the ad popup layout only when the first connectivity check passes; otherwise
	 * it stays null. It is separate from the local contentView inside the more button's listener.
	 */
	View contentView;

	/**
	 * Assigned only in initImageLoader, which runs only when the banner connectivity check passes;
	 * the banner task's onPostExecute depends on it being set.
	 */
	ImageLoader imageLoader;
	ImageView btn_add1,btn_add2,btn_add3;


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Start.run(start_activity.this);
		
		setContentView(R.layout.home_activity);
		
		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Creating the lock does not hold it; the tag string is only a label.
		wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,"My Tag");


		// Being offline only shows a toast; folder creation and button wiring below run either
		// way.
		if (!AppStatus.getInstance(getBaseContext()).isOnline(getBaseContext())) {

			Toast.makeText(start_activity.this, "Please Connect to Internet!!!!",Toast.LENGTH_SHORT).show();
		}else{

			contentView = getLayoutInflater().inflate(R.layout.pop_addwindow, null);

		}


		// Each step builds a path from the external storage root and the folder_name string
		// resource; the Video and Audio subfolders sit inside that root.
		Create_Folder();
		Create_Video();
		Create_Audio();
		f = new File(Environment.getExternalStorageDirectory() + "/"+ getResources().getString(R.string.folder_name));
		if (!f.exists())
			 f.mkdirs();
		
		
		btn_video=findViewById(R.id.btn_startvideo);
		btn_audio=findViewById(R.id.btn_startaudio);
		btn_mylist=findViewById(R.id.btn_mycreation);
		// Each main button starts its screen on top of this one, so back returns here.
		btn_mylist.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(start_activity.this,MyListActivity.class);
				startActivity(intent);
				
			}
		});
		 btn_video.setOnClickListener(new OnClickListener() {
		
			 public void onClick(View v) {
					Intent intent = new Intent(start_activity.this, SelectVideoActivity.class);
					startActivity(intent);

				}
		});
		 
		 btn_audio.setOnClickListener(new OnClickListener() {

			 public void onClick(View v) {
					Intent intent = new Intent(start_activity.this, SelectAudioActivity.class);
					startActivity(intent);
				}
		});
		 rel_outer_view = findViewById(R.id.rel_outer);
		btn_more=findViewById(R.id.btn_more);
		btn_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A fresh popup on every tap; the field always points to the newest one, which is
				// the one onClick dismisses.
				pwindow = new PopupWindow(start_activity.this);
				// An empty drawable background, together with setOutsideTouchable, lets a touch
				// outside the popup close it.
				pwindow.setBackgroundDrawable(new BitmapDrawable());
				LayoutInflater layoutinflater = getLayoutInflater();
			    View contentView = layoutinflater.inflate(R.layout.popup_window, null);
			    pwindow.setContentView(contentView);  
			    LinearLayout rlSetting = contentView.findViewById(R.id.llSetting);
			    LinearLayout rlRate = contentView.findViewById(R.id.llRate);
			    LinearLayout rlMore = contentView.findViewById(R.id.llMore);

			    // All three rows go to the activity's onClick, which tells them apart by view id.
			    rlSetting.setOnClickListener(start_activity.this);
			    rlRate.setOnClickListener(start_activity.this);
			    rlMore.setOnClickListener(start_activity.this);
				
				pwindow.setFocusable(true);
				pwindow.setWindowLayoutMode(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				pwindow.setOutsideTouchable(true);

				// Anchored under the tapped button and shifted 20 pixels down.
				pwindow.showAsDropDown(v, 0, 20);
			}
		});

		
		//.........................Loard add banner........................//
		if(!AppStatusBanner.getInstance(getApplicationContext()).isOnline(getApplicationContext())) {
		} else {

			btn_add1 = findViewById(R.id.btn_add1);
			btn_add2 = findViewById(R.id.btn_add2);
			btn_add3 = findViewById(R.id.btn_add3);
			// Any failure while configuring the loader or starting the task is swallowed, and the
			// banner buttons are left as the layout defines them.
			try {
				initImageLoader(getApplicationContext());
				new GetImagebennerIcon().execute();
			}catch (Exception e){

			}
		}

	}// onCreate method end...
	
	/**
	 * mkdirs also creates missing parent directories, and its return value is ignored, so a failed
	 * creation goes unnoticed.
	 */
	public void Create_Folder() {

		File f = new File(Environment.getExternalStorageDirectory () + "/"	+ getResources().getString(R.string.folder_name));
		if (!f.exists())
			f.mkdirs();

	}
	/**
	 * Same root path with a Video subfolder appended.
	 */
	public void Create_Video(){
		
		String Dir = getResources().getString(R.string.folder_name);
		
		File fm=new File(Environment.getExternalStorageDirectory()+"/"+Dir+"/Video");
		if(!fm.exists())
		{
			fm.mkdirs();
		}
		
	}
	
	/**
	 * Same root path with an Audio subfolder appended.
	 */
	public void Create_Audio(){
		
		String Dir = getResources().getString(R.string.folder_name);
		
		File fm=new File(Environment.getExternalStorageDirectory()+"/"+Dir+"/Audio");
		if(!fm.exists())
		{
			fm.mkdirs();
		}
	}

	/**
	 * Counts the package as installed only if getPackageInfo returns. Any exception, such as the
	 * one raised for an absent package, counts as not installed. It is called from the banner
	 * task's background thread.
	 */
	private boolean checkPackageExist(String packagename) {

		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
			app_installed = true;
		}
		catch (Exception e) {
			app_installed = false;
		}
		return app_installed ;
	}

	/**
	 * Runs threads at NORM_PRIORITY - 2, that is 5 - 2 = 3, keeps one size per image in memory,
	 * names disk cache files by MD5, and processes the newest request first. It then initialises
	 * the shared singleton and stores it in imageLoader.
	 */
	public void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// Initialize ImageLoader with configuration.
		imageLoader=ImageLoader.getInstance();
		imageLoader.init(config);
	}

	
	
	protected void onResume() {
		// Acquired before super so the screen stays on as soon as the activity resumes.
		wl.acquire();
		super.onResume();
	}
	
	protected void onPause() {
		// Released on every pause to balance the acquire in onResume.
		wl.release();
		super.onPause();
		
	}

	/**
	 * Handles the popup rows. Rate and more dismiss the popup and then open store pages. Share
	 * builds a text message from the app_name resource and a store link ending in this package's
	 * name, shows a chooser, and only then dismisses.
	 */
	@Override
	public void onClick(View v) {

		Intent in;
		switch (v.getId()) {

		case R.id.llRate:
			pwindow.dismiss();
			in =new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
							+ getPackageName()));
			startActivity(in);
			break;
			
		case R.id.llMore:
			pwindow.dismiss();
			in =new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=sampledeveloper"));
			startActivity(in);			
			break;

		case R.id.llSetting:
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareBody = "Try this awesome application "+ getResources().getString(R.string.app_name) +" .click the link to download now http://play.google.com/store/apps/details?id="+getPackageName();
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share using"));
			pwindow.dismiss();
		 	break;		
	
			
		default:
			break;
		}
	}

	//-------------------------Load Images banner from GetImagebennerIcon class----------------------------------//
	public class GetImagebennerIcon extends AsyncTask<Void, Void,Boolean> {

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground and publishes this app's package name
			// in a shared constant.
			ConstantsBanner.PACKAGE_NAME = 	getApplicationContext().getPackageName();
		}


		@Override
		public Boolean doInBackground(Void... arg0) {

			// Runs on a worker thread; a null list from the search leads straight to false, and no
			// banner is shown.
			URLsearchBanner ourlsearch = new URLsearchBanner();

			ConstantsBanner.apppackagtenamelistbenner = ourlsearch.get_app_packagename_listbanner_icon();
			// Replaced with a new list on every run, so entries from an earlier run are dropped.
			Utils.packArr = new  ArrayList<String>();

			if(ConstantsBanner.apppackagtenamelistbenner != null) {

				// keep only advertised apps that are not installed yet
				for (int i = 0; i < ConstantsBanner.apppackagtenamelistbenner.length; i++) {
					if (!checkPackageExist(ConstantsBanner.apppackagtenamelistbenner[i])) {
						Utils.packArr.add(ConstantsBanner.apppackagtenamelistbenner[i]);
					}
				}
				// True when at least one listed package is missing from the device. For example, a
				// list of four with two installed leaves two entries and returns true.
				if (Utils.packArr.size() > 0) {
					return true;

				} else
					return false;

			} else
				return false;

		}// end of do in back..........

		@Override
		protected void onPostExecute(Boolean result) {

			// Records the outcome in a shared flag before any view is touched; this runs on the
			// main thread.
			Utils.packageisLoad = result;

			if(result){

				try {
					// Apply animation....
					Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.imageanimation);

					// Initialize options for Uninstall applications Icon images...
					DisplayImageOptions imgoptions = new DisplayImageOptions.Builder()
							.showImageOnLoading(android.R.color.transparent) // resource or drawable
							.cacheInMemory().cacheOnDisc()
							.bitmapConfig(Bitmap.Config.RGB_565)
							.build();
					// Each slot reads its own index of packArr. equals(null) on a non-null string
					// is false, so this test passes for every stored entry. An exception here, for
					// example from a list shorter than three, jumps to the outer catch and leaves
					// the remaining slots unset.
					if(!(Utils.packArr.get(0).equals(null))){
						btn_add1.setVisibility(View.VISIBLE);
						btn_add1.startAnimation(animation);
						btn_add1.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								try {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setData(Uri.parse("market://details?id=" + Utils.packArr.get(0)));
									// Reports the click through Request_clickcounter with the
									// advertised package, this app's package and the tag icon,
									// then opens the store page. Any failure in this listener is
									// swallowed.
									new Request_clickcounter(Utils.packArr.get(0),getApplicationContext().getPackageName(),"icon").execute();
									startActivity(intent);

								}catch(Exception e){

								}

							}
						});

						// The image URL is the addUrl1 resource followed by the package name and
						// .png. The loader shows a transparent placeholder while loading and
						// caches the image in memory and on disk.
						String url = getResources().getString(R.string.addUrl1) + Utils.packArr.get(0) + ".png";
						imageLoader.displayImage(url, btn_add1,imgoptions);

					}

					// Second slot; it mirrors the first one using index 1.
					if(!(Utils.packArr.get(1).equals(null))){
						btn_add2.setVisibility(View.VISIBLE);
						btn_add2.startAnimation(animation);
						btn_add2.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								try {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setData(Uri.parse("market://details?id=" + Utils.packArr.get(1)));
									new Request_clickcounter(Utils.packArr.get(1),getApplicationContext().getPackageName(),"icon").execute();
									startActivity(intent);

								}catch(Exception e){

								}

							}
						});

						String url = getResources().getString(R.string.addUrl1) + Utils.packArr.get(1) + ".png";
						imageLoader.displayImage(url, btn_add2,imgoptions);

					}

					if(!(Utils.packArr.get(2).equals(null))){
						// Third slot, index 2; here the animation starts before the view is made
						// visible.
						btn_add3.startAnimation(animation);
						btn_add3.setVisibility(View.VISIBLE);
						btn_add3.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								try {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setData(Uri.parse("market://details?id=" + Utils.packArr.get(2)));
									new Request_clickcounter(Utils.packArr.get(2),getApplicationContext().getPackageName(),"icon").execute();
									startActivity(intent);

								}catch(Exception e){

								}
							}
						});

						// Same URL pattern as the first slot, using the third package name.
						String url = getResources().getString(R.string.addUrl1) + Utils.packArr.get(2) + ".png";
						imageLoader.displayImage(url, btn_add3,imgoptions);

					}

				}catch(Exception e){

				}
			}//end of result if



		}// end of Post Execute..........

	}
//-------------------------Load Images banner ----------------------------------//

}
