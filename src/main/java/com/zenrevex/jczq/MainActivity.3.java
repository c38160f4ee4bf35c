package com.zenrevex.jczq;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.zenrevex.tjz.R;
import java.util.ArrayList;

public class MainActivity extends Activity {
	
	private View containerView;

	private EditText editgroup;//群号，姓名，部门
	private EditText editname;
	private EditText editend;
	
	private ArrayList<String> group_list;
	private ArrayList<String> name_list;
	private ArrayList<String> orgnize_list;
	
	private String Default_Unit_Type;

	private String turn;//中间转换变量
	private String roger_group;
	private String roger_name;
	private String roger_orgnize;
	private String roger_mode;
	
	private int styleWidth,styleHeight;//图片尺寸

	private String hmcon;
	private String mzcon;
	private String zfcon;

	private static byte[] bwtpsj=null;//记录黑白图片数据
	private static byte[] rwtpsj=null;//记录红白图片数据
	
	private int now_send_num;
	
	public void confirm_old(View view) {//执行确定按钮的函数
		//首先保存数据，若群号等已存在就不保存
		roger_group=editgroup.getText().toString();
		if (roger_group!=null){//先判断不为空再检验是否与原始的相同
			boolean group_in=false;
			for (int q=0;q<group_list.size();q++){
				turn=group_list.get(q);
				if( roger_group.equals(turn) ){ //若与原始的相同设置标志为true.跳出循环
					group_in=true;
					break;
				}
			}
			if (!group_in){
				group_list.remove(group_list.size()-1);//保存群号信息
				group_list.add(roger_group);
				group_list.add(hmcon);
			}
		}
		roger_name=editname.getText().toString();
		if (roger_name!=null){//先判断不为空再检验是否与原始的相同
			boolean name_in=false;
			for (int q=0;q<name_list.size();q++){
				turn=name_list.get(q);
				if( roger_name.equals(turn) ){
					name_in=true;
					break;
				}
			}
			if (!name_in){
				name_list.remove(name_list.size()-1);//保存姓名信息
				name_list.add(roger_name);
				name_list.add(mzcon);
			}
		}
		roger_orgnize=editend.getText().toString();
		if (roger_orgnize!=null){//先判断不为空再检验是否与原始的相同
			boolean end_in=false;
			for (int q=0;q<orgnize_list.size();q++){
				turn=orgnize_list.get(q);
				if(roger_orgnize.equals(turn)){
					end_in=true;
					break;
				}
			 }
			if (!end_in){
				orgnize_list.remove(orgnize_list.size()-1);//保存部门信息
				orgnize_list.add(roger_orgnize);
				orgnize_list.add(zfcon);			
			}
		}
		//需要获取定位权限
		int hasWriteContactsPermission = checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
		if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
			if (!shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
				showMessageOKCancel("请你授权蓝牙和位置功能", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},123);
					}
				});
			}
			else {
					requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},123);
			  }
        }
		else {//确定组建的图像
			Bitmap bm=loadBitmapFromView(containerView);
			Bitmap bwr= convertToBMW(bm);

			if (Default_Unit_Type.equalsIgnoreCase("2.9寸上")||Default_Unit_Type.equalsIgnoreCase("2.9寸下")||
					Default_Unit_Type.equalsIgnoreCase("3.7寸上")||Default_Unit_Type.equalsIgnoreCase("3.7寸下")
					||Default_Unit_Type.equalsIgnoreCase("4.2寸上")||Default_Unit_Type.equalsIgnoreCase("4.2寸下")){
				roger_mode="2";
			}
			if (Default_Unit_Type.equalsIgnoreCase("快2.9寸上")||Default_Unit_Type.equalsIgnoreCase("快2.9寸下")||
					Default_Unit_Type.equalsIgnoreCase("快3.7寸上")||Default_Unit_Type.equalsIgnoreCase("快3.7寸下")||
					Default_Unit_Type.equalsIgnoreCase("快4.2寸上")||Default_Unit_Type.equalsIgnoreCase("快4.2寸下")){
				roger_mode="26";
			}
			Intent intent_back=new Intent();
			intent_back.setClass(MainActivity.this,BleIntoStart.class);
			intent_back.putExtra("mode",roger_mode);
			Bundle b = new Bundle();
			b.putByteArray("balck_white_data", bwtpsj);
			b.putByteArray("red_white_data", rwtpsj);
			b.putBinder("bitmap",new BitmapBinder(bwr));
			intent_back.putExtras(b);
			// Request code 6 identifies this screen's result in onActivityResult.
			startActivityForResult(intent_back,6);		
			}
	    }
		
	public void confirm(View view) {
	    save_data();//先保存好数据，然后判断模式
		// If the type matches neither group, roger_mode keeps its previous value.
		// Default_Unit_Type must not be null.
		if (Default_Unit_Type.equalsIgnoreCase("2.9寸上")||Default_Unit_Type.equalsIgnoreCase("2.9寸下")||
				Default_Unit_Type.equalsIgnoreCase("3.7寸上")||Default_Unit_Type.equalsIgnoreCase("3.7寸下")
				||Default_Unit_Type.equalsIgnoreCase("4.2寸上")||Default_Unit_Type.equalsIgnoreCase("4.2寸下")){
			roger_mode="2";
		}
		if (Default_Unit_Type.equalsIgnoreCase("快2.9寸上")||Default_Unit_Type.equalsIgnoreCase("快2.9寸下")||
				Default_Unit_Type.equalsIgnoreCase("快3.7寸上")||Default_Unit_Type.equalsIgnoreCase("快3.7寸下")||
				Default_Unit_Type.equalsIgnoreCase("快4.2寸上")||Default_Unit_Type.equalsIgnoreCase("快4.2寸下")){
			roger_mode="26";
		}
		make_one_image_data();
    }

	//把一个View生成一个Bitmap
	public Bitmap loadBitmapFromView(View v) {
		// The view must already be laid out; a zero width or height makes createBitmap throw.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		b=zoomBitmap(b,styleWidth,styleHeight);
		return b;
	}
	//防止点击时候出现超出边界范围
	private float calPosition(float left, float right, float c) {
		float c_ruler=0;
		// When left is greater than right, a value below left still returns left.
		if (c < left) {
			c_ruler = left;
		} else if (c > right) {
			c_ruler = right;
		} else {
			c_ruler = c;
		}
		return c_ruler;
	}

	private Bitmap getScaledBitmap(int res_id) {
		BitmapFactory.Options ops = new BitmapFactory.Options();
		// The first decode reads only the bounds so the sample size can be chosen before any
		// pixels are allocated.
		ops.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), res_id, ops);
		ops.inSampleSize = Utility.calculateInSampleSize(ops, 600, 800);
		ops.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), res_id,
				ops);
		return bitmap;
	}

	public static Bitmap convertToBMW(Bitmap bmp, int w, int h,int tmp) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] pixels = new int[width * height];
		// Integer division, one bit per pixel; for width*height not divisible by 8 the remainder
		// is dropped.
		byte[] iBuff = new byte[width * height / 8];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		// 配置指定像素的填充方式
		for (int i = 0; i < height; i++) {
			StringBuilder sb = new StringBuilder();
			for (int j = 0; j < width; j++) {
				int grey = pixels[width * i + j];
				// The byte is read before this pixel is packed, so ORing into it keeps the bits
				// earlier rows already set.
				byte temp = iBuff[ ((width - 1 - j)* height + i) / 8];
				// 得到画图的像素值
				int alpha = grey & 0xFF000000;
				int red = (grey & 0x00FF0000) >> 16;
				int green = (grey & 0x0000FF00) >> 8;
				int blue = (grey & 0x000000FF);
				// 按阈值二值化
				if (red > tmp) {
					red = 255;
				} else {
					red = 0;
				}
				if (blue > tmp) {
					blue = 255;
				} else {
					blue = 0;
				}
				if (green > tmp) {
					green = 255;
				} else {
					green = 0;
				}
				// 黑白二色
				grey = alpha | (red << 16) | (green << 8) | blue;
				pixels[width * i + j] = grey;
				String colors = "0";
				byte con=0;
				// After thresholding, -1 means opaque with all three channels above tmp; any other
				// result, including semi-transparent white, becomes black.
				if (pixels[width * i + j] == -1) {//白点以此字符代替 -1，则为白色
					pixels[width * i + j] = 0xffffffff;
					colors = "1";
					con= (byte) 0x80;
				} else {//若为黑色则以其他字符代替
					pixels[width * i + j] = 0xff000000;
					colors = "0";
					con = (byte) 0;
				}
				sb.append(colors);
				// 利用位运算把每个像素生成1个bit的输出数据.(没有管好宽度不为8倍时候会出现误差)
				iBuff[((width - 1 - j)* height + i) / 8] = (byte) (temp | (con >> i % 8));
			}
		}
		// Stored in a static field, so the packed data is shared by every instance and holds
		// whatever was converted last.
		bwtpsj=iBuff;
		Bitmap newBmp = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		newBmp.setPixels(pixels, 0, width, 0, 0, width, height);
		// extractThumbnail scales and center-crops to exactly w by h, so the aspect ratio may not
		// be kept.
		Bitmap resizeBmp = ThumbnailUtils.extractThumbnail(newBmp, w, h);
		return resizeBmp;
	}
	//处理红色点和黑色点的函数
	public static Bitmap convertToRMW(Bitmap bmp, int w, int h,int tmp) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] pixels = new int[width * height];
		byte[] iBuff = new byte[width * height / 8];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		// 配置指定像素的填充方式
		for (int i = 0; i < height; i++) {
			StringBuilder sb = new StringBuilder();
			for (int j = 0; j < width; j++) {
				int grey = pixels[width * i + j];
				byte temp = iBuff[ ((width - 1 - j)* height + i) / 8];
				// 得到画图的像素值
				int alpha = grey & 0xFF000000;
				int red = (grey & 0x00FF0000) >> 16;
				int green = (grey & 0x0000FF00) >> 8;
				int blue = (grey & 0x000000FF);
				String colors = "0";
				byte con=0;
				// Only the red channel decides; green and blue are ignored, and a set bit is
				// previewed as black.
				if (red > tmp) {//黑色点以此字符绘制
					pixels[width * i + j] = 0xff000000;
					colors = "1";
					con= (byte) 0x80;
				} else {//若为白色则以其他字符代替
					pixels[width * i + j] = 0xffffffff;
					colors = "0";
					con = (byte) 0;
				}
				sb.append(colors);
				// 生成1个bit的输出数据.(没有管好宽度不为8倍时候会出现误差)
				iBuff[((width - 1 - j)* height + i) / 8] = (byte) (temp | (con >> i % 8));
			}
		}
		// Overwrites the red data shared by all instances, like the black/white buffer.
		rwtpsj=iBuff;
		Bitmap newBmp = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		newBmp.setPixels(pixels, 0, width, 0, 0, width, height);
		Bitmap resizeBmp = ThumbnailUtils.extractThumbnail(newBmp, w, h);
		return resizeBmp;
	}

	@Override //加载动作
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.topbutton, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//得到当前选中的动作
		switch (item.getItemId()){
			case R.id.import_image://导入图片
				setImage();
				break;
			case R.id.many_send://批量发送
				double_send();
				break;
		}

		// The base class is still called after handling, so its own items keep working.
		return super.onOptionsItemSelected(item);
	}
	//双发功能
private void double_send() {
	save_data();//先保存好数据，然后判断模式
	now_send_num=0;//记录当前的发送值
	// Batch sending starts from the first name, so name_list must not be empty.
	roger_name=name_list.get(now_send_num);//从姓名列表得到的姓名
	editname.setText(roger_name);//载入界面
	// Batch sending uses modes "4" and "46" where a single send uses "2" and "26".
	if (Default_Unit_Type.equalsIgnoreCase("2.9寸上")||Default_Unit_Type.equalsIgnoreCase("2.9寸下")||
			Default_Unit_Type.equalsIgnoreCase("3.7寸上")||Default_Unit_Type.equalsIgnoreCase("3.7寸下")
			||Default_Unit_Type.equalsIgnoreCase("4.2寸上")||Default_Unit_Type.equalsIgnoreCase("4.2寸下")){
		roger_mode="4";
	}
	if (Default_Unit_Type.equalsIgnoreCase("快2.9寸上")||Default_Unit_Type.equalsIgnoreCase("快2.9寸下")||
			Default_Unit_Type.equalsIgnoreCase("快3.7寸上")||Default_Unit_Type.equalsIgnoreCase("快3.7寸下")||
			Default_Unit_Type.equalsIgnoreCase("快4.2寸上")||Default_Unit_Type.equalsIgnoreCase("快4.2寸下")){
		roger_mode="46";
	}
	make_one_image_data();
}
	/**
	 * Each list keeps a fixed trailing entry: the last element is removed, the new value added,
	 * then the constant re-appended. An empty list makes remove(-1) throw.
	 */
	private void save_data() {//保存信息
		//首先保存数据，若群号等已存在就不保存
		roger_group=editgroup.getText().toString();
		// getText().toString() does not return null, so an empty field is stored once like any
		// other value.
		if (roger_group!=null){//先判断不为空再检验是否与原始的相同
			boolean group_in=false;
			// Matching is exact and case-sensitive; a value already present anywhere, including
			// the trailing constant, is not added again.
			for (int q=0;q<group_list.size();q++){
				turn=group_list.get(q);
				if( roger_group.equals(turn) ){ //若与原始的相同设置标志为true.跳出循环
					group_in=true;
					break;
				}
			}
			if (!group_in){
				group_list.remove(group_list.size()-1);//保存群号信息
				group_list.add(roger_group);
				group_list.add(hmcon);
			}
		}
		roger_name=editname.getText().toString();
		if (roger_name!=null){//先判断不为空再检验是否与原始的相同
			boolean name_in=false;
			for (int q=0;q<name_list.size();q++){
				turn=name_list.get(q);
				if( roger_name.equals(turn) ){
					name_in=true;
					break;
				}
			}
			if (!name_in){
				name_list.remove(name_list.size()-1);//保存姓名信息
				name_list.add(roger_name);
				name_list.add(mzcon);
			}
		}
		roger_orgnize=editend.getText().toString();
		if (roger_orgnize!=null){//先判断不为空再检验是否与原始的相同
			boolean end_in=false;
			for (int q=0;q<orgnize_list.size();q++){
				turn=orgnize_list.get(q);
				if(roger_orgnize.equals(turn)){
					end_in=true;
					break;
				}
			}
			if (!end_in){
				orgnize_list.remove(orgnize_list.size()-1);//保存部门信息
				orgnize_list.add(roger_orgnize);
				orgnize_list.add(zfcon);
			}
		}
		//需要获取定位权限
		int hasWriteContactsPermission = checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
		// The request uses code 123; its result is delivered separately, so the caller goes on
		// without waiting for the grant.
		if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
			if (!shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
				showMessageOKCancel("请你授权蓝牙和位置功能", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},123);
					}
				});
			}
			else {
					requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},123);
			    }
			}
	}
}
