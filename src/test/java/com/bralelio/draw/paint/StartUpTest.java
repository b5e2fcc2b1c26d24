/*
 * Tests the start screen StartUp: its four buttons and ad banner, the new drawing button, My
 * Pictures, which needs a saved file in the album folder, the two store links, which need a
 * network, and back. Each test builds a freshly set up activity and reads the outcome from started
 * intents, toasts and whether the activity is finishing.
 */
package com.bralelio.draw.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.bralelio.draw.paint.book.CurlActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	private StartUp activity;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(StartUp.class).setup().get();
	}

	/**
	 * The same Pictures subfolder that the drawing screen saves into.
	 */
	private File folder() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				activity.getString(R.string.foldername));
	}

	@Test
	public void opensWithFourButtonsAndBanner() {
		for (int id : new int[] { R.id.newdrawing, R.id.recentviewer, R.id.more, R.id.rateus })
			assertTrue(activity.findViewById(id).isShown());
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
	}

	@Test
	public void newDrawingOpensDrawAndFinishes() {
		activity.findViewById(R.id.newdrawing).performClick();
		assertEquals(Draw.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void myPicturesNeedsASavedFile() throws Exception {
		activity.findViewById(R.id.recentviewer).performClick();
		// With no folder, and then with an empty one, the button only shows a toast and starts
		// nothing.
		assertEquals(activity.getString(R.string.no_paint_found), ShadowToast.getTextOfLatestToast());
		folder().mkdirs();
		// Resetting the toasts keeps the second check from passing on the first toast.
		ShadowToast.reset();
		activity.findViewById(R.id.recentviewer).performClick();
		assertEquals(activity.getString(R.string.no_paint_found), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Any file in the folder, even an empty one, is enough to open the picture viewer.
		new File(folder(), "a.png").createNewFile();
		activity.findViewById(R.id.recentviewer).performClick();
		assertEquals(CurlActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void storeLinksNeedANetwork() {
		activity.findViewById(R.id.more).performClick();
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		// More searches the store by publisher; Rate Us opens this package's details page.
		assertTrue(more.getDataString().startsWith("market://search?q=pub:"));
		activity.findViewById(R.id.rateus).performClick();
		assertEquals("market://details?id=com.bralelio.draw.paint", shadowOf(activity).getNextStartedActivity().getDataString());

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		activity.findViewById(R.id.rateus).performClick();
		activity.findViewById(R.id.more).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Error in Network Connection", ShadowToast.getTextOfLatestToast());
		// Both offline clicks toast and the online clicks showed none, so exactly two toasts
		// appear.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void backClosesTheStartScreen() {
		// Back finishes the start screen.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
