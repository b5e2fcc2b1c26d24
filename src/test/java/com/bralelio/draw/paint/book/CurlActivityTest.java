/*
 * Drives the book-viewing activity under Robolectric against three solid-colour pictures, which
 * are written before each test to the app's folder under the public pictures directory. Helpers
 * open the activity, swipe the page view, render it to a bitmap and match pixels to picture
 * colours, so a test can tell which page is in view from colour alone. The tests check page order,
 * the cover, the two-page landscape layout, the details and share actions, returning to the
 * start-up activity, keeping the page across recreation, and how each picture is fitted into its
 * frame. open() must run before any other helper, since they all read the activity it stores.
 */
package com.bralelio.draw.paint.book;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bralelio.draw.paint.R;
import com.bralelio.draw.paint.StartUp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class CurlActivityTest {
	/**
	 * NAMES, COLORS and the SIZES pairs line up by index: picture i is NAMES[i], filled with
	 * COLORS[i], SIZES[2i] wide and SIZES[2i+1] tall. So wide.png is 200 by 100 red, tall.jpg is
	 * 100 by 200 blue and square.jpeg is 60 by 60 green.
	 */
	static final String[] NAMES = { "wide.png", "tall.jpg", "square.jpeg" };
	static final int[] COLORS = { Color.RED, Color.BLUE, Color.GREEN }, SIZES = { 200, 100, 100, 200, 60, 60 };
	/**
	 * These are the exact toast texts expected when the page in view has no file to share or
	 * describe; they are compared character for character.
	 */
	static final String NO_SHARE = "Sorry you can'nt share this page", NO_DETAILS = "No details are available for this page";
	/**
	 * open() sets both fields and replaces them on every call, so after a second open() the
	 * helpers act on the new activity.
	 */
	ActivityController<CurlActivity> ctl;
	CurlActivity a;

	@Before
	public void savePictures() throws Exception {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				RuntimeEnvironment.getApplication().getString(R.string.foldername));
		dir.mkdirs();
		for (int i = 0; i < 3; i++) {
			// Each picture is one solid fill, so every one of its pixels stays close to its COLORS
			// entry even after JPEG compression shifts values slightly.
			Bitmap b = Bitmap.createBitmap(SIZES[2 * i], SIZES[2 * i + 1], Bitmap.Config.ARGB_8888);
			b.eraseColor(COLORS[i]);
			try (FileOutputStream o = new FileOutputStream(new File(dir, NAMES[i]))) {
				// Only the first picture is PNG, so pages are expected from the .jpg and .jpeg
				// extensions as well.
				b.compress(i == 0 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, o);
			}
		}
		// This extra file has .png inside its name but ends in .bak, and the page counts in the
		// first test leave no room for it as a page.
		new File(dir, "notes.png.bak").createNewFile();
	}

	CurlView open() {
		// setup() takes the activity through create, start, resume and visible, so the view has
		// its size before a helper reads it.
		ctl = Robolectric.buildActivity(CurlActivity.class).setup();
		a = ctl.get();
		return a.curlView;
	}

	void swipe(int dx) {
		float x = a.curlView.getWidth() / 2f, y = a.curlView.getHeight() / 2f;
		// The gesture is a press at the centre and a release dx pixels away, with no move events
		// between; in these tests a negative dx turns forward and a positive one turns back.
		a.curlView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		a.curlView.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, x + dx, y, 0));
	}

	Bitmap screen() {
		// The view is drawn into an off-screen bitmap of its own size, so pixel checks see exactly
		// what the view paints.
		Bitmap b = Bitmap.createBitmap(a.curlView.getWidth(), a.curlView.getHeight(), Bitmap.Config.ARGB_8888);
		a.curlView.draw(new Canvas(b));
		return b;
	}

	int at(float fx) {
		Bitmap s = screen();
		// The pixel is sampled at a fraction of the width on the middle row: at(.5f) reads the
		// centre, and in landscape at(.25f) and at(.75f) read the left and right pages.
		return s.getPixel((int) (s.getWidth() * fx), s.getHeight() / 2);
	}

	/**
	 * The check adds up the per-channel differences and ignores alpha; a JPEG pixel of (250, 6, 3)
	 * is 5+6+3 = 14 away from pure red, so it counts as red.
	 */
	static boolean near(int p, int c) {
		return Math.abs(Color.red(p) - Color.red(c)) + Math.abs(Color.green(p) - Color.green(c))
				+ Math.abs(Color.blue(p) - Color.blue(c)) < 90;
	}

	// The picture colour a pixel shows, else the pixel.
	static int kind(int p) {
		for (int c : COLORS)
			if (near(p, c))
				return c;
		return p;
	}

	// The colour of the picture the app maps to a page.
	int colorOf(int page) {
		// pagePaths is zero-based, but page numbers here start at 1 for the first picture. The
		// file name is looked up in NAMES to get its fill, so a path whose name is not in NAMES
		// makes the index -1 and throws.
		return COLORS[Arrays.asList(NAMES).indexOf(new File(a.pagePaths.get(page - 1)).getName())];
	}

	int cover() {
		return BitmapFactory.decodeResource(a.getResources(), R.drawable.sketchbookcover).getPixel(60, 80);
	}

	static Rect box(Bitmap s, int c) {
		// The rect starts inverted, with left and top at the far edge and right and bottom at 0,
		// so the first union sets it to that pixel. If nothing matches, it stays inverted.
		Rect r = new Rect(s.getWidth(), s.getHeight(), 0, 0);
		for (int y = 0; y < s.getHeight(); y++)
			for (int x = 0; x < s.getWidth(); x++)
				if (c == -1 ? s.getPixel(x, y) == c : near(s.getPixel(x, y), c))
					r.union(x, y, x + 1, y + 1);
		return r;
	}

	void menu(int item) {
		// The helper opens the menu dialog, clicks one item, and requires that click to dismiss
		// the dialog as well.
		a.findViewById(R.id.menu_ui).performClick();
		Dialog m = ShadowDialog.getLatestDialog();
		m.findViewById(item).performClick();
		assertFalse(m.isShowing());
	}

	String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	void assertStartUp() {
		assertEquals(StartUp.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	void install(String pkg, String cls) {
		ResolveInfo r = new ResolveInfo();
		r.activityInfo = new ActivityInfo();
		r.activityInfo.packageName = pkg;
		r.activityInfo.name = cls;
		r.activityInfo.applicationInfo = new ApplicationInfo();
		r.activityInfo.applicationInfo.packageName = pkg;
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), r);
	}

	@Test
	public void opensOnCoverThenOnePagePerPictureTurnedBySwipes() {
		CurlView v = open();
		assertTrue(near(at(.5f), cover()));
		List<Integer> pages = new ArrayList<>();
		Set<Integer> bands = new HashSet<>();
		// There are four forward swipes from the cover and then four back. The fourth forward
		// swipe goes past the last picture and leaves the page unchanged, so pages[2] equals
		// pages[3]. The last back swipe finds the cover, at index 0, already showing.
		for (int dx : new int[] { -99, -99, -99, -99, 99, 99, 99, 99 }) {
			Bitmap s = screen();
			bands.add(s.getPixel(Math.round(s.getWidth() * .1f) + 1, s.getHeight() / 2));
			swipe(dx);
			// On a picture page kind() returns its fill colour; only the first three entries,
			// taken after the first three forward swipes, are compared as a set.
			pages.add(kind(at(.5f)));
		}
		assertEquals(0, v.getCurrentIndex());
		assertTrue(near(at(.5f), cover()));
		assertEquals(new HashSet<>(Arrays.asList(Color.RED, Color.BLUE, Color.GREEN)), new HashSet<>(pages.subList(0, 3)));
		assertEquals(pages.get(2), pages.get(3));
		// Seven pages rendered in turn: each of the seven page colours once.
		assertEquals(7, bands.size());

		// The qualifier is set before open() so the new activity is built in landscape. It shows
		// two pages: the cover on the right and a plain fill on the left, until one swipe moves
		// the cover left and puts the first picture on the right.
		RuntimeEnvironment.setQualifiers("+land");
		open();
		assertEquals(0xFF202830, at(.25f));
		assertTrue(near(at(.75f), cover()));
		swipe(-99);
		assertTrue(near(at(.25f), cover()));
		assertEquals(colorOf(1), kind(at(.75f)));
	}

	@Test
	public void detailsShowTheCurrentPagesFile() {
		open();
		// The cover has no file, so details gives only a toast; after one swipe the dialog
		// describes pagePaths.get(0).
		menu(R.id.detail);
		assertEquals(NO_DETAILS, ShadowToast.getTextOfLatestToast());
		swipe(-99);
		menu(R.id.detail);
		Dialog d = ShadowDialog.getLatestDialog();
		File f = new File(a.pagePaths.get(0));
		assertEquals(colorOf(1), kind(at(.5f)));
		assertEquals("File Name: " + f.getName(), text(d, R.id.file_name));
		assertEquals("Path: " + f.getAbsolutePath(), text(d, R.id.file_path));
		assertEquals("Size: " + f.length() + " bytes", text(d, R.id.file_size));
		d.findViewById(R.id.detail_close).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void helpOpensAndClosesAndExitGoesToStartUp() {
		open();
		menu(R.id.help);
		Dialog h = ShadowDialog.getLatestDialog();
		assertTrue(h.isShowing());
		h.findViewById(R.id.help_cancel).performClick();
		assertFalse(h.isShowing());
		menu(R.id.exit);
		assertStartUp();
	}

	@Test
	public void homeAndBackGoToStartUp() {
		open();
		a.findViewById(R.id.home_ui).performClick();
		assertStartUp();
		open();
		a.onBackPressed();
		assertStartUp();
	}

	@Test
	public void shareBarSendsThePictureToInstalledApps() {
		open();
		View bar = a.findViewById(R.id.sharing_doc);
		a.findViewById(R.id.share_ui).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		a.findViewById(R.id.fb_ui).performClick();
		assertEquals(NO_SHARE, ShadowToast.getTextOfLatestToast());
		swipe(-99);
		// The strings come in triples of package, activity class and the name the missing-app
		// toast uses.
		String[] apps = { "com.facebook.katana", "com.facebook.composer.ShareHandler", "facebook",
				"com.instagram.android", "com.instagram.share.ShareHandler", "Instagram",
				"com.twitter.android", "com.twitter.android.PostActivity", "Twitter" };
		int[] buttons = { R.id.fb_ui, R.id.instagram_ui, R.id.twitter_ui };
		// Rounds 0 to 2 press each button with nothing installed and expect no intent and a toast
		// naming the app. At round 3 all three handlers are installed, and rounds 3 to 5 expect a
		// send aimed at the matching triple; for i = 4 that is apps[3] and apps[4].
		for (int i = 0; i < 6; i++) {
			if (i == 3)
				for (int j = 0; j < 9; j += 3)
					install(apps[j], apps[j + 1]);
			a.findViewById(buttons[i % 3]).performClick();
			Intent sent = shadowOf(a).getNextStartedActivity();
			if (i < 3) {
				assertNull(sent);
				assertEquals("Sorry please install " + apps[3 * i + 2] + " first", ShadowToast.getTextOfLatestToast());
				continue;
			}
			assertEquals(Intent.ACTION_SEND, sent.getAction());
			assertEquals(new ComponentName(apps[3 * i - 9], apps[3 * i - 8]), sent.getComponent());
			// The stream is a file URI of the first picture's path, because one swipe put that
			// page in view.
			assertEquals(Uri.parse("file://" + a.pagePaths.get(0)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
		}
		a.findViewById(R.id.share_ui).performClick();
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void configurationChangeKeepsThePage() {
		open();
		swipe(-99);
		swipe(-99);
		// recreate() destroys and rebuilds the activity, so a is read again before checking that
		// index 2 survived.
		ctl.recreate();
		a = ctl.get();
		assertEquals(2, a.curlView.getCurrentIndex());
		assertEquals(colorOf(2), kind(at(.5f)));
	}

	@Test
	public void picturesFitTheirFramedPageKeepingTheirShape() {
		open();
		for (int page = 1; page <= 3; page++) {
			swipe(-99);
			Bitmap s = screen();
			int c = colorOf(page), i = Arrays.asList(NAMES).indexOf(new File(a.pagePaths.get(page - 1)).getName());
			// white is the bounding box of pure white pixels, the page; pic is the bounding box of
			// the picture colour.
			Rect white = box(s, -1), pic = box(s, c);
			int w = SIZES[2 * i], h = SIZES[2 * i + 1];
			// Fitted to the page less a 7 px margin and a 3 px frame on each side: a wide picture to
			// its width, a tall one to its height.
			boolean byWidth = pic.width() == white.width() - 20;
			// The 20 is 2 × (7 + 3). The 60 by 60 square has w >= h, so it is expected to fill the
			// width, as the wide picture does.
			assertEquals(w >= h, byWidth);
			assertTrue(byWidth || pic.height() == white.height() - 20);
			assertTrue(pic.width() <= white.width() - 20 && pic.height() <= white.height() - 20);
			// This is the shape check: a 200 by 100 picture drawn 180 px wide must be 90 px high,
			// within 1.5 px.
			assertEquals(pic.width() * h / (double) w, pic.height(), 1.5);
			assertEquals(pic.left - white.left, white.right - pic.right, 1.5);
			assertEquals(pic.top - white.top, white.bottom - pic.bottom, 1.5);
			// Two pixels left of the picture and one pixel below it lie in the frame, which is
			// expected near 0xFFC0C0C0.
			assertTrue(near(s.getPixel(pic.left - 2, pic.centerY()), 0xFFC0C0C0));
			assertTrue(near(s.getPixel(pic.centerX(), pic.bottom + 1), 0xFFC0C0C0));
		}
	}

	@Test
	public void shareAndDetailsOnlyForPagesWithAFile() {
		// Landscape again, with one share handler installed, so sharing can fail only for want of
		// a file.
		RuntimeEnvironment.setQualifiers("+land");
		open();
		install("com.facebook.katana", "com.facebook.ShareHandler");
		for (int i = 0; i < 6; i++) {
			// Two-page mode ends on index 4, the last picture on the left and no page on the right.
			assertEquals(Math.min(i, 4), a.curlView.getCurrentIndex());
			// At index 0, where the cover shows, and at index 4, which the last two swipes reach
			// and keep, both actions are expected to fall back to their toasts.
			boolean file = i >= 1 && i <= 3;
			// The reset keeps a toast from the previous round from satisfying the null check.
			ShadowToast.reset();
			a.findViewById(R.id.fb_ui).performClick();
			assertEquals(file ? null : NO_SHARE, ShadowToast.getTextOfLatestToast());
			assertEquals(file, shadowOf(a).getNextStartedActivity() != null);
			menu(R.id.detail);
			assertEquals(file ? null : NO_DETAILS, ShadowToast.getTextOfLatestToast());
			swipe(-99);
		}
	}
}
