/*
 * Entry screen that sends the user on to MainActivity based on a launch counter in the
 * "time_introduce" preferences, whose "time" and "pass" keys are stored as strings. At 10 uses or
 * fewer it shows terms: ticking the agree box reveals a code image and instructions, and the enter
 * button appears only when the scroll view is dragged to its exact bottom. From 11 to 49 uses it
 * goes straight in. From 50 on it asks for a date-dependent code, unless a passing value was saved
 * earlier. Btn_into and onStop both save the counter read at start plus one.
 */
package com.zenrevex.jczq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrevex.tjz.R;

import java.util.Calendar;

public class introduce extends Activity {
	private TextView et_text;
	private TextView tell_goin;
	private TextView tv3;
	private Button go_next;
	private Button go_out;
	private EditText etpass;
	private ScrollView mScrollView;
	private ImageView imageCode;
	private CheckBox cbx_agree;
	private CheckBox cbx_no_agree;
	private long inputpass;
	private int use_time;
	private long pass_number;
	private int year;
	private boolean isChecked_goinpro;
	private boolean isChecked_go_out;
	private boolean slide_up = false;
	private final String PREFERENCE_NAME = "time_introduce";
	private int input_pass_time = 0;
	private int dayofyear;
	private int dayofweek;
	private int dayofmonth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences sharedPreferences = getSharedPreferences(
				PREFERENCE_NAME, Activity.MODE_PRIVATE);
		// A missing key counts as 0.
		use_time = Integer.parseInt(sharedPreferences.getString("time", "0"));
		pass_number = Integer
				.parseInt(sharedPreferences.getString("pass", "0"));

		// This toast shows for any count below 50, whichever branch follows.
		if (use_time < 50) {
			Toast toast = Toast.makeText(this, "软件已使用了" + use_time
					+ "次，超过10次即直接进入编辑页面,超过50次需验证授权使用", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0, 0);
			toast.show();
		}
		// Routing examples: use_time 10 goes to continuce, 11 to Btn_into, 50 to check.
		if (use_time > 10 && use_time < 50) {
			Btn_into();
		} else if (use_time >= 50) {
			check();
		} else {
			continuce();
		}
	}

	public void continuce() {
		setContentView(R.layout.introduce);
		tv3 = (TextView) findViewById(R.id.tv3);
		TextView agreeTerms = (TextView) findViewById(R.id.signup_txt_agreeTerms);
		agreeTerms.setMovementMethod(LinkMovementMethod.getInstance());
		tell_goin = (TextView) findViewById(R.id.go_into);
		tell_goin.setVisibility(View.INVISIBLE);
		go_next = (Button) findViewById(R.id.btn_into);
		go_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Btn_into();
			}
		});
		// Kept hidden until the scroll listener reveals it at the bottom with the box ticked.
		go_next.setVisibility(View.INVISIBLE);
		imageCode = (ImageView) findViewById(R.id.tb_qrcode);
		imageCode.setImageResource(R.drawable.tbcode);
		imageCode.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// openContextMenu shows the menu immediately, so one long press is enough.
				registerForContextMenu(v);
				openContextMenu(v);// 手动调用函数
				return true;
			}
		});
		imageCode.setVisibility(View.INVISIBLE);
		tv3.setVisibility(View.INVISIBLE);
		cbx_agree = (CheckBox) findViewById(R.id.agree_show_check);
		go_out = (Button) findViewById(R.id.btn_go_out);
		go_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cbx_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					go_out.setVisibility(View.INVISIBLE);
					imageCode.setVisibility(View.VISIBLE);
					tell_goin.setVisibility(View.VISIBLE);
					tv3.setVisibility(View.VISIBLE);
					tell_goin.setText("滑动到底部即可进入程序");
				} else {
					go_out.setVisibility(View.VISIBLE);
					imageCode.setVisibility(View.INVISIBLE);
					tell_goin.setVisibility(View.INVISIBLE);
					go_next.setVisibility(View.INVISIBLE);
					tv3.setVisibility(View.INVISIBLE);
				}
				// Setting the same state again does not fire this listener a second time, because
				// CompoundButton notifies only on a change. get_checkbox_state then copies the
				// state into the flag that the scroll listener reads.
				cbx_agree.setChecked(isChecked);
				get_checkbox_state();
			}
		});

		// Must follow setContentView, since it looks up the scroll view in this layout.
		init();
	}

	private void check() {
		// A saved pass value equal to the target means an earlier correct entry, so no dialog is
		// shown.
		if (pass_number == 3141592) {
			Btn_into();
		} else {

			Calendar cal = Calendar.getInstance();
			dayofyear = cal.get(Calendar.DAY_OF_YEAR);
			year = cal.get(Calendar.YEAR);
			dayofweek = cal.get(Calendar.DAY_OF_WEEK);
			dayofmonth = cal.get(Calendar.DAY_OF_MONTH);
			// The day offset is dayofyear + (year + dayofmonth) * dayofweek, where dayofweek runs
			// 1 to 7 from Sunday. For example, with day of year 40, day of month 9 and Tuesday
			// (3), the offset is 40 + (year + 9) * 3.
			int pass = 3141592 + dayofyear + (year + dayofmonth)
					* dayofweek;

			View view = View.inflate(this, R.layout.input_password, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			Button pass_ok = (Button) view.findViewById(R.id.pass_comfirm);
			Button pass_no = (Button) view.findViewById(R.id.pass_cancel);
			etpass = (EditText) view.findViewById(R.id.Editpass);
			et_text = (TextView) view.findViewById(R.id.Textpass);
			builder.setView(view);
			builder.setTitle("录入验证码");
			builder.setIcon(R.drawable.logo4);
			final AlertDialog alertDialog = builder.create();
			alertDialog.show();
			pass_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String input_pass = etpass.getText().toString();
					try {
						// Input outside the int range also throws and is treated as 0.
						inputpass = Integer.parseInt(input_pass);
					} catch (NumberFormatException e) {
						// 非数字输入按错误密码处理
						inputpass = 0;
					}
					// Subtracting today's offset gives 3141592 only for today's code. The result
					// stays in pass_number and is saved, so a correct entry makes later launches
					// skip the dialog.
					pass_number = inputpass
							- (dayofyear + (year + dayofmonth) * dayofweek);
					if (pass_number == 3141592) {
						alertDialog.dismiss();
						Btn_into();
					} else {
						// The attempt count lives in a field. The third wrong entry closes the
						// screen, and the count starts again at 0 when the activity is created
						// anew.
						input_pass_time++;
						if (input_pass_time == 1) {
							et_text.setText("密码不正确，请重新录入，还有两次机会！");
						}
						if (input_pass_time == 2) {
							et_text.setText("密码仍不正确，请重新录入，还剩下一次机会！如错则退出");
						}
						if (input_pass_time == 3) {
							finish();
						}

					}
				}
			});
			pass_no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					finish();
				}
			});
		}
	}

	private void get_checkbox_state() {
		if (cbx_agree.isChecked()) {
			isChecked_goinpro = true;
		} else {
			isChecked_goinpro = false;
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("跳转至购物网址");
		// Item ids 1 and 2; only id 1 triggers any action.
		menu.add(0, 1, 0, "确定");
		menu.add(0, 2, 0, "取消");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case 1:
			// Opens the page in a browser app and closes this screen.
			Uri uri = Uri.parse("http://shop.example/r/item");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	 public void Btn_into() {
	 // Saves first, so the incremented count is stored before MainActivity starts.
	 SaveInData();
	 Intent intent = new Intent(this, MainActivity.class);
	 startActivity(intent);
	 finish();
	 }

	private void init() {
		mScrollView = ((ScrollView) findViewById(R.id.scrollV));
		mScrollView.setOnTouchListener(new TouchListenerImpl());
	}

	 protected void SaveInData() {
	 SharedPreferences mySharedPreferences =
	 getSharedPreferences(PREFERENCE_NAME,
	 Activity.MODE_PRIVATE);
	 SharedPreferences.Editor editor = mySharedPreferences.edit();
	 // Always writes use_time + 1 from the value read in onCreate. A save in Btn_into followed by
	 // one in onStop writes the same number, so each launch adds one.
	 editor.putString("time",
	 new StringBuilder(String.valueOf(use_time+1)).toString());
	 editor.putString("pass",
	 new StringBuilder(String.valueOf(pass_number)).toString());
	 editor.commit();
	 }

	protected void onStop() {
		 // Leaving by any route, including the exit button, still saves the counter and pass
		 // value.
		 SaveInData();
		super.onStop();
	}

	private class TouchListenerImpl implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			int action = motionEvent.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				slide_up = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int scrollY = view.getScrollY();
				int height = view.getHeight();
				int scrollViewMeasuredHeight = mScrollView.getChildAt(0)
						.getMeasuredHeight();
				// At the very top (scrollY 0) nothing changes. Otherwise the bottom counts as
				// reached when scrollY plus the view height equals the child's height: with a
				// child of 2000 and a view of 800, that is scrollY 1200.
				if (scrollY != 0) {
					if ((scrollY + height) == scrollViewMeasuredHeight) {
						tell_goin.setText("请点击底部按键：进入程序");
						// Reaching the bottom shows the button only when the agree box is ticked.
						if (isChecked_goinpro) {
							go_next.setVisibility(View.VISIBLE);
						}
					} else {
						tell_goin.setText("滑动到底部即可进入程序");
						go_next.setVisibility(View.INVISIBLE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				slide_up = true;
				break;
			}
			// Returning false leaves the event to the ScrollView, so it still scrolls.
			return false;
		}
	}

}
