/*
 * Shows the saved pictures from a folder under the public Pictures directory as the pages of a
 * page-curl book, with a fixed cover at index 0. onCreate wires up the menu, home, share-bar and
 * per-app share buttons, then collects the image paths into pagePaths and hands them to a
 * CurlPageProvider, which draws each page bitmap on request. CurlSizeObserver switches between
 * one-page and two-page mode by orientation. Every handler maps book index i (i ≥ 1) to
 * pagePaths[i-1], and DetailsButtonListener reads the same fields. The current index survives
 * configuration changes through onRetainNonConfigurationInstance, and an interstitial ad is loaded
 * once and shown whenever it is ready.
 */
package com.bralelio.draw.paint.book;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bralelio.draw.paint.R;
import com.bralelio.draw.paint.StartUp;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class CurlActivity extends Activity {

    /**
     * Page tint colours that updatePage cycles through, one per call.
     */
    private int[] pageColors = {0xFFFBD803, 0xFFFE425A, 0xFFAF6EB9, 0xFF1496D3, 0xFF56C5AD, 0xFF8BD14C, 0xFFF1F60E};
    /**
     * Advances on every updatePage call and wraps at pageColors.length, so a page's tint depends
     * on the order pages are rendered, not on its index.
     */
    int colorIndex = 0;
    CurlView curlView;
    ArrayList<String> pagePaths;
    InterstitialAd interstitialAd;
    RelativeLayout shareBar;

    private final class CurlSizeObserver implements CurlView.SizeChangedObserver
    {
    	
        @Override
        public void onSizeChanged(int w, int h)
        {
        	
            // Landscape (w > h) shows two pages side by side with smaller margins. Square or
            // portrait shows one page.
            if (w > h)
            {
            	curlView.setViewMode(2);
            	curlView.setMargins(0.05f, 0.05f);
            }
            else
            {
                curlView.setViewMode(1);
                curlView.setMargins(0.1f, 0.1f);
            }
        }
        
    }
	
	private final class CurlPageProvider implements CurlView.PageProvider {
		private ArrayList<String> pagePaths;
		private CurlPageProvider(ArrayList<String> pagePaths)
		{
			this.pagePaths=pagePaths;
			
		}


		@Override
		public int getPageCount() {
			// The cover comes before the saved pictures.
			return this.pagePaths.size()+1;

		}

		
		/**
		 * Builds the bitmap for book index `index`: the cover drawable at 0, otherwise the file at
		 * pagePaths[index-1]. The picture is fitted inside a 7 px inset, framed by a 3 px grey
		 * border and centred.
		 */
		@Override
		public void updatePage(CurlPage page, int width, int height,
				int index) {
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Drawable drawable;
			if (index == 0)
			{
				drawable = getResources().getDrawable(R.drawable.sketchbookcover);
			} 
			else
			{				
				// Index 1 is the first collected path, so with 3 pictures the valid indexes are
				// 0..3.
				drawable = Drawable.createFromPath(this.pagePaths.get(-1+index));
			}
            bitmap.eraseColor(Color.WHITE);
            Canvas canvas = new Canvas(bitmap);
            int inset = 7;
            Rect rect = new Rect(inset, inset, width-inset, height-inset);

            // Fit the picture into the page, keeping its aspect ratio.
            int intrinsicwidth = drawable.getIntrinsicWidth();
            // Example: a 500x800 page gives an inner rect of 486x786, and a 1000x1000 picture gets
            // scaledwidth 480 and scaledheight 1000*480/1000 = 480. The 6 px taken off each side
            // leaves room for the 3 px frame.
            int scaledwidth = rect.width()-6;
            int scaledheight = drawable.getIntrinsicHeight() * scaledwidth / intrinsicwidth;
            // A picture too tall for the width-fitted size is fitted by height instead. Example:
            // 1000x2000 gives 960 > 780, so the height becomes 780 and the width 1000*780/2000 =
            // 390.
            if (scaledheight > rect.height()-6) 
            {
            	scaledheight = rect.height()-6;
            	scaledwidth = intrinsicwidth * scaledheight / drawable.getIntrinsicHeight();
            }
            
            
            // Centres the framed box (picture plus 3 px on each side). In the 480x480 example,
            // left stays 7 and right becomes 493; top becomes 157 and bottom 643.
            rect.left += (rect.width()-scaledwidth)/2-3;
            rect.right = (rect.left + scaledwidth) + 3 + 3;
            rect.top += (rect.height()-scaledheight)/2-3;
            rect.bottom = (rect.top + scaledheight) + 3 + 3;
            
            // Grey frame around the picture.
            Paint paint = new Paint();
            paint.setColor(0xFFC0C0C0);
            canvas.drawRect(rect, paint);
            
            // Shrinks the frame back to the picture area, so the grey shows only as a 3 px border
            // (10..490 by 160..640 in the example).
            rect.left += 3;
            rect.right -= 3;
            rect.top += 3;
            rect.bottom -= 3;
            drawable.setBounds(rect);
            drawable.draw(canvas);

            page.setBitmap(bitmap);
            page.setColor(pageColors[colorIndex]);
            colorIndex += 1;
            if (colorIndex == pageColors.length)
                colorIndex = 0;
            
			
		}
		
		
	}
   

	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.book);

	    // The listener is set after loadAd, and onAdLoaded shows the ad as soon as it arrives.
	    // Button handlers also call showAd, which does nothing until loading finishes.
	    interstitialAd=new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		
		interstitialAd.setAdListener(new AdListener()
		{

			@Override
			public void onAdLoaded() {
				showAd();
			}
			

		});
		
		
	   shareBar=(RelativeLayout)findViewById(R.id.sharing_doc);
		findViewById(R.id.menu_ui).setOnClickListener(new View.OnClickListener()
		{
		
		
			public	void onClick(View v)
			{
				// Opens the menu dialog, whose buttons each get a listener holding this activity
				// and the dialog so they can dismiss it.
				final Dialog popDialog = new Dialog(CurlActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				popDialog.setContentView(R.layout.sketch_book_menu);
				popDialog.findViewById(R.id.detail).setOnClickListener(new DetailsButtonListener(CurlActivity.this, popDialog));
				popDialog.findViewById(R.id.exit).setOnClickListener(new ExitButtonListener(CurlActivity.this, popDialog));			
				popDialog.findViewById(R.id.help).setOnClickListener(new HelpButtonListener(CurlActivity.this, popDialog));	
				
				popDialog.show();
				showAd();				
			}




		});
		findViewById(R.id.home_ui).setOnClickListener(new View.OnClickListener()
		{
		
		
			public	void onClick(View v)
			{
				// Ends this screen before opening the start screen, so the book is not left on the
				// back stack.
				finish();
				startActivity(new Intent(CurlActivity.this, StartUp.class));
			}




		});
		

		findViewById(R.id.share_ui).setOnClickListener(new View.OnClickListener()
		{
		
		
			public	void onClick(View v)
			{
				// Toggles the share bar. Showing it makes it visible and bounces it up from
				// height+100 px below over one second.
				if (shareBar.getVisibility() == View.GONE) {
				    shareBar.setVisibility(View.VISIBLE);
				    
				    TranslateAnimation animate = new TranslateAnimation(0,0,shareBar.getHeight()+100,0);
				    animate.setDuration(1000);
				    animate.setFillAfter(true);
				    animate.setInterpolator(new BounceInterpolator());
				    shareBar.setAnimation(animate);
				    animate.start();
				    
				} else if(shareBar.getVisibility() == View.VISIBLE) {
					
					// Hiding plays the reverse slide and sets GONE right after starting the
					// animation.
					TranslateAnimation animate = new TranslateAnimation(0,0,0,shareBar.getHeight()+100);
					animate.setDuration(1000);
					animate.setFillAfter(true);
					animate.setInterpolator(new BounceInterpolator());
					shareBar.setAnimation(animate);
					animate.start();
				    
				    shareBar.setVisibility(View.GONE);
				}
				showAd();
				
				
			}


		});
		
		
		

		findViewById(R.id.fb_ui).setOnClickListener(new View.OnClickListener()
		{
		
		
			public	void onClick(View v)
			{
				// Rejects the cover (index 0) and any index past the last picture. With 3
				// pictures, only indexes 1..3 can be shared.
				if(curlView.getCurrentIndex()-1<0 || curlView.getCurrentIndex()-1>pagePaths.size()-1)
				{
					Toast.makeText(CurlActivity.this, "Sorry you can'nt share this page", Toast.LENGTH_SHORT).show();
					return;
				}
				
				
				
				String imagefile = pagePaths.get(curlView.getCurrentIndex()-1);
				boolean foundapp = false;
				Context context = CurlActivity.this;
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("image/*");
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+imagefile));
				PackageManager packageManager = context.getPackageManager();
				List<ResolveInfo> resInfo = packageManager.queryIntentActivities(sendIntent, 0);     
				for (ResolveInfo resolveInfo : resInfo) {
					// Picks the first activity that can take the image and whose class name
					// contains the fixed substring, then launches it directly in a new task.
					if (!resolveInfo.activityInfo.name.contains("facebook")) continue;
					ActivityInfo activity = resolveInfo.activityInfo;
					ComponentName name = new ComponentName(activity.applicationInfo.packageName,
							activity.name);
					sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					sendIntent.setComponent(name);
					context.startActivity(sendIntent);
					foundapp = true;
					break;
				}
				if(!foundapp)
				Toast.makeText(CurlActivity.this, "Sorry please install facebook first", Toast.LENGTH_SHORT).show();
				return;
			}

		});

		findViewById(R.id.instagram_ui).setOnClickListener(new View.OnClickListener()
		{
		
		
			public	void onClick(View v)
			{
				if(curlView.getCurrentIndex()-1<0 || curlView.getCurrentIndex()-1>pagePaths.size()-1)
				{
					Toast.makeText(CurlActivity.this, "Sorry you can'nt share this page", Toast.LENGTH_SHORT).show();
					return;
				}
				
				String imagefile = pagePaths.get(curlView.getCurrentIndex()-1);
				boolean foundapp = false;
				Context context = CurlActivity.this;
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("image/*");
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+imagefile));
				PackageManager packageManager = context.getPackageManager();
				List<ResolveInfo> resInfo = packageManager.queryIntentActivities(sendIntent, 0);     
				for (ResolveInfo resolveInfo : resInfo) {
					// Same flow as the previous share button, but the target is matched on the
					// exact package name rather than the class name.
					if (!"com.instagram.android".equals(resolveInfo.activityInfo.packageName)) continue;
					ActivityInfo activity = resolveInfo.activityInfo;
					ComponentName name = new ComponentName(activity.applicationInfo.packageName,
							activity.name);
					sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					sendIntent.setComponent(name);
					context.startActivity(sendIntent);
					foundapp = true;
					break;
				}
				if(!foundapp)
				Toast.makeText(CurlActivity.this, "Sorry please install Instagram first", Toast.LENGTH_SHORT).show();
				return;
			}

		});
		
		findViewById(R.id.twitter_ui).setOnClickListener(new View.OnClickListener()
		{
		
		
			public	void onClick(View v)
			{
				if(curlView.getCurrentIndex()-1<0 || curlView.getCurrentIndex()-1>pagePaths.size()-1)
				{
					Toast.makeText(CurlActivity.this, "Sorry you can'nt share this page", Toast.LENGTH_SHORT).show();
					return;
				}
				String imagefile = pagePaths.get(curlView.getCurrentIndex()-1);
				boolean foundapp = false;
				Context context = CurlActivity.this;
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("image/*");
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+imagefile));
				PackageManager packageManager = context.getPackageManager();
				List<ResolveInfo> resInfo = packageManager.queryIntentActivities(sendIntent, 0);     
				for (ResolveInfo resolveInfo : resInfo) {
					// Same flow again, with the target matched on the exact activity class name.
					if (!"com.twitter.android.PostActivity".equals(resolveInfo.activityInfo.name)) continue;
					ActivityInfo activity = resolveInfo.activityInfo;
					ComponentName name = new ComponentName(activity.applicationInfo.packageName,
							activity.name);
					sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					sendIntent.setComponent(name);
					context.startActivity(sendIntent);
					foundapp = true;
					break;
				}
				if(!foundapp)
				Toast.makeText(CurlActivity.this, "Sorry please install Twitter first", Toast.LENGTH_SHORT).show();
				return;
			}

		});	
	


		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
		int index = 0;

		// Restore the page index after a configuration change.
		if (getLastNonConfigurationInstance() != null) {
			// The value is the Integer returned by onRetainNonConfigurationInstance, so the book
			// reopens on the same page after rotation.
			index = (Integer) getLastNonConfigurationInstance();
		}

		curlView = (CurlView) findViewById(R.id.curl);
		this.pagePaths=new ArrayList<String>();
		// Paths come from this one folder at creation time. If the folder is absent, listFiles
		// returns null without calling the filter, and the book holds only the cover.
		final File f=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES+"/"+getString(R.string.foldername));
		// The filter is only used to collect the picture paths.
		f.listFiles(new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String filename) {
				
				// Only names ending in an image extension count. Page order follows listFiles,
				// which guarantees no order.
				if((filename.endsWith(".png") || filename.endsWith(".jpg") || filename.endsWith(".jpeg") ))
					{
					// Suffix checks are case sensitive, so a name ending in ".PNG" is not added.
					Log.e("dir",dir.getAbsolutePath());
					Log.e("filename",filename);
					CurlActivity.this.pagePaths.add(dir.toString()+"/"+filename);
					}
				// The listFiles return value is ignored, so accepting every name has no effect on
				// the pages.
				return true;
			}
		});
		
		curlView.setPageProvider(new CurlPageProvider(this.pagePaths));
		curlView.setSizeChangedObserver(new CurlSizeObserver());
		// The provider and observer must be set before the index so the view can render and size
		// the restored page.
		curlView.setCurrentIndex(index);
		curlView.setBackgroundColor(0xFF202830);
	}


	
	/**
	 * Shows the interstitial only once it has loaded. Before that, each call does nothing.
	 */
	public final void showAd()
	{
		if(interstitialAd.isLoaded())
			interstitialAd.show();		
	}
	
	@Override
	public void onBackPressed() {
		// Opens the start screen, then lets super.onBackPressed finish this activity.
		Intent i=new Intent(CurlActivity.this,StartUp.class);
		startActivity(i);
		showAd();
		super.onBackPressed();
			
	}



	@Override
	public void onPause() {
		super.onPause();
		// Forwards the pause and resume lifecycle to the curl view.
		curlView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.curlView.onResume();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Retains only the page index across a configuration change; pagePaths is rebuilt in
		// onCreate.
		return this.curlView.getCurrentIndex();
	}

}
