/*
 * Runs a full-screen, keep-screen-on activity whose layout background can be recolored and which
 * can show one picked image in a MatrixImageView. The options menu drives everything: a color list
 * dialog repaints the layout, a pick intent starts an image chooser whose answer comes back
 * through onActivityResult, a clear item hides the image, and a fourth item only shows a message.
 * The picked bitmap lives in mBitmap and is shown by MIimage, both shared between the menu handler
 * and the result callback. Touching the layout reapplies the hide-navigation flag, which the
 * system clears after user interaction.
 */
package valterex.pack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class ValteRexActivity extends Activity
		implements OnTouchListener {
	LinearLayout linearLayout;
	/**
	 * Bitmap currently shown in MIimage; this activity owns it and recycles it before decoding a
	 * replacement.
	 */
	Bitmap mBitmap;
	MatrixImageView MIimage;

	static String image_path;

	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult.
	 */
	static final int REQUEST_PICK_IMAGE = 99;

	/**
	 * Menu ids count up from Menu.FIRST and are used both when adding items and in the selection
	 * switch.
	 */
	private static final int MENU_ID1 = Menu.FIRST;
	private static final int MENU_ID2 = Menu.FIRST + 1;
	// ↓画像クリアのIDです
	private static final int MENU_ID3 = Menu.FIRST + 2;
	private static final int MENU_ID4 = Menu.FIRST + 3;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.main);

		linearLayout = (LinearLayout) findViewById(R.id.L_Layout1);
		MIimage = (MatrixImageView) findViewById(R.id.matrixImageView1);
		// The image view stays hidden until a pick succeeds.
		MIimage.setVisibility(View.GONE);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The hide-navigation flag exists only from API 14, so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // for if API Lv.14
															// or greater
		}
		// Blue matches entry 0 of the color list, so the start color equals the first choice.
		linearLayout.setBackgroundColor(Color.BLUE);
		linearLayout.setOnTouchListener(this);

	}

	// Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_ID1, 0, "背景色変更");
		menu.add(0, MENU_ID2, 0, "画像読み込み");
		menu.add(0, MENU_ID3, 0, "画像クリア");
		menu.add(0, MENU_ID4, 0, "テキスト入力");
		return super.onCreateOptionsMenu(menu);
	}

	// オプションメニュー選択時の処理
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		AlertDialog.Builder dialog;

		// Order matters: the tapped index selects the case in onClick, e.g. index 2 gives #00a771
		// and index 13 gives black.
		String item_list[] = { "水樹ブルー", "王国ピンク", "3939エメラルドグリーン",
				"オレンジ", "赤", "緑", "黄", "黄緑", "紫", "バイオレット", "水色", "臙脂", "白", "黒" };

		switch (item.getItemId()) {

		case MENU_ID1:
			dialog = new AlertDialog.Builder(this).setTitle("背景色")
					.setItems(item_list, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {

							switch (which) {

							case 0:
								linearLayout.setBackgroundColor(Color.BLUE);
								break;
							case 1:
								linearLayout.setBackgroundColor(Color
										.parseColor("#FF69B4"));
								break;
							case 2:
								linearLayout.setBackgroundColor(Color
										.parseColor("#00a771"));
								break;
							case 3:
								linearLayout.setBackgroundColor(Color
										.parseColor("#FF8C00"));
								break;
							case 4:
								linearLayout.setBackgroundColor(Color
										.parseColor("#FF0000"));
								break;
							case 5:
								linearLayout.setBackgroundColor(Color
										.parseColor("#00FF00"));
								break;
							case 6:
								linearLayout.setBackgroundColor(Color
										.parseColor("#FFFF00"));
								break;
							case 7:
								linearLayout.setBackgroundColor(Color
										.parseColor("#ADFF2F"));
								break;
							case 8:
								linearLayout.setBackgroundColor(Color
										.parseColor("#800080"));
								break;
							case 9:
								linearLayout.setBackgroundColor(Color
										.parseColor("#EE82EE"));
								break;
							case 10:
								linearLayout.setBackgroundColor(Color
										.parseColor("#00FFFF"));
								break;
							case 11:
								linearLayout.setBackgroundColor(Color
										.parseColor("#B94047"));
								break;
							case 12:
								linearLayout.setBackgroundColor(Color.WHITE);
								break;
							case 13:
								linearLayout.setBackgroundColor(Color.BLACK);
								break;
							}
						}
					});
			dialog.show();

			break;

		case MENU_ID2:

			// 画像ピック

			Intent intent = new Intent(Intent.ACTION_PICK);
			// Restricts the chooser to images; its result arrives in onActivityResult under
			// REQUEST_PICK_IMAGE.
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_PICK_IMAGE);

			break;
		case MENU_ID3:
			// Only hides and detaches the image; mBitmap stays held until the next pick recycles
			// it.
			MIimage.setVisibility(View.GONE);
			MIimage.setImageDrawable(null);
			break;

		case MENU_ID4:
			dialog = new AlertDialog.Builder(this);
			dialog.setMessage("まだ出来ていません＞＜；");
			dialog.show();
			break;
		default:
			// Ids not added by this activity fall through to the default handling.
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return (ret);
	}

	/**
	 * Reapplies the hide-navigation flag with the same version guard as onCreate.
	 */
	public void HideMenu() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // for if API Lv.14
															// or greater
		}
	}

	public boolean onTouch(View v, MotionEvent event) {
		HideMenu();
		// Returning true consumes the touch, so the layout keeps receiving the rest of the
		// gesture.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("tag", "onActivity");
		// Only answers to the image pick that carry an Intent are handled; others are ignored.
		if (requestCode == REQUEST_PICK_IMAGE && data != null) {
			Uri photoUri = data.getData();

			ContentResolver cont_reslv = getContentResolver();
			if (photoUri != null) {
				try {
					// The previous bitmap is taken off the view and recycled before decoding the next
					// one, so at most one picked image is held at a time.
					if (mBitmap != null) {
						MIimage.setImageDrawable(null);
						mBitmap.recycle();
						mBitmap = null;
					}
					mBitmap = MediaStore.Images.Media.getBitmap(cont_reslv, photoUri);
					// If decoding throws, the catch prints the trace and the view is left without
					// an image, since the old bitmap was already detached.
					MIimage.setImageDrawable(null);
					MIimage.setVisibility(View.VISIBLE);

					MIimage.setImageBitmap(mBitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
