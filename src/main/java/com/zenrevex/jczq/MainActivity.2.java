package com.zenrevex.jczq;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrevex.tjz.R;
import java.util.ArrayList;

/**
 * This activity builds a preview of a base image with three draggable text lines (group, name,
 * end) and an image view. Their size, font, colour, position and visibility are restored from the
 * "survey_MakeImage" preferences.
 */
public class MainActivity extends Activity  {
	
private String hmcon;
private String mzcon;
private String zfcon;

private Typeface typeface;
private ImageView qrimageview;
private TextView nameInImage;  
private TextView groupInImage;
private TextView endInImage;
private Bitmap dtmap;
private ImageView imageView;  
private View containerView; 
private EditText editname;
private EditText editgroup;
private EditText editend;
private Spinner  endys_spinner;
private Spinner  endzx_spinner;
private Spinner  hmys_spinner;
private Spinner  hmzx_spinner;
private Spinner  mzys_spinner;
private Spinner  mzzx_spinner;
private Spinner choose_bottom_spinner;
private Spinner choose_unit_spinner;
private CheckBox cbx_group;
private CheckBox cbx_orgnize; 
private SeekBar groupseekBar;
private SeekBar nameseekBar;
private SeekBar endseekBar;
private TextView groupseekbartv;
private TextView nameseekbartv;
private TextView endseekbartv;
private Button ok_up_one;
private Button ok_next_one;
private Button ok_confirm;
private double zujd;
private double mingjd;
private double endjd;
private int totalgroup;
private int totalname;
private int totalorgnize;
private boolean isChecked_groupshow;
private boolean isChecked_orgnizeshow;
private String Default_Bottom_Color;
private String Default_Unit_Type;
private float Default_Group_Text_Size;
private float Default_Name_Text_Size;
private float Default_End_Text_Size;
private String Default_Group_Text_Type;
private String Default_Group_Text_Color;
private String Default_Name_Text_Type;
private String Default_Name_Text_Color;
private String Default_End_Text_Type;
private String Default_End_Text_Color;
private float Default_groupInImage_x;
private float Default_groupInImage_y;
private float Default_nameInImage_x;
private float Default_nameInImage_y;
private float Default_endInImage_x;
private float Default_endInImage_y;
private float Default_qrimageview_x;
private float Default_qrimageview_y;
private ListPopupWindow lpwhm;
private ListPopupWindow lpwxm;
private ListPopupWindow lpwzf;
private ArrayList<String> device_address_List;
private ArrayList<String> group_list;
private ArrayList<String> name_list;
private ArrayList<String> orgnize_list;
private String roger_group;
private String roger_name;
private String roger_orgnize;
private String roger_mode;
private int roger_number;
private String turn;
private int styleWidth;
private int styleHeight;
private float imagePositionX;
private float imagePositionY;
private float imageWidth;
private float imageHeight;

	//姓名录入超过5个字时拆分成名单，并显示倒数第二个
	private class many_name implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only text of 6 or more characters is split. Any exception from testSplitString is
			// printed and ignored, and the list is read anyway.
			String str = s.toString();
			if (s.length() > 5) {
				try {
					testSplitString(str);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This needs name_list to hold at least two entries after the split, because it
				// reads the entry at size-2. With 3 entries, roger_number becomes 1 and entry 1 is
				// shown.
				roger_number = name_list.size() - 2;
				// setText runs every watcher on editname again, including this one and the preview
				// watcher. A shown entry longer than 5 characters is split again.
				editname.setText(name_list.get(name_list.size() - 2));
			}
		}
	}

	/**
	 * The order matters: preferences are read first, then views are found, then each spinner's
	 * selection is set before its listener is attached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		group_list=new ArrayList<String>();
		name_list=new ArrayList<String>();
		orgnize_list=new ArrayList<String>();
	
		setContentView(R.layout.image_with_text); 
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences survey_MakeImage = getSharedPreferences("survey_MakeImage", 0);
		roger_mode=survey_MakeImage.getString("mode", "26");
		roger_group=survey_MakeImage.getString("group", "示例单位");
		roger_name=survey_MakeImage.getString("name", "电纸签");
		roger_orgnize=survey_MakeImage.getString("orgnize", "21年10月智造");
	    // The list size is stored as a string. A non-numeric value makes parseInt throw during
	    // onCreate.
	    totalgroup=Integer.parseInt(survey_MakeImage.getString("in_grouplist_size", "2"));
		
		Boolean gownqb=false;
		group_list.clear();

		for(int i=0; i<totalgroup; i++) 
        {
			// getString with a null default adds null for a missing key. The popup click handlers
			// check for null before using an entry.
			turn=survey_MakeImage.getString("1Status_"+i,null);  //按存储的顺序读出会名列表
			
			group_list.add(turn);
			if("会名列表清前半".equalsIgnoreCase(turn)){
				gownqb=true;
			}
		}
		// hmcon is added only when no stored entry equals the group marker string. The same
		// pattern follows for names and orgnize entries.
		if(!gownqb){group_list.add(hmcon);}	
	
		totalname=Integer.parseInt(survey_MakeImage.getString("in_namelist_size", "2"));
		Boolean nownqb=false;
		name_list.clear();
		
		for(int j=0; j<totalname; j++) 
        {
			turn=survey_MakeImage.getString("2Status_"+j,null);
			
			name_list.add(turn);
			
			// roger_number ends as the index of the last stored name equal to roger_name, ignoring
			// case. It stays 0 when none matches.
			if(roger_name.equalsIgnoreCase(turn)){
				roger_number=j;   
			}
		
			if("姓名列表清前半".equalsIgnoreCase(turn)){
				nownqb=true;
				}
        }
		if(!nownqb){name_list.add(mzcon);}
		
		
		totalorgnize=Integer.parseInt(survey_MakeImage.getString("in_orgnizelist_size", "2"));
		
		Boolean oownqb=false;	
		orgnize_list.clear();
		for(int k=0; k<totalorgnize; k++) 
        {
			turn =survey_MakeImage.getString("3Status_"+k,null);
			orgnize_list.add(turn);
			if("组方列表清前半".equalsIgnoreCase(turn)){
				oownqb=true;}
        }
		
		if(!oownqb){orgnize_list.add(zfcon);}
		

	     // Each value falls back to the given default when the key is absent. These defaults
	     // decide the first screen on a fresh install.
	     Default_Bottom_Color=survey_MakeImage.getString("up_Bottom_Color", "白");
		 Default_Unit_Type=survey_MakeImage.getString("up_Unit_Type", "快2.9寸下");
		 Default_Group_Text_Size=survey_MakeImage.getFloat("up_Group_Text_Size", 50);
		 Default_Group_Text_Type=survey_MakeImage.getString("up_Group_Text_Type", "楷");
		 Default_Group_Text_Color=survey_MakeImage.getString("up_Group_Text_Color", "红");
		 Default_groupInImage_x=survey_MakeImage.getFloat("up_groupInImage_x", 5);
		 Default_groupInImage_y=survey_MakeImage.getFloat("up_groupInImage_y", 16);
		 Default_Name_Text_Size=survey_MakeImage.getFloat("up_Name_Text_Size", 210);
		 Default_Name_Text_Type=survey_MakeImage.getString("up_Name_Text_Type", "隶");
		 Default_Name_Text_Color=survey_MakeImage.getString("up_Name_Text_Color", "红");
		 Default_nameInImage_x=survey_MakeImage.getFloat("up_nameInImage_x", 10);
		 Default_nameInImage_y=survey_MakeImage.getFloat("up_nameInImage_y", 36);
		 Default_End_Text_Size=survey_MakeImage.getFloat("up_End_Text_Size", 50);
		 Default_End_Text_Type=survey_MakeImage.getString("up_End_Text_Type", "楷");
		 Default_End_Text_Color=survey_MakeImage.getString("up_End_Text_Color", "红");
		 Default_endInImage_x=survey_MakeImage.getFloat("up_endInImage_x", 380);
		 Default_endInImage_y=survey_MakeImage.getFloat("up_endInImage_y", 240);
		 
		 isChecked_groupshow=survey_MakeImage.getBoolean("in_Checked_groupshow", true);
		 isChecked_orgnizeshow=survey_MakeImage.getBoolean("in_Checked_orgnizeshow", true);
		 
		 ok_up_one = (Button) findViewById(R.id.up_one_button);	
		 ok_up_one.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					redo_up_one();		
				}
			});
		 
		 ok_next_one= (Button) findViewById(R.id.next_one_button);	
		 ok_next_one.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					redo_next_one();						
				}
			});
		
		
		imageView =(ImageView)findViewById(R.id.writeText_img);  					
		editname=(EditText)findViewById(R.id.writeText_et);
		editgroup=(EditText)findViewById(R.id.writegroup_et);
		editend=(EditText)findViewById(R.id.writeEnd_et);
		// This uses the same id as imageView, so qrimageview and imageView are one view. The image
		// set at 471, the position set at 618 and the touch listener at 622 all act on the base
		// image view.
		qrimageview = (ImageView) findViewById(R.id.writeText_img);
		nameInImage = (TextView) findViewById(R.id.writeText_image_tv);
		groupInImage = (TextView) findViewById(R.id.write_title_tv);
		endInImage = (TextView) findViewById(R.id.write_end_tv);
		containerView=findViewById(R.id.writeText_img_rl);
		
		nameseekbartv=(TextView) findViewById(R.id.textView1); 
		nameseekBar = (SeekBar) findViewById(R.id.seekname);	

		groupseekbartv=(TextView) findViewById(R.id.textView2); 
		groupseekBar = (SeekBar) findViewById(R.id.seekgroup);	
		
		endseekbartv=(TextView) findViewById(R.id.endtextView1); 
		endseekBar = (SeekBar) findViewById(R.id.seekend);	
		
		
		hmzx_spinner =(Spinner)findViewById(R.id.group_string_type);//字体格式
		hmys_spinner =(Spinner)findViewById(R.id.group_string_color);//字体颜色
		
		mzzx_spinner =(Spinner)findViewById(R.id.name_string_type);//字体格式
		mzys_spinner =(Spinner)findViewById(R.id.name_string_color);//字体颜色
		
		endzx_spinner =(Spinner)findViewById(R.id.end_string_type);//字体格式
		endys_spinner =(Spinner)findViewById(R.id.end_string_color);//字体颜色
		
		ok_confirm = (Button) findViewById(R.id.ok_styple);
	
		device_address_List=new ArrayList<String>();
		//按尺寸类型确定底图的宽、高

			if(Default_Unit_Type.equalsIgnoreCase("2.9寸上")||Default_Unit_Type.equalsIgnoreCase("2.9寸下")||Default_Unit_Type.equalsIgnoreCase("快2.9寸上")||
					Default_Unit_Type.equalsIgnoreCase("快2.9寸下")){
				// Only the pixel size is set here. zujd, mingjd and endjd are assigned only in the
				// unit spinner listener, and a unit type matching none of these blocks leaves the
				// width and height at 0.
				styleWidth =296;
				styleHeight =128;
			 	}
			if(Default_Unit_Type.equalsIgnoreCase("3.7寸上")||Default_Unit_Type.equalsIgnoreCase("3.7寸下")||Default_Unit_Type.equalsIgnoreCase("快3.7寸上")||
					Default_Unit_Type.equalsIgnoreCase("快3.7寸下")){
				styleWidth =416;styleHeight =240;
			}
			if(Default_Unit_Type.equalsIgnoreCase("4.2寸上")||Default_Unit_Type.equalsIgnoreCase("4.2寸下")||Default_Unit_Type.equalsIgnoreCase("快4.2寸上")||
					Default_Unit_Type.equalsIgnoreCase("快4.2寸下")){
				styleWidth =400;styleHeight =300;
			}
			
			if(Default_Unit_Type.equalsIgnoreCase("5.8寸上")||Default_Unit_Type.equalsIgnoreCase("5.8寸下")||Default_Unit_Type.equalsIgnoreCase("快5.8寸上")||
					Default_Unit_Type.equalsIgnoreCase("快5.8寸下")){
				styleWidth =648;styleHeight =480;
			}
			
			if(Default_Unit_Type.equalsIgnoreCase("7.5寸上")||Default_Unit_Type.equalsIgnoreCase("7.5寸下")||Default_Unit_Type.equalsIgnoreCase("快7.5寸上")||
					Default_Unit_Type.equalsIgnoreCase("快7.5寸下")){
				styleWidth =880;styleHeight =528;
			}
			
			if(Default_Unit_Type.equalsIgnoreCase("7.6寸上")||Default_Unit_Type.equalsIgnoreCase("7.6寸下")||Default_Unit_Type.equalsIgnoreCase("快7.6寸上")||
					Default_Unit_Type.equalsIgnoreCase("快7.6寸下")){
				styleWidth =800;styleHeight =480;
			}
			choose_bottom_spinner = (Spinner) findViewById(R.id.floor_color_type);
			String[] mItems = getResources().getStringArray(R.array.string_floor_color_type); 
			ArrayAdapter<String> _Adapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_item, mItems);
			choose_bottom_spinner.setAdapter(_Adapter);
			_Adapter.notifyDataSetChanged();	
			
			// These indexes assume the order of R.array.string_floor_color_type. The listener maps
			// a position back to a label through the same array, so both must agree.
			if(Default_Bottom_Color.equalsIgnoreCase("白")){choose_bottom_spinner.setSelection(0);}
			if(Default_Bottom_Color.equalsIgnoreCase("红")){choose_bottom_spinner.setSelection(1);}
			if(Default_Bottom_Color.equalsIgnoreCase("上")){choose_bottom_spinner.setSelection(2);}
			if(Default_Bottom_Color.equalsIgnoreCase("下")){choose_bottom_spinner.setSelection(3);}
			if(Default_Bottom_Color.equalsIgnoreCase("双")){choose_bottom_spinner.setSelection(4);}
			if(Default_Bottom_Color.equalsIgnoreCase("图")){choose_bottom_spinner.setSelection(5);}
		 
			choose_bottom_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {	
					String[] colors =getResources().getStringArray(R.array.string_floor_color_type);  	  
					// Every base drawable is passed to zoomBitmap with the current unit's
					// styleWidth and styleHeight.
					if(colors[arg2].equalsIgnoreCase("上")){imageView.setImageBitmap(zoomBitmap (((BitmapDrawable)getResources().getDrawable(R.drawable.up_red296_128)).getBitmap(),styleWidth,styleHeight));}
					if(colors[arg2].equalsIgnoreCase("下")){imageView.setImageBitmap(zoomBitmap (((BitmapDrawable)getResources().getDrawable(R.drawable.down_red296_128)).getBitmap(),styleWidth,styleHeight));}
					if(colors[arg2].equalsIgnoreCase("双")){imageView.setImageBitmap(zoomBitmap (((BitmapDrawable)getResources().getDrawable(R.drawable.doub_red296_128)).getBitmap(),styleWidth,styleHeight));}
					if(colors[arg2].equalsIgnoreCase("白")){imageView.setImageBitmap(zoomBitmap (((BitmapDrawable)getResources().getDrawable(R.drawable.white_base296_128)).getBitmap(),styleWidth,styleHeight));}
					if(colors[arg2].equalsIgnoreCase("红")){imageView.setImageBitmap(zoomBitmap (((BitmapDrawable)getResources().getDrawable(R.drawable.red_base296_128)).getBitmap(),styleWidth,styleHeight));}
					// "图" uses dtmap, which is assigned nowhere in this class. While it is null,
					// the white base is shown with a notice.
					if(colors[arg2].equalsIgnoreCase("图")){
						if(dtmap==null){
							imageView.setImageBitmap(zoomBitmap (((BitmapDrawable)getResources().getDrawable(R.drawable.white_base296_128)).getBitmap(),styleWidth,styleHeight));
							Toast.makeText(MainActivity.this, "存图空，白图替代", 2000).show();
						}else{
							imageView.setImageBitmap(zoomBitmap (dtmap,styleWidth,styleHeight));
						}
						
					}
					// The bottom colour is stored as the array label, which the unit listener
					// later compares against.
					Default_Bottom_Color=colors[arg2];
					// The size is read before setImageMatchScreenWidth runs, so it reflects the
					// last completed layout, not the new bitmap.
					imageWidth = imageView.getWidth();
					imageHeight = imageView.getHeight();
					setImageMatchScreenWidth(imageView);
				}
				
				public void onNothingSelected(AdapterView<?> arg0) {	
										
				 }
			});
	        
			//下面加入尺寸
			choose_unit_spinner =(Spinner)findViewById(R.id.list_unit_type);//尺寸
			String[] umItems = getResources().getStringArray(R.array.string_list_unit_type); 
			ArrayAdapter<String> u_Adapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_item, umItems);
			choose_unit_spinner.setAdapter(u_Adapter);
			u_Adapter.notifyDataSetChanged();	
			
			// Selections are made before the listener at 386 is attached. Indexes 0 to 11 are the
			// plain units, and 12 to 23 are the same units with 快, in the order of
			// R.array.string_list_unit_type.
			if(Default_Unit_Type.equalsIgnoreCase("2.9寸上")){choose_unit_spinner.setSelection(0,true);}
			if(Default_Unit_Type.equalsIgnoreCase("2.9寸下")){choose_unit_spinner.setSelection(1,true);}
			if(Default_Unit_Type.equalsIgnoreCase("3.7寸上")){choose_unit_spinner.setSelection(2,true);}
			if(Default_Unit_Type.equalsIgnoreCase("3.7寸下")){choose_unit_spinner.setSelection(3,true);}
			if(Default_Unit_Type.equalsIgnoreCase("4.2寸上")){choose_unit_spinner.setSelection(4,true);}
			if(Default_Unit_Type.equalsIgnoreCase("4.2寸下")){choose_unit_spinner.setSelection(5,true);}
			if(Default_Unit_Type.equalsIgnoreCase("5.8寸上")){choose_unit_spinner.setSelection(6,true);}
			if(Default_Unit_Type.equalsIgnoreCase("5.8寸下")){choose_unit_spinner.setSelection(7,true);}
			if(Default_Unit_Type.equalsIgnoreCase("7.5寸上")){choose_unit_spinner.setSelection(8,true);}
			if(Default_Unit_Type.equalsIgnoreCase("7.5寸下")){choose_unit_spinner.setSelection(9,true);}
			if(Default_Unit_Type.equalsIgnoreCase("7.6寸上")){choose_unit_spinner.setSelection(10,true);}
			if(Default_Unit_Type.equalsIgnoreCase("7.6寸下")){choose_unit_spinner.setSelection(11,true);}
			
			if(Default_Unit_Type.equalsIgnoreCase("快2.9寸上")){choose_unit_spinner.setSelection(12,true);}
			if(Default_Unit_Type.equalsIgnoreCase("快2.9寸下")){choose_unit_spinner.setSelection(13,true);}
			if(Default_Unit_Type.equalsIgnoreCase("快3.7寸上")){choose_unit_spinner.setSelection(14,true);}
			if(Default_Unit_Type.equalsIgnoreCase("快3.7寸下")){choose_unit_spinner.setSelection(15,true);}
			if(Default_Unit_Type.equalsIgnoreCase("快4.2寸上")){choose_unit_spinner.setSelection(16,true);}
			if(Default_Unit_Type.equalsIgnoreCase("快4.2寸下")){choose_unit_spinner.setSelection(17,true);}
			if(Default_Unit_Type.equalsIgnoreCase("快5.8寸上")){choose_unit_spinner.setSelection(18,true);}
			if(Default_Unit_Type.equalsIgnoreCase("快5.8寸下")){choose_unit_spinner.setSelection(19,true);}
			if(Default_Unit_Type.equalsIgnoreCase("快7.5寸上")){choose_unit_spinner.setSelection(20,true);}
			if(Default_Unit_Type.equalsIgnoreCase("快7.5寸下")){choose_unit_spinner.setSelection(21,true);}
			if(Default_Unit_Type.equalsIgnoreCase("快7.6寸上")){choose_unit_spinner.setSelection(22,true);}
			if(Default_Unit_Type.equalsIgnoreCase("快7.6寸下")){choose_unit_spinner.setSelection(23,true);}
			
	
			   
			choose_unit_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {	
					// Each unit pair, with or without 快, shares one pixel size and one set of size
					// factors. The 7.6 inch name factor is 3.39 rather than 3.4.
					String[]  unit_type =getResources().getStringArray(R.array.string_list_unit_type);
					if(unit_type[arg2].equalsIgnoreCase("2.9寸上")||unit_type[arg2].equalsIgnoreCase("2.9寸下")||unit_type[arg2].equalsIgnoreCase("快2.9寸上")||
							unit_type[arg2].equalsIgnoreCase("快2.9寸下")){
						styleWidth =296;
						styleHeight =128;
						zujd=1.2;
						mingjd=3.4;
						endjd=1.2;
					 	}
					if(unit_type[arg2].equalsIgnoreCase("3.7寸上")||unit_type[arg2].equalsIgnoreCase("3.7寸下")||unit_type[arg2].equalsIgnoreCase("快3.7寸上")||
							unit_type[arg2].equalsIgnoreCase("快3.7寸下")){
						styleWidth =416;styleHeight =240;
						zujd=1.2;
						mingjd=3.4;
						endjd=1.2;
					}
					if(unit_type[arg2].equalsIgnoreCase("4.2寸上")||unit_type[arg2].equalsIgnoreCase("4.2寸下")||unit_type[arg2].equalsIgnoreCase("快4.2寸上")||
							unit_type[arg2].equalsIgnoreCase("快4.2寸下")){
						styleWidth =400;styleHeight =300;
						zujd=1.5;
						mingjd=3.4;
						endjd=1.5;
					}
					
					if(unit_type[arg2].equalsIgnoreCase("5.8寸上")||unit_type[arg2].equalsIgnoreCase("5.8寸下")||unit_type[arg2].equalsIgnoreCase("快5.8寸上")||
							unit_type[arg2].equalsIgnoreCase("快5.8寸下")){
						styleWidth =648;styleHeight =480;
						zujd=1.5;
						mingjd=3.4;
						endjd=1.5;
					}
					
					if(unit_type[arg2].equalsIgnoreCase("7.5寸上")||unit_type[arg2].equalsIgnoreCase("7.5寸下")||unit_type[arg2].equalsIgnoreCase("快7.5寸上")||
							unit_type[arg2].equalsIgnoreCase("快7.5寸下")){
						styleWidth =880;styleHeight =528;
						zujd=1.5;
						mingjd=3.4;
						endjd=1.5;
					}
					
					if(unit_type[arg2].equalsIgnoreCase("7.6寸上")||unit_type[arg2].equalsIgnoreCase("7.6寸下")||unit_type[arg2].equalsIgnoreCase("快7.6寸上")||
							unit_type[arg2].equalsIgnoreCase("快7.6寸下")){
						styleWidth =800;styleHeight =480;
						zujd=1.5;
						mingjd=3.39;
						endjd=1.5;
					}
					// The base is redrawn here because styleWidth and styleHeight have just
					// changed. It uses the colour label last stored by the bottom spinner.
					if(Default_Bottom_Color.equalsIgnoreCase("白")){imageView.setImageBitmap(zoomBitmap (((BitmapDrawable)getResources().getDrawable(R.drawable.white_base296_128)).getBitmap(),styleWidth,styleHeight));}
					if(Default_Bottom_Color.equalsIgnoreCase("红")){imageView.setImageBitmap(zoomBitmap (((BitmapDrawable)getResources().getDrawable(R.drawable.red_base296_128)).getBitmap(),styleWidth,styleHeight));}
					if(Default_Bottom_Color.equalsIgnoreCase("上")){imageView.setImageBitmap(zoomBitmap (((BitmapDrawable)getResources().getDrawable(R.drawable.up_red296_128)).getBitmap(),styleWidth,styleHeight));}
					if(Default_Bottom_Color.equalsIgnoreCase("下")){imageView.setImageBitmap(zoomBitmap (((BitmapDrawable)getResources().getDrawable(R.drawable.down_red296_128)).getBitmap(),styleWidth,styleHeight));}
					if(Default_Bottom_Color.equalsIgnoreCase("双")){imageView.setImageBitmap(zoomBitmap (((BitmapDrawable)getResources().getDrawable(R.drawable.doub_red296_128)).getBitmap(),styleWidth,styleHeight));}
					if(Default_Bottom_Color.equalsIgnoreCase("图")){
						if(dtmap==null){
							imageView.setImageBitmap(zoomBitmap (((BitmapDrawable)getResources().getDrawable(R.drawable.white_base296_128)).getBitmap(),styleWidth,styleHeight));
							Toast.makeText(MainActivity.this, "存图空，白图替代", 2000).show();
						}else{
							imageView.setImageBitmap(zoomBitmap (dtmap,styleWidth,styleHeight));
						}
					}
					// This is set after the redraw. The black checks in the colour listeners read
					// this field, so a unit change affects only later colour choices.
					Default_Unit_Type=unit_type[arg2];

					setImageMatchScreenWidth(imageView);
				}
				
				public void onNothingSelected(AdapterView<?> arg0) {	
					
				 }
			});		
			
     	 ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
         viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
           @Override
           public void onGlobalLayout() {
           // 执行此处，界面上所有的控件都测绘完毕
           imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this); // 移除Listener
           // Position and size are only valid after the first layout pass; read earlier, they
           // would be 0. The listener removes itself, so these values are captured once.
           imagePositionX = imageView.getX();
           imagePositionY = imageView.getY();
           imageWidth = imageView.getWidth();
           imageHeight = imageView.getHeight();
           }
         });  
         qrimageview.setImageBitmap(zoomBitmap (((BitmapDrawable)getResources().getDrawable(R.drawable.qr29)).getBitmap(),60,60));
    	 qrimageview.setDrawingCacheEnabled(true);
    	 qrimageview.getDrawingCache();
    	 qrimageview.setDrawingCacheEnabled(false);
    	imageView.setBackgroundDrawable(qrimageview.getBackground());
		 
         // Two watchers are attached. On each edit, every onTextChanged runs before any
         // afterTextChanged, so the preview is updated before many_name may replace the text.
         editname.addTextChangedListener(new many_name());
	 	 editname.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				String str = s.toString();
				if (str.equals("")) {
					nameInImage.setVisibility(View.INVISIBLE);
		
				} else {
					nameInImage.setVisibility(View.VISIBLE);
	
					// The space is added only to the preview, and only for exactly two characters.
					// "AB" becomes "A B", while editname keeps "AB".
					if (str.length()==2) {
						str = str.substring(0, 1)+" "+str.substring(1);}//两个字时中间加空格
					nameInImage.setText(str.replace("\r", "").replace("\n", ""));//避免可多行
		
					// Alpha 0 makes the label background fully transparent, so only the glyphs
					// cover the base image.
					nameInImage.setBackgroundColor(Color.argb(0, 0, 0, 0));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				
				
			}});	
		
	 	 editgroup.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Empty text hides the group label rather than leaving a blank view on the image.
				if (s.toString().equals("")) {
					groupInImage.setVisibility(View.INVISIBLE);
		
				} else {
					groupInImage.setVisibility(View.VISIBLE);
	
				
					groupInImage.setText(s);
				
					groupInImage.setBackgroundColor(Color.argb(0, 0, 0, 0));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}});	
	 	 
	 	     	 
	 	 editend.addTextChangedListener(new TextWatcher(){

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
					if (s.toString().equals("")) {
						
						endInImage.setVisibility(View.INVISIBLE);
			
					} else {
						
						endInImage.setVisibility(View.VISIBLE);
		
						endInImage.setText(s);
					
						endInImage.setBackgroundColor(Color.argb(0, 0, 0, 0));
					}
				
				}

				@Override
				public void afterTextChanged(Editable s) {
				}});	 	 
		
	 	GestureDetector gestureDetector = new GestureDetector(this,new SimpleGestureListenerImpl());		
	 	nameInImage.setX(Default_nameInImage_x);
	 	nameInImage.setY(Default_nameInImage_y);
		 
	 			
		nameInImage.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
			
		
				gestureDetector.onTouchEvent(event);
				
				// Returning true for every event, including ACTION_DOWN, keeps the rest of the
				// gesture coming to this view and its detector.
				return true;
			}

		});		
		
		GestureDetector groupgestureDetector = new GestureDetector(this,new groupSimpleGestureListenerImpl());		
	 	groupInImage.setX(Default_groupInImage_x);
	 	groupInImage.setY(Default_groupInImage_y);
			 
	 			
		groupInImage.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
			
				groupgestureDetector.onTouchEvent(event);
				
				return true;
			}

		});
		
		GestureDetector endgestureDetector = new GestureDetector(this,new endSimpleGestureListenerImpl());		
		endInImage.setX(Default_endInImage_x);
		endInImage.setY(Default_endInImage_y);
				 
		 			
			endInImage.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
				
					endgestureDetector.onTouchEvent(event);
					return true;
				}

			});
		
		GestureDetector qrgestureDetector = new GestureDetector(this,new qrSimpleGestureListenerImpl());		
		qrimageview.setX(Default_qrimageview_x);
		qrimageview.setY(Default_qrimageview_y);
				 
		 			
			qrimageview.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
				
					qrgestureDetector.onTouchEvent(event);
					return true;
				}

			});	
		// The size is in raw pixels (COMPLEX_UNIT_PX), so it matches the pixel sizes of the base
		// image rather than screen density.
		groupInImage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Default_Group_Text_Size);
		// The starting position is the stored pixel size divided back by the unit factor, the
		// inverse of the step in onProgressChanged. For example, 60 px / 1.2 gives position 50.
		groupseekBar.setProgress((int) (Default_Group_Text_Size/zujd));	//设定起始的位置
			
		groupseekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {@Override 
			public void onStopTrackingTouch(SeekBar SeekBar) {
				    groupseekbartv.setText("拖动停止");
					groupseekbartv.setTextColor(Color.GRAY);
					groupseekbartv.setText("请按滑块调会名字大小");
				    // setProgress(0) fires onProgressChanged again. That call finds the field
				    // empty, so it leaves the text size as it was and shows the prompt.
				    if(editgroup.length()==0){SeekBar.setProgress(0);groupseekbartv.setText("请先录会名（单位）");}//不让动滑块
				
			}
					
			@Override 
			public void onStartTrackingTouch(SeekBar SeekBar) {                                             
				   groupseekbartv.setText("开始拖动");						
			}
			
			@Override 
			public void onProgressChanged(SeekBar SeekBar, int progress,boolean fromUser) {
				int i;   
				
					// At the slider's maximum, only the message changes and the method returns.
					// The text size stays at the value from the previous step.
					if (SeekBar.getProgress()==SeekBar.getMax()){
						groupseekbartv.setTextColor(Color.GREEN);					
					 	
		        	groupseekbartv.setText("字体已放最大了！");
		        	return;}
					if(editgroup.length()==0){groupseekbartv.setText("请先录会名（单位）");} else  {
				
				  
			    	groupseekbartv.setText("当前进度："+progress+"%");
			    	 	
			    	 	//设定所用的滑块与图片大小的比例
			    	    i=(int) (progress*zujd);
				
			    	// The slider position is converted to pixels by the unit factor and then
			    	// truncated. For example, progress 41 × zujd 1.2 = 49.2, which becomes 49 px.
			    	groupInImage.setTextSize(TypedValue.COMPLEX_UNIT_PX, i);
				
				
			    	 Default_Group_Text_Size=i;
								
					}
					
			}     
			});
		
	 
		nameInImage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Default_Name_Text_Size);
		nameseekBar.setProgress((int) (Default_Name_Text_Size/mingjd));	//设定起始的位置
		
		nameseekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {@Override 
			public void onProgressChanged(SeekBar SeekBar, int progress,boolean fromUser) {
					int i;   
					
						// This uses the same rule as the group slider: at the maximum, the name
						// size is left at its last applied value.
						if (SeekBar.getProgress()==SeekBar.getMax()){
							nameseekbartv.setTextColor(Color.GREEN);					
						 	
				        	nameseekbartv.setText("字体已放最大了！");
				        	return;}
						if(editname.length()==0){nameseekbartv.setText("请先录入姓名");} else  {
					
					  
				    	nameseekbartv.setText("当前进度："+progress+"%");
				    	 	
				    	 	//设定所用的滑块与图片大小的比例
				    	 	i=(int) (progress*mingjd);
				    	// For example, for a 2.9 inch unit, progress 60 × mingjd 3.4 = 204 px. The
				    	// int cast drops any fraction.
				    	nameInImage.setTextSize(TypedValue.COMPLEX_UNIT_PX, i);
					
					Default_Name_Text_Size=i;
									
						}
						
				}   
				
				@Override 
				public void onStartTrackingTouch(SeekBar SeekBar) {                                             
					   nameseekbartv.setText("开始拖动");							
				}
				
						
				@Override 
				public void onStopTrackingTouch(SeekBar SeekBar) {
						nameseekbartv.setVisibility(View.VISIBLE);				
						nameseekbartv.setTextColor(Color.GRAY);
					    nameseekbartv.setText("请按滑块调姓名字大小");
					    // Resetting to 0 re-enters onProgressChanged, which sees the empty name
					    // and only sets the prompt.
					    if(editname.length()==0){SeekBar.setProgress(0);nameseekbartv.setText("请先录入姓名");}//不让动滑块
					
				}
			
			});	
		
		
		endInImage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Default_End_Text_Size);
		endseekBar.setProgress((int) (Default_End_Text_Size/endjd));	//设定起始的位置
			
		endseekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {@Override 
			public void onStopTrackingTouch(SeekBar SeekBar) {
					endseekbartv.setText("拖动停止");
					endseekbartv.setTextColor(Color.GRAY);
					endseekbartv.setText("请按滑块调落款字大小");
				    // Resetting to 0 re-enters onProgressChanged, which sees the empty end text
				    // and only sets the prompt.
				    if(editend.length()==0){SeekBar.setProgress(0);endseekbartv.setText("请先录入落款");}//不让动滑块

			}
					
			@Override 
			public void onStartTrackingTouch(SeekBar SeekBar) {                                             
				   endseekbartv.setText("开始拖动");						
			}
			
			@Override 
			public void onProgressChanged(SeekBar SeekBar, int progress,boolean fromUser) {
				float i;   
				
					// This uses the same rule: at the maximum, the end size and
					// Default_End_Text_Size are not updated.
					if (SeekBar.getProgress()==SeekBar.getMax()){
						endseekbartv.setTextColor(Color.GREEN);					
					 	
		        	endseekbartv.setText("字体已放最大了！");
		        	return;}
					if(editend.length()==0){endseekbartv.setText("请录入落款");} else  {
				
				  
			    	endseekbartv.setText("当前进度："+progress+"%");
			    	 	
			    	 	//设定所用的滑块与图片大小的比例
			    	    i=(float) (progress*endjd);
			    	    
						// Unlike the group and name sliders, this keeps the fraction. For example,
						// progress 33 × endjd 1.5 = 49.5 px.
						endInImage.setTextSize(TypedValue.COMPLEX_UNIT_PX, i);
								    			    	
				    	Default_End_Text_Size=i;
	    			 
	    			 // The toast shows the rounded size. For example, 49.5 is shown as 50.
	    			 Toast toast = Toast.makeText(MainActivity.this,"组字大小：:"+Math.round(i), Toast.LENGTH_LONG);
						LinearLayout linearLayout = (LinearLayout) toast.getView(); 
						TextView textView = (TextView) linearLayout.getChildAt(0);
						textView .setTextSize(15);
						textView .setTextColor(Color.RED);
						toast.setGravity(Gravity.TOP, 0, 0);
						toast.show();
								
					}
					
			}     
			});
		
		// A String switch compares with equals, which is case-sensitive, while the listeners use
		// equalsIgnoreCase. There is no default case, so a stored value matching no case leaves
		// the spinner at its layout position and typeface unchanged. The fallback "楷" read at 212
		// matches none of the cases.
		switch (Default_Group_Text_Type) {
		case "楷体":
			 // Indexes 0 to 14 assume the order of R.array.type1, which the listener reads by
			 // position.
			 hmzx_spinner.setSelection(0,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "kaitiziku.ttf");
		break;
		case "丽黑":
			 hmzx_spinner.setSelection(1,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "liheiziku.ttf");
		break;
		case "隶书":
			 hmzx_spinner.setSelection(2,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "lisuziku.ttf");
		break;
		case "雅黑":
			 hmzx_spinner.setSelection(3,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "yaheiziku.ttf");
		break;
		case "古隶":
			 hmzx_spinner.setSelection(4,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "guli.ttf");
		break;
		case "静蕾":
			 hmzx_spinner.setSelection(5,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "jinglei.TTF");
		break;
		case "卡通":
			 hmzx_spinner.setSelection(6,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "katong.ttf");
		break;
		case "流行":
			 hmzx_spinner.setSelection(7,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "liuxing.ttf");
		break;
		case "米黑":
			 hmzx_spinner.setSelection(8,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "mihei.ttf");
		break;
		case "启体":
			 hmzx_spinner.setSelection(9,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "qiti.ttf");
		break;
		case "弯柔":
			 hmzx_spinner.setSelection(10,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "shaonu.ttf");
		break;
		case "瘦金":
			 hmzx_spinner.setSelection(11,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "shoujin.ttf");
		break;
		case "幼圆":
			 hmzx_spinner.setSelection(12,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "wawa.TTF");
		break;
		case "平黑":
			 hmzx_spinner.setSelection(13,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "youyuan.ttf");
		break;
		case "中黑":
			 hmzx_spinner.setSelection(14,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "zhonghei.TTF");
		break;
		
		}        
		 
		groupInImage.setTypeface(typeface);
		 
		hmzx_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {									
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {	
			String[] types =getResources().getStringArray(R.array.type1);  				
			Toast.makeText(MainActivity.this, "你点击的是:"+types[arg2], 2000).show();	
			// t is set only when the label equals one of the fifteen names. Asset file names are
			// case-sensitive, so the mixed .ttf and .TTF endings must stay as written.
			String t = null;
			if(types[arg2].equalsIgnoreCase("楷体")){t="kaitiziku.ttf";}
			if(types[arg2].equalsIgnoreCase("丽黑")){t="liheiziku.ttf";}
			if(types[arg2].equalsIgnoreCase("隶书")){t="lisuziku.ttf";}
			if(types[arg2].equalsIgnoreCase("雅黑")){t="yaheiziku.ttf";}
			if(types[arg2].equalsIgnoreCase("古隶")){t="guli.ttf";}
			if(types[arg2].equalsIgnoreCase("静蕾")){t="jinglei.TTF";}
			if(types[arg2].equalsIgnoreCase("卡通")){t="katong.ttf";}
			if(types[arg2].equalsIgnoreCase("流行")){t="liuxing.ttf";}
			if(types[arg2].equalsIgnoreCase("米黑")){t="mihei.ttf";}
			if(types[arg2].equalsIgnoreCase("启体")){t="qiti.ttf";}
			if(types[arg2].equalsIgnoreCase("弯柔")){t="shaonu.ttf";}
			if(types[arg2].equalsIgnoreCase("瘦金")){t="shoujin.ttf";}
			if(types[arg2].equalsIgnoreCase("幼圆")){t="wawa.TTF";}
			if(types[arg2].equalsIgnoreCase("平黑")){t="youyuan.ttf";}
			if(types[arg2].equalsIgnoreCase("中黑")){t="zhonghei.TTF";}			
			// typeface is one field shared by the group, name and end lines. Each setter reads
			// whatever was last assigned to it.
			typeface = Typeface.createFromAsset(getAssets(), t);									
			groupInImage.setTypeface(typeface);		
			Default_Group_Text_Type=types[arg2];
			
		}
			
			public void onNothingSelected(AdapterView<?> arg0) {	
								
			 }
		});
	
		
		//快传模式下不允许黑色字
		if(Default_Group_Text_Color.equalsIgnoreCase("红")){
			hmys_spinner.setSelection(0,true); groupInImage.setTextColor(Color.RED);}
		// In a 快 unit, black is refused. The text color and hmys_spinner are left as the layout
		// set them, and only the warning is shown.
		if(Default_Group_Text_Color.equalsIgnoreCase("黑")){
			if(Default_Unit_Type.equalsIgnoreCase("快2.9寸上")||Default_Unit_Type.equalsIgnoreCase("快2.9寸下")||Default_Unit_Type.equalsIgnoreCase("快3.7寸上")||
				Default_Unit_Type.equalsIgnoreCase("快3.7寸下")||
				Default_Unit_Type.equalsIgnoreCase("快4.2寸上")||
				Default_Unit_Type.equalsIgnoreCase("快4.2寸下")||
				Default_Unit_Type.equalsIgnoreCase("快5.8寸上")||
				Default_Unit_Type.equalsIgnoreCase("快5.8寸下")||
				Default_Unit_Type.equalsIgnoreCase("快7.5寸上")||
				Default_Unit_Type.equalsIgnoreCase("快7.5寸下")||
				Default_Unit_Type.equalsIgnoreCase("快7.6寸上")||
				Default_Unit_Type.equalsIgnoreCase("快7.6寸下")){
				Toast.makeText(this, "快传模式下，字色勿选黑色，如已选请更改", 3000).show();}else{
					hmys_spinner.setSelection(1,true);
					groupInImage.setTextColor(Color.BLACK);
				}
		}
		if(Default_Group_Text_Color.equalsIgnoreCase("白")){
			hmys_spinner.setSelection(2,true); groupInImage.setTextColor(Color.WHITE);}

		
		hmys_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {									
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {	
			String[] colors =getResources().getStringArray(R.array.color);  	
			
			if(colors[arg2].equalsIgnoreCase("红")){groupInImage.setTextColor(Color.RED);}
			if(colors[arg2].equalsIgnoreCase("黑")){
				if(Default_Unit_Type.equalsIgnoreCase("快2.9寸上")||Default_Unit_Type.equalsIgnoreCase("快2.9寸下")||Default_Unit_Type.equalsIgnoreCase("快3.7寸上")||
					Default_Unit_Type.equalsIgnoreCase("快3.7寸下")||
					Default_Unit_Type.equalsIgnoreCase("快4.2寸上")||
					Default_Unit_Type.equalsIgnoreCase("快4.2寸下")||
					Default_Unit_Type.equalsIgnoreCase("快5.8寸上")||
					Default_Unit_Type.equalsIgnoreCase("快5.8寸下")||
					Default_Unit_Type.equalsIgnoreCase("快7.5寸上")||
					Default_Unit_Type.equalsIgnoreCase("快7.5寸下")||
					Default_Unit_Type.equalsIgnoreCase("快7.6寸上")||
					Default_Unit_Type.equalsIgnoreCase("快7.6寸下")){
					Toast.makeText(MainActivity.this, "快传模式下，字色勿选黑色，如已选请更改", 3000).show();}else{
						groupInImage.setTextColor(Color.BLACK);
					}
			}
			if(colors[arg2].equalsIgnoreCase("白")){
				groupInImage.setTextColor(Color.WHITE);
				}
			// The chosen label is stored even when black was refused above. In a 快 unit, the saved
			// color can therefore be "黑" while the text keeps its previous color.
			Default_Group_Text_Color=colors[arg2];
		}
			
			public void onNothingSelected(AdapterView<?> arg0) {	
								
			 }
		});
		
		
		

		// With no matching case, the name line gets whatever typeface the group step left in the
		// shared field. The fallback "隶" read at 217 matches no case.
		switch (Default_Name_Text_Type) {
		case "楷体":
			 mzzx_spinner.setSelection(0,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "kaitiziku.ttf");
		break;
		case "丽黑":
			 mzzx_spinner.setSelection(1,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "liheiziku.ttf");
		break;
		case "隶书":
			 mzzx_spinner.setSelection(2,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "lisuziku.ttf");
		break;
		case "雅黑":
			 mzzx_spinner.setSelection(3,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "yaheiziku.ttf");
		break;
		case "古隶":
			 mzzx_spinner.setSelection(4,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "guli.ttf");
		break;
		case "静蕾":
			 mzzx_spinner.setSelection(5,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "jinglei.TTF");
		break;
		case "卡通":
			 mzzx_spinner.setSelection(6,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "katong.ttf");
		break;
		case "流行":
			 mzzx_spinner.setSelection(7,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "liuxing.ttf");
		break;
		case "米黑":
			 mzzx_spinner.setSelection(8,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "mihei.ttf");
		break;
		case "启体":
			 mzzx_spinner.setSelection(9,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "qiti.ttf");
		break;
		case "弯柔":
			 mzzx_spinner.setSelection(10,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "shaonu.ttf");
		break;
		case "瘦金":
			 mzzx_spinner.setSelection(11,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "shoujin.ttf");
		break;
		case "幼圆":
			 mzzx_spinner.setSelection(12,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "wawa.TTF");
		break;
		case "平黑":
			 mzzx_spinner.setSelection(13,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "youyuan.ttf");
		break;
		case "中黑":
			 mzzx_spinner.setSelection(14,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "zhonghei.TTF");
		break;
		
		}  
		
		nameInImage.setTypeface(typeface);
		mzzx_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {									
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {	
			String[] types =getResources().getStringArray(R.array.type2);  					
				Toast.makeText(MainActivity.this, "你点击的是:"+types[arg2], 2000).show();
				String t = null;
				if(types[arg2].equalsIgnoreCase("楷体")){t="kaitiziku.ttf";}
				if(types[arg2].equalsIgnoreCase("丽黑")){t="liheiziku.ttf";}
				if(types[arg2].equalsIgnoreCase("隶书")){t="lisuziku.ttf";}
				if(types[arg2].equalsIgnoreCase("雅黑")){t="yaheiziku.ttf";}
				if(types[arg2].equalsIgnoreCase("古隶")){t="guli.ttf";}
				if(types[arg2].equalsIgnoreCase("静蕾")){t="jinglei.TTF";}
				if(types[arg2].equalsIgnoreCase("卡通")){t="katong.ttf";}
				if(types[arg2].equalsIgnoreCase("流行")){t="liuxing.ttf";}
				if(types[arg2].equalsIgnoreCase("米黑")){t="mihei.ttf";}
				if(types[arg2].equalsIgnoreCase("启体")){t="qiti.ttf";}
				if(types[arg2].equalsIgnoreCase("弯柔")){t="shaonu.ttf";}
				if(types[arg2].equalsIgnoreCase("瘦金")){t="shoujin.ttf";}
				if(types[arg2].equalsIgnoreCase("幼圆")){t="wawa.TTF";}
				if(types[arg2].equalsIgnoreCase("平黑")){t="youyuan.ttf";}
				if(types[arg2].equalsIgnoreCase("中黑")){t="zhonghei.TTF";}	
				typeface = Typeface.createFromAsset(getAssets(), t);									
				nameInImage.setTypeface(typeface);	
				Default_Name_Text_Type=types[arg2];
				
			}
			
			public void onNothingSelected(AdapterView<?> arg0) {	
								
			 }
		});
		
		
		//快传模式下不允许黑色字
		if(Default_Name_Text_Color.equalsIgnoreCase("红")){
			nameInImage.setTextColor(Color.RED);
			mzys_spinner.setSelection(0,true);
			}
		// In a 快 unit, the stored black is refused the same way. mzys_spinner keeps its layout
		// position.
		if(Default_Name_Text_Color.equalsIgnoreCase("黑")){
			if(Default_Unit_Type.equalsIgnoreCase("快2.9寸上")||Default_Unit_Type.equalsIgnoreCase("快2.9寸下")||Default_Unit_Type.equalsIgnoreCase("快3.7寸上")||
					Default_Unit_Type.equalsIgnoreCase("快3.7寸下")||
					Default_Unit_Type.equalsIgnoreCase("快4.2寸上")||
					Default_Unit_Type.equalsIgnoreCase("快4.2寸下")||
					Default_Unit_Type.equalsIgnoreCase("快5.8寸上")||
					Default_Unit_Type.equalsIgnoreCase("快5.8寸下")||
					Default_Unit_Type.equalsIgnoreCase("快7.5寸上")||
					Default_Unit_Type.equalsIgnoreCase("快7.5寸下")||
					Default_Unit_Type.equalsIgnoreCase("快7.6寸上")||
					Default_Unit_Type.equalsIgnoreCase("快7.6寸下")){
					Toast.makeText(this, "快传模式下，字色勿选黑色，如已选请更改", 3000).show();}else{
						nameInImage.setTextColor(Color.BLACK);
						mzys_spinner.setSelection(1,true);
			}
		}
		if(Default_Name_Text_Color.equalsIgnoreCase("白")){
			nameInImage.setTextColor(Color.WHITE);
			mzys_spinner.setSelection(2,true);
			}
		
		
		mzys_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {									
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {	
			String[] colors =getResources().getStringArray(R.array.color);  
			if(colors[arg2].equalsIgnoreCase("红")){
				nameInImage.setTextColor(Color.RED);
				
				}
			if(colors[arg2].equalsIgnoreCase("黑")){
				if(Default_Unit_Type.equalsIgnoreCase("快2.9寸上")||Default_Unit_Type.equalsIgnoreCase("快2.9寸下")||Default_Unit_Type.equalsIgnoreCase("快3.7寸上")||
						Default_Unit_Type.equalsIgnoreCase("快3.7寸下")||
						Default_Unit_Type.equalsIgnoreCase("快4.2寸上")||
						Default_Unit_Type.equalsIgnoreCase("快4.2寸下")||
						Default_Unit_Type.equalsIgnoreCase("快5.8寸上")||
						Default_Unit_Type.equalsIgnoreCase("快5.8寸下")||
						Default_Unit_Type.equalsIgnoreCase("快7.5寸上")||
						Default_Unit_Type.equalsIgnoreCase("快7.5寸下")||
						Default_Unit_Type.equalsIgnoreCase("快7.6寸上")||
						Default_Unit_Type.equalsIgnoreCase("快7.6寸下")){
						Toast.makeText(MainActivity.this, "快传模式下，字色勿选黑色，如已选请更改", 3000).show();
						// Unlike the group and end listeners, a refused black here also moves the
						// spinner back to index 0.
						mzys_spinner.setSelection(0,true);
						
						
						}else{
						nameInImage.setTextColor(Color.BLACK);
					}
				
				}
			if(colors[arg2].equalsIgnoreCase("白")){
				nameInImage.setTextColor(Color.WHITE);
				
				}
			Default_Name_Text_Color=colors[arg2];
		}
			
			public void onNothingSelected(AdapterView<?> arg0) {	
								
			 }
		});
		
		// With no matching case, the end line reuses the typeface left by the name step.
		switch (Default_End_Text_Type) {
		case "楷体":
			 endzx_spinner.setSelection(0,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "kaitiziku.ttf");
		break;
		case "丽黑":
			 endzx_spinner.setSelection(1,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "liheiziku.ttf");
		break;
		case "隶书":
			 endzx_spinner.setSelection(2,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "lisuziku.ttf");
		break;
		case "雅黑":
			 endzx_spinner.setSelection(3,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "yaheiziku.ttf");
		break;
		case "古隶":
			 endzx_spinner.setSelection(4,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "guli.ttf");
		break;
		case "静蕾":
			 endzx_spinner.setSelection(5,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "jinglei.TTF");
		break;
		case "卡通":
			 endzx_spinner.setSelection(6,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "katong.ttf");
		break;
		case "流行":
			 endzx_spinner.setSelection(7,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "liuxing.ttf");
		break;
		case "米黑":
			 endzx_spinner.setSelection(8,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "mihei.ttf");
		break;
		case "启体":
			 endzx_spinner.setSelection(9,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "qiti.ttf");
		break;
		case "弯柔":
			 endzx_spinner.setSelection(10,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "shaonu.ttf");
		break;
		case "瘦金":
			 endzx_spinner.setSelection(11,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "shoujin.ttf");
		break;
		case "幼圆":
			 endzx_spinner.setSelection(12,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "wawa.TTF");
		break;
		case "平黑":
			 endzx_spinner.setSelection(13,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "youyuan.ttf");
		break;
		case "中黑":
			 endzx_spinner.setSelection(14,true); 
		 typeface = Typeface.createFromAsset(getAssets(), "zhonghei.TTF");
		break;
		
		}  
		
		endInImage.setTypeface(typeface);
		endzx_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {									
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {	
			String[] types =getResources().getStringArray(R.array.type3);  					
						
				String t = null;
				if(types[arg2].equalsIgnoreCase("楷体")){t="kaitiziku.ttf";}
				if(types[arg2].equalsIgnoreCase("丽黑")){t="liheiziku.ttf";}
				if(types[arg2].equalsIgnoreCase("隶书")){t="lisuziku.ttf";}
				if(types[arg2].equalsIgnoreCase("雅黑")){t="yaheiziku.ttf";}
				if(types[arg2].equalsIgnoreCase("古隶")){t="guli.ttf";}
				if(types[arg2].equalsIgnoreCase("静蕾")){t="jinglei.TTF";}
				if(types[arg2].equalsIgnoreCase("卡通")){t="katong.ttf";}
				if(types[arg2].equalsIgnoreCase("流行")){t="liuxing.ttf";}
				if(types[arg2].equalsIgnoreCase("米黑")){t="mihei.ttf";}
				if(types[arg2].equalsIgnoreCase("启体")){t="qiti.ttf";}
				if(types[arg2].equalsIgnoreCase("弯柔")){t="shaonu.ttf";}
				if(types[arg2].equalsIgnoreCase("瘦金")){t="shoujin.ttf";}
				if(types[arg2].equalsIgnoreCase("幼圆")){t="wawa.TTF";}
				if(types[arg2].equalsIgnoreCase("平黑")){t="youyuan.ttf";}
				if(types[arg2].equalsIgnoreCase("中黑")){t="zhonghei.TTF";}	
				typeface = Typeface.createFromAsset(getAssets(), t);									
						
				endInImage.setTypeface(typeface);	
				Default_End_Text_Type=types[arg2];
				
			}
			
			public void onNothingSelected(AdapterView<?> arg0) {	
								
			 }
		});
		
		
		//快传模式下不允许黑色字
		if(Default_End_Text_Color.equalsIgnoreCase("红")){
			endInImage.setTextColor(Color.RED);
			endys_spinner.setSelection(0,true);
			}
		// In a KUAI unit, the stored black is refused the same way. endys_spinner keeps its layout
		// position.
		if(Default_End_Text_Color.equalsIgnoreCase("黑")){
			if(Default_Unit_Type.equalsIgnoreCase("快2.9寸上")||Default_Unit_Type.equalsIgnoreCase("快2.9寸下")||Default_Unit_Type.equalsIgnoreCase("快3.7寸上")||
					Default_Unit_Type.equalsIgnoreCase("快3.7寸下")||
					Default_Unit_Type.equalsIgnoreCase("快4.2寸上")||
					Default_Unit_Type.equalsIgnoreCase("快4.2寸下")||
					Default_Unit_Type.equalsIgnoreCase("快5.8寸上")||
					Default_Unit_Type.equalsIgnoreCase("快5.8寸下")||
					Default_Unit_Type.equalsIgnoreCase("快7.5寸上")||
					Default_Unit_Type.equalsIgnoreCase("快7.5寸下")||
					Default_Unit_Type.equalsIgnoreCase("快7.6寸上")||
					Default_Unit_Type.equalsIgnoreCase("快7.6寸下")){
					Toast.makeText(this, "快传模式下，字色勿选黑色，如已选请更改", 3000).show();}else{
						endInImage.setTextColor(Color.BLACK);
						endys_spinner.setSelection(1,true);
					}
		}
		if(Default_End_Text_Color.equalsIgnoreCase("白")){
			endInImage.setTextColor(Color.WHITE);
			endys_spinner.setSelection(2,true);
			}
		
		
		endys_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {									
				public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {	
				// The end line reads R.array.color3, while group and name read R.array.color. Each
				// array must list red, black and white at indexes 0, 1 and 2 to match the
				// selections set above.
				String[] colors3 =getResources().getStringArray(R.array.color3);  
				if(colors3[arg2].equalsIgnoreCase("红")){endInImage.setTextColor(Color.RED);}
				if(colors3[arg2].equalsIgnoreCase("黑")){
					if(Default_Unit_Type.equalsIgnoreCase("快2.9寸上")||Default_Unit_Type.equalsIgnoreCase("快2.9寸下")||Default_Unit_Type.equalsIgnoreCase("快3.7寸上")||
							Default_Unit_Type.equalsIgnoreCase("快3.7寸下")||
							Default_Unit_Type.equalsIgnoreCase("快4.2寸上")||
							Default_Unit_Type.equalsIgnoreCase("快4.2寸下")||
							Default_Unit_Type.equalsIgnoreCase("快5.8寸上")||
							Default_Unit_Type.equalsIgnoreCase("快5.8寸下")||
							Default_Unit_Type.equalsIgnoreCase("快7.5寸上")||
							Default_Unit_Type.equalsIgnoreCase("快7.5寸下")||
							Default_Unit_Type.equalsIgnoreCase("快7.6寸上")||
							Default_Unit_Type.equalsIgnoreCase("快7.6寸下")){
							Toast.makeText(MainActivity.this, "快传模式下，字色勿选黑色，如已选请更改", 3000).show();}else{
								endInImage.setTextColor(Color.BLACK);
							}	
					}
				if(colors3[arg2].equalsIgnoreCase("白")){endInImage.setTextColor(Color.WHITE);}
				// As with the group color, "黑" is stored even when it was refused in a 快 unit.
				Default_End_Text_Color=colors3[arg2];					
		}
			
			public void onNothingSelected(AdapterView<?> arg0) {	
								
			 }
		});
		
		
		cbx_group = (CheckBox) findViewById(R.id.group_show_check);

		// This sets visibility directly as well as the check state, because the listener is
		// attached only on the next line.
		if(isChecked_groupshow)		{cbx_group.setChecked(true); groupInImage.setVisibility(TextView.VISIBLE);}	else{cbx_group.setChecked(false);groupInImage.setVisibility(TextView.INVISIBLE);}
			
		cbx_group.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){		        
		      // The parameter shadows the field of the same name. The isChecked_groupshow field
		      // keeps the value read from preferences at start and is not updated here.
		      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked_groupshow) {        
		        if(isChecked_groupshow){groupInImage.setVisibility(TextView.VISIBLE);}else{	groupInImage.setVisibility(TextView.INVISIBLE);}
		        // The box already holds this state, so setChecked makes no change and does not
		        // fire this listener again.
		        cbx_group.setChecked(isChecked_groupshow);
		    }
		    });		
		
	
		cbx_orgnize = (CheckBox) findViewById(R.id.orgnize_check);
		if(isChecked_orgnizeshow){cbx_orgnize.setChecked(true);endInImage.setVisibility(TextView.VISIBLE);}else{cbx_orgnize.setChecked(false);endInImage.setVisibility(TextView.INVISIBLE);}
		
	
		
		//组方是否显示
		 cbx_orgnize.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
	        @Override
	      public void onCheckedChanged(CompoundButton buttonView,boolean isChecked_orgnizeshow) {	            
	          if(isChecked_orgnizeshow){endInImage.setVisibility(TextView.VISIBLE);} else{endInImage.setVisibility(TextView.INVISIBLE);}
	          cbx_orgnize.setChecked(isChecked_orgnizeshow);
	        }
	        });		        
	    		
	  	// This compares with the literal text "null", not a null reference.
	  	if(roger_group.equalsIgnoreCase("null")){
			editgroup.setText("示例单位");
		}else{
			editgroup.setText(roger_group);
		}

		lpwhm = new ListPopupWindow(this);
		// The adapter holds group_list itself, so entries removed in the click handler are gone
		// the next time the popup shows.
		lpwhm.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, group_list));
		lpwhm.setAnchorView(editgroup);
		lpwhm.setModal(true);
		lpwhm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int pos, long arg3) {
				// A tap does nothing on a null entry, or when the list has only one entry.
				if (group_list.get(pos)!=null 
				        && group_list.size() > 1
				        ) {	
					
					if(group_list.get(pos).equalsIgnoreCase("会名列表清前半")) {
						// The loop bound is recomputed on every pass from the shrinking list, and
						// remove(i) shifts later entries down one place, so the entry after each
						// removed one is skipped. For example, [a,b,c,d,marker,e] loses a, then c,
						// then reaches the marker at index 2 and stops at bound 3, leaving
						// [b,d,marker,e].
						for(int i=0;i<Math.round((group_list.size()/2+1));i++)
			            {if(!"会名列表清前半".equalsIgnoreCase(group_list.get(i))){group_list.remove(i);}}
						
						
						// After the group list is trimmed, the popup is shown again so the
						// shortened list can be picked from. The name handler dismisses instead.
						lpwhm.show();
					}else{
						if (group_list.get(pos)!=null 
				        && group_list.size() > 1
				        ) {	
					        editgroup.setText(group_list.get(pos));	
					        lpwhm.dismiss();
					}}
				}
			}
		});
		//点击右侧图标时弹出历史列表
		editgroup.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
				// Action 1 is MotionEvent.ACTION_UP, and index 2 of getCompoundDrawables() is the
				// right-hand drawable. The layout must give editgroup a right drawable, because
				// this line dereferences it. Only a release within that icon's width from the
				// right edge opens the list; every other event returns false and goes on to the
				// EditText.
				if (paramMotionEvent.getAction() == 1	&& paramMotionEvent.getX() >= editgroup.getWidth()
							- editgroup.getCompoundDrawables()[2].getBounds()
									.width()) {
					lpwhm.show();
				} else {
				  return false;
				 }
				return true;
			}
		});			
		
				
		if(roger_name.equalsIgnoreCase("null")){
			editname.setText("电纸签");
		}else{
			editname.setText(roger_name);
		}
		lpwxm = new ListPopupWindow(this);
		lpwxm.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, name_list));
		lpwxm.setAnchorView(editname);
		lpwxm.setModal(true);
		lpwxm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int pos, long arg3) {
				if (name_list.get(pos)!=null 
				        && name_list.size() > 1
				        ) {
					if(name_list.get(pos).equalsIgnoreCase("姓名列表清前半")) {
						// This uses the same rule as the group list. The bound is size/2+1 with
						// integer division, taken again after every removal, and an entry equal to
						// the marker is never removed.
						for(int i=0;i<Math.round((name_list.size()/2+1));i++)
			            {if(!"姓名列表清前半".equalsIgnoreCase(name_list.get(i))){name_list.remove(i);}}
				     
					        // Unlike the group and orgnize handlers, trimming the name list closes
					        // the popup.
					        lpwxm.dismiss();
					}else{
						editname.setText(name_list.get(pos));	
					        // Setting the name runs the editname watchers. An entry over 5
					        // characters is split again by many_name.
					        lpwxm.dismiss();
					}}
				}
			});
								
		editname.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
					// This uses the same rule as editgroup. editname needs a right-hand compound
					// drawable, and only ACTION_UP over its width opens lpwxm.
					if (paramMotionEvent.getAction() == 1	&& paramMotionEvent.getX() >= editname.getWidth()
								- editname.getCompoundDrawables()[2].getBounds()
										.width()) {
						lpwxm.show();
					} else {
					  return false;
					 }
					return true;
				}
			});
		
		
		// The literal "null" gets a fallback text that differs from the preference default read at
		// 156.
		if(roger_orgnize.equalsIgnoreCase("null")){
			editend.setText("21年9月智造");
		}else{
			editend.setText(roger_orgnize);
		}
		
		
			
				lpwzf = new ListPopupWindow(this);
				lpwzf.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,orgnize_list));
				lpwzf.setAnchorView(editend);
				lpwzf.setModal(true);
				lpwzf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						if (
								orgnize_list.get(pos)!=null 
						        && orgnize_list.size() > 1
						        ) {			
							if(orgnize_list.get(pos).equalsIgnoreCase("组方列表清前半")) {
								// This uses the same rule as the group list. For example, with 4
								// entries the first bound is 3, and each removal lowers the bound
								// and shifts the remaining entries.
								for(int i=0;i<Math.round((orgnize_list.size()/2+1));i++)
					            {if(!"组方列表清前半".equalsIgnoreCase(orgnize_list.get(i))){orgnize_list.remove(i);}}
							
							 lpwzf.show();
						}else{
					
						     editend.setText(orgnize_list.get(pos));
						     lpwzf.dismiss();
						}}
						}
					});
				
				editend.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
					
						// This uses the same rule as editgroup. editend needs a right-hand
						// compound drawable, and only ACTION_UP over its width opens lpwzf.
						if (paramMotionEvent.getAction() == 1 && paramMotionEvent.getX() >= editend.getWidth()
									- editend.getCompoundDrawables()[2].getBounds() .width()) {
							lpwzf.show();
						} else {
						  return false;
						 }
						return true;
					}
				});
	}
	
}
