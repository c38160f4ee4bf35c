package com.zenrevex.jczq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.zenrevex.tjz.R;

import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends Activity {

	private Spinner choose_bottom_spinner;

	private EditText editgroup, editname, editend;

	private View containerView;
	private ImageView imageView;
	private CheckBox cbx_group, cbx_orgnize;

	// 分辨率尺寸,和空白图片尺寸
	private int styleWidth;
	private int styleHeight;

	// 存扫描到的
	private ArrayList<String> device_address_List;

	// 从外部向BLE传送的数据模式
	private String roger_mode;

	private String Default_Bottom_Color;//底图
	private String Default_Unit_Type;//尺寸
	
	
	private float Default_Group_Text_Size;
	private String Default_Group_Text_Type;
	private String Default_Group_Text_Color;
	private float Default_nameInImage_x;
	private float Default_nameInImage_y;
	
	private float Default_Name_Text_Size;
	private String Default_Name_Text_Type;
	private String Default_Name_Text_Color;
	private float Default_groupInImage_x;
	private float Default_groupInImage_y;
	
	private float Default_End_Text_Size;
	private String Default_End_Text_Type;
	private String Default_End_Text_Color;
	private float Default_endInImage_x;
	private float Default_endInImage_y;

	/****************************************************************/

	private ArrayList<String> name_list, group_list, orgnize_list;

	private Bitmap bitmap;

	/****************************************************************/

	private String roger_name;

	private int roger_number;

	private int totalname;

	private Bitmap dtmap;

	private static byte[] bwtpsj = null, rwtpsj = null;

	/****************************************************************/
	private int now_send_num;

	private int dtimageWidth, dtimageHeight;

	private void goto_ble() {


		Bitmap bm = loadBitmapFromView(containerView);
		Bitmap bwr=convertToBMW(bm);

		// Unit types without the 快 prefix send in mode "4" and those with it in mode "46". Any
		// other unit type leaves roger_mode as it was, so onActivityResult branches on whatever
		// mode was set earlier.
		if (Default_Unit_Type.equalsIgnoreCase("2.9寸上")
				|| Default_Unit_Type.equalsIgnoreCase("2.9寸下")
				|| Default_Unit_Type.equalsIgnoreCase("3.7寸上")
				|| Default_Unit_Type.equalsIgnoreCase("3.7寸下")
				|| Default_Unit_Type.equalsIgnoreCase("4.2寸上")
				|| Default_Unit_Type.equalsIgnoreCase("4.2寸下")) {
			roger_mode = "4";
		}

		if (Default_Unit_Type.equalsIgnoreCase("快2.9寸上")
				|| Default_Unit_Type.equalsIgnoreCase("快2.9寸下")
				|| Default_Unit_Type.equalsIgnoreCase("快3.7寸上")
				|| Default_Unit_Type.equalsIgnoreCase("快3.7寸下")
				|| Default_Unit_Type.equalsIgnoreCase("快4.2寸上")
				|| Default_Unit_Type.equalsIgnoreCase("快4.2寸下")) {
			roger_mode = "46";
		}

		Intent intent_back = new Intent();
		intent_back.setClass(MainActivity.this, BleIntoStart.class);
		intent_back.putExtra("mode", roger_mode);

		// The two static byte arrays go into the extras as they are and may still be null here.
		// The black/white bitmap travels as a binder rather than as parcelled pixels.
		Bundle b = new Bundle();
		b.putByteArray("balck_white_data", bwtpsj);
		b.putByteArray("red_white_data", rwtpsj);
		b.putBinder("bitmap", new BitmapBinder(bwr));
		intent_back.putExtras(b);

		// Request code 6 is what routes the reply to the loop-send handling in onActivityResult.
		MainActivity.this.startActivityForResult(intent_back, 6);
	}
	/****************************************************************/

	
	

	/***************************************************************/

	private void delImage() {
		// A null dtmap means no stored picture; the white base drawable is shown in its place.
		dtmap = null;

		imageView.setImageBitmap(zoomBitmap(((BitmapDrawable) MainActivity.this
				.getResources().getDrawable(R.drawable.white_base296_128))
				.getBitmap(), styleWidth, styleHeight));

		Toast.makeText(MainActivity.this, "存图空，白图替代", 2000).show();

		setImageMatchScreenWidth(imageView);

		choose_bottom_spinner.setSelection(5);
	}

	/***************************************************************/

	private void setImage() {
		// 打开本地图片里面的东西
		Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);

		getAlbum.setType("image/*");

		startActivityForResult(getAlbum, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 可以根据多个请求代码来作相应的操作

		switch (requestCode) {

		case 6:
			// BleIntoStart signals success with result code 1, not RESULT_OK. Any other code
			// leaves the counter and device list untouched.
			if (resultCode == 1) {

				// "send_over" must hold a decimal integer, or parseInt throws.
				now_send_num = Integer.parseInt(data
						.getStringExtra("send_over"));

				// The old list is emptied and then replaced by the list the BLE activity returns,
				// so later counts use the returned selection.
				device_address_List.clear();

				device_address_List = data
						.getStringArrayListExtra("choosed_device_address_list");

				if (roger_mode.equals("2") || roger_mode.equals("26")) {
					Toast toast = Toast.makeText(MainActivity.this, "姓名："
							+ roger_name + " 已完成发送!", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					now_send_num--;
				}

				if (roger_mode.equals("4") || roger_mode.equals("46")) {

					// 发完了

					if (now_send_num == 999) {

						Toast toast = Toast.makeText(MainActivity.this,
								device_address_List.size() + "连发已完成。",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.TOP, 0, 0);
						toast.show();

						now_send_num = device_address_List.size() - 1;

					} else {

						Toast toast = Toast.makeText(MainActivity.this,
								"已发" + now_send_num + "个，"
										+ "还剩"
										+ (device_address_List.size() - now_send_num)
										+ "个", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.TOP, 0, 0);
						toast.show();

						// Each reply that is not 999 starts the next send, so the loop runs
						// through repeated round trips via request code 6.
						continue_loopsend();

					}
				}

			}

			break;
		case 0:
			if (resultCode == RESULT_OK) {

				ContentResolver resolver = getContentResolver();

				/**
				 * 这里的requestCode跟startActivityForResult的第二个参数对应
				 */
				if (requestCode == 0) {
					try {
						// 获得图片的uri
						Uri originalUri = data.getData();

						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor cursor = managedQuery(originalUri, proj, null,
								null, null);
						cursor.getColumnIndexOrThrow("_data");
						cursor.moveToFirst();
						// 把取到的Bitmap设在imageView上显示出来
						Bitmap bm = MediaStore.Images.Media
								.getBitmap(resolver, originalUri);
						// The unscaled picture is kept in dtmap, while the view shows a copy
						// stretched to styleWidth x styleHeight.
						dtmap = bm;

						imageView.setImageBitmap(zoomBitmap(bm, styleWidth,
								styleHeight));

						setImageMatchScreenWidth(imageView);

						// This path and delImage both select spinner index 5 whenever the base
						// image is replaced.
						choose_bottom_spinner.setSelection(5);

					} catch (IOException e) {
						Log.e("getImg", e.toString());
					}
				}
			} else {
				Log.e("onActivityResult", "返回的resultCode出错");

			}
			break;
		}

	}

	public void redo_up_one() {

		totalname = name_list.size();

		// A list of size 1 counts as empty, so the list always carries one entry beyond the real
		// names.
		if (name_list.size() == 1) {

			Toast toast = Toast.makeText(getApplicationContext(),
					"姓名列表现未录入数据", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0, 0);
			toast.show();

		} else if (roger_number == 0) {

			Toast toast = Toast.makeText(getApplicationContext(),
					"已到头，现在是序号1" + "的姓名", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0, 0);
			toast.show();
		} else {
			roger_number--;
			roger_name = name_list.get(roger_number);
			// The placeholder text is never copied into the name field.
			if (!"姓名列表清前半".equalsIgnoreCase(roger_name)
					&& roger_name != null) {
				editname.setText(roger_name);
			}
		}
	}

	public void redo_next_one() {

		totalname = name_list.size();

		if (name_list.size() == 1) {

			Toast toast = Toast.makeText(getApplicationContext(),
					"姓名列表现未录入数据", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0, 0);
			toast.show();

		} else if (roger_number == totalname - 2) {

			Toast toast = Toast.makeText(getApplicationContext(),
					"已到尾，现在是序号" + (totalname - 1) + "的姓名",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0, 0);
			toast.show();

		} else {
			roger_number++;
			roger_name = name_list.get(roger_number);
			if (!"姓名列表清前半".equalsIgnoreCase(roger_name)
					&& roger_name != null) {
				editname.setText(roger_name);
			}
		}
	}

	/**
	 * 把图片缩放到指定宽高
	 * @param bitmap
	 *            原图
	 * @param styleWidth
	 *            新的宽度
	 * @param styleHeight
	 *            新的高度
	 * @return 新的bitmap
	 */
	public Bitmap zoomBitmap(Bitmap bitmap, int styleWidth, int styleHeight) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Width and height scale independently, so the aspect ratio is not kept. For example,
		// 592x256 to 296x128 gives 0.5 on both axes.
		float scaleWidth = ((float) styleWidth / w);
		float scaleHeight = ((float) styleHeight / h);
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		return newbmp;
	}

	/****************************************************************/
	public void setImageMatchScreenWidth(ImageView imageView) {
		int defaultWidth;
		int defaultHeight;
		BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView
				.getDrawable();
		if (bitmapDrawable != null) {
			Bitmap bitmap = bitmapDrawable.getBitmap();
			if (bitmap != null) {
				// 获取屏幕的宽高
				DisplayMetrics dm = new DisplayMetrics();
				MainActivity.this.getWindowManager().getDefaultDisplay()
						.getMetrics(dm);
				defaultWidth = dm.widthPixels;
				// imageView高的初始化值如下
				float scale = defaultWidth / (float) bitmap.getWidth();
				defaultHeight = Math.round(bitmap.getHeight() * scale);
				// imageView加载该图片后的实际宽高为如下数值
				dtimageWidth = defaultWidth;
				dtimageHeight = defaultHeight;

				// imageView的图片原始宽度为bitmap.getWidth()，高度为bitmap.getHeight()
				// 它的大小设置规则如下:
				ViewGroup.LayoutParams params = imageView.getLayoutParams();

				params.width = defaultWidth;
				params.height = defaultHeight;
				imageView.setLayoutParams(params);
			}
		}
	}

	@Override
	protected void onStop() {

		// Settings are saved before super.onStop so they persist whenever the activity leaves the
		// foreground.
		SaveInData();

		super.onStop();
	}

	protected void SaveInData() {

		SharedPreferences mySharedPreferences = getSharedPreferences(
				"survey_MakeImage", Activity.MODE_PRIVATE);

		SharedPreferences.Editor editor = mySharedPreferences.edit();

		// 存UI
		editor.putString("up_Bottom_Color", Default_Bottom_Color);
		editor.putString("up_Unit_Type", Default_Unit_Type);
				
		editor.putFloat("up_Group_Text_Size", Default_Group_Text_Size);
		editor.putString("up_Group_Text_Type", Default_Group_Text_Type);
		editor.putString("up_Group_Text_Color", Default_Group_Text_Color);
		editor.putFloat("up_groupInImage_x", Default_groupInImage_x);
		editor.putFloat("up_groupInImage_y", Default_groupInImage_y);
		
		editor.putFloat("up_Name_Text_Size", Default_Name_Text_Size);
		editor.putString("up_Name_Text_Type", Default_Name_Text_Type);
		editor.putString("up_Name_Text_Color", Default_Name_Text_Color);
		editor.putFloat("up_nameInImage_x", Default_nameInImage_x);
		editor.putFloat("up_nameInImage_y", Default_nameInImage_y);
		
		editor.putFloat("up_End_Text_Size", Default_End_Text_Size);
		editor.putString("up_End_Text_Type", Default_End_Text_Type);
		editor.putString("up_End_Text_Color", Default_End_Text_Color);
		editor.putFloat("up_endInImage_x", Default_endInImage_x);
		editor.putFloat("up_endInImage_y", Default_endInImage_y);

		editor.putString("name", "" + editname.getText());
		editor.putString("group", "" + editgroup.getText());
		editor.putString("orgnize", "" + editend.getText());

		// Each list is stored as a size string plus keys prefix_0 to prefix_(size-1). Readers must
		// parse the size, and leftover higher indices from a longer earlier save lie outside that
		// size.
		editor.putString("in_grouplist_size", group_list.size() + "");

		for (int i = 0; i < group_list.size(); i++) {
			editor.remove("1Status_" + i);// remove a Pref item
			editor.putString("1Status_" + i, group_list.get(i));
		}
		editor.putString("in_namelist_size", name_list.size() + "");
		for (int i = 0; i < name_list.size(); i++) {
			editor.remove("2Status_" + i);// remove a Pref item
			editor.putString("2Status_" + i, name_list.get(i));
		}
		editor.putString("in_orgnizelist_size", orgnize_list.size() + "");
		for (int i = 0; i < orgnize_list.size(); i++) {
			editor.remove("3Status_" + i);// remove a Pref item
			editor.putString("3Status_" + i, orgnize_list.get(i));
		}

		editor.putBoolean("in_Checked_groupshow", cbx_group.isChecked());
		editor.putBoolean("in_Checked_orgnizeshow", cbx_orgnize.isChecked());

		// commit writes synchronously on the calling thread.
		editor.commit();

	}
	private void showMessageOKCancel(String message,
			DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(this).setMessage(message)

		.setPositiveButton("确定授权", okListener).setNegativeButton("不予授权", null)

		.create().show();
	}
}
