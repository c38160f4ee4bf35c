package com.zenrevex.jczq;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;

/**
 * The suppression covers the whole class, so unchecked generic casts anywhere in it raise no
 * compiler warning.
 */
@SuppressWarnings("unchecked")
public class MainActivity extends Activity {

	/**
	 * MIME wildcard that accepts any image subtype rather than one specific format.
	 */
	private final String IMAGE_TYPE = "image/*";
	/**
	 * Request code for the image pick. A result arriving with another code belongs to a different
	 * request.
	 */
	private final int IMAGE_CODE = 0; 
	private Bitmap bitmap = null;
	private Bitmap dtmap = null;
	/**
	 * Static, so these two buffers are shared by every instance of the activity and outlive a
	 * recreated activity. Both start as null.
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
	private float mDx;
    private float mDy;
    private float qmDx;
    private float qmDy;
    private float gmDx;
    private float gmDy;
    private float emDx;
    private float emDy;
    private float imagePositionX;
    private float imagePositionY;
    private float imageHeight;
    private float imageWidth;
    private int dtimageHeight;
    private int dtimageWidth;
    private Typeface typeface;
    private final String PREFERENCE_NAME="survey_MakeImage";
    private String Default_Bottom_Color="白";
    private String Default_Unit_Type="小屏";
    /**
     * The default size is 296 by 128, with width and height held as separate ints.
     */
    private int styleWidth=296;
    private int styleHeight=128;
    private double zujd=1.1;
    private double mingjd=3;
    private double endjd=1.1;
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
	private int image_array_num;
	private boolean isChecked_groupshow;
	private boolean isChecked_orgnizeshow;	
	private int choose_num;
	private Dialog mzDialog;
	private Dialog zfDialog;
	private Dialog hmDialog;
	private ListPopupWindow lpwxm;
	private ListPopupWindow lpwzf;
	private ListPopupWindow lpwhm;
	private String mzcon="姓名列表清前半";
	private String zfcon="组方列表清前半";
	private String hmcon="会名列表清前半";
	private ArrayList<String> device_address_List;
	/**
	 * The value itself is arbitrary. It only has to differ from other permission request codes so
	 * the result callback can tell this request apart.
	 */
	private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
	private String turn;
	private boolean diaturn=false;
	private int send_total;
	private int now_send_num=0;
	/**
	 * All four counters start at zero, the same value an int field gets by default.
	 */
	private int gcount=0 ,count = 0, ecount =0, qcount=0;
	private String roger_mode;
	private int roger_number ;
	private String roger_orgnize;
	private String roger_group;
	private String roger_name;
	
   
}
