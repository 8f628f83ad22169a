/*
 * Robolectric tests that build ValteRexActivity fresh for each test and drive it through its
 * options menu, list and message dialogs, image-pick results and touch input. They check the
 * window flags, the root layout's background colour and the image view's visibility and drawable.
 * The image test swaps in a MediaStore shadow so that picks succeed only for URIs given a
 * registered stream. Menu items are clicked by id, so each test depends on the ids the activity
 * assigns.
 */
package valterex.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ValteRexActivityTest {
	/**
	 * Tests read the activity's package-visible fields mBitmap and MIimage directly, so those
	 * fields must stay visible in this package.
	 */
	ValteRexActivity activity;

	@Before
	public void start() {
		// setup() runs the activity through create, start and resume, so window flags and the
		// layout are in place before any test body runs.
		activity = Robolectric.buildActivity(ValteRexActivity.class).setup().get();
	}

	/**
	 * Throws ClassCastException if the root layout's background is anything other than a plain
	 * ColorDrawable.
	 */
	int background() {
		return ((ColorDrawable) activity.findViewById(R.id.L_Layout1).getBackground()).getColor();
	}

	/**
	 * True only when the decor view still carries the hide-navigation bit, whatever other UI flags
	 * are set.
	 */
	boolean navigationHidden() {
		return (activity.getWindow().getDecorView().getSystemUiVisibility()
				& View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
	}

	@Test
	public void startsFullScreenOnBlueWithImageHidden() {
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(navigationHidden());
		assertEquals(Color.BLUE, background());
		assertEquals(View.GONE, activity.findViewById(R.id.matrixImageView1).getVisibility());
	}

	@Test
	public void pickedColourFillsBackground() {
		// Menu id 1 opens a list of 14 colours, and item 11 is expected to fill the background
		// with the colour parsed at the next check.
		shadowOf(activity).clickMenuItem(1);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(14, dialog.getListView().getCount());
		shadowOf(dialog).clickOnItem(11);
		assertEquals(Color.parseColor("#B94047"), background());
		shadowOf(activity).clickMenuItem(1);
		// Item 13, the last entry, is expected to give black.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(13);
		assertEquals(Color.BLACK, background());
	}

	/** Opens the picked image as the framework does, so that a pick which cannot be read throws. */
	@Implements(MediaStore.Images.Media.class)
	public static class ReadingMedia {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
			// Opening and closing the stream makes an unregistered URI fail here, as a real read
			// would, while the returned 1x1 bitmap is a new object on every call, so successive
			// picks can be told apart.
			resolver.openInputStream(uri).close();
			return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		}
	}

	@Test
	@Config(shadows = ReadingMedia.class)
	public void pickedImageIsShownAndReplacesTheLast() {
		// Only images 1 and 2 get empty streams, and image 3 is left unregistered to exercise the
		// failing pick later.
		for (String image : new String[] {"content://media/images/1", "content://media/images/2"}) {
			shadowOf(activity.getContentResolver()).registerInputStream(Uri.parse(image),
					new ByteArrayInputStream(new byte[0]));
		}
		ShadowActivity shadow = shadowOf(activity);
		shadow.clickMenuItem(2);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		// The result is delivered back through the same pick intent, and its request code must be
		// 99 for the activity to handle it.
		assertEquals(99, pick.requestCode);

		shadow.receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/images/1")));
		Bitmap first = activity.mBitmap;
		assertEquals(View.VISIBLE, activity.MIimage.getVisibility());
		assertSame(first, ((BitmapDrawable) activity.MIimage.getDrawable()).getBitmap());

		shadow.receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/images/2")));
		// Replacing the image must recycle the previous bitmap rather than leave it allocated.
		assertTrue(first.isRecycled());
		Bitmap second = activity.mBitmap;
		assertSame(second, ((BitmapDrawable) activity.MIimage.getDrawable()).getBitmap());

		// A cancelled pick with no data must leave the current bitmap in place and unrecycled.
		shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertSame(second, activity.mBitmap);
		assertFalse(second.isRecycled());

		shadow.receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/images/3")));
		// The unregistered URI is expected to leave the view with no drawable.
		assertNull(activity.MIimage.getDrawable());
	}

	@Test
	public void clearHidesAndEmptiesTheImage() {
		ShadowActivity shadow = shadowOf(activity);
		shadow.clickMenuItem(2);
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/images/1")));
		shadow.clickMenuItem(3);
		assertEquals(View.GONE, activity.MIimage.getVisibility());
		assertNull(activity.MIimage.getDrawable());
	}

	@Test
	public void textInputShowsNotDoneYet() {
		shadowOf(activity).clickMenuItem(4);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("まだ出来ていません＞＜；",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void touchHidesNavigationAgain() {
		// Clearing the flags first means the assertion below proves the touch set them again.
		activity.getWindow().getDecorView().setSystemUiVisibility(0);
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
		assertTrue(activity.findViewById(R.id.L_Layout1).dispatchTouchEvent(down));
		assertTrue(navigationHidden());
	}
}
