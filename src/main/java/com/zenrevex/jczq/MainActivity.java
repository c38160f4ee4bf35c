/*
 * Composes a label preview from a base picture, a QR picture and three text lines, all draggable,
 * then renders it to a bitmap, packs it into black/white and red/white byte buffers and passes
 * them with a mode string to BleIntoStart under request code 6. onCreate restores styles and three
 * history lists from "survey_MakeImage" before wiring spinners, seek bars, watchers, popups and
 * gesture detectors, and onStop saves them through SaveInData. The Default_* fields, styleWidth,
 * styleHeight and Default_Unit_Type are shared: listeners set them, convertToBMW picks its byte
 * layout from them and SaveInData stores them. A batch run starts in double_send and continues
 * from each request-6 result.
 */
package com.zenrevex.jczq;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import java.io.IOException;
import java.util.ArrayList;

/**
 * This activity builds a preview of a base image with three draggable text lines (group, name,
 * end) and an image view. Their size, font, colour, position and visibility are restored from the
 * "survey_MakeImage" preferences.
 *
 * The suppression covers the whole class, so unchecked generic casts anywhere in it raise no
 * compiler warning.
 */
@SuppressWarnings("unchecked")
public class MainActivity extends Activity {

	private final String IMAGE_TYPE = "image/*";
	/**
	 * Request code for the gallery pick started by setImage. onActivityResult tells it apart from
	 * code 6, which every BleIntoStart launch in this class uses.
	 */
	private final int IMAGE_CODE = 0; 
	private Bitmap bitmap = null;
	/**
	 * Holds the full-size picture from the gallery. It stays null until onActivityResult stores
	 * one and is set back to null by delImage. While it is null, the "图" bottom choice falls back
	 * to the white base and shows a toast.
	 */
	private Bitmap dtmap = null;
	/**
	 * Both buffers are static, so they are shared by every instance of this activity. convertToBMW
	 * and its helpers overwrite them on each conversion, and the bundle built right after a
	 * conversion reads them.
	 */
	static private byte[] rwtpsj = null;
	static private byte[] bwtpsj = null;
	private View containerView;
	private Button ok_up_one;
	private Button ok_next_one;
	private Button ok_confirm;
	private Spinner choose_bottom_spinner;
	private Spinner choose_unit_spinner;
	private Spinner mzzx_spinner;
	private Spinner mzys_spinner;
	private Spinner hmzx_spinner;
	private Spinner hmys_spinner;
	private Spinner endzx_spinner;
	private Spinner endys_spinner;
	private EditText editgroup;
	private EditText editname;
	private EditText editend;
	private TextView groupInImage;
	private TextView nameInImage;
	private TextView endInImage;
	private ImageView imageView;
	private ImageView qrimageview;
	private SeekBar groupseekBar;
	private SeekBar nameseekBar;
	private SeekBar endseekBar;
	private TextView nameseekbartv;
	private TextView groupseekbartv;
	private TextView endseekbartv;
	private CheckBox cbx_group;
	private CheckBox cbx_orgnize;
	/**
	 * Offsets gathered by each drag listener, one pair per movable view (name, QR, group, end).
	 * The detectors add scroll distances to them and clamp them with calPosition.
	 */
	private float mDx;
    private float mDy;
    private float qmDx;
    private float qmDy;
    private float gmDx;
    private float gmDy;
    private float emDx;
    private float emDy;
    /**
     * Set once by the global layout listener in onCreate. The drag listeners add the image view's
     * live width and height to these to get the right and bottom limits.
     */
    private float imagePositionX;
    private float imagePositionY;
    private float imageHeight;
    private float imageWidth;
    private int dtimageHeight;
    private int dtimageWidth;
    /**
     * One typeface field is shared by all three font setups and their listeners. Each step
     * overwrites it, so whichever line was set up last leaves its font here.
     */
    private Typeface typeface;
    private final String PREFERENCE_NAME="survey_MakeImage";
    private String Default_Bottom_Color="白";
    private String Default_Unit_Type="小屏";
    /**
     * Target label size in pixels. zoomBitmap scales both the base picture and the captured
     * preview to this size, so convertToBMW receives a bitmap exactly this wide and chooses its
     * byte layout from that width.
     */
    private int styleWidth=296;
    private int styleHeight=128;
    /**
     * Ratios between seek bar progress and text size in pixels. For example, progress 40 with 1.1
     * gives 44 px. Only the unit spinner listener changes them, and changing them does not resize
     * text that is already shown.
     */
    private double zujd=1.1;
    private double mingjd=3;
    private double endjd=1.1;
    /**
     * Restored from preferences in onCreate, applied with setX/setY, rewritten on every drag step
     * and saved in SaveInData. The QR pair is not read or written there, so the QR view starts at
     * 0,0 on each start.
     */
    private float Default_groupInImage_x;
    private float Default_groupInImage_y;
    private float Default_nameInImage_x;
    private float Default_nameInImage_y;
    private float Default_endInImage_x;
    private float Default_endInImage_y;
    private float Default_qrimageview_x;
    private float Default_qrimageview_y;
    private float Default_Group_Text_Size=50.0f;
    private float Default_Name_Text_Size=180.0f;
    private float Default_End_Text_Size=50.0f;
    private String Default_Group_Text_Type="楷";
    private String Default_Group_Text_Color="红";
    private String Default_Name_Text_Type="隶";
    private String Default_Name_Text_Color="红";
    private String Default_End_Text_Type="楷";
    private String Default_End_Text_Color="红";
	private ActionBar actionBar;
	ArrayList<String> allname;
	private ArrayAdapter<String> group_list_adapter;
	private  ArrayList<String> group_list;
	private ArrayAdapter<String> name_list_adapter;
	private  ArrayList<String> name_list;
	private ArrayAdapter<String> orgnize_list_adapter;
	private  ArrayList<String> orgnize_list;
	private int totalgroup;
	private int totalname;
	private int totalorgnize;
	/**
	 * Byte length of each packed buffer, set by convertToBMW. It is 4000 when the width is 250 and
	 * width*height/8 for any other width.
	 */
	private int image_array_num;
	private boolean isChecked_groupshow;
	private boolean isChecked_orgnizeshow;	
	/**
	 * Sent as "list_total". In modes "2" and "26" it is 1. In modes "4" and "46" it is the name
	 * count on serial 0 and the device count afterwards.
	 */
	private int choose_num;
	private Dialog mzDialog;
	private Dialog zfDialog;
	private Dialog hmDialog;
	private ListPopupWindow lpwxm;
	private ListPopupWindow lpwzf;
	private ListPopupWindow lpwhm;
	/**
	 * Marker entries that sit at the end of each history list. Picking one in its popup removes
	 * the first half of that list. save_data and testSplitString take it off the end, append the
	 * new text and put it back.
	 */
	private String mzcon="姓名列表清前半";
	private String zfcon="组方列表清前半";
	private String hmcon="会名列表清前半";
	/**
	 * Starts empty. It is replaced by the list returned in each request-6 result and sent back to
	 * BleIntoStart for every batch serial after 0.
	 */
	private ArrayList<String> device_address_List;
	private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
	private String turn;
	/**
	 * Set only by the two buttons of the dialog that delete_hmlist shows.
	 */
	private boolean diaturn=false;
	private int send_total;
	/**
	 * During a batch, this indexes both name_list and the returned device list. double_send resets
	 * it to 0, each request-6 result overwrites it, and make_one_image_data sends it as
	 * "now_serial".
	 */
	private int now_send_num=0;
	/**
	 * Scroll counters, one for each drag listener. A view moves only on every fifth onScroll call,
	 * and the counters are never reset, so the count runs across gestures.
	 */
	private int gcount=0 ,count = 0, ecount =0, qcount=0;
	/**
	 * Mode string sent to BleIntoStart. confirm and confirm_old set "2" or "26", double_send and
	 * goto_ble set "4" or "46", and onActivityResult branches on these values. Units outside the
	 * 2.9, 3.7 and 4.2 sizes keep the previous value.
	 */
	private String roger_mode;
	/**
	 * Index in name_list of the name now shown. The up and next buttons move it. It is valid only
	 * while it lies between 0 and name_list.size()-1, and clearing half of the list does not
	 * adjust it.
	 */
	private int roger_number ;
	private String roger_orgnize;
	private String roger_group;
	private String roger_name;
	
   

	//姓名录入超过5个字时拆分成名单，并显示倒数第二个
	private class many_name implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		/**
		 * For input longer than five characters, testSplitString adds each space-separated piece
		 * before the marker. The field then shows the entry just before the marker. For example,
		 * "AB CD EF" adds "A  B", "C  D" and "E  F", and the field becomes "E  F". That text is
		 * four characters long, so the nested call ends at the length check.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			String str = s.toString();
			if (s.length() > 5) {
				try {
					// Any exception from the split is printed and the watcher goes on.
					// roger_number is still set from the list as it now stands.
					testSplitString(str);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This assumes the list ends with the marker, so size-2 is the last real name.
				// With only the marker in the list, it becomes -1.
				roger_number = name_list.size() - 2;
				// setText runs every watcher on editname again, including this one and the preview
				// watcher, so it is called only when the field does not show that entry already.
				if (!str.equals(name_list.get(name_list.size() - 2))) {
				editname.setText(name_list.get(name_list.size() - 2));
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The lists must exist before the preference loops fill them, and the popups created later
		// wrap these same list objects.
		group_list=new ArrayList<String>();
		name_list=new ArrayList<String>();
		orgnize_list=new ArrayList<String>();
	
		setContentView(R.layout.image_with_text); 
		SharedPreferences survey_MakeImage = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
		// Mode, group, name and orgnize have text defaults here. roger_mode keeps "26" unless a
		// later confirm or batch run changes it.
		roger_mode=survey_MakeImage.getString("mode", "26");
		roger_group=survey_MakeImage.getString("group", "示例单位");
		roger_name=survey_MakeImage.getString("name", "电纸签");
		roger_orgnize=survey_MakeImage.getString("orgnize", "21年10月智造");
	    // SaveInData writes the count as decimal text. A stored value that is not a number makes
	    // parseInt throw and stops onCreate.
	    totalgroup=Integer.parseInt(survey_MakeImage.getString("in_grouplist_size", "2"));
		
		// Records whether the stored list already holds the marker. If it does not, the marker is
		// appended last, so the list is never empty and save_data can always remove its final
		// entry.
		Boolean gownqb=false;
		group_list.clear();

		for(int i=0; i<totalgroup; i++) 
        {
			// A missing key reads as null and adds no entry, because the popup's ArrayAdapter
			// cannot show a null item. The same holds for names and orgnize entries.
			turn=survey_MakeImage.getString("1Status_"+i,null);  //按存储的顺序读出会名列表
			if(turn==null){continue;}
			
			group_list.add(turn);
			if("会名列表清前半".equalsIgnoreCase(turn)){
				gownqb=true;
			}
		}
		if(!gownqb){group_list.add(hmcon);}	
	
		totalname=Integer.parseInt(survey_MakeImage.getString("in_namelist_size", "2"));
		Boolean nownqb=false;
		name_list.clear();
		
		for(int j=0; j<totalname; j++) 
        {
			turn=survey_MakeImage.getString("2Status_"+j,null);
			if(turn==null){continue;}
			
			name_list.add(turn);
			
			// This stores the key index j, which equals the position in name_list only when no
			// earlier key was skipped. If several entries match the saved name, the last one wins.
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
			if(turn==null){continue;}
			orgnize_list.add(turn);
			if("组方列表清前半".equalsIgnoreCase(turn)){
				oownqb=true;}
        }
		
		if(!oownqb){orgnize_list.add(zfcon);}
		

	     // The fallbacks here replace the field initializers, so a fresh install uses these
	     // values, for example "快2.9寸下", a 210 px name and the end line at 380,240.
	     Default_Bottom_Color=survey_MakeImage.getString("up_Bottom_Color", "白");
		 Default_Unit_Type=survey_MakeImage.getString("up_Unit_Type", "快2.9寸下");
		 Default_Group_Text_Size=survey_MakeImage.getFloat("up_Group_Text_Size", 50);
		 Default_Group_Text_Type=survey_MakeImage.getString("up_Group_Text_Type", "楷体");
		 Default_Group_Text_Color=survey_MakeImage.getString("up_Group_Text_Color", "红");
		 Default_groupInImage_x=survey_MakeImage.getFloat("up_groupInImage_x", 5);
		 Default_groupInImage_y=survey_MakeImage.getFloat("up_groupInImage_y", 16);
		 Default_Name_Text_Size=survey_MakeImage.getFloat("up_Name_Text_Size", 210);
		 Default_Name_Text_Type=survey_MakeImage.getString("up_Name_Text_Type", "隶书");
		 Default_Name_Text_Color=survey_MakeImage.getString("up_Name_Text_Color", "红");
		 Default_nameInImage_x=survey_MakeImage.getFloat("up_nameInImage_x", 10);
		 Default_nameInImage_y=survey_MakeImage.getFloat("up_nameInImage_y", 36);
		 Default_End_Text_Size=survey_MakeImage.getFloat("up_End_Text_Size", 50);
		 Default_End_Text_Type=survey_MakeImage.getString("up_End_Text_Type", "楷体");
		 Default_End_Text_Color=survey_MakeImage.getString("up_End_Text_Color", "红");
		 Default_endInImage_x=survey_MakeImage.getFloat("up_endInImage_x", 380);
		 Default_endInImage_y=survey_MakeImage.getFloat("up_endInImage_y", 240);
		 
		 // These fields are read only here and at the end of onCreate. The checkbox listeners
		 // shadow the names with their parameters, and SaveInData reads the checkboxes themselves.
		 isChecked_groupshow=survey_MakeImage.getBoolean("in_Checked_groupshow", true);
		 isChecked_orgnizeshow=survey_MakeImage.getBoolean("in_Checked_orgnizeshow", true);
		 
		 // Previous and next step through name_list by roger_number. Each step writes the chosen
		 // name into editname, which updates the preview.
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
		// The QR picture has its own view on the label, with its own image, position and drag.
		qrimageview = (ImageView) findViewById(R.id.qr_img);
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
	
		// This is replaced by the list that BleIntoStart returns. Until then it stays empty, and
		// batch serials after 0 send it as it is.
		device_address_List=new ArrayList<String>();
		//按尺寸类型确定底图的宽、高

			if(Default_Unit_Type.equalsIgnoreCase("2.9寸上")||Default_Unit_Type.equalsIgnoreCase("2.9寸下")||Default_Unit_Type.equalsIgnoreCase("快2.9寸上")||
					Default_Unit_Type.equalsIgnoreCase("快2.9寸下")){
				// Unit pairs: 2.9 is 296x128, 3.7 is 416x240, 4.2 is 400x300, 5.8 is 648x480, 7.5
				// is 880x528 and 7.6 is 800x480. An unknown unit keeps the size from the field
				// initializers. The ratios are not set here, so they stay at 1.1, 3 and 1.1 until
				// the unit listener runs.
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
			
			// The index for each colour must follow the order of string_floor_color_type. A stored
			// value that matches none of them leaves the spinner at its layout position.
			if(Default_Bottom_Color.equalsIgnoreCase("白")){choose_bottom_spinner.setSelection(0);}
			if(Default_Bottom_Color.equalsIgnoreCase("红")){choose_bottom_spinner.setSelection(1);}
			if(Default_Bottom_Color.equalsIgnoreCase("上")){choose_bottom_spinner.setSelection(2);}
			if(Default_Bottom_Color.equalsIgnoreCase("下")){choose_bottom_spinner.setSelection(3);}
			if(Default_Bottom_Color.equalsIgnoreCase("双")){choose_bottom_spinner.setSelection(4);}
			if(Default_Bottom_Color.equalsIgnoreCase("图")){choose_bottom_spinner.setSelection(5);}
		 
			choose_bottom_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				// This looks up the picked text in the same array, chooses the base drawable and
				// scales it to the current styleWidth x styleHeight. "图" uses dtmap when it is
				// set. The picked text is kept so that the unit listener and SaveInData can reuse
				// it.
				public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {	
					String[] colors =getResources().getStringArray(R.array.string_floor_color_type);  	  
					if(colors[arg2].equalsIgnoreCase("上")){imageView.setImageBitmap(zoomBitmap (((BitmapDrawable)getResources().getDrawable(R.drawable.up_red296_128)).getBitmap(),styleWidth,styleHeight));}
					if(colors[arg2].equalsIgnoreCase("下")){imageView.setImageBitmap(zoomBitmap (((BitmapDrawable)getResources().getDrawable(R.drawable.down_red296_128)).getBitmap(),styleWidth,styleHeight));}
					if(colors[arg2].equalsIgnoreCase("双")){imageView.setImageBitmap(zoomBitmap (((BitmapDrawable)getResources().getDrawable(R.drawable.doub_red296_128)).getBitmap(),styleWidth,styleHeight));}
					if(colors[arg2].equalsIgnoreCase("白")){imageView.setImageBitmap(zoomBitmap (((BitmapDrawable)getResources().getDrawable(R.drawable.white_base296_128)).getBitmap(),styleWidth,styleHeight));}
					if(colors[arg2].equalsIgnoreCase("红")){imageView.setImageBitmap(zoomBitmap (((BitmapDrawable)getResources().getDrawable(R.drawable.red_base296_128)).getBitmap(),styleWidth,styleHeight));}
					if(colors[arg2].equalsIgnoreCase("图")){
						if(dtmap==null){
							imageView.setImageBitmap(zoomBitmap (((BitmapDrawable)getResources().getDrawable(R.drawable.white_base296_128)).getBitmap(),styleWidth,styleHeight));
							Toast.makeText(MainActivity.this, "存图空，白图替代", 2000).show();
						}else{
							imageView.setImageBitmap(zoomBitmap (dtmap,styleWidth,styleHeight));
						}
						
					}
					Default_Bottom_Color=colors[arg2];
					// These are read before setImageMatchScreenWidth changes the layout params, so
					// they hold the size from the last completed layout and not the new one.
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
			
			// Selections are made before the listener below is attached. Indexes 0 to 11 are the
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
				
				// This sets the label size and the three ratios for the picked unit. For example,
				// a 4.2 entry gives 400x300 with ratios 1.5, 3.4 and 1.5, so name progress 60
				// later gives 204 px. The base picture is then redrawn at the new size for the
				// current bottom colour.
				public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {	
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
					// This must be stored, because convertToBMW, the mode choice and the
					// black-colour checks all read Default_Unit_Type rather than the spinner.
					Default_Unit_Type=unit_type[arg2];

					setImageMatchScreenWidth(imageView);
				}
				
				public void onNothingSelected(AdapterView<?> arg0) {	
					
				 }
			});		
			
     	 // The first layout pass gives the image view's origin and size. Removing the listener
     	 // keeps later layouts, including those caused by setImageMatchScreenWidth, from changing
     	 // imagePositionX and imagePositionY.
     	 ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
         viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
           @Override
           public void onGlobalLayout() {
           // 执行此处，界面上所有的控件都测绘完毕
           imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this); // 移除Listener
           imagePositionX = imageView.getX();
           imagePositionY = imageView.getY();
           imageWidth = imageView.getWidth();
           imageHeight = imageView.getHeight();
           }
         });  
         // The QR drawable is scaled to a fixed 60x60 pixels, whatever the unit size.
         qrimageview.setImageBitmap(zoomBitmap (((BitmapDrawable)getResources().getDrawable(R.drawable.qr29)).getBitmap(),60,60));
    	 qrimageview.setDrawingCacheEnabled(true);
    	 qrimageview.getDrawingCache();
    	 qrimageview.setDrawingCacheEnabled(false);
    	// The base view gets the same background drawable object that the QR view has in the
    	// layout.
    	imageView.setBackgroundDrawable(qrimageview.getBackground());
		 
         // many_name is registered before the preview watcher. Its afterTextChanged runs after
         // both onTextChanged calls, and its own setText runs both watchers again before it
         // returns.
         editname.addTextChangedListener(new many_name());
	 	 editname.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Empty text hides the name line. Otherwise the preview text puts one space
				// between two characters, for example "AB" becomes "A B", and removes CR and LF so
				// the line stays single.
				String str = s.toString();
				if (str.equals("")) {
					nameInImage.setVisibility(View.INVISIBLE);
		
				} else {
					nameInImage.setVisibility(View.VISIBLE);
	
					if (str.length()==2) {
						str = str.substring(0, 1)+" "+str.substring(1);}//两个字时中间加空格
					nameInImage.setText(str.replace("\r", "").replace("\n", ""));//避免可多行
		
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
				
				// A non-empty group text shows the line whatever cbx_group says. This is why
				// onCreate restores the checkbox after it sets the text.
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
					
					// The end line follows the same rule as the group line: non-empty text shows
					// it whatever cbx_orgnize says.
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
		
	 	// Each movable view has its own detector and listener class. The saved position is applied
	 	// before touch handling starts, so the first drag begins from the restored place.
	 	GestureDetector gestureDetector = new GestureDetector(this,new SimpleGestureListenerImpl());		
	 	nameInImage.setX(Default_nameInImage_x);
	 	nameInImage.setY(Default_nameInImage_y);
		 
	 			
		nameInImage.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
			
		
				// Returning true for every event, including ACTION_DOWN, keeps the later MOVE
				// events coming to this view. Without it the detector would never see a scroll.
				gestureDetector.onTouchEvent(event);
				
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
		
		// Default_qrimageview_x and Default_qrimageview_y are only field defaults here (0) because
		// onCreate restores no QR position.
		GestureDetector qrgestureDetector = new GestureDetector(this,new qrSimpleGestureListenerImpl());		
		qrimageview.setX(Default_qrimageview_x);
		qrimageview.setY(Default_qrimageview_y);
				 
		 			
			qrimageview.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
				
					qrgestureDetector.onTouchEvent(event);
					return true;
				}

			});	
		// Sizes are in raw pixels. The start progress is the size divided by the ratio and
		// truncated, for example 50 / 1.1 gives 45. setProgress runs before the listener is
		// attached, so it triggers no resize.
		groupInImage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Default_Group_Text_Size);
		groupseekBar.setProgress((int) (Default_Group_Text_Size/zujd));	//设定起始的位置
			
		groupseekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {@Override 
			public void onStopTrackingTouch(SeekBar SeekBar) {
				    groupseekbartv.setText("拖动停止");
					groupseekbartv.setTextColor(Color.GRAY);
					groupseekbartv.setText("请按滑块调会名字大小");
				    // With an empty group field, the bar goes back to 0. The resulting
				    // onProgressChanged call only sets the prompt text, so the line keeps its last
				    // size.
				    if(editgroup.length()==0){SeekBar.setProgress(0);groupseekbartv.setText("请先录会名（单位）");}//不让动滑块
				
			}
					
			@Override 
			public void onStartTrackingTouch(SeekBar SeekBar) {                                             
				   groupseekbartv.setText("开始拖动");						
			}
			
			@Override 
			public void onProgressChanged(SeekBar SeekBar, int progress,boolean fromUser) {
				int i;   
				
					// At the maximum, the method returns before resizing, so the top step never
					// changes the size. The size stays at whatever the previous step set.
					if (SeekBar.getProgress()==SeekBar.getMax()){
						groupseekbartv.setTextColor(Color.GREEN);					
					 	
		        	groupseekbartv.setText("字体已放最大了！");
		        	return;}
					if(editgroup.length()==0){groupseekbartv.setText("请先录会名（单位）");} else  {
				
				  
			    	groupseekbartv.setText("当前进度："+progress+"%");
			    	 	
			    	 	//设定所用的滑块与图片大小的比例
			    	    i=(int) (progress*zujd);
				
			    	// The product is truncated to whole pixels, for example 40 * 1.1 gives 44.
			    	// Default_Group_Text_Size keeps it for SaveInData.
			    	groupInImage.setTextSize(TypedValue.COMPLEX_UNIT_PX, i);
				
				
			    	 Default_Group_Text_Size=i;
								
					}
					
			}     
			});
		
	 
		nameInImage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Default_Name_Text_Size);
		// With the fallback 210 px and the first ratio of 3, the bar starts at 70.
		nameseekBar.setProgress((int) (Default_Name_Text_Size/mingjd));	//设定起始的位置
		
		nameseekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {@Override 
			public void onProgressChanged(SeekBar SeekBar, int progress,boolean fromUser) {
					int i;   
					
						if (SeekBar.getProgress()==SeekBar.getMax()){
							nameseekbartv.setTextColor(Color.GREEN);					
						 	
				        	nameseekbartv.setText("字体已放最大了！");
				        	return;}
						if(editname.length()==0){nameseekbartv.setText("请先录入姓名");} else  {
					
					  
				    	nameseekbartv.setText("当前进度："+progress+"%");
				    	 	
				    	 	//设定所用的滑块与图片大小的比例
				    	 	i=(int) (progress*mingjd);
				    	// For example, progress 50 with a name ratio of 3.4 gives 170 px. The cast
				    	// truncates any fraction.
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
					    // An empty name field resets the bar to 0. The nested progress callback
					    // only shows the prompt, so the name keeps its size.
					    if(editname.length()==0){SeekBar.setProgress(0);nameseekbartv.setText("请先录入姓名");}//不让动滑块
					
				}
			
			});	
		
		
		endInImage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Default_End_Text_Size);
		// The end size uses the same ratio rule. With the fallback 50 px and ratio 1.1, the bar
		// starts at 45.
		endseekBar.setProgress((int) (Default_End_Text_Size/endjd));	//设定起始的位置
			
		endseekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {@Override 
			public void onStopTrackingTouch(SeekBar SeekBar) {
					endseekbartv.setText("拖动停止");
					endseekbartv.setTextColor(Color.GRAY);
					endseekbartv.setText("请按滑块调落款字大小");
				    if(editend.length()==0){SeekBar.setProgress(0);endseekbartv.setText("请先录入落款");}//不让动滑块

			}
					
			@Override 
			public void onStartTrackingTouch(SeekBar SeekBar) {                                             
				   endseekbartv.setText("开始拖动");						
			}
			
			@Override 
			public void onProgressChanged(SeekBar SeekBar, int progress,boolean fromUser) {
				float i;   
				
					if (SeekBar.getProgress()==SeekBar.getMax()){
						endseekbartv.setTextColor(Color.GREEN);					
					 	
		        	endseekbartv.setText("字体已放最大了！");
		        	return;}
					if(editend.length()==0){endseekbartv.setText("请录入落款");} else  {
				
				  
			    	endseekbartv.setText("当前进度："+progress+"%");
			    	 	
			    	 	//设定所用的滑块与图片大小的比例
			    	    i=(float) (progress*endjd);
			    	    
						// Unlike the other two lines, the end size is kept as a float. For
						// example, progress 45 with ratio 1.5 gives 67.5 px, and the toast shows
						// Math.round of it, 68.
						endInImage.setTextSize(TypedValue.COMPLEX_UNIT_PX, i);
								    			    	
				    	Default_End_Text_Size=i;
	    			 
	    			 Toast toast = Toast.makeText(MainActivity.this,"组字大小：:"+Math.round(i), Toast.LENGTH_LONG);
						// This relies on the default toast view being a LinearLayout whose first
						// child is the message TextView.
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
		// the spinner at its layout position and typeface unchanged. The fallback "楷体" read in
		// onCreate picks the first case.
		switch (Default_Group_Text_Type) {
		case "楷体":
			 hmzx_spinner.setSelection(0,true); 
		 // Typeface.createFromAsset throws a RuntimeException when the named font file is missing
		 // from assets, so each file named here must be packaged.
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
		 
		// If no case matched, typeface is still null on this first use, and setTypeface(null)
		// gives the default typeface.
		groupInImage.setTypeface(typeface);
		 
		hmzx_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {									
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {	
			// The font file comes from the picked text, not its position, so type1 may list the
			// fonts in any order as long as each text matches one of the names below.
			String[] types =getResources().getStringArray(R.array.type1);  				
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
			groupInImage.setTypeface(typeface);		
			Default_Group_Text_Type=types[arg2];
			
		}
			
			public void onNothingSelected(AdapterView<?> arg0) {	
								
			 }
		});
	
		
		//快传模式下不允许黑色字
		if(Default_Group_Text_Color.equalsIgnoreCase("红")){
			hmys_spinner.setSelection(0,true); groupInImage.setTextColor(Color.RED);}
		// "黑" is refused for every 快 unit. In that case neither the colour nor the spinner
		// changes, but Default_Group_Text_Color stays "黑" and is saved back unchanged.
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
			// For a 快 unit this only shows a warning and keeps the previous colour. The line below
			// still records "黑" as the group colour.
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
			Default_Group_Text_Color=colors[arg2];
		}
			
			public void onNothingSelected(AdapterView<?> arg0) {	
								
			 }
		});
		
		
		

		// With no matching case, the name line gets whatever typeface the group step left in the
		// shared field. The fallback "隶书" read in onCreate picks the third case.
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
		
		// With no match, this reuses the typeface left by the group step, as the existing note
		// says.
		nameInImage.setTypeface(typeface);
		// Uses R.array.type2 in the same way as the group listener, and also shows a toast for
		// every selection.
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
			// The colour is applied before the spinner is moved. For a 快 unit, a stored "黑"
			// changes neither.
			nameInImage.setTextColor(Color.RED);
			mzys_spinner.setSelection(0,true);
			}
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
						// The name colour listener, unlike the other two, also moves the spinner
						// back to index 0, which reports index 0 through this listener as well.
						mzys_spinner.setSelection(0,true);
						
						
						}else{
						nameInImage.setTextColor(Color.BLACK);
					}
				
				}
			if(colors[arg2].equalsIgnoreCase("白")){
				nameInImage.setTextColor(Color.WHITE);
				
				}
			// This records the text at the reported index, even when a black choice was refused.
			Default_Name_Text_Color=colors[arg2];
		}
			
			public void onNothingSelected(AdapterView<?> arg0) {	
								
			 }
		});
		
		// This switch has no default case, so an unknown stored end font reuses the name step's
		// typeface.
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
		// Reads R.array.type3 and, unlike the group and name listeners, shows no toast.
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
				// The end colour list comes from R.array.color3, while the group and name use
				// R.array.color. Only the texts "红", "黑" and "白" change the colour.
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
				Default_End_Text_Color=colors3[arg2];					
		}
			
			public void onNothingSelected(AdapterView<?> arg0) {	
								
			 }
		});
		
		
		cbx_group = (CheckBox) findViewById(R.id.group_show_check);

			
		cbx_group.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){		        
		      // The parameter shadows the field with the same name, so the field is not updated
		      // here.
		      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked_groupshow) {        
		        if(isChecked_groupshow){groupInImage.setVisibility(TextView.VISIBLE);}else{	groupInImage.setVisibility(TextView.INVISIBLE);}
		        // setChecked with the state the box already has does not call the listener again,
		        // so this causes no loop.
		        cbx_group.setChecked(isChecked_groupshow);
		    }
		    });		
		
	
		cbx_orgnize = (CheckBox) findViewById(R.id.orgnize_check);
		
	
		
		//组方是否显示
		 cbx_orgnize.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
	        @Override
	      public void onCheckedChanged(CompoundButton buttonView,boolean isChecked_orgnizeshow) {	            
	          // The same shadowing applies: the field isChecked_orgnizeshow keeps the value read
	          // in onCreate.
	          if(isChecked_orgnizeshow){endInImage.setVisibility(TextView.VISIBLE);} else{endInImage.setVisibility(TextView.INVISIBLE);}
	          cbx_orgnize.setChecked(isChecked_orgnizeshow);
	        }
	        });		        
	    		
	  	// This compares with the four-letter text "null", not a null reference. Setting the text
	  	// runs the group watcher, which shows the line.
	  	if(roger_group.equalsIgnoreCase("null")){
			editgroup.setText("示例单位");
		}else{
			editgroup.setText(roger_group);
		}

		lpwhm = new ListPopupWindow(this);
		// ArrayAdapter keeps this list object, so entries that save_data adds or the marker click
		// removes are the ones the popup lists.
		lpwhm.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, group_list));
		lpwhm.setAnchorView(editgroup);
		lpwhm.setModal(true);
		lpwhm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int pos, long arg3) {
				// With only one entry, normally the marker, a click does nothing.
				if (group_list.get(pos)!=null 
				        && group_list.size() > 1
				        ) {	
					
					if(group_list.get(pos).equalsIgnoreCase("会名列表清前半")) {
						// The first size/2 entries are removed, from the last of them back to index 0,
						// so no removal shifts an entry still to be visited. For example,
						// [a,b,c,marker] becomes [c,marker]. The marker itself is never removed.
						for(int i=group_list.size()/2-1;i>=0;i--)
			            {if(!"会名列表清前半".equalsIgnoreCase(group_list.get(i))){group_list.remove(i);}}
						
						
						// show is called again so that the popup stays open with the shorter list.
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
			public boolean onTouch(View v, MotionEvent event) {
				// Index 2 of getCompoundDrawables() is the right-hand drawable. The layout must give editgroup a right drawable, because
				// this line dereferences it. Only a release within that icon's width from the
				// right edge opens the list; every other event returns false and goes on to the
				// EditText.
				if (event.getAction() == MotionEvent.ACTION_UP	&& event.getX() >= editgroup.getWidth()
							- editgroup.getCompoundDrawables()[2].getBounds()
									.width()) {
					lpwhm.show();
				} else {
				  return false;
				 }
				return true;
			}
		});			
		
				
		// Setting the name runs many_name and the preview watcher. A saved name longer than five
		// characters is split into the list at this point.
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
						// This uses the same rule as the group list: the first size/2 entries go,
						// and an entry equal to the marker is never removed.
						for(int i=name_list.size()/2-1;i>=0;i--)
			            {if(!"姓名列表清前半".equalsIgnoreCase(name_list.get(i))){name_list.remove(i);}}
				     
					        // Unlike the group popup, clearing the name list closes the popup.
					        lpwxm.dismiss();
					}else{
						editname.setText(name_list.get(pos));	
					        lpwxm.dismiss();
					}}
				}
			});
								
		editname.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP	&& event.getX() >= editname.getWidth()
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
		// the start of onCreate.
		if(roger_orgnize.equalsIgnoreCase("null")){
			editend.setText("21年9月智造");
		}else{
			editend.setText(roger_orgnize);
		}
		// The boxes are restored after the texts, whose watchers show their lines, so that after a
		// start each line shows as its box says.
		if(isChecked_groupshow)		{cbx_group.setChecked(true); groupInImage.setVisibility(TextView.VISIBLE);}	else{cbx_group.setChecked(false);groupInImage.setVisibility(TextView.INVISIBLE);}
		if(isChecked_orgnizeshow){cbx_orgnize.setChecked(true);endInImage.setVisibility(TextView.VISIBLE);}else{cbx_orgnize.setChecked(false);endInImage.setVisibility(TextView.INVISIBLE);}
		
		
			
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
								// entries the first two are removed.
								for(int i=orgnize_list.size()/2-1;i>=0;i--)
					            {if(!"组方列表清前半".equalsIgnoreCase(orgnize_list.get(i))){orgnize_list.remove(i);}}
							
							 lpwzf.show();
						}else{
					
						     // Setting the text runs the end watcher, which shows the line even if
						     // cbx_orgnize is unchecked.
						     editend.setText(orgnize_list.get(pos));
						     lpwzf.dismiss();
						}}
						}
					});
				
				// Like the other two fields, this needs a right-hand compound drawable, because
				// the touch test reads its bounds.
				editend.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
					
						if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= editend.getWidth()
									- editend.getCompoundDrawables()[2].getBounds() .width()) {
							lpwzf.show();
						} else {
						  return false;
						 }
						return true;
					}
				});
	}
	

	/**
	 * Stores any new group, name or end text in its list. Without location permission it asks for
	 * it and stops. Otherwise it captures, converts and launches BleIntoStart with mode and
	 * buffers, but without the list_total or now_serial extras.
	 */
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
				// This removes the last entry, which is taken to be the marker, then appends the
				// text and the marker again. For example, [a, marker] with "b" becomes [a, b,
				// marker]. onCreate guarantees that at least one entry exists.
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
		int hasLocationPermission = checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
		// If permission is missing, the image is not built on this call, and the user has to
		// confirm again after granting it.
		if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
			if (!shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
				showMessageOKCancel("请你授权蓝牙和位置功能", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},REQUEST_CODE_ASK_PERMISSIONS);
					}
				});
			}
			else {
					requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},REQUEST_CODE_ASK_PERMISSIONS);
			  }
        }
		else {//确定组建的图像
			// convertToBMW both returns the thresholded bitmap and fills the static buffers that
			// the bundle below reads.
			Bitmap bm=loadBitmapFromView(containerView);
			Bitmap bwr= convertToBMW(bm);

			// Only the 2.9, 3.7 and 4.2 units set the mode here. Larger units keep the previous
			// roger_mode.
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
			// The preview bitmap goes through a BitmapBinder, while the two byte arrays go in the
			// bundle directly.
			b.putBinder("bitmap",new BitmapBinder(bwr));
			intent_back.putExtras(b);
			startActivityForResult(intent_back,6);		
			}
	    }
		
	public void confirm(View view) {
	    // save_data may start a permission request, but the image is still built and sent right
	    // away.
	    save_data();//先保存好数据，然后判断模式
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
		// The mode stays as set above or as left by an earlier run. make_one_image_data sends
		// list_total 1 and serial 0 for modes "2" and "26".
		make_one_image_data();
    }

	//把一个View生成一个Bitmap
	public Bitmap loadBitmapFromView(View v) {
		// The view must already be laid out; a zero width or height makes createBitmap throw.
		// It is laid out again at its current size, so that texts set just before are drawn whole;
		// the lines keep their positions, which are set with setX/setY.
		v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
		v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
		// The capture uses the container at its on-screen size, for example 1080 wide. zoomBitmap
		// below then brings it to the label size.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		// After this, the bitmap is exactly styleWidth x styleHeight, and convertToBMW relies on
		// that width.
		b=zoomBitmap(b,styleWidth,styleHeight);
		return b;
	}
	//防止点击时候出现超出边界范围
	private float calPosition(float left, float right, float c) {
		// This clamps c into the range from left to right. For example, with left -10 and right
		// 770, 800 becomes 770 and -20 becomes -10.
		float c_ruler=0;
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
		ops.inJustDecodeBounds = true;
		// The first pass only reads the dimensions into ops. The second pass decodes with the
		// inSampleSize that Utility.calculateInSampleSize returns for 600 and 800.
		BitmapFactory.decodeResource(getResources(), res_id, ops);
		ops.inSampleSize = Utility.calculateInSampleSize(ops, 600, 800);
		ops.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), res_id,
				ops);
		return bitmap;
	}

	/**
	 * Thresholds each channel against tmp, packs one bit per pixel into a buffer stored in bwtpsj
	 * and returns a w x h thumbnail of the two-colour image from ThumbnailUtils.extractThumbnail.
	 */
	public static Bitmap convertToBMW(Bitmap bmp, int w, int h,int tmp) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] pixels = new int[width * height];
		// The length is width*height/8 with integer division, so any pixels beyond a whole byte
		// have no bit.
		byte[] iBuff = new byte[width * height / 8];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		// 配置指定像素的填充方式
		for (int i = 0; i < height; i++) {
			StringBuilder sb = new StringBuilder();
			for (int j = 0; j < width; j++) {
				int grey = pixels[width * i + j];
				// The bits run down columns from the rightmost column. For width 8 and height 8,
				// the pixel at row 0, column 7 goes to byte 0 with mask 0x80, and row 1 of that
				// column gets mask 0x40.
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
				// A pixel counts as white only when it is exactly 0xFFFFFFFF. Any pixel that is
				// not fully opaque, or has a channel at or below tmp, becomes black with bit 0.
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
				iBuff[((width - 1 - j)* height + i) / 8] = (byte) (temp | ((con & 0xFF) >> i % 8));
			}
		}
		// This overwrites the shared static buffer. convertToBMW(Bitmap) also sets bwtpsj, so the
		// last conversion run decides what is sent.
		bwtpsj=iBuff;
		Bitmap newBmp = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		newBmp.setPixels(pixels, 0, width, 0, 0, width, height);
		Bitmap resizeBmp = ThumbnailUtils.extractThumbnail(newBmp, w, h);
		return resizeBmp;
	}
	//处理红色点和黑色点的函数
	public static Bitmap convertToRMW(Bitmap bmp, int w, int h,int tmp) {
		// Uses the same bit layout as the four-argument black/white method, but tests only the red
		// channel and stores the result in rwtpsj.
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
				// Green and blue are ignored, so any pixel with red above tmp, white included,
				// gets bit 1 and is drawn black in the returned bitmap.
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
				iBuff[((width - 1 - j)* height + i) / 8] = (byte) (temp | ((con & 0xFF) >> i % 8));
			}
		}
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

	/**
	 * Both items are handled here, and then the call still passes on to super, whose result is
	 * returned.
	 */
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

		return super.onOptionsItemSelected(item);
	}
	//双发功能
private void double_send() {
	// Once the current texts are saved, the batch starts from the first list entry. Setting
	// editname runs the watchers, so the preview shows that name before capture.
	save_data();//先保存好数据，然后判断模式
	now_send_num=0;//记录当前的发送值
	roger_name=name_list.get(now_send_num);//从姓名列表得到的姓名
	editname.setText(roger_name);//载入界面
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
	// With now_send_num at 0, this sends list_total as the number of names, which is the list size
	// minus the marker.
	make_one_image_data();
}
	/**
	 * Adds the three current texts to their lists, each just before the marker, unless the same
	 * text is already there. It then asks for location permission if needed, without waiting for
	 * the answer.
	 */
	private void save_data() {//保存信息
		//首先保存数据，若群号等已存在就不保存
		roger_group=editgroup.getText().toString();
		if (roger_group!=null){//先判断不为空再检验是否与原始的相同
			boolean group_in=false;
			// The duplicate test uses equals, so it is case-sensitive and compares the text
			// exactly as typed, spaces included.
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
		int hasLocationPermission = checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
		// The request uses REQUEST_CODE_ASK_PERMISSIONS; its result is delivered separately, so the caller goes on
		// without waiting for the grant.
		if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
			// When shouldShowRequestPermissionRationale is false, for example on the first
			// request, an explanation dialog asks first. When it is true, the request is made
			// directly.
			if (!shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
				showMessageOKCancel("请你授权蓝牙和位置功能", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},REQUEST_CODE_ASK_PERMISSIONS);
					}
				});
			}
			else {
					requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},REQUEST_CODE_ASK_PERMISSIONS);
			    }
			}
	}

	/**
	 * Sends the current preview in batch mode "4" or "46" without list_total or now_serial. Units
	 * larger than 4.2 keep the previous mode.
	 */
	private void goto_ble() {


		Bitmap bm = loadBitmapFromView(containerView);
		Bitmap bwr=convertToBMW(bm);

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

		Bundle b = new Bundle();
		b.putByteArray("balck_white_data", bwtpsj);
		b.putByteArray("red_white_data", rwtpsj);
		b.putBinder("bitmap", new BitmapBinder(bwr));
		intent_back.putExtras(b);

		MainActivity.this.startActivityForResult(intent_back, 6);
	}
	/****************************************************************/

	
	

	/***************************************************************/

	private void delImage() {
		// Setting dtmap to null makes every later "图" choice fall back to the white base until a
		// new picture is picked.
		dtmap = null;

		imageView.setImageBitmap(zoomBitmap(((BitmapDrawable) MainActivity.this
				.getResources().getDrawable(R.drawable.white_base296_128))
				.getBitmap(), styleWidth, styleHeight));

		Toast.makeText(MainActivity.this, "存图空，白图替代", 2000).show();

		setImageMatchScreenWidth(imageView);

		// Index 5 is the one onCreate uses for "图". Selecting it runs the bottom listener, which
		// redraws from dtmap or the white base.
		choose_bottom_spinner.setSelection(5);
	}

	/***************************************************************/

	private void setImage() {
		// 打开本地图片里面的东西
		Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);

		getAlbum.setType(IMAGE_TYPE);

		// The result comes back to onActivityResult under IMAGE_CODE, and RESULT_OK is needed to
		// load it.
		startActivityForResult(getAlbum, IMAGE_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 可以根据多个请求代码来作相应的操作

		switch (requestCode) {

		case 6:
			// BleIntoStart results are accepted only with resultCode 1, and the data must carry
			// "send_over" as decimal text, because parseInt throws on anything else.
			if (resultCode == 1) {

				now_send_num = Integer.parseInt(data
						.getStringExtra("send_over"));

				// The returned list replaces the field. If the extra is missing, the field becomes
				// null and the size calls below fail.
				device_address_List.clear();

				device_address_List = data
						.getStringArrayListExtra("choosed_device_address_list");

				// For a single send, the count is lowered by one after the toast. The next single
				// send resets it to 0 anyway.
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

						// 999 marks the end of a batch. The counter is then set to the last device
						// index, so no further send is started from here.
						Toast toast = Toast.makeText(MainActivity.this,
								device_address_List.size() + "连发已完成。",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.TOP, 0, 0);
						toast.show();

						now_send_num = device_address_List.size() - 1;

					} else {

						// For example, with 5 devices and "send_over" of 2, this reports 2 sent
						// and 3 left, and continue_loopsend sends name_list entry 2.
						Toast toast = Toast.makeText(MainActivity.this,
								"已发" + now_send_num + "个，"
										+ "还剩"
										+ (device_address_List.size() - now_send_num)
										+ "个", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.TOP, 0, 0);
						toast.show();

						continue_loopsend();

					}
				}

			}

			break;
		case IMAGE_CODE:
			// Other result codes are only logged, and the current base picture stays.
			if (resultCode == RESULT_OK) {

				ContentResolver resolver = getContentResolver();

				/**
				 * 这里的requestCode跟startActivityForResult的第二个参数对应
				 */
				if (requestCode == IMAGE_CODE) {
					try {
						// 获得图片的uri
						Uri originalUri = data.getData();

						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor cursor = managedQuery(originalUri, proj, null,
								null, null);
						// The path is not needed to read the picture, and a provider may give no
						// cursor or no "_data" column.
						if (cursor != null && cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0) {
							cursor.moveToFirst();
						}
						// 把取到的Bitmap设在imageView上显示出来
						Bitmap bm = MediaStore.Images.Media
								.getBitmap(resolver, originalUri);
						// The full-size bitmap is kept so that later unit changes can rescale it.
						// The view gets a copy scaled to styleWidth x styleHeight.
						dtmap = bm;

						imageView.setImageBitmap(zoomBitmap(bm, styleWidth,
								styleHeight));

						setImageMatchScreenWidth(imageView);

						// Selecting index 5 switches the bottom choice to the picked picture
						// through the bottom listener.
						choose_bottom_spinner.setSelection(5);

					} catch (IOException e) {
						// Only IOException is caught here. Other failures while reading the
						// picture are not handled in this method.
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

		// A list of one entry holds only the marker, so there is nothing to step through.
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
			// For example, index 3 becomes 2, and entry 2 is written to editname, which updates
			// the preview.
			roger_number--;
			roger_name = name_list.get(roger_number);
			// The marker text is never put into the name field.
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

			// The last stop is size-2, the entry just before the marker. With 5 entries it stops
			// at index 3 and reports number 4 in one-based counting.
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
		// The width and height are scaled on their own, so the aspect ratio is not kept. For
		// example, 296x128 to 400x300 uses factors 1.351 and 2.344.
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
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
		// The image must be a BitmapDrawable, which setImageBitmap always gives. Any other
		// drawable would make this cast throw.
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
				// The view is made as wide as the screen, and its height follows the bitmap. For
				// example, a 1080-pixel screen and a 296x128 bitmap give a scale of 3.649 and a
				// height of 467.
				defaultHeight = Math.round(bitmap.getHeight() * scale);
				// imageView加载该图片后的实际宽高为如下数值
				dtimageWidth = defaultWidth;
				dtimageHeight = defaultHeight;

				// imageView的图片原始宽度为bitmap.getWidth()，高度为bitmap.getHeight()
				// 它的大小设置规则如下:
				ViewGroup.LayoutParams params = imageView.getLayoutParams();

				params.width = defaultWidth;
				params.height = defaultHeight;
				// The new size takes effect on the next layout. The posted request below makes
				// sure that layout happens.
				imageView.setLayoutParams(params);
				// A spinner's first selection calls this while the screen is being measured, and a
				// layout asked for then is lost: ask again once that pass is over.
				imageView.post(new Runnable() {
					@Override
					public void run() {
						imageView.requestLayout();
					}
				});
			}
		}
	}

	@Override
	protected void onStop() {

		// This saves before super.onStop, so the values reach preferences each time the activity
		// leaves the screen.
		SaveInData();

		super.onStop();
	}

	/**
	 * Writes every key that onCreate reads, plus the three list sizes as decimal text. Keys left
	 * over from a longer earlier list stay stored, but onCreate reads only up to the saved size.
	 */
	protected void SaveInData() {

		SharedPreferences mySharedPreferences = getSharedPreferences(
				PREFERENCE_NAME, Activity.MODE_PRIVATE);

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

		// The current field texts become the start texts for the next launch. The QR position is
		// not saved.
		editor.putString("name", "" + editname.getText());
		editor.putString("group", "" + editgroup.getText());
		editor.putString("orgnize", "" + editend.getText());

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

		// The checkbox states are read from the boxes, because the listeners never update the
		// boolean fields.
		editor.putBoolean("in_Checked_groupshow", cbx_group.isChecked());
		editor.putBoolean("in_Checked_orgnizeshow", cbx_orgnize.isChecked());

		// commit writes synchronously on this thread, and its boolean result is not checked.
		editor.commit();

	}
	/**
	 * The positive button runs the given listener. The negative button has no listener and only
	 * closes the dialog.
	 */
	private void showMessageOKCancel(String message,
			DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(this).setMessage(message)

		.setPositiveButton("确定授权", okListener).setNegativeButton("不予授权", null)

		.create().show();
	}

	/**
	 * * 方法名称：convertToBMW 黑白或者黑红白打印图片 *
	 * 
	 * @param bmp
	 *            原始图片 *
	 * @return 二值化后的图片，黑白和红白打印数组存入 bwtpsj 和 rwtpsj
	 */
	public Bitmap convertToBMW(Bitmap bmp) {
		// Each colour channel above 128 becomes 255, and the rest become 0. So 0xFF800000 turns
		// black, and 0xFF810000 turns red.
		int threshold = 128;  //黑白阀值
		byte bwtemp = (byte) 0xff;
		byte bwcon = (byte) 0xff;

		byte rwtemp = (byte) 0xff;// 单位字节
		byte rwcon = (byte) 0xff;//单位字节

		int width = bmp.getWidth();// 获取位图的宽
		int height = bmp.getHeight();// 获取位图的高
		// A 250-pixel width uses a fixed 4000 bytes, 250 columns of 16 bytes. Every other width
		// uses width*height/8, for example 4736 for 296x128 and 15000 for 400x300.
		if (width == 250) {
			this.image_array_num = 4000;
		} else {
			this.image_array_num = width * height / 8;
		}
		// Each buffer starts filled with 0xFF, every bit 1. The pixel loop only clears bits with
		// AND masks, so a bit left at 1 means white.
		byte bwBuff[] = new byte[this.image_array_num];
		byte rwBuff[] = new byte[this.image_array_num];

		if (width == 400 || width == 648 || width == 880 || width == 800) {
			//黑白初始化
			for (int y = 0; y < height; y++) {
				// Row-major widths fill height rows of width/8 bytes, and the column layouts below
				// fill width columns of height/8 bytes. Both cover the same total when the sizes
				// divide by 8.
				for (int x = 0; x < width / 8; x++) {
					bwBuff[y * width / 8 + x] = (byte) 0xff;
				}
			}
			//红白初始化
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width / 8; x++) {
					rwBuff[y * width / 8 + x] = (byte) 0xff;
				}
			}
		} else if (width == 250) {
			//黑白初始化
			for (int y = 0; y < 250; y++) {
				for (int x = 0; x < 16; x++) {
					bwBuff[y * 16 + x] = (byte) 0xff;
				}
			}
			//红白初始化
			for (int y = 0; y < 250; y++) {
				for (int x = 0; x < 16; x++) {
					rwBuff[y * 16 + x] = (byte) 0xff;
				}
			}
		} else {
			//转向图片初始化
			for (int y = 0; y < width; y++) {
				for (int x = 0; x < height / 8; x++) {
					bwBuff[y * height / 8 + x] = (byte) 0xff;
				}
			}
			//转向图片初始化
			for (int y = 0; y < width; y++) {
				for (int x = 0; x < height / 8; x++) {
					rwBuff[y * height / 8 + x] = (byte) 0xff;
				}
			}
		}

		int[] pixels = new int[width * height]; //通过位图的大小创建像素点数组
		// For every pixel, the loop first reads the target byte with the unit's index, then
		// classifies the pixel, builds a mask with one bit cleared and writes the byte ANDed with
		// that mask back to the same index.
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				//转向图片索引
				if (width == 212) {
					// The 212 layout stores one column per height/8 bytes, with rows counted from
					// the bottom.
					bwtemp = bwBuff[j * height / 8 + (height - 1 - i) / 8];
					rwtemp = rwBuff[j * height / 8 + (height - 1 - i) / 8];
				}
				//转向图片索引
				if (width == 250) {
					bwtemp = bwBuff[(width - 1 - j) * 16 + (128 - 1 - i) / 8];
					rwtemp = rwBuff[(width - 1 - j) * 16 + (128 - 1 - i) / 8];
				}
				//转向图片索引
				if (width == 296) {
					// For 296 wide, "快2.9寸上" maps pixel 0,0 to byte 0. The final branch, used by
					// "快2.9寸下", flips both axes, so pixel 0,0 goes to 295*16+15, the last byte,
					// 4735.
					if (Default_Unit_Type.equalsIgnoreCase("单2.9")) {
						bwtemp = bwBuff[j * height / 8 + i / 8];
						rwtemp = rwBuff[j * height / 8 + i / 8];
					} else if (Default_Unit_Type.equalsIgnoreCase("29Z10")) {
						bwtemp = bwBuff[j * height / 8 + (height - 1 - i) / 8];
						rwtemp = rwBuff[j * height / 8 + (height - 1 - i) / 8];
					} else if (Default_Unit_Type.equalsIgnoreCase("快2.9寸上")) {
						bwtemp = bwBuff[j * height / 8 + i / 8];
						rwtemp = rwBuff[j * height / 8 + i / 8];
					} else {
						// Every unit's read index must equal its write index further down, or the
						// AND would combine bits from two different bytes.
						bwtemp = bwBuff[(width - 1 - j) * height / 8 + (height - 1 - i) / 8];
						rwtemp = rwBuff[(width - 1 - j) * height / 8 + (height - 1 - i) / 8];
					}
				}
				//转向图片索引
				if (width == 416) {
					if (Default_Unit_Type.equalsIgnoreCase("快3.71寸上")) {
						bwtemp = bwBuff[(width - 1 - j) * height / 8 + i / 8];
						rwtemp = rwBuff[(width - 1 - j) * height / 8 + i / 8];
					} else {
						bwtemp = bwBuff[j * height / 8 + (height - 1 - i) / 8];
						rwtemp = rwBuff[j * height / 8 + (height - 1 - i) / 8];
					}
				}
				//转向图片索引
				if (width == 400) {
					// For 400 wide, rows take 50 bytes each. "4.2寸上" mirrors the columns, so
					// column 0 lands in byte 49 and column 399 in byte 0. "4.2寸下" flips the rows
					// instead.
					if (Default_Unit_Type.equalsIgnoreCase("快4.2寸")) {
						bwtemp = bwBuff[i * width / 8 + j / 8];
						rwtemp = rwBuff[i * width / 8 + j / 8];
					}

					if (Default_Unit_Type.equalsIgnoreCase("4.2寸上") ||
							Default_Unit_Type.equalsIgnoreCase("快4.2寸上")) {
						bwtemp = bwBuff[i * width / 8 + (width - 1 - j) / 8];
						rwtemp = rwBuff[i * width / 8 + (width - 1 - j) / 8];
					}
					if (Default_Unit_Type.equalsIgnoreCase("4.2寸下") ||
							Default_Unit_Type.equalsIgnoreCase("快4.2寸下")) {
						bwtemp = bwBuff[(height - 1 - i) * width / 8 + j / 8];
						rwtemp = rwBuff[(height - 1 - i) * width / 8 + j / 8];
					}
				}
				//转向图片索引
				if (width == 648) {

					// For 648 wide, the "上" unit flips both rows and columns, and the "下" unit
					// uses plain row-major order.
					if (Default_Unit_Type.equalsIgnoreCase("快5.8寸上")) {
						bwtemp = bwBuff[(height - 1 - i) * width / 8 + (width - 1 - j) / 8];
						rwtemp = rwBuff[(height - 1 - i) * width / 8 + (width - 1 - j) / 8];
					}
					if (Default_Unit_Type.equalsIgnoreCase("快5.8寸下")) {
						rwtemp = rwBuff[i * width / 8 + j / 8];
						bwtemp = bwBuff[i * width / 8 + j / 8];
					}
				}
				//转向图片索引
				if (width == 880) {
					if (Default_Unit_Type.equalsIgnoreCase("快7.5寸上")) {
						bwtemp = bwBuff[i * width / 8 + (width - 1 - j) / 8];
						rwtemp = rwBuff[i * width / 8 + (width - 1 - j) / 8];
					}
					if (Default_Unit_Type.equalsIgnoreCase("快7.5寸下")) {
						bwtemp = bwBuff[(height - 1 - i) * width / 8 + j / 8];
						rwtemp = rwBuff[(height - 1 - i) * width / 8 + j / 8];
					}
				}
				//转向图片索引
				if (width == 800) {
					if (Default_Unit_Type.equalsIgnoreCase("快7.6寸上")) {
						bwtemp = bwBuff[(height - 1 - i) * width / 8 + (width - 1 - j) / 8];
						rwtemp = rwBuff[(height - 1 - i) * width / 8 + (width - 1 - j) / 8];
					}
					if (Default_Unit_Type.equalsIgnoreCase("快7.6寸下")) {
						bwtemp = bwBuff[i * width / 8 + j / 8];
						rwtemp = rwBuff[i * width / 8 + j / 8];
					}
				}
				//得到原图片的像素点
				int grey = pixels[width * i + j];
				//保留原像素的透明度，将rgb取出
				int alpha = ((grey & 0xFF000000) >> 24);
				// The alpha value is shifted as a signed int, so an opaque pixel gives -1 rather
				// than 255. Shifting back by 24 restores 0xFF000000, and only a fully opaque pixel
				// can match the black or red test.
				int red = ((grey & 0x00FF0000) >> 16);
				int green = ((grey & 0x0000FF00) >> 8);
				int blue = (grey & 0x000000FF);
				//大于阀值的变為白色
				if (red > threshold) {
					red = 255;
				} else {
					red = 0;
				}

				//大于阀值的变為白色
				if (blue > threshold) {
					blue = 255;
				} else {
					blue = 0;

				}

				//大于阀值的变為白色
				if (green > threshold) {
					green = 255;
				} else {
					green = 0;
				}
				// After thresholding, an opaque pixel is one of eight colours. Only exact black
				// and exact red clear a bit, and every other colour is treated as white.
				pixels[width * i + j] = alpha << 24 | red << 16 | green << 8 | blue;

				//黑白红白处理

				if (pixels[width * i + j] == 0xff000000) {  //黑
					pixels[width * i + j] = 0xff000000;
					// A black pixel clears one bit in the black/white buffer only, so rwcon stays
					// 0xFF and the red buffer keeps a 1 there.
					bwcon = (byte) 0xff;
					rwcon = (byte) 0xff;
					//快4.2寸
					if (width == 400 && (Default_Unit_Type.equalsIgnoreCase("快4.2寸")
							|| Default_Unit_Type.equalsIgnoreCase("快4.2寸下")
							|| Default_Unit_Type.equalsIgnoreCase("4.2寸下"))) {
						// Row-major layouts use the column for the bit: 7 - j%8 puts the leftmost
						// pixel in the high bit. For example, column 10 gives ~0x20, which is
						// 0xDF. The mirrored units use j%8 instead.
						bwcon = (byte) (~(1 << (7 - j % 8)));
					} else //快4.2寸
						if (width == 400 && (Default_Unit_Type.equalsIgnoreCase("快4.2寸上")
								|| Default_Unit_Type.equalsIgnoreCase("4.2寸上"))) {
							bwcon = (byte) (~(1 << (j % 8)));
						} else	//单2.9    快2.9    快3.71
						if (Default_Unit_Type.equalsIgnoreCase("单2.9")
								|| Default_Unit_Type.equalsIgnoreCase("快3.71寸上")
								|| Default_Unit_Type.equalsIgnoreCase("快2.9寸上")) {
							bwcon = (byte) (~(1 << (7 - i % 8)));
						} else//快5.8
							if (width == 648 && Default_Unit_Type.equalsIgnoreCase("快5.8寸下")) {
								bwcon = (byte) (~(1 << (7 - j % 8)));
							} else
								if (width == 648 && Default_Unit_Type.equalsIgnoreCase("快5.8寸上")) {
									bwcon = (byte) (~(1 << (j % 8)));
								} else//快7.6
									if (width == 800 && Default_Unit_Type.equalsIgnoreCase("快7.6寸下")) {
										bwcon = (byte) (~(1 << (7 - j % 8)));
									} else
										if (width == 800 && Default_Unit_Type.equalsIgnoreCase("快7.6寸上")) {
											bwcon = (byte) (~(1 << (j % 8)));
										} else//快7.5
											if (width == 880 && Default_Unit_Type.equalsIgnoreCase("快7.5寸下")) {
												bwcon = (byte) (~(1 << (7 - j % 8)));
											} else if (width == 880 && Default_Unit_Type.equalsIgnoreCase("快7.5寸上")) {
												bwcon = (byte) (~(1 << (j % 8)));
											} else  //快7.5
												if (width == 880 && Default_Unit_Type.equalsIgnoreCase("快7.5寸下")) {
													bwcon = (byte) (~(1 << (7 - j % 8)));
												} else if (width == 880 && Default_Unit_Type.equalsIgnoreCase("快7.5寸上")) {
													bwcon = (byte) (~(1 << (j % 8)));
												} else {
													// The remaining layouts take the bit from the row,
													// low bit first. For example, row 9 gives ~0x02,
													// which is 0xFD.
													bwcon = (byte) (~(1 << (i % 8)));
												}

				} else if (pixels[width * i + j] == 0xffff0000) {  //红
					// A red pixel clears a bit only in the red/white buffer, using the same
					// position rules as black.
					pixels[width * i + j] = 0xffff0000;

					bwcon = (byte) 0xff;
					rwcon = (byte) 0xff;
					//快4.2寸
					if (width == 400 && (Default_Unit_Type.equalsIgnoreCase("快4.2寸")
							|| Default_Unit_Type.equalsIgnoreCase("快4.2寸下")
							|| Default_Unit_Type.equalsIgnoreCase("4.2寸下"))) {
						rwcon = (byte) (~(1 << (7 - j % 8)));
					} else //快4.2寸
						if (width == 400 && (Default_Unit_Type.equalsIgnoreCase("快4.2寸上")
								|| Default_Unit_Type.equalsIgnoreCase("4.2寸上"))) {
							rwcon = (byte) (~(1 << (j % 8)));
						} else	//单2.9    快2.9    快3.71
							if (Default_Unit_Type.equalsIgnoreCase("单2.9")
									|| Default_Unit_Type.equalsIgnoreCase("快3.71寸上")
									|| Default_Unit_Type.equalsIgnoreCase("快2.9寸上")) {
								rwcon = (byte) (~(1 << (7 - i % 8)));
							} else//快5.8
								if (width == 648 && Default_Unit_Type.equalsIgnoreCase("快5.8寸下")) {
									rwcon = (byte) (~(1 << (7 - j % 8)));
								} else
									if (width == 648 && Default_Unit_Type.equalsIgnoreCase("快5.8寸上")) {
										rwcon = (byte) (~(1 << (j % 8)));
									} else//快7.6
										if (width == 800 && Default_Unit_Type.equalsIgnoreCase("快7.6寸下")) {
											rwcon = (byte) (~(1 << (7 - j % 8)));
										} else
											if (width == 800 && Default_Unit_Type.equalsIgnoreCase("快7.6寸上")) {
												rwcon = (byte) (~(1 << (j % 8)));
											} else//快7.5
												if (width == 880 && Default_Unit_Type.equalsIgnoreCase("快7.5寸下")) {
													rwcon = (byte) (~(1 << (7 - j % 8)));
												} else if (width == 880 && Default_Unit_Type.equalsIgnoreCase("快7.5寸上")) {
													rwcon = (byte) (~(1 << (j % 8)));
												} else {
													rwcon = (byte) (~(1 << (i % 8)));
												}

				} else {//白
					// The preview shows white here, and both masks leave the byte unchanged.
					pixels[width * i + j] = 0xffffffff;
					bwcon = (byte) 0xff;
					rwcon = (byte) 0xff;
				}

				if (width == 212) {
					bwBuff[j * height / 8 + (height - 1 - i) / 8] = (byte) (bwtemp & bwcon); //黑
					rwBuff[j * height / 8 + (height - 1 - i) / 8] = (byte) (rwtemp & rwcon); //红
				}
				if (width == 250) {
					bwBuff[(width - 1 - j) * 16 + (128 - 1 - i) / 8] = (byte) (bwtemp & bwcon);//黑
					rwBuff[(width - 1 - j) * 16 + (128 - 1 - i) / 8] = (byte) (rwtemp & rwcon);//红
				}
				// For 296 wide, the byte is read again with exactly the index used for the write
				// below, so the AND always applies to the byte being written.
				if (width == 296) {
					if (Default_Unit_Type.equalsIgnoreCase("单2.9")) {
						bwtemp = bwBuff[j * height / 8 + i / 8];
						rwtemp = rwBuff[j * height / 8 + i / 8];
					} else if (Default_Unit_Type.equalsIgnoreCase("29Z10")) {
						bwtemp = bwBuff[j * height / 8 + (height - 1 - i) / 8];
						rwtemp = rwBuff[j * height / 8 + (height - 1 - i) / 8];
					} else if (Default_Unit_Type.equalsIgnoreCase("快2.9寸上")) {
						bwtemp = bwBuff[j * height / 8 + i / 8];
						rwtemp = rwBuff[j * height / 8 + i / 8];
					} else {
						bwtemp = bwBuff[(width - 1 - j) * height / 8 + (height - 1 - i) / 8];
						rwtemp = rwBuff[(width - 1 - j) * height / 8 + (height - 1 - i) / 8];
					}
					if (Default_Unit_Type.equalsIgnoreCase("单2.9") || Default_Unit_Type.equalsIgnoreCase("快2.9寸上")) {
						bwBuff[j * height / 8 + i / 8] = (byte) (bwtemp & bwcon); //黑
						rwBuff[j * height / 8 + i / 8] = (byte) (rwtemp & rwcon); //红
					} else if (Default_Unit_Type.equalsIgnoreCase("29Z10")) {
						bwBuff[j * height / 8 + (height - 1 - i) / 8] = (byte) (bwtemp & bwcon);//黑
						rwBuff[j * height / 8 + (height - 1 - i) / 8] = (byte) (rwtemp & rwcon);//红
					} else {
						bwBuff[(width - 1 - j) * height / 8 + (height - 1 - i) / 8] = (byte) (bwtemp & bwcon);//黑
						rwBuff[(width - 1 - j) * height / 8 + (height - 1 - i) / 8] = (byte) (rwtemp & rwcon);//红
					}
				}
				if (width == 416) {
					if (Default_Unit_Type.equalsIgnoreCase("快3.71寸上")) {
						bwBuff[(width - 1 - j) * height / 8 + i / 8] = (byte) (bwtemp & bwcon);//黑
						rwBuff[(width - 1 - j) * height / 8 + i / 8] = (byte) (rwtemp & rwcon);//红
					} else {
						bwBuff[j * height / 8 + (height - 1 - i) / 8] = (byte) (bwtemp & bwcon);//黑
						rwBuff[j * height / 8 + (height - 1 - i) / 8] = (byte) (rwtemp & rwcon);//红
					}
				}
				if (width == 400) {
					if (Default_Unit_Type.equalsIgnoreCase("快4.2寸")) {
						bwBuff[i * width / 8 + j / 8] = (byte) (bwtemp & bwcon);//黑
						rwBuff[i * width / 8 + j / 8] = (byte) (rwtemp & rwcon);//红
					}
					if (Default_Unit_Type.equalsIgnoreCase("快4.2寸上") ||
							Default_Unit_Type.equalsIgnoreCase("4.2寸上")) {
						bwBuff[i * width / 8 + (width - 1 - j) / 8] = (byte) (bwtemp & bwcon);//黑
						rwBuff[i * width / 8 + (width - 1 - j) / 8] = (byte) (rwtemp & rwcon);//红
					}
					if (Default_Unit_Type.equalsIgnoreCase("快4.2寸下") ||
							Default_Unit_Type.equalsIgnoreCase("4.2寸下")) {
						bwBuff[(height - 1 - i) * width / 8 + j / 8] = (byte) (bwtemp & bwcon);//黑
						rwBuff[(height - 1 - i) * width / 8 + j / 8] = (byte) (rwtemp & rwcon);//红
					}
				}
				if (width == 648) {
					if (Default_Unit_Type.equalsIgnoreCase("快5.8寸上")) {
						bwBuff[(height - 1 - i) * width / 8 + (width - 1 - j) / 8] = (byte) (bwtemp & bwcon);//黑
						rwBuff[(height - 1 - i) * width / 8 + (width - 1 - j) / 8] = (byte) (rwtemp & rwcon);//红
					}
					if (Default_Unit_Type.equalsIgnoreCase("快5.8寸下")) {
						// The compound form also updates the temp, but the stored value is the
						// same as with a plain AND.
						rwBuff[i * width / 8 + j / 8] = (byte) (rwtemp &= rwcon);//红
						bwBuff[i * width / 8 + j / 8] = (byte) (bwtemp &= bwcon);//黑
					}
				}
				if (width == 880) {
					if (Default_Unit_Type.equalsIgnoreCase("快7.5寸上")) {
						bwBuff[i * width / 8 + (width - 1 - j) / 8] = (byte) (bwtemp & bwcon);//黑
						rwBuff[i * width / 8 + (width - 1 - j) / 8] = (byte) (rwtemp &= rwcon);//红
					}
					if (Default_Unit_Type.equalsIgnoreCase("快7.5寸下")) {
						bwBuff[(height - 1 - i) * width / 8 + j / 8] = (byte) (bwtemp &= bwcon);//黑
						rwBuff[(height - 1 - i) * width / 8 + j / 8] = (byte) (rwtemp &= rwcon);//红
					}
				}
				if (width == 800) {
					if (Default_Unit_Type.equalsIgnoreCase("快7.6寸上")) {
						bwBuff[(height - 1 - i) * width / 8 + (width - 1 - j) / 8] = (byte) (bwtemp & bwcon);//黑
						rwBuff[(height - 1 - i) * width / 8 + (width - 1 - j) / 8] = (byte) (rwtemp & rwcon);//红
					}
					if (Default_Unit_Type.equalsIgnoreCase("快7.6寸下")) {
						bwBuff[i * width / 8 + j / 8] = (byte) (bwtemp & bwcon);//黑
						rwBuff[i * width / 8 + j / 8] = (byte) (rwtemp & rwcon);//红
					}
				}

			}
		}

		// For these layouts, the red buffer is inverted, so 1 now marks red. For example, a byte
		// with one red pixel, 0xFD, becomes 0x02. The loop walks the column-major shape, width
		// columns of height/8 bytes.
		if (width == 212 || width == 416 || Default_Unit_Type.equalsIgnoreCase("29Z10")) {
			for (int y = 0; y < width; y++) {
				for (int x = 0; x < height / 8; x++) {
					rwBuff[y * height / 8 + x] = (byte) (~(rwBuff[y * height / 8 + x]));
				}
			}
		}
		// "快4.2寸" inverts its red buffer in the row-major shape, height rows of width/8 bytes.
		if (width == 400 && Default_Unit_Type.equalsIgnoreCase("快4.2寸")) { //快4.2寸的红白数据取反
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width / 8; x++) {
					rwBuff[y * width / 8 + x] = (byte) (~(rwBuff[y * width / 8 + x]));
				}
			}
		}

		// Publishing both buffers to the static fields is how the callers get the packed data. The
		// returned bitmap only shows the thresholded colours.
		bwtpsj = bwBuff;
		rwtpsj = rwBuff;

		// The returned preview has the input's size, and each pixel is black, red or white.
		Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return mBitmap;
	}

	/**
	 * The dialog cannot be cancelled with back or an outside tap, so one of its two buttons must
	 * be pressed, and each sets diaturn.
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
	 * Splits on single spaces and inserts two spaces into each two-character piece, so "AB"
	 * becomes "A  B". Each piece not already present is added just before the marker. Two spaces
	 * in a row give an empty piece, which is added like any other.
	 */
	public void testSplitString(String longstr) throws Exception {

		String[] split = longstr.split(" ");// 根据空格分割
		for (String string : split) {
			String newname = string;
				if (newname.length() == 2) {
					newname = newname.substring(0, 1) + "  "	+ newname.substring(1);	//在2字姓名中插2空格
				}
				if (newname != null){
					boolean Ifs = false;
					for (int q = 0; q < name_list.size(); q++) {
					turn = name_list.get(q);
					// The duplicate test compares the padded piece, so "A  B" already in the list
					// stops a second "AB" from being added.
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

	/**
	 * Sets the name field and then replaces the name popup and its touch handler. After this,
	 * clearing half the list reopens the popup instead of closing it.
	 */
	public void re_go_editname() {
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
						// The first size/2 entries are removed, from the last of them back to
						// index 0, so no removal shifts an entry still to be visited.
						for(int i=name_list.size()/2-1;i>=0;i--){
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
				// Anything other than a release on the icon returns false, so normal editing still
				// reaches the EditText.
				boolean lastReturn = false;
				if (event.getAction() == MotionEvent.ACTION_UP) {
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

		// The batch index is also used as the name index. It must be below name_list.size(), or
		// get throws.
		roger_name = name_list.get(now_send_num);
		editname.setText(roger_name);
		String name_text = name_list.get(now_send_num);
		if (name_text.length() == 2) {
			name_text = name_text.substring(0, 1) + " " + name_text.substring(1);
		}
		// The preview text is set here directly, with one space between two characters, in the
		// same way as the name watcher.
		nameInImage.setText(name_text.replace("\r", "").replace("\n", ""));

		// The 50 ms pause runs on the calling thread before the capture. loadBitmapFromView then
		// measures and lays out the container itself.
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Now that now_send_num is above 0, the batch branch sends the device count and the device
		// list.
		make_one_image_data();

		 Toast toast = Toast.makeText(this, "序数是："+ now_send_num, Toast.LENGTH_LONG);      
		 toast.setGravity(Gravity.TOP, 0, 0);
		 toast.show();
	}

	public void make_one_image_data() {
		Bitmap bm = loadBitmapFromView(containerView);
		// The conversion fills the static buffers before the bundle below reads them.
		Bitmap bwr = convertToBMW(bm);

		Intent intent_back = new Intent();
		intent_back.setClass(this, BleIntoStart.class);
				
		// Single-send modes always report a total of 1 and serial 0, which also resets the batch
		// counter.
		if (roger_mode.equals("2") || roger_mode.equals("26")){
			choose_num = 1;
			now_send_num = 0;
		}
		// For modes "4" and "46", serial 0 reports the name count, the list less its trailing
		// marker entry. Later serials report the device count and pass the device list. Other
		// modes keep the previous choose_num.
		if (roger_mode.equals("4") || roger_mode.equals("46")){
			// For example, [a, b, c, marker] at serial 0 sends list_total "3".
			if(now_send_num == 0){
				choose_num = name_list.size() - 1;
			}else{
				choose_num = device_address_List.size();
				intent_back.putStringArrayListExtra("choosed_device_address_list", device_address_List);
			}
		}
		intent_back.putExtra("list_total", choose_num + "");
		intent_back.putExtra("mode", roger_mode);
		intent_back.putExtra("now_serial", now_send_num + "");
		Bundle b = new Bundle();
		b.putByteArray("balck_white_data", bwtpsj);
		b.putByteArray("red_white_data", rwtpsj);
		b.putBinder("bitmap", new BitmapBinder(bwr));
		intent_back.putExtras(b);
		// All sends use request code 6, and their results come back to the case 6 branch of
		// onActivityResult.
		startActivityForResult(intent_back, 6);
	}


	private class SimpleGestureListenerImpl extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// Each detector counts its own scroll calls. The view is moved only when that count is
			// a multiple of 5.
			count++;

			// onScroll reports the distance as the previous position minus the current one, so
			// subtracting it follows the finger.
			mDx -= distanceX;
			mDy -= distanceY;
			// The offset is clamped so that the line stays inside the image. For example, with the
			// image at 0 and 1080 wide and a line at 10 and 300 wide, the offset stays between -10
			// and 770.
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
			// The position is recorded on every call, moved or not, and SaveInData stores it as
			// the name start point.
			Default_nameInImage_x = nameInImage.getX();
			Default_nameInImage_y = nameInImage.getY();

			return true;
		}
	}

	private class endSimpleGestureListenerImpl extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// The end line uses the same drag rules with its own counter and offsets.
			ecount++;

			emDx -= distanceX;
			emDy -= distanceY;
			// Clamping keeps the end line's left and right edges within the image view's
			// horizontal span.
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

	private class groupSimpleGestureListenerImpl extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// The group line uses the same drag rules with its own counter and offsets.
			gcount++;

			gmDx -= distanceX;
			gmDy -= distanceY;
			// The bounds are recomputed from the line's current position on each call, so they
			// move as the line moves.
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

	private class qrSimpleGestureListenerImpl extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// The QR picture uses the same drag rules with its own counter and offsets.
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
			// A toast with the QR coordinates is shown on every scroll call. These coordinates are
			// kept only in memory and are not saved.
			Toast.makeText(getApplicationContext(), "维X位:" + Default_qrimageview_x + "维Y位:" + Default_qrimageview_y, Toast.LENGTH_LONG).show();

			return true;
		}
	}

}
