/*
 * Runs the drawing screen: it hosts a DrawSpace and wires every menu, dialog and file operation
 * around that DrawSpace's control object, which holds the brush, size, colors and bitmap. The
 * menu_up button opens a semicircular quick menu (color, more options, undo, redo, size). Its
 * more-options entry opens a RadialMenuWidget with entries for new drawing, brushes, save, eraser,
 * background, settings, share and wallpaper. Brush choices go through selectBrush and
 * showSizeDialog, which share the static brushSize. Saving and sharing write through
 * saveBitmapFile, with the static DrawSpace.saved flag guarding repeat saves. Camera and gallery
 * images return through onActivityResult, while onPause and onResume carry paint settings and the
 * canvas across a pause.
 */
package com.bralelio.draw.paint;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bralelio.draw.paint.brush.BubbleBrush;
import com.bralelio.draw.paint.brush.BurstBrush;
import com.bralelio.draw.paint.brush.CircleBrush;
import com.bralelio.draw.paint.brush.DashedBrush;
import com.bralelio.draw.paint.brush.EraserBrush;
import com.bralelio.draw.paint.brush.FurBrush;
import com.bralelio.draw.paint.brush.NoiseBrush;
import com.bralelio.draw.paint.brush.OvalBrush;
import com.bralelio.draw.paint.brush.ParticleBrush;
import com.bralelio.draw.paint.brush.RibbonBrush;
import com.bralelio.draw.paint.brush.RectBrush;
import com.bralelio.draw.paint.brush.RoundBrush;
import com.bralelio.draw.paint.brush.ScatterBrush;
import com.bralelio.draw.paint.brush.SketchBrush;
import com.bralelio.draw.paint.brush.SpiderBrush;
import com.bralelio.draw.paint.brush.SprayBrush;
import com.bralelio.draw.paint.util.BitmapUtils;
import com.bralelio.draw.paint.util.MarketShareUtils;
import com.bralelio.draw.paint.util.PrefsHelper;
import com.cytaro.widget.radialmenu.menu.v1.RadialMenuItem;
import com.cytaro.widget.radialmenu.menu.v1.RadialMenuWidget;
import com.cytaro.widget.radialmenu.progress.widget.RadialProgressWidget;
import com.cytaro.widget.radialmenu.semicircularmenu.SemiCircularRadialMenu;
import com.cytaro.widget.radialmenu.semicircularmenu.SemiCircularRadialMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Draw extends Activity {
	/**
	 * Filled from the display metrics in onCreate and passed to drawSpace.setImage as the target
	 * size for a picked picture.
	 */
	public static int screenWidth;

	public static int screenHeight;
	/**
	 * Shared by selectBrush, showSizeDialog and onResume: selectBrush copies it into the control's
	 * size, and the size dial writes to it while it turns.
	 */
	static int brushSize;
	/**
	 * Request codes that onActivityResult uses to tell a gallery pick from a camera shot.
	 */
	private static final int GALLERY = 5555;
	private static final int CAMERA = 6666;
	/**
	 * Set to true when onResume puts the paused bitmap back, and to false when back leaves for
	 * StartUp without a prompt.
	 */
	public static boolean restored = false;
	/**
	 * Set to true just before a camera or gallery activity is launched and again when its image
	 * arrives. onPause clears it, and onResume skips restoring the paused canvas while it is true.
	 */
	public static boolean imageChanged = false;

	/**
	 * Degrees taken from the EXIF orientation of the last picked image: 0, 90, 180 or 270.
	 */
	int rotationDegrees = 0;
	/**
	 * Current tool number: 0 is the eraser and 1 to 15 are the brushes of selectBrush. It is
	 * stored as paint_style in onPause.
	 */
	int paintStyle = 0;
	ImageButton toolIconButton;
	TextView toolNameView, toolSizeView;
	InterstitialAd interstitialAd;
	/**
	 * Absolute path of the file the camera is told to write, read back in onActivityResult under
	 * CAMERA.
	 */
	String photoPath;
	/**
	 * Copy of the control's paint taken in onPause, used to rebuild the paint in onResume.
	 */
	public Paint savedPaint;
	/**
	 * Background captured before a picker launches and in onPause, handed to setImage and restored
	 * in onResume.
	 */
	Bitmap savedBackground;
	/**
	 * Canvas bitmap kept from onPause so onResume can put it back on drawSpace.
	 */
	private Bitmap pausedBitmap;
	public Context context = this;
	/**
	 * True while the semicircular menu layout is attached. showRadialMenu and hideRadialMenu keep
	 * it in step with DrawSpace.menuShown.
	 */
	private boolean menuOpen = false;
	private List<RadialMenuItem> brushItems = new ArrayList<RadialMenuItem>();
	/**
	 * Indexed directly by tool number, so index 0 is the eraser label and selectBrush(3) shows
	 * "DashPath". The entries keep their leading spaces as written.
	 */
	private String[] brushNames = { "Eraser", "Chromium", "WheelDraw",
			"DashPath", " Furish", "Gridy", "Longfur", "Threads", "Sketchy",
			"Slinky", "Square", "WebDraw", "Makeup", "Rectangular",
			" CircleChain", " Simple" };
	/**
	 * Indexed by brush number minus one: brushN item takes brushIcons[N-1], so brush1Item shows
	 * chromium1.
	 */
	private int[] brushIcons = { R.drawable.chromium1, R.drawable.wheeldraw1,
			R.drawable.dashedline1, R.drawable.furish1, R.drawable.gridy1,
			R.drawable.longfur1, R.drawable.threads1, R.drawable.sketchy1,
			R.drawable.slinky1, R.drawable.square1, R.drawable.web1,
			R.drawable.makup1, R.drawable.rectangular1,
			R.drawable.circlechain1, R.drawable.simple1 };
	/**
	 * Same indexing as brushIcons, used for the toolbar icon once a brush is chosen.
	 */
	private int[] brushIconsSelected = { R.drawable.chromium2,
			R.drawable.wheeldraw2, R.drawable.dashedline2, R.drawable.furish2,
			R.drawable.gridy2, R.drawable.longfur2, R.drawable.threads2,
			R.drawable.sketchy2, R.drawable.slinky2, R.drawable.square2,
			R.drawable.web2, R.drawable.makup2, R.drawable.rectangular2,
			R.drawable.circlechain2, R.drawable.simple2 };

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.draw);
		//ad...
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // The interstitial is shown as soon as it finishes loading. showAd calls made earlier do
        // nothing because they check isLoaded.
        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                showAd();
            }
        });
		///ad
		toolIconButton = (ImageButton) findViewById(R.id.toolicon);
		toolNameView = (TextView) findViewById(R.id.toolname);
		toolSizeView = (TextView) findViewById(R.id.toolsize);

		// The instance is not kept; all later PrefsHelper use in this class is through static
		// loadInt and saveInt calls.
		new PrefsHelper(this);
		// mainLayout must be found before the inflate below, which uses it as the parent for
		// layout parameters.
		mainLayout = (RelativeLayout) findViewById(R.id.main_parent_layout);

		// The size is read once at creation and copied into both Draw and PaintConfig, so anything
		// reading either sees the same pixel size.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Draw.screenWidth = metrics.widthPixels;
		Draw.screenHeight = metrics.heightPixels;
		PaintConfig.screenWidth = metrics.widthPixels;
		PaintConfig.screenHeight = metrics.heightPixels;

		drawSpace = (DrawSpace) findViewById(R.id.drawspace);
		// Opens the semicircular menu only when it is not already open, then hides this button;
		// hideRadialMenu shows the button again.
		findViewById(R.id.menu_up).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!menuOpen) {
							menuOpen = true;
							drawSpace.mode = 2;
							showRadialMenu();
							findViewById(R.id.menu_up).setVisibility(View.GONE);

						}

					}
				});
		// Inflating with mainLayout as root but attachToRoot false builds RelativeLayout
		// parameters from the XML without attaching the view. That is why the cast below succeeds,
		// and why showRadialMenu can add the same view later.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		radialLayout = (RelativeLayout) inflater.inflate(
				R.layout.activity_radial, mainLayout, false);
		radialLayoutParams = (RelativeLayout.LayoutParams) radialLayout.getLayoutParams();
		radialMenuWidget = new RadialMenuWidget(this);

		centerCloseItem = new RadialMenuItem(getString(R.string.close), null);
		centerCloseItem
				.setIcon(android.R.drawable.ic_menu_close_clear_cancel);

		// New drawing asks first. Cancel keeps everything, "no" clears without saving, and "yes"
		// saves and then clears.
		newDrawingItem = new RadialMenuItem("CloseItem", "");
		newDrawingItem.setIcon(R.drawable.newfile);
		newDrawingItem
				.setListener(new RadialMenuItem.OnItemPressListener() {

					@Override
					public void onPressed() {

						radialMenuWidget.dismiss();
						final Dialog dialog = new Dialog(context,
								android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
						dialog.setContentView(R.layout.save_create_dialog);
						dialog.findViewById(R.id.exit_cancel).setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {

										dialog.cancel();

									}
								});
						dialog.findViewById(R.id.exit_no).setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Clears and redraws without saving, then hides the
										// semicircular menu if it is still attached.
										drawSpace.getControl().clear();
										drawSpace.refresh();
										dialog.dismiss();
										if (DrawSpace.menuShown)
											hideRadialMenu();
									}
								});
						dialog.findViewById(R.id.exit_yes).setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {

										// When the drawing was already saved, saveToAlbum writes
										// nothing and returns null but DrawSpace.saved stays true,
										// so the canvas is still cleared.
										saveToAlbum();
										// A failed save keeps the drawing and the prompt.
										if (!DrawSpace.saved)
											return;
										if (DrawSpace.menuShown)
											hideRadialMenu();
										drawSpace.getControl().clear();
										drawSpace.refresh();
										dialog.dismiss();

									}
								});
						dialog.show();

						// The semicircular menu goes away while the dialog is up.
						if (menuOpen)
							hideRadialMenu();
					}

				});

		brushMenuItem = new RadialMenuItem("Brush", "");
		brushMenuItem.setIcon(R.drawable.brush);
		// The brush sub-items set through setSubItems are shown by the widget itself. Pressing
		// this entry only hides the semicircular layout.
		brushMenuItem.setListener(new RadialMenuItem.OnItemPressListener() {

			@Override
			public void onPressed() {

				if (menuOpen)
					hideRadialMenu();
			}

		});

		eraserItem = new RadialMenuItem("Eraser", "");
		eraserItem.setIcon(R.drawable.eraser);
		eraserItem.setListener(new RadialMenuItem.OnItemPressListener() {

			@Override
			public void onPressed() {

				// Tool 0 is the eraser; selectBrush opens the eraser size dialog for it.
				selectBrush(0, true);
				radialMenuWidget.dismiss();
				if (menuOpen)
					hideRadialMenu();

			}

		});

		backgroundItem = new RadialMenuItem("Gallery", "");
		backgroundItem.setIcon(R.drawable.image);
		backgroundItem.setListener(new RadialMenuItem.OnItemPressListener() {

			@Override
			public void onPressed() {
				radialMenuWidget.dismiss();
				final Dialog dialog = new Dialog(context,
						android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				dialog.setContentView(R.layout.bg_dialog);
				dialog.findViewById(R.id.pick_from_camera).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// The current background is stored before leaving, and
								// imageChanged is raised so onResume does not overwrite the
								// incoming picture with the paused canvas.
								dialog.dismiss();
								drawSpace.getControl().saveBackground();
								imageChanged = true;
								savedBackground = drawSpace.getControl().background;
								// FOR CAMERA WORK
								File file = null;
								try {
									// The photo goes into a DrawingPadHD folder under the external
									// storage root. createTempFile places its own unique
									// characters between the "drawingpad<timestamp>_" prefix and
									// ".jpg".
									String outputfilepath = Environment
											.getExternalStorageDirectory()
											.toString();
									File f = new File(outputfilepath
											+ "/DrawingPadHD");
									f.mkdirs();
									file = File
											.createTempFile(
													"drawingpad"
															+ new SimpleDateFormat(
																	"yyyyMMdd_HHmmss")
																	.format(new Date())
															+ "_", ".jpg", f);
									photoPath = file.getAbsolutePath();
								} catch (IOException e) {
									// With no file the camera is not started, because of the check
									// further down.
									file = null;
									e.printStackTrace();
								}
								String state = Environment
										.getExternalStorageState();
								boolean mExternalStorageWriteable = false;
								if (Environment.MEDIA_MOUNTED.equals(state)) {
									// We can read and write the media
									mExternalStorageWriteable = true;
								} else if (Environment.MEDIA_MOUNTED_READ_ONLY
										.equals(state)) {
									// We can only read the media
									Toast.makeText(Draw.this,
											"sd card is not writeable",
											Toast.LENGTH_SHORT).show();
									mExternalStorageWriteable = false;
								} else {
									Toast.makeText(Draw.this,
											"SD is not available..!!",
											Toast.LENGTH_SHORT).show();
									// We can neither read nor write
									mExternalStorageWriteable = false;
								}
								// The camera is launched only when external storage is mounted
								// read-write and the photo file was made.
								if (mExternalStorageWriteable && file != null) {
									Intent camera = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									// "output" is the MediaStore.EXTRA_OUTPUT key, so the camera
									// writes its full-size image to the file at photoPath instead
									// of returning it in the result.
									camera.putExtra("output",
											Uri.fromFile(file));
									startActivityForResult(camera, CAMERA);
								}

							}
						});
				dialog.findViewById(R.id.pick_from_gallery).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								dialog.dismiss();
								drawSpace.getControl().saveBackground();
								imageChanged = true;
								savedBackground = drawSpace.getControl().background;
								// Lets the user pick any image; the result carries a content Uri
								// that onActivityResult resolves to a file path.
								Intent intent = new Intent(Intent.ACTION_PICK);
								intent.setType("image/*");
								startActivityForResult(intent, GALLERY);

							}
						});
				dialog.findViewById(R.id.fill_color).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								dialog.dismiss();
								// The picker starts at the current background color and applies
								// each change at once.
								ColorPickerDialog d = new ColorPickerDialog(
										context, drawSpace.getControl().backgroundColor,
										new ColorPickerDialog.OnColorChangedListener() {

											@Override
											public void onColorChanged(int color) {

												drawSpace.getControl().backgroundColor = color;
												drawSpace.getControl().update();
												PaintThread.preserveBackground = false;
												// eraseColor overwrites every pixel of the canvas
												// bitmap, so existing strokes are replaced by the
												// plain color. preserveBackground is set to false
												// here, whereas the image paths set it to true.
												drawSpace.getControl().bitmap.eraseColor(color);

											}

										});
								d.setTitle("Choose a color");
								d.show();

							}
						});

				dialog.findViewById(R.id.bg_picker_cancel).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								dialog.dismiss();

							}
						});

				dialog.show();
				if (menuOpen)
					hideRadialMenu();

			}

		});

		saveItem = new RadialMenuItem("savetosd", "");
		saveItem.setIcon(R.drawable.savetosd);
		saveItem.setListener(new RadialMenuItem.OnItemPressListener() {

			@Override
			public void onPressed() {

				radialMenuWidget.dismiss();
				saveToAlbum();
				if (menuOpen)
					hideRadialMenu();
			}

		});
		wallpaperItem = new RadialMenuItem("wallpaper", "");
		wallpaperItem.setIcon(R.drawable.set_as_wallpaper);
		wallpaperItem.setListener(new RadialMenuItem.OnItemPressListener() {
			@Override
			public void onPressed() {

				radialMenuWidget.dismiss();
				// Asks for confirmation before replacing the system wallpaper with the current
				// canvas.
				final Dialog dialog = new Dialog(context,
						android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				dialog.setContentView(R.layout.set_wallpaper_permission);
				TextView yes = (TextView) dialog.findViewById(R.id.yes);
				TextView no = (TextView) dialog.findViewById(R.id.no);
				yes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WallpaperManager manager = WallpaperManager
								.getInstance(context);

						try {
							// The canvas bitmap is handed to WallpaperManager as it is; an
							// IOException leaves the wallpaper unchanged and shows the failure
							// toast.
							manager.setBitmap(drawSpace.getControl().getBitmap());
							Toast.makeText(context,
									"Successfully saved as wallpaper",
									Toast.LENGTH_SHORT).show();
							showAd();
						} catch (IOException e) {
							Toast.makeText(context, "Unable to  set wallpaper",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				});
				no.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				if (menuOpen)
					hideRadialMenu();

			}

		});

		settingsItem = new RadialMenuItem("setting", "");
		settingsItem.setIcon(R.drawable.setings);
		settingsItem.setListener(new RadialMenuItem.OnItemPressListener() {

			@Override
			public void onPressed() {

				radialMenuWidget.dismiss();
				if (menuOpen)
					hideRadialMenu();

				final Dialog dialog = new Dialog(context,
						android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				dialog.setContentView(R.layout.settings);

				// Each spinner shows and stores a position under its PaintConfig key.
				// saveBitmapFile later uses those positions as indexes into the extension and
				// quality arrays.
				Spinner shareFormatPicker = (Spinner) dialog
						.findViewById(R.id.share_format_picker);
				Spinner saveFormatPicker = (Spinner) dialog
						.findViewById(R.id.save_format_picker);
				Spinner compressPicker = (Spinner) dialog
						.findViewById(R.id.compress_picker);

				// The stored position is selected before the listener is attached; if the spinner
				// reports that selection later, the listener stores the same position again.
				shareFormatPicker.setSelection(PrefsHelper.loadInt(
						PaintConfig.shareKey, 0));
				shareFormatPicker
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {

								PrefsHelper.saveInt(PaintConfig.shareKey, position);

							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});

				saveFormatPicker.setSelection(PrefsHelper.loadInt(
						PaintConfig.saveKey, 0));
				saveFormatPicker
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {

								PrefsHelper.saveInt(PaintConfig.saveKey, position);

							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});
				compressPicker.setSelection(PrefsHelper.loadInt(
						PaintConfig.compressKey, 0));
				compressPicker
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {

								PrefsHelper.saveInt(PaintConfig.compressKey,
										position);

							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});
				dialog.findViewById(R.id.cancel).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
									dialog.dismiss();
							}
						});

				dialog.show();

			}

		});

		// Every brushN item follows the same pattern: icon brushIcons[N-1], selectBrush(N, true)
		// to switch and open the size dialog, then the widget closes.
		brush1Item = new RadialMenuItem("brush1", "");
		brush1Item.setIcon(brushIcons[0]);
		brush1Item.setListener(new RadialMenuItem.OnItemPressListener() {
			@Override
			public void onPressed() {

				selectBrush(1, true);
				radialMenuWidget.dismiss();

			}

		});
		brush2Item = new RadialMenuItem("brush2", "");
		brush2Item.setIcon(brushIcons[1]);
		brush2Item.setListener(new RadialMenuItem.OnItemPressListener() {
			@Override
			public void onPressed() {

				selectBrush(2, true);
				radialMenuWidget.dismiss();

			}

		});
		brush3Item = new RadialMenuItem("brush3", "");
		brush3Item.setIcon(brushIcons[2]);

		brush3Item.setListener(new RadialMenuItem.OnItemPressListener() {
			@Override
			public void onPressed() {

				selectBrush(3, true);
				radialMenuWidget.dismiss();

			}

		});
		brush4Item = new RadialMenuItem("brush4", "");
		brush4Item.setIcon(brushIcons[3]);

		brush4Item.setListener(new RadialMenuItem.OnItemPressListener() {
			@Override
			public void onPressed() {

				selectBrush(4, true);
				radialMenuWidget.dismiss();

			}

		});
		brush5Item = new RadialMenuItem("brush5", "");
		brush5Item.setIcon(brushIcons[4]);
		brush5Item.setListener(new RadialMenuItem.OnItemPressListener() {
			@Override
			public void onPressed() {

				selectBrush(5, true);
				radialMenuWidget.dismiss();

			}

		});
		brush6Item = new RadialMenuItem("brush6", "");
		brush6Item.setIcon(brushIcons[5]);

		brush6Item.setListener(new RadialMenuItem.OnItemPressListener() {
			@Override
			public void onPressed() {

				selectBrush(6, true);
				radialMenuWidget.dismiss();

			}

		});
		brush7Item = new RadialMenuItem("brush7", "");
		brush7Item.setIcon(brushIcons[6]);

		brush7Item.setListener(new RadialMenuItem.OnItemPressListener() {
			@Override
			public void onPressed() {

				selectBrush(7, true);
				radialMenuWidget.dismiss();

			}

		});
		brush8Item = new RadialMenuItem("brush8", "");
		brush8Item.setIcon(brushIcons[7]);
		brush8Item.setListener(new RadialMenuItem.OnItemPressListener() {
			@Override
			public void onPressed() {

				selectBrush(8, true);
				radialMenuWidget.dismiss();

			}

		});
		brush9Item = new RadialMenuItem("brush9", "");
		brush9Item.setIcon(brushIcons[8]);

		brush9Item.setListener(new RadialMenuItem.OnItemPressListener() {
			@Override
			public void onPressed() {

				selectBrush(9, true);
				radialMenuWidget.dismiss();

			}

		});

		brush10Item = new RadialMenuItem("brush10", "");
		brush10Item.setIcon(brushIcons[9]);

		brush10Item.setListener(new RadialMenuItem.OnItemPressListener() {
			@Override
			public void onPressed() {

				selectBrush(10, true);
				radialMenuWidget.dismiss();

			}

		});
		brush11Item = new RadialMenuItem("brush11", "");
		brush11Item.setIcon(brushIcons[10]);
		brush11Item.setListener(new RadialMenuItem.OnItemPressListener() {
			@Override
			public void onPressed() {

				selectBrush(11, true);
				radialMenuWidget.dismiss();

			}

		});
		brush12Item = new RadialMenuItem("brush12", "");
		brush12Item.setIcon(brushIcons[11]);
		brush12Item.setListener(new RadialMenuItem.OnItemPressListener() {
			@Override
			public void onPressed() {

				selectBrush(12, true);
				radialMenuWidget.dismiss();

			}

		});
		brush13Item = new RadialMenuItem("brush13", "");
		brush13Item.setIcon(brushIcons[12]);

		brush13Item.setListener(new RadialMenuItem.OnItemPressListener() {
			@Override
			public void onPressed() {

				selectBrush(13, true);
				radialMenuWidget.dismiss();

			}

		});
		brush14Item = new RadialMenuItem("brush14", "");
		brush14Item.setIcon(brushIcons[13]);
		brush14Item.setListener(new RadialMenuItem.OnItemPressListener() {
			@Override
			public void onPressed() {

				selectBrush(14, true);
				radialMenuWidget.dismiss();

			}

		});
		brush15Item = new RadialMenuItem("brush15", "");
		brush15Item.setIcon(brushIcons[14]);
		brush15Item.setListener(new RadialMenuItem.OnItemPressListener() {
			@Override
			public void onPressed() {

				selectBrush(15, true);
				radialMenuWidget.dismiss();

			}

		});

		shareItem = new RadialMenuItem("sharetoall", "");
		shareItem.setIcon(R.drawable.share);
		shareItem.setListener(new RadialMenuItem.OnItemPressListener() {

			@Override
			public void onPressed() {

				radialMenuWidget.dismiss();
				// Sharing writes a new file through the share format setting and does not touch
				// DrawSpace.saved. A null file means the write failed, and then nothing is shared.
				File file = saveBitmapFile("DrawingCanvas"
						+ System.currentTimeMillis(),
						getString(R.string.foldername), drawSpace.getControl()
								.getBitmap(), true);
				if (file != null)
					MarketShareUtils.shareImage(file, Draw.this, context);
			}
		});

		// The order added here is the order the fifteen brushes appear as sub-items of the Brush
		// entry.
		brushItems.add(brush1Item);
		brushItems.add(brush2Item);

		brushItems.add(brush3Item);
		brushItems.add(brush4Item);
		brushItems.add(brush5Item);
		brushItems.add(brush6Item);
		brushItems.add(brush7Item);
		brushItems.add(brush8Item);
		brushItems.add(brush9Item);
		brushItems.add(brush10Item);
		brushItems.add(brush11Item);
		brushItems.add(brush12Item);
		brushItems.add(brush13Item);
		brushItems.add(brush14Item);
		brushItems.add(brush15Item);
		brushMenuItem.setSubItems(brushItems);

		// The center circle only closes the widget.
		centerCloseItem.setListener(new RadialMenuItem.OnItemPressListener() {

			@Override
			public void onPressed() {

				radialMenuWidget.dismiss();
			}
		});

		// An animation speed of 0 and a center at the screen middle are set once here. The widget
		// is shown later from showRadialMenu through show(anchor).
		radialMenuWidget.setAnimationSpeed(0);
		radialMenuWidget.setDefaultRingRadii();
		radialMenuWidget.setDefaultIconSize();
		radialMenuWidget.setTextSize(13);
		radialMenuWidget.setDefaultSliceColors();
		radialMenuWidget.setDefaultOutlineColor();
		radialMenuWidget.setCenterToScreenMiddle();

		radialMenuWidget.setCenterCircle(centerCloseItem);

		radialMenuWidget.setBackgroundColor(Color.TRANSPARENT);
		// The eight top-level entries are added through an anonymous ArrayList with an instance
		// initializer; ArrayList is Serializable, so the subclass declares its own
		// serialVersionUID.
		radialMenuWidget.addMenuEntry(new ArrayList<RadialMenuItem>() {

			private static final long serialVersionUID = 1L;

			{
				add(newDrawingItem);
				add(brushMenuItem);
				add(saveItem);
				add(eraserItem);
				add(backgroundItem);
				add(settingsItem);
				add(shareItem);
				add(wallpaperItem);

			}
		});

	}
	DrawSpace drawSpace;
	public RadialMenuItem newDrawingItem, centerCloseItem, shareItem, brushMenuItem, eraserItem, backgroundItem, saveItem, settingsItem, wallpaperItem, brush1Item, brush2Item, brush3Item, brush4Item, brush5Item, brush6Item, brush7Item, brush8Item, brush9Item, brush10Item, brush11Item, brush12Item, brush13Item, brush14Item, brush15Item;
	private RadialMenuWidget radialMenuWidget;
	RelativeLayout mainLayout, radialLayout;
	RelativeLayout.LayoutParams radialLayoutParams;
	/**
	 * Shows the interstitial only if it has finished loading; otherwise the call does nothing.
	 */
	public final void showAd() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	/**
	 * Saves the canvas to the album at most once per drawing. When DrawSpace.saved is already
	 * true, it only shows a toast and tries the ad, and an exception from the save path is
	 * reported by a toast.
	 */
	final File saveToAlbum() {
		try {
			if (!DrawSpace.saved) {
				File file = saveBitmapFile("DrawingCanvas"
						+ System.currentTimeMillis(),
						getString(R.string.foldername), drawSpace.getControl().getBitmap(), false);
				// Only a written file counts as saved.
				DrawSpace.saved = file != null;
				return file;

			} else {
				Toast.makeText(context, "saved already..", Toast.LENGTH_SHORT)
						.show();
				showAd();

			}

		} catch (Exception e) {
			Toast.makeText(context,
					"Sorry..please ensure space is availbale", Toast.LENGTH_SHORT)
					.show();
		}
		// Returns null when nothing was written, because the drawing was already saved or the
		// write failed.
		return null;
	}

	/**
	 * Writes the bitmap to a subfolder of the public Pictures directory, then announces the file
	 * to the media scanner. It returns the file, or null after any failure, with a toast in both
	 * cases.
	 */
	private File saveBitmapFile(String name, String foldername, Bitmap bitmap,
			boolean isShare) {
		String rootFolder = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES).toString();
		File myDir = new File(rootFolder + "/" + foldername);
		myDir.mkdirs();
		// The millisecond count is added again after the caller's name. If the caller builds
		// "DrawingCanvas1000" and this reads 1001 with ".png", the file is
		// DrawingCanvas10001001.png.
		Long number = System.currentTimeMillis();
		// The share path (isShare true) takes its extension from the share setting and
		// shareExtensions. The album path takes it from the save setting and imageExtensions. Each
		// stored spinner position must be a valid index into its array.
		String extension = (isShare) ? PaintConfig.shareExtensions[PrefsHelper
				.loadInt(PaintConfig.shareKey, 0)]
				: PaintConfig.imageExtensions[PrefsHelper.loadInt(
						PaintConfig.saveKey, 0)];
		File file = new File(myDir, name + number + extension);
		// A file with the same name is removed first, so the new image replaces it and no stale
		// bytes remain.
		if (file.exists())
			file.delete();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// The data is written in the format the chosen extension names. compress returns
				// false when the data could not be written, for example to a full card.
				if (!bitmap.compress(extension.equals(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
						PaintConfig.qualityLevels[PrefsHelper.loadInt(
								PaintConfig.compressKey, 0)], out))
					throw new IOException("Could not write " + file);
				out.flush();
			} finally {
				// Closing in finally releases the stream even when compress fails and the
				// IOException is thrown.
				out.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// The broken file goes, and the caller gets null.
			file.delete();
			Toast.makeText(this, "Sorry..please ensure space is availbale",
					Toast.LENGTH_SHORT).show();
			return null;
		}
		Toast.makeText(this, "Your Sketched is attached on album " + foldername,
				Toast.LENGTH_LONG).show();
		// The scan broadcast asks the media scanner to index the new file so it shows up in
		// gallery apps.
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(Uri.fromFile(file));
		sendBroadcast(mediaScanIntent);
		return file;

	}

	/**
	 * Detaches the semicircular layout, clears both open flags and brings back the menu_up button.
	 * It undoes what showRadialMenu and the menu_up listener set.
	 */
	final void hideRadialMenu() {

		mainLayout.removeView(radialLayout);
		menuOpen=false;
		DrawSpace.menuShown = false;
		findViewById(R.id.menu_up).setVisibility(View.VISIBLE);
	}

	/**
	 * Inside this method, brushSize means the parameter, which hides the static field;
	 * Draw.brushSize names the field. The field is set at once so that apply without turning the
	 * dial keeps the current size.
	 */
	private void showSizeDialog(int brushSize, String title) {
		Draw.brushSize = brushSize;
		final Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.circle_seekbar);
		RadialProgressWidget sizeDial = (RadialProgressWidget) dialog.findViewById(R.id.circular_seek);
		sizeDial.setSecondaryText(title);
		// The dial runs from 0 to a maximum of 50 and starts at the size passed in.
		sizeDial.setMaxValue(50);
		sizeDial.setCurrentValue(brushSize);
		RadialProgressWidget.OnRadialViewValueChanged seekBarSizeListener = new RadialProgressWidget.OnRadialViewValueChanged() {

			@Override
			public void onValueChanged(int setValue) {

				Draw.brushSize = setValue;

			}
		};
		sizeDial.setOnRadialViewValueChanged(seekBarSizeListener);
		dialog.findViewById(R.id.apply).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Only non-negative sizes reach the control; the label shows the field's
						// value either way.
						if (Draw.brushSize >= 0) {
							drawSpace.getControl().size = Draw.brushSize;
							drawSpace.getControl().update();
						}
						toolSizeView.setText("Size: " + Draw.brushSize);
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The size from before the dial was turned stays.
						Draw.brushSize = brushSize;
						dialog.dismiss();
					}
				});
		dialog.show();

	}

	/**
	 * Android delivers this before onResume, so the imageChanged flag set here makes onResume keep
	 * the picture instead of restoring the paused canvas. Both branches decode a sampled bitmap,
	 * rotate it by its EXIF orientation and hand it to drawSpace.setImage. resultCode is not read
	 * in either branch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Bitmap pickedBitmap = null;
		ExifInterface exif;
		switch (requestCode) {
		case GALLERY:
			if (requestCode == GALLERY && data != null) {
				try {
					Uri selectedImage = data.getData();
					// The gallery Uri is resolved to a file path through the MediaStore DATA
					// column of the first cursor row, because both the decoder and ExifInterface
					// take a path.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Log.d("data", filePathColumn[0]);
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					cursor.moveToFirst();
					String picturePath = cursor.getString(cursor
							.getColumnIndex(filePathColumn[0]));
					cursor.close();
					pickedBitmap = BitmapUtils.decodeSampledBitmap(picturePath);
					exif = null;
					try {
						exif = new ExifInterface(picturePath);
					} catch (IOException e) {

						e.printStackTrace();
					}
					// A missing orientation tag reads as ORIENTATION_NORMAL and leads to the
					// default case, which means no rotation.
					int orientation = exif.getAttributeInt(
							ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);
					switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						rotationDegrees = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						rotationDegrees = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						rotationDegrees = 270;
						break;
					default:
						rotationDegrees = 0;
						break;
					}
					// Rotating with postRotate swaps the dimensions for 90 and 270: a 400x300
					// image tagged ROTATE_90 becomes 300x400. The copy in ARGB_8888 with mutable
					// true gives a bitmap that can be drawn on.
					Matrix matrix = new Matrix();
					matrix.postRotate(rotationDegrees);
					pickedBitmap = Bitmap
							.createBitmap(pickedBitmap, 0, 0,
									pickedBitmap.getWidth(),
									pickedBitmap.getHeight(), matrix, true)
							.copy(Bitmap.Config.ARGB_8888, true);
					Draw.imageChanged = true;
					// The image paths set preserveBackground to true, whereas the fill-color path
					// sets it to false.
					PaintThread.preserveBackground = true;
					drawSpace.setImage(pickedBitmap, savedBackground, screenWidth, screenHeight);

				} catch (RuntimeException e) {
					Toast.makeText(context, "problem occured during pick image",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(context, "problem occured during pick image",
						Toast.LENGTH_LONG).show();
			}

			break;
		case CAMERA:
			try {
				// The camera branch reads photoPath as set by the camera button. Any failure while
				// decoding or rotating falls into the catch and shows the same toast as the
				// gallery path.
				pickedBitmap = BitmapUtils.decodeSampledBitmap(photoPath);
				exif = null;
				try {
					exif = new ExifInterface(photoPath);
				} catch (IOException e) {

					e.printStackTrace();
				}
				int orientation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotationDegrees = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotationDegrees = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotationDegrees = 270;
					break;
				default:
					rotationDegrees = 0;
					break;
				}
				Matrix matrix = new Matrix();
				matrix.postRotate(rotationDegrees);
				pickedBitmap = Bitmap.createBitmap(pickedBitmap, 0, 0,
						pickedBitmap.getWidth(), pickedBitmap.getHeight(),
						matrix, true).copy(Bitmap.Config.ARGB_8888, true);
				Draw.imageChanged = true;
				PaintThread.preserveBackground = true;
				drawSpace.setImage(pickedBitmap, savedBackground, screenWidth, screenHeight);

			} catch (Exception e) {
				Toast.makeText(context, "problem occured during pick image",
						Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Back first closes an open semicircular menu. Unsaved changes next bring up a save prompt.
	 * Otherwise the canvas state is stored and the screen leaves for StartUp.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menuOpen) {
				hideRadialMenu();
				// Returning here skips super.onKeyDown, so the default back handling does not run
				// for this press and the activity stays.
				return false;
			} else {
				if (drawSpace.isModified() && !DrawSpace.saved) {
					final Dialog dialog = new Dialog(context,
							android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
					dialog.setContentView(R.layout.exit_save_dialog);
					dialog.findViewById(R.id.exit_cancel).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									dialog.dismiss();
								}
							});
					dialog.findViewById(R.id.exit_no).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									dialog.dismiss();
									startActivity(new Intent(Draw.this,
											StartUp.class));
									finish();
								}
							});
					dialog.findViewById(R.id.exit_yes).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									// Saves first, then leaves for StartUp; a failed save stays.
									saveToAlbum();
									// When the drawing was already saved, saveToAlbum returns null
									// but saved is still true, so the user leaves for StartUp.
									if (!DrawSpace.saved)
										return;
									startActivity(new Intent(Draw.this,
											StartUp.class));
									finish();
								}
							});
					dialog.show();
					// Back stops here, so the prompt stays until the user answers it.
					return true;

				} else {
					// The no-prompt exit stores the background and clears restored before handing
					// over to StartUp.
					drawSpace.setup(false);
					drawSpace.getControl().saveBackground();
					Draw.restored = false;
					startActivity(new Intent(this, StartUp.class));
					finish();
				}
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Installs a new brush object for the tool number on the control, refreshes it and updates the
	 * toolbar icon, name and size label. showDialog controls the size dialog only for brushes 1 to
	 * 15.
	 */
	private void selectBrush(int number, boolean showDialog) {
		paintStyle = number;

		// Every selection applies brushSize, so the size dialog and the size label start from it.
		drawSpace.getControl().size = brushSize;
		switch (number) {
		case 0:
			drawSpace.getControl().brush = new EraserBrush();
			drawSpace.getControl().update();
			// The eraser always opens its size dialog, even with showDialog false, so onResume
			// with a stored style of 0 opens it.
			showSizeDialog(drawSpace.getControl().size, "Eraser size");

			break;

		case 1:
			drawSpace.getControl().brush = new SpiderBrush();
			drawSpace.getControl().update();
			break;
		case 2:
			drawSpace.getControl().brush = new CircleBrush();
			drawSpace.getControl().update();
			break;
		case 3:
			drawSpace.getControl().brush = new DashedBrush();
			drawSpace.getControl().update();
			break;
		case 4:
			drawSpace.getControl().brush = new FurBrush();
			drawSpace.getControl().update();
			break;
		case 5:
			drawSpace.getControl().brush = new BurstBrush();
			drawSpace.getControl().update();
			break;
		case 6:
			drawSpace.getControl().brush = new ScatterBrush();
			drawSpace.getControl().update();
			break;
		case 7:
			drawSpace.getControl().brush = new ParticleBrush();
			drawSpace.getControl().update();
			break;
		case 8:
			drawSpace.getControl().brush = new SketchBrush();
			drawSpace.getControl().update();
			break;
		case 9:
			drawSpace.getControl().brush = new OvalBrush();
			drawSpace.getControl().update();
			break;
		case 10:
			drawSpace.getControl().brush = new RibbonBrush();
			drawSpace.getControl().update();
			break;
		case 11:
			drawSpace.getControl().brush = new NoiseBrush();
			drawSpace.getControl().update();
			break;
		case 12:
			drawSpace.getControl().brush = new SprayBrush();
			drawSpace.getControl().update();
			break;
		case 13:
			drawSpace.getControl().brush = new RectBrush();
			drawSpace.getControl().update();
			break;
		case 14:
			drawSpace.getControl().brush = new BubbleBrush();
			drawSpace.getControl().update();
			break;
		case 15:
			drawSpace.getControl().brush = new RoundBrush();
			drawSpace.getControl().update();
			break;
		}

		// For a brush, the size dialog opens only when asked for; onResume passes false so
		// reselecting the stored brush stays silent.
		if (number != 0) {
			if (showDialog)
				showSizeDialog(drawSpace.getControl().size, "BrushSize");
		}
		if (number == 0) {
			toolIconButton
					.setBackgroundResource(R.drawable.eraser);
			toolNameView.setText("Eraser");
		} else {
			// For selectBrush(3, true), the icon is brushIconsSelected[2] (dashedline2) and the
			// name is brushNames[3], "DashPath".
			toolIconButton.setBackgroundResource(brushIconsSelected[number - 1]);
			toolNameView.setText(brushNames[number]);
		}
		toolSizeView.setText("Size:" + drawSpace.getControl().size);

	}

	/**
	 * Attaches the inflated layout to mainLayout and builds the five semicircle items with their
	 * listeners each time the menu is opened, then opens the semicircle.
	 */
	public final void showRadialMenu() {
		DrawSpace.menuShown = true;
		mainLayout.addView(radialLayout, radialLayoutParams);
		// A ColorDrawable of 0 is fully transparent, so the drawing stays visible behind the menu.
		radialLayout.setBackgroundDrawable(new ColorDrawable(0));

		Button anchor = (Button) radialLayout.findViewById(R.id.test);
		ImageButton closeMenuImageButton = (ImageButton) radialLayout
				.findViewById(R.id.closemenu);
		SemiCircularRadialMenuItem colorPickerItem = new SemiCircularRadialMenuItem(
				"camera", Draw.this.getResources().getDrawable(
						R.drawable.color_semicircle), "Camera");
		SemiCircularRadialMenuItem moreOptionsItem = new SemiCircularRadialMenuItem(
				"dislike", Draw.this.getResources().getDrawable(
						R.drawable.more_options), "Dislike");
		SemiCircularRadialMenuItem redoItem = new SemiCircularRadialMenuItem(
				"info", Draw.this.getResources().getDrawable(R.drawable.redo),
				"Info");
		SemiCircularRadialMenuItem undoItem = new SemiCircularRadialMenuItem(
				"refresh", Draw.this.getResources().getDrawable(
						R.drawable.undo), "Refresh");
		SemiCircularRadialMenuItem brushSizeItem = new SemiCircularRadialMenuItem(
				"search", Draw.this.getResources().getDrawable(
						R.drawable.brushsize_ref), "Search");

		final SemiCircularRadialMenu semicircularRadialMenu = (SemiCircularRadialMenu) radialLayout
				.findViewById(R.id.radial_menu);
		semicircularRadialMenu.addMenuItem(colorPickerItem.getId(), colorPickerItem);
		semicircularRadialMenu.addMenuItem(moreOptionsItem.getId(), moreOptionsItem);
		semicircularRadialMenu.addMenuItem(redoItem.getId(), redoItem);
		semicircularRadialMenu.addMenuItem(undoItem.getId(), undoItem);
		semicircularRadialMenu.addMenuItem(brushSizeItem.getId(), brushSizeItem);
		colorPickerItem.setOnPressListener(new SemiCircularRadialMenuItem.OnPressListener() {

			@Override
			public void onPressed() {
				semicircularRadialMenu.close();
				if (menuOpen)
					hideRadialMenu();
				// The picker starts from the paint's current color, and each choice is written to
				// the control's color followed by update.
				int currentColor = drawSpace.getControl().paint.getColor();

				ColorPickerDialog colorPicker = new ColorPickerDialog(context,
						currentColor,
						new ColorPickerDialog.OnColorChangedListener() {
							public void onColorChanged(int color) {
								drawSpace.getControl().color = color;
								drawSpace.getControl().update();
							}
						});
				colorPicker.setTitle("Choose a colour");
				colorPicker.show();
			}
		});
		moreOptionsItem
				.setOnPressListener(new SemiCircularRadialMenuItem.OnPressListener() {
					@Override
					public void onPressed() {
						semicircularRadialMenu.close();
						if (menuOpen)
							hideRadialMenu();

						// The widget is shown on the UI thread, anchored to the test button in the
						// semicircular layout.
						Draw.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								radialMenuWidget.show(anchor);
							}
						});

					}
				});
		redoItem
				.setOnPressListener(new SemiCircularRadialMenuItem.OnPressListener() {
					// Undo and redo leave the menu open, so they can be pressed several times in a
					// row.
					@Override
					public void onPressed() {
						drawSpace.redo();
					}
				});
		undoItem
				.setOnPressListener(new SemiCircularRadialMenuItem.OnPressListener() {
					@Override
					public void onPressed() {
						drawSpace.undo();
					}
				});
		brushSizeItem.setOnPressListener(new SemiCircularRadialMenuItem.OnPressListener() {
			@Override
			public void onPressed() {
				semicircularRadialMenu.close();
				if (menuOpen)
					hideRadialMenu();
				// The dialog title follows the current tool: "Eraser size" for tool 0, "BrushSize"
				// for any brush.
				if (paintStyle == 0) {
					showSizeDialog(drawSpace.getControl().size, "Eraser size");
				} else
					showSizeDialog(drawSpace.getControl().size, "BrushSize");
			}
		});
		closeMenuImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (DrawSpace.menuShown)
					hideRadialMenu();
			}
		});
		semicircularRadialMenu.open();
	}

	View.OnClickListener noOpClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	@Override
	protected void onPause() {
		// Color, size, background color and tool number go to preferences so onResume can reselect
		// them. The paint is copied, while the background and bitmap references are kept for
		// onResume to put back.
		PrefsHelper.saveInt("paint_color", drawSpace.getControl().color);
		PrefsHelper.saveInt("paint_size", drawSpace.getControl().size);
		PrefsHelper.saveInt("paint_bg_color", drawSpace.getControl().backgroundColor);
		PrefsHelper.saveInt("paint_style", paintStyle);
		savedPaint = new Paint(drawSpace.getControl().paint);
		savedBackground = drawSpace.getControl().background;
		pausedBitmap = drawSpace.getControl().bitmap;
		// imageChanged always ends false here, so only a picture delivered through
		// onActivityResult, which runs before onResume, makes onResume skip the restore.
		if (imageChanged == true) {
			imageChanged = false;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onResume() {

		// With no stored style, brush 1 is selected. With no stored size, the control's current
		// size is kept.
		paintStyle = PrefsHelper.loadInt("paint_style", 1);
		brushSize = PrefsHelper.loadInt("paint_size",
				drawSpace.getControl().size);
		// Reselecting creates a new brush object with the loaded size and refreshes the toolbar
		// without a brush size dialog.
		selectBrush(paintStyle, false);

		// The paused canvas comes back only when no new picture arrived and both the bitmap and
		// the background were captured in onPause. The paint is rebuilt from savedPaint.
		if (imageChanged == false && pausedBitmap != null)
			if (savedBackground != null) {
				Draw.restored = true;
				drawSpace.getControl().paint = new Paint(savedPaint);

				drawSpace.bitmap = pausedBitmap;
				drawSpace.getControl().background = savedBackground;

			}

		super.onResume();
	}
}
