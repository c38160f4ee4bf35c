package com.zenrevex.jczq;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class MainActivity extends Activity {

	private ImageView imageView;
	private ArrayList<String> device_address_List,name_list;
	private TextView nameInImage, endInImage, groupInImage;
	private ImageView qrimageview;
	private EditText editname;
	private ListPopupWindow lpwxm;
	private String roger_mode, turn, roger_name, mzcon;
	private int count, ecount, gcount, qcount, roger_number, now_send_num,choose_num;

	private float mDx, mDy, emDx, emDy, gmDx, gmDy, qmDx, qmDy;
	private float Default_nameInImage_x, Default_nameInImage_y,
			Default_endInImage_x, Default_endInImage_y, Default_groupInImage_x,
			Default_groupInImage_y, Default_qrimageview_x,
			Default_qrimageview_y, imagePositionX, imagePositionY;
	private View containerView;
	private static byte[] bwtpsj = null;
	private static byte[] rwtpsj = null;

	private	Dialog hmDialog;
	private boolean diaturn;
		

	/**
	 * The dialog cannot be cancelled, so only its buttons set diaturn. show() returns before
	 * either is pressed.
	 */
	public	void delete_hmlist(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("复核删除");
		builder.setMessage("是否要清除会名列表前半部分条目?");
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				turnbooleantrue();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Toast.makeText(MainActivity.this,"已取消", Toast.LENGTH_SHORT).show();
				turnbooleanfalse();
			}
		});
		hmDialog = builder.create();
		hmDialog.show();
	}
	
	protected void turnbooleantrue(){
		diaturn=true;
	}
	
	protected void turnbooleanfalse(){
		diaturn=false;
	}


	/**
	 * Splits on single spaces and adds each name not already present. New names go in before the
	 * last element, which is removed and re-added as mzcon, so mzcon always stays last. name_list
	 * must not be empty, or the remove throws. Example: [x, mzcon] with input "ab cd" becomes [x,
	 * "a  b", "c  d", mzcon].
	 */
	public void testSplitString(String longstr) throws Exception {

		String[] split = longstr.split(" ");// 根据空格分割
		for (String string : split) {
			String newname = string;
				// Two-character names get two spaces in the middle, and the duplicate check
				// compares against this padded form.
				if (newname.length() == 2) {
					newname = newname.substring(0, 1) + "  "	+ newname.substring(1);	//在2字姓名中插2空格
				}
				if (newname != null){
					boolean Ifs = false;
					for (int q = 0; q < name_list.size(); q++) {
					turn = name_list.get(q);
					if(newname.equals(turn)){
						Ifs = true;
						break;
						}
					}
					if(!Ifs){
					name_list.remove(name_list.size() - 1);
					name_list.add(newname);
					name_list.add(mzcon);
					}
				}
		}
	}

	public void re_go_editname() {
		// This compares against the literal text "null", not a null reference.
		if (roger_name.equalsIgnoreCase("null")) {
			editname.setText("电纸签");
		} else {
			editname.setText(roger_name);
		}
		lpwxm = new ListPopupWindow(this);
		lpwxm.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, name_list));
		lpwxm.setAnchorView(editname);
		lpwxm.setModal(true);
		lpwxm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (name_list.get(position) != null) {
					if (name_list.size()>1){
					if(name_list.get(position).equalsIgnoreCase("姓名列表清前半")){
						// size()/2 is integer division, so Math.round changes nothing. The bound
						// is re-read after every removal; with 6 items it starts at 4.
						for(int i=0;i<Math.round(name_list.size()/2+1);i++){
							if(!"姓名列表清前半".equalsIgnoreCase(name_list.get(i))){
								name_list.remove(i);
							}
						}
						lpwxm.show();
					}else{
					editname.setText(name_list.get(position));
					lpwxm.dismiss();
					}
				}
			}
		}
		});
		editname.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean lastReturn = false;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Index 2 is the right-hand compound drawable, which must be set. Only a
					// release over that icon opens the popup and consumes the event.
					if (event.getX() >= (editname.getWidth()
							- editname.getCompoundDrawables()[2].getBounds()
									.width())) {
						lpwxm.show();
						lastReturn = true;
					}
				}
				return lastReturn;
			}
		});

	}

	private void continue_loopsend() {

		roger_name = name_list.get(now_send_num);
		editname.setText(roger_name);
		String str5 = name_list.get(now_send_num);
		// Here a two-character name gets one space, unlike the two spaces used by testSplitString.
		if (str5.length() == 2) {
			str5 = str5.substring(0, 1) + " " + str5.substring(1);
		}
		nameInImage.setText(str5.replace("\r", "").replace("\n", ""));

		// Blocks the calling thread for 50 ms before the view is rendered to a bitmap.
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		make_one_image_data();

		 Toast toast = Toast.makeText(this, "序数是："+ now_send_num, Toast.LENGTH_LONG);      
		 toast.setGravity(Gravity.TOP, 0, 0);
		 toast.show();
	}

	public void make_one_image_data() {
		Bitmap bm = loadBitmapFromView(containerView);
		Bitmap bwr = convertToBMW(bm);

		Intent intent_back = new Intent();
		intent_back.setClass(this, BleIntoStart.class);
				
		// Modes "2" and "26" always send a single image as serial 0.
		if (roger_mode.equals("2") || roger_mode.equals("26")){
			choose_num = 1;
			now_send_num = 0;
		}
		// For modes "4" and "46", serial 0 reports the name count. Later serials report the device
		// count and pass the device list. Other modes keep the previous choose_num.
		if (roger_mode.equals("4") || roger_mode.equals("46")){
			if(now_send_num == 0){
				choose_num = name_list.size();
			}else{
				choose_num = device_address_List.size();
				intent_back.putStringArrayListExtra("choosed_device_address_list", device_address_List);
			}
		}
		// Counts and serials are sent as strings, and the receiver must read them that way.
		intent_back.putExtra("list_total", choose_num + "");
		intent_back.putExtra("mode", roger_mode);
		intent_back.putExtra("now_serial", now_send_num + "");
		Bundle b = new Bundle();
		// These key names, spelling included, must match what BleIntoStart reads.
		b.putByteArray("balck_white_data", bwtpsj);
		b.putByteArray("red_white_data", rwtpsj);
		b.putBinder("bitmap", new BitmapBinder(bwr));
		intent_back.putExtras(b);
		// Request code 6 identifies this round trip in the result callback.
		startActivityForResult(intent_back, 6);
	}


	/**
	 * Scroll distances are subtracted into mDx/mDy. calPosition gets the offsets that would put
	 * the label at the left or right (top or bottom) edge of imageView. The label moves only on
	 * every 5th scroll event, but its current position is recorded each time.
	 */
	private class SimpleGestureListenerImpl extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			count++;

			mDx -= distanceX;
			mDy -= distanceY;
			mDx = calPosition(imagePositionX - nameInImage.getX(), imagePositionX
					+ imageView.getWidth()
					- (nameInImage.getX() + nameInImage.getWidth()), mDx);
			mDy = calPosition(imagePositionY - nameInImage.getY(),	imagePositionY
					+ imageView.getHeight()
					- (nameInImage.getY() + nameInImage.getHeight()), mDy);
			if (count % 5 == 0) {
				nameInImage.setX(nameInImage.getX() + mDx);
				nameInImage.setY(nameInImage.getY() + mDy);
			}
			Default_nameInImage_x = nameInImage.getX();
			Default_nameInImage_y = nameInImage.getY();

			return true;
		}
	}

	/**
	 * Same drag handling as for nameInImage, for endInImage.
	 */
	private class endSimpleGestureListenerImpl extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			ecount++;

			emDx -= distanceX;
			emDy -= distanceY;
			emDx = calPosition(imagePositionX - endInImage.getX(), imagePositionX
					+ imageView.getWidth()
					- (endInImage.getX() + endInImage.getWidth()), emDx);
			emDy = calPosition(imagePositionY - endInImage.getY(), imagePositionY
					+ imageView.getHeight()
					- (endInImage.getY() + endInImage.getHeight()), emDy);
			if (ecount % 5 == 0) {
				endInImage.setX(endInImage.getX() + emDx);
				endInImage.setY(endInImage.getY() + emDy);
			}
			Default_endInImage_x = endInImage.getX();
			Default_endInImage_y = endInImage.getY();

			return true;
		}
	}

	/**
	 * Same drag handling as for nameInImage, for groupInImage.
	 */
	private class groupSimpleGestureListenerImpl extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			gcount++;

			gmDx -= distanceX;
			gmDy -= distanceY;
			gmDx = calPosition(imagePositionX - groupInImage.getX(), imagePositionX
					+ imageView.getWidth()
					- (groupInImage.getX() + groupInImage.getWidth()), gmDx);
			gmDy = calPosition(imagePositionY - groupInImage.getY(), imagePositionY
					+ imageView.getHeight()
					- (groupInImage.getY() + groupInImage.getHeight()), gmDy);
			if (gcount % 5 == 0) {
				groupInImage.setX(groupInImage.getX() + gmDx);
				groupInImage.setY(groupInImage.getY() + gmDy);
			}
			Default_groupInImage_x = groupInImage.getX();
			Default_groupInImage_y = groupInImage.getY();

			return true;
		}
	}

	/**
	 * Same drag handling as for nameInImage, for qrimageview.
	 */
	private class qrSimpleGestureListenerImpl extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			qcount++;

			qmDx -= distanceX;
			qmDy -= distanceY;
			qmDx = calPosition(imagePositionX - qrimageview.getX(), imagePositionX
					+ imageView.getWidth()
					- (qrimageview.getX() + qrimageview.getWidth()), qmDx);
			qmDy = calPosition(imagePositionY - qrimageview.getY(), imagePositionY
					+ imageView.getHeight()
					- (qrimageview.getY() + qrimageview.getHeight()), qmDy);
			if (qcount % 5 == 0) {
				qrimageview.setX(qrimageview.getX() + qmDx);
				qrimageview.setY(qrimageview.getY() + qmDy);
			}
			Default_qrimageview_x = qrimageview.getX();
			Default_qrimageview_y = qrimageview.getY();
			// Shows the coordinates on every scroll event, not only when the view moves.
			Toast.makeText(getApplicationContext(), "维X位:" + Default_qrimageview_x + "维Y位:" + Default_qrimageview_y, Toast.LENGTH_LONG).show();

			return true;
		}
	}

	private class many_name implements TextWatcher {

		@Override   
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override   
		 public void onTextChanged(CharSequence s, int start, int before, int count) {   
		}   
		@Override   
		public void afterTextChanged(Editable s) {   
		 // 获取编辑框内容，并监听   
		String str=s.toString();   
		// The text is split only once it is longer than 5 characters.
		if(s.length() > 5){
			try {
				testSplitString(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		// Because mzcon is last, index size-2 holds the newest name, or the old one when nothing
		// was added.
		roger_number = name_list.size()-2;
		editname.setText(name_list.get(name_list.size()-2));
		}
		}  
	}	

}
