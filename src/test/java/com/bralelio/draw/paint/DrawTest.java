/*
 * Drives the drawing activity Draw end to end under Robolectric. Strokes are synthesized touch
 * sequences on the drawing space, and menu items are pressed directly or tapped through MenuTaps.
 * Results are read from the paint thread's bitmap, toasts, dialogs, started intents, broadcasts
 * and the files in the album folder. Each test gets a freshly set up activity after the static
 * flags on DrawSpace, Draw and PaintThread are cleared, since static state outlives an activity.
 * The Media provider is registered under the "media" authority by the background test to answer
 * both the camera and the gallery paths.
 */
package com.bralelio.draw.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralelio.draw.paint.brush.EraserBrush;
import com.bralelio.draw.paint.brush.SpiderBrush;
import com.bralelio.draw.paint.util.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DrawTest {

	/**
	 * Kept so a test can pause and resume the activity's lifecycle.
	 */
	private ActivityController<Draw> controller;
	private Draw draw;

	@Before
	public void open() {
		// Static flags are reset before the activity is built so it starts from a known state.
		DrawSpace.saved = DrawSpace.menuShown = Draw.restored = Draw.imageChanged = false;
		PaintThread.preserveBackground = false;
		// setup() takes the activity through create, start and resume and makes it visible.
		controller = Robolectric.buildActivity(Draw.class).setup();
		draw = controller.get();
	}

	/**
	 * Fetched anew on each call because the drawing space can replace its paint thread when the
	 * surface is recreated, as pauseAndResumeKeepPictureAndBrush checks.
	 */
	private PaintThread control() {
		return draw.drawSpace.getControl();
	}

	/**
	 * Reads the paint thread's bitmap in bitmap coordinates.
	 */
	private int pixel(int x, int y) {
		return control().getBitmap().getPixel(x, y);
	}

	/**
	 * One down, ten evenly spaced moves and one up; from x 20 to 200 the moves fall at 38, 56, …
	 * 200, so the last move equals the end point.
	 */
	static void stroke(Activity a, float x0, float y0, float x1, float y1) {
		View v = a.findViewById(R.id.drawspace);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/**
	 * Returns the most recently shown dialog, which is the item's own only when pressing the item
	 * opens one.
	 */
	private Dialog press(com.cytaro.widget.radialmenu.menu.v1.RadialMenuItem item) {
		item.press();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Idling the looper after the click runs whatever the click posted, such as dismissing the
	 * dialog.
	 */
	private void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * listFiles gives null when the folder is missing or is not a directory, which is turned into
	 * an empty array.
	 */
	private File[] album() {
		File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				draw.getString(R.string.foldername)).listFiles();
		return files == null ? new File[0] : files;
	}

	/**
	 * The first two bytes are enough to tell JPEG (FF D8) from PNG (0x89 first).
	 */
	private static byte[] head(File f) throws Exception {
		try (FileInputStream in = new FileInputStream(f)) {
			byte[] b = new byte[2];
			in.read(b);
			return b;
		}
	}

	@Test
	public void strokeDrawsSelectedBrushInColourAndSize() {
		// The default brush is SpiderBrush, labelled Chromium.
		assertTrue(control().brush instanceof SpiderBrush);
		assertEquals("Chromium", ((TextView) draw.findViewById(R.id.toolname)).getText().toString());
		assertEquals(R.drawable.chromium2, shadowOf(draw.findViewById(R.id.toolicon).getBackground()).getCreatedFromResId());
		assertEquals(Color.WHITE, pixel(100, 100));
		stroke(draw, 20, 100, 200, 100);
		// Each channel at the stroke's centre must lie within 40 of the paint colour.
		assertNear(control().color, control().bitmap.getPixel(100, 100), 40);
		// Just inside half the brush size from the line is painted; for size 15 that is 6 pixels
		// below, at y 106.
		assertNotEquals(Color.WHITE, pixel(100, 100 + control().size / 2 - 1));
		assertEquals(Color.WHITE, pixel(100, 100 + control().size + 5));
		assertTrue(draw.drawSpace.isModified());
	}

	@Test
	public void undoAndRedoFromTheSemicircle() {
		stroke(draw, 20, 50, 200, 50);
		stroke(draw, 20, 150, 200, 150);
		MenuTaps.openSemicircle(draw);
		// Per MenuTaps, index 3 is undo and 2 is redo; undo removes only the later stroke at y
		// 150.
		MenuTaps.tapSemicircleItem(draw, 3);
		assertNotEquals(Color.WHITE, pixel(100, 50));
		assertEquals(Color.WHITE, pixel(100, 150));
		MenuTaps.tapSemicircleItem(draw, 2);
		assertNotEquals(Color.WHITE, pixel(100, 150));
		assertEquals("No more limit for Redo", ShadowToast.getTextOfLatestToast());
		// a stroke drawn after an undo is what redo keeps
		MenuTaps.tapSemicircleItem(draw, 3);
		// Back closes the open semicircle, so the next stroke reaches the drawing space rather
		// than the menu.
		back();
		stroke(draw, 20, 100, 200, 100);
		MenuTaps.openSemicircle(draw);
		// Redo after a stroke drawn post-undo keeps that new stroke on the canvas.
		MenuTaps.tapSemicircleItem(draw, 2);
		assertNotEquals(Color.WHITE, pixel(100, 100));
	}

	@Test
	public void newAsksBeforeClearing() {
		stroke(draw, 20, 50, 200, 50);
		// Cancel leaves the drawing; Yes saves one file and then clears; No clears without saving,
		// so the album still holds one file.
		click(press(draw.newDrawingItem), R.id.exit_cancel);
		assertNotEquals(Color.WHITE, pixel(100, 50));
		click(press(draw.newDrawingItem), R.id.exit_yes);
		assertEquals(1, album().length);
		assertEquals(Color.WHITE, pixel(100, 50));
		stroke(draw, 20, 50, 200, 50);
		click(press(draw.newDrawingItem), R.id.exit_no);
		assertEquals(Color.WHITE, pixel(100, 50));
		assertEquals(1, album().length);
	}

	@Test
	public void saveToAlbumOncePerChange() throws Exception {
		stroke(draw, 20, 50, 200, 50);
		draw.saveItem.press();
		File saved = album()[0];
		// Default settings save a JPEG named DrawingCanvas followed by digits.
		assertTrue(saved.getName().matches("DrawingCanvas\\d+\\.jpg"));
		assertTrue(Arrays.equals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, head(saved)));
		assertEquals("Your Sketched is attached on album DrawingPad", ShadowToast.getTextOfLatestToast());
		// Saving broadcasts a media scan for the saved file's Uri.
		Intent scan = shadowOf(draw.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved), scan.getData());
		// With no change since the last save, a second press writes nothing and only shows a
		// toast.
		draw.saveItem.press();
		assertEquals("saved already..", ShadowToast.getTextOfLatestToast());
		assertEquals(1, album().length);
		// Format index 1 saves PNG, as settingsStoreTheFormats shows, so the file saved after the
		// next change is checked for the PNG signature.
		PrefsHelper.saveInt(PaintConfig.saveKey, 1);
		stroke(draw, 20, 80, 200, 80);
		draw.saveItem.press();
		assertEquals(2, album().length);
		for (File f : album())
			if (f.getName().endsWith(".png"))
				assertEquals((byte) 0x89, head(f)[0]);
	}

	@Test
	public void shareSendsTheFileWhenOnline() {
		// With the share format set to 1, the shared stream is a .png file wrapped in a chooser
		// around ACTION_SEND.
		PrefsHelper.saveInt(PaintConfig.shareKey, 1);
		draw.shareItem.press();
		Intent chooser = shadowOf(draw).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(".png"));
		// A null active network makes the device look offline, so share starts nothing and shows a
		// toast.
		shadowOf((ConnectivityManager) draw.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		draw.shareItem.press();
		assertNull(shadowOf(draw).getNextStartedActivity());
		assertEquals("Error in Network Connection..please check connectivity status", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wallpaperAsksFirst() {
		Dialog d = press(draw.wallpaperItem);
		// No closes the dialog without any toast; Yes sets a wallpaper as wide as the canvas
		// bitmap.
		click(d, R.id.no);
		assertFalse(d.isShowing());
		assertEquals(0, ShadowToast.shownToastCount());
		click(press(draw.wallpaperItem), R.id.yes);
		assertEquals("Successfully saved as wallpaper", ShadowToast.getTextOfLatestToast());
		assertEquals(control().getBitmap().getWidth(),
				shadowOf(WallpaperManager.getInstance(draw)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
	}

	/**
	 * Writes a 40x20 solid-colour JPEG, then sets its EXIF orientation tag, which compress alone
	 * does not write.
	 */
	private static void jpeg(File f, int color, String orientation) throws Exception {
		Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		ExifInterface exif = new ExifInterface(f.getAbsolutePath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
		exif.saveAttributes();
	}

	/**
	 * Compares the four 8-bit channels (shifts 0, 8, 16 and 24) separately; for example 0xFF102030
	 * against 0xFF10201A differs by 22 in blue, which passes a tolerance of 40.
	 */
	private static void assertNear(int expected, int actual, int tolerance) {
		for (int shift = 0; shift < 32; shift += 8)
			assertTrue(Math.abs((expected >> shift & 255) - (actual >> shift & 255)) < tolerance);
	}

	/** The media store: it scans a file to a content Uri, and answers a picked Uri with its file. */
	public static final class Media extends ContentProvider {
		/**
		 * Static so the test can set the picked file's path before the activity queries the
		 * provider.
		 */
		static String path;
		@Override public boolean onCreate() { return true; }
		/**
		 * Answers every call, whatever the method, with the same content Uri under EXTRA_STREAM.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}
		/**
		 * Ignores the Uri and selection and returns one row whose DATA column is path.
		 */
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}
		/**
		 * The remaining operations store and return nothing.
		 */
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void backgroundFromCameraGalleryOrColour() throws Exception {
		// Canvas size, used to place the sample points below.
		int w = control().background.getWidth(), h = control().background.getHeight();
		// Storage must read as mounted before the camera path will try to create a photo file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Media.class, "media");
		// a file where the camera's folder goes: no photo file can be made
		File hd = new File(Environment.getExternalStorageDirectory(), "DrawingPadHD");
		// With a plain file where the folder should be, no camera intent is started.
		hd.createNewFile();
		click(press(draw.backgroundItem), R.id.pick_from_camera);
		assertNull(shadowOf(draw).getNextStartedActivityForResult());
		hd.delete();
		click(press(draw.backgroundItem), R.id.pick_from_camera);
		Intent camera = shadowOf(draw).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(draw.photoPath);
		// The photo is written to the path the activity chose before the result is delivered, as
		// the camera would.
		jpeg(photo, Color.RED, "" + ExifInterface.ORIENTATION_ROTATE_90);
		shadowOf(draw).receiveResult(camera, Activity.RESULT_OK, null);
		// turned upright, the 40x20 photo stands 20 wide and 40 high, fitted to the full height
		assertNear(Color.RED, control().background.getPixel(w / 2, 2), 16);
		// The left edge at mid-height stays white because the fitted upright photo does not reach
		// it.
		assertEquals(Color.WHITE, control().background.getPixel(2, h / 2));

		click(press(draw.backgroundItem), R.id.pick_from_gallery);
		Intent pick = shadowOf(draw).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		// The gallery path resolves the picked content Uri through Media.query, so the blue file
		// is what gets loaded even though the Uri's id differs.
		Media.path = new File(photo.getParent(), "blue.jpg").getPath();
		jpeg(new File(Media.path), Color.BLUE, "" + ExifInterface.ORIENTATION_NORMAL);
		shadowOf(draw).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/2")));
		assertNear(Color.BLUE, control().background.getPixel(w / 2, h / 2), 16);
		click(press(draw.backgroundItem), R.id.pick_from_gallery);
		// A cancelled pick leaves the background unchanged and shows a toast.
		shadowOf(draw).receiveResult(shadowOf(draw).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("problem occured during pick image", ShadowToast.getTextOfLatestToast());

		click(press(draw.backgroundItem), R.id.fill_color);
		ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		// The colour is set on the picker directly, then OK fills the whole canvas, corner and
		// centre alike.
		findPicker(picker.getWindow().getDecorView()).setColor(Color.GREEN);
		picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Color.GREEN, pixel(5, 5));
		assertEquals(Color.GREEN, pixel(w / 2, h / 2));

		Dialog d = press(draw.backgroundItem);
		click(d, R.id.bg_picker_cancel);
		assertFalse(d.isShowing());
	}

	/**
	 * Depth-first search returning the first ColorPicker in the tree, or null.
	 */
	private static ColorPicker findPicker(View v) {
		if (v instanceof ColorPicker)
			return (ColorPicker) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ColorPicker p = findPicker(((ViewGroup) v).getChildAt(i));
				if (p != null)
					return p;
			}
		return null;
	}

	@Test
	public void settingsStoreTheFormats() {
		Dialog d = press(draw.settingsItem);
		Spinner save = (Spinner) d.findViewById(R.id.save_format_picker);
		// The spinners offer exactly the configured formats and quality levels.
		assertEquals(PaintConfig.imageExtensions.length, save.getCount());
		assertEquals(PaintConfig.qualityLevels.length, ((Spinner) d.findViewById(R.id.compress_picker)).getCount());
		save.setSelection(1);
		((Spinner) d.findViewById(R.id.compress_picker)).setSelection(5);
		// Selections are stored in preferences as soon as they are made, with no OK press, once
		// the looper runs their listeners.
		ShadowLooper.idleMainLooper();
		assertEquals(1, PrefsHelper.loadInt(PaintConfig.saveKey, 0));
		assertEquals(5, PrefsHelper.loadInt(PaintConfig.compressKey, 0));
		click(d, R.id.cancel);
		d = press(draw.settingsItem);
		// Reopening the dialog shows the stored format, and the next save uses it.
		assertEquals(1, ((Spinner) d.findViewById(R.id.save_format_picker)).getSelectedItemPosition());
		draw.saveItem.press();
		assertTrue(album()[0].getName().endsWith(".png"));
	}

	@Test
	public void eachBrushSelectsItsToolAndDrawsItsOwnMark() {
		// Labels as the tool bar shows them, leading spaces included; index 0 is the eraser and
		// index k is brush submenu item k - 1.
		String[] names = { "Eraser", "Chromium", "WheelDraw", "DashPath", " Furish", "Gridy", "Longfur", "Threads",
				"Sketchy", "Slinky", "Square", "WebDraw", "Makeup", "Rectangular", " CircleChain", " Simple" };
		java.util.Set<Class<?>> brushes = new java.util.HashSet<>();
		java.util.Set<Integer> marks = new java.util.HashSet<>();
		for (int k = 0; k <= 15; k++) {
			press(k == 0 ? draw.eraserItem : draw.brushMenuItem);
			if (k > 0)
				draw.brushMenuItem.getSubItems().get(k - 1).press();
			assertEquals(names[k], ((TextView) draw.findViewById(R.id.toolname)).getText().toString());
			Dialog size = ShadowDialog.getLatestDialog();
			// Every tool choice opens the size dialog with a circular seek, which is cancelled.
			assertTrue(size.isShowing() && size.findViewById(R.id.circular_seek) != null);
			click(size, R.id.cancel);
			brushes.add(control().brush.getClass());
			if (k == 0) {
				assertTrue(control().brush instanceof EraserBrush);
				assertEquals(R.drawable.eraser, shadowOf(draw.findViewById(R.id.toolicon).getBackground()).getCreatedFromResId());
				// The eraser's mark is skipped, so marks collects only the 15 drawing brushes.
				continue;
			}
			assertEquals(new int[] { R.drawable.chromium2, R.drawable.wheeldraw2, R.drawable.dashedline2, R.drawable.furish2,
					R.drawable.gridy2, R.drawable.longfur2, R.drawable.threads2, R.drawable.sketchy2, R.drawable.slinky2,
					R.drawable.square2, R.drawable.web2, R.drawable.makup2, R.drawable.rectangular2,
					R.drawable.circlechain2, R.drawable.simple2 }[k - 1],
					shadowOf(draw.findViewById(R.id.toolicon).getBackground()).getCreatedFromResId());
			// The canvas is cleared first so each brush's mark is drawn from the same blank start.
			control().clear();
			stroke(draw, 30, 60, 200, 160);
			// A 200x200 window from (20, 20) covers the whole stroke from (30, 60) to (200, 160);
			// equal hashes would mean identical marks.
			int[] px = new int[200 * 200];
			control().bitmap.getPixels(px, 0, 200, 20, 20, 200, 200);
			marks.add(Arrays.hashCode(px));
		}
		assertEquals(16, brushes.size());
		assertEquals(15, marks.size());
	}

	/**
	 * Both key down and key up are sent, as a real back press would deliver them.
	 */
	private void back() {
		draw.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		draw.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backClosesMenuOrAsksToSave() {
		// With the menu open, back only closes the menu.
		MenuTaps.openSemicircle(draw);
		back();
		assertFalse(DrawSpace.menuShown);
		assertFalse(draw.isFinishing());

		stroke(draw, 20, 50, 200, 50);
		// A modified drawing asks before leaving; cancel stays, while Yes saves, starts StartUp
		// and finishes.
		back();
		assertFalse(draw.isFinishing());
		click(ShadowDialog.getLatestDialog(), R.id.exit_cancel);
		assertFalse(draw.isFinishing());
		back();
		click(ShadowDialog.getLatestDialog(), R.id.exit_yes);
		assertEquals(1, album().length);
		assertEquals(StartUp.class.getName(), shadowOf(draw).getNextStartedActivity().getComponent().getClassName());
		assertTrue(draw.isFinishing());
	}

	@Test
	public void backWithoutChangeOrWithNoGoesToStartUp() {
		back();
		assertEquals(StartUp.class.getName(), shadowOf(draw).getNextStartedActivity().getComponent().getClassName());
		// Calling open() again builds a fresh activity within the same test.
		open();
		stroke(draw, 20, 50, 200, 50);
		back();
		// No leaves the album empty but still returns to StartUp.
		click(ShadowDialog.getLatestDialog(), R.id.exit_no);
		assertEquals(0, album().length);
		assertEquals(StartUp.class.getName(), shadowOf(draw).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pauseAndResumeKeepPictureAndBrush() {
		// Brush 8 is Sketchy; brushSize is set on the static field the size dialog applies on
		// Apply.
		draw.brush8Item.press();
		Draw.brushSize = 30;
		click(ShadowDialog.getLatestDialog(), R.id.apply);
		stroke(draw, 20, 50, 200, 50);
		int before = pixel(100, 50);
		DrawSpace space = draw.drawSpace;
		PaintThread first = control();
		// The surface callbacks are called by hand around pause and resume, so the drawing space
		// builds a new paint thread.
		space.surfaceCreated(space.getHolder());
		controller.pause();
		space.surfaceDestroyed(space.getHolder());
		controller.resume();
		space.surfaceCreated(space.getHolder());
		PaintThread after = control();
		assertEquals("Sketchy", ((TextView) draw.findViewById(R.id.toolname)).getText().toString());
		// The new thread keeps the size of 30 and the old picture and still draws.
		assertNotSame(first, after);
		assertEquals(30, after.size);
		assertEquals(before, pixel(100, 50));
		stroke(draw, 20, 120, 200, 120);
		assertNotEquals(Color.WHITE, pixel(100, 120));
		space.surfaceDestroyed(space.getHolder());
		// Destroying the surface after the resume leaves the same thread in place.
		assertSame(after, control());
	}

	@Test
	public void undoRedoStacksAndSnapshotBound() {
		PaintThread c = control();
		// Undo and redo on an empty history change nothing.
		c.undo();
		c.redo();
		assertEquals(0, c.history.undoCount());
		for (int i = 0; i < 20; i++)
			stroke(draw, 10, 10 + i * 5, 100, 10 + i * 5);
		// Twenty strokes leave only 15 undo entries: the history is bounded.
		assertEquals(15, c.history.undoCount());
		assertEquals(1, c.history.redoCount());
		for (int i = 0; i < 20; i++)
			c.undo();
		assertEquals(0, c.history.undoCount());
		// the oldest five strokes are past the bound and stay
		assertNotEquals(Color.WHITE, pixel(50, 10));
		// Strokes sit at y = 10 + i * 5, so 105 is the last stroke, which undo removes.
		assertEquals(Color.WHITE, pixel(50, 10 + 19 * 5));
	}

	@Test
	public void sizeDialogAppliesOnlyAZeroOrGreaterSizeOnApply() {
		draw.brush3Item.press();
		Draw.brushSize = 40;
		// Cancel discards the 40, so the next brush still has size 15.
		click(ShadowDialog.getLatestDialog(), R.id.cancel);
		draw.brush4Item.press();
		assertEquals(15, control().size);
		draw.brush2Item.press();
		Dialog d = ShadowDialog.getLatestDialog();
		Draw.brushSize = -3;
		// Applying -3 keeps size 15, though the label still shows -3.
		click(d, R.id.apply);
		assertEquals(15, control().size);
		assertEquals("Size: -3", ((TextView) draw.findViewById(R.id.toolsize)).getText().toString());
	}

	@Test
	public void failedSaveLeavesTheDrawingUnsaved() throws Exception {
		// a file where the album folder goes: nothing can be written there
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				draw.getString(R.string.foldername));
		dir.getParentFile().mkdirs();
		dir.createNewFile();
		stroke(draw, 20, 50, 200, 50);
		draw.saveItem.press();
		assertEquals("Sorry..please ensure space is availbale", ShadowToast.getTextOfLatestToast());
		// A failed save broadcasts no scan, share starts nothing, and New followed by Yes keeps
		// the drawing.
		assertTrue(shadowOf(draw.getApplication()).getBroadcastIntents().isEmpty());
		draw.shareItem.press();
		assertNull(shadowOf(draw).getNextStartedActivity());
		click(press(draw.newDrawingItem), R.id.exit_yes);
		assertNotEquals(Color.WHITE, pixel(100, 50));
		back();
		// Back followed by Yes stays open while the save fails; the same dialog is still shown, so
		// once the file is gone, Yes saves and finishes.
		click(ShadowDialog.getLatestDialog(), R.id.exit_yes);
		assertFalse(draw.isFinishing());
		dir.delete();
		click(ShadowDialog.getLatestDialog(), R.id.exit_yes);
		assertEquals(1, album().length);
		assertTrue(draw.isFinishing());
	}
}
