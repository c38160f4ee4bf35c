/*
 * Sends one screen image to a Bluetooth LE display unit chosen from a scan, as two byte planes:
 * black-white and red-white. onCreate reads the planes, bitmap and send mode from the launching
 * intent and picks progress row counts and a model number from the bitmap width. It then either
 * scans and waits for a list click, or reconnects at once to a saved address on later rounds of a
 * multi-unit send. When MsgReceiver gets the connected broadcast, it starts dowork or
 * quick_dowork, which write the planes in small chunks from a worker thread and post progress to
 * bleHandler. dobackmain returns the round's serial and the address list as the activity result.
 * The receiver, the worker thread and the handler share pro, number, data_recieve_ok and
 * connect_address.
 */
package com.zenrevex.jczq;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrevex.tjz.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class BleIntoStart extends Activity {

    /**
     * Units found by the scan, one entry per address, kept in ascending order of the number parsed
     * from each advertised name; the adapter shows this same list object.
     */
    private ArrayList<BleEntityDevice> list = new ArrayList<BleEntityDevice>();
    private ArrayList<BleEntityDevice> turn_list = new ArrayList<BleEntityDevice>();
    ArrayList<String> alldevice;
    ArrayList<String> allname;
    private ListView listview;
    private Button btnreturn;
    private Button search,send_out,send_cancle;
    private Button result_ok;
    private TextView connectedDevice;
    private TextView receivedMessage;
    private BleDeviceAdapter adapter;
    private Intent intentService;
    private MsgReceiver receiver;
    private AlertDialog Off_dialog;
    private Dialog pd_ble;
    /**
     * Addresses for a multi-unit send, in send order. On the first round begin_connect builds it
     * from the first confirm_position + 1 entries of list; on later rounds onCreate takes it from
     * the intent.
     */
    private ArrayList<String> send_device_address_List;
    private Button btnSend;
    ProgressBar pb;
    TextView tv1,tv2,tv3;
    private EditText etpass;
    private TextView et_text;
    private int total;
    private Bitmap bm;
    /**
     * Modes 2 and 26 send to one unit, modes 4 and 46 to several; 26 and 46 send only the red
     * plane through quick_dowork. send_serial is the 1-based round number.
     */
    private int send_mode,send_serial = 1,send_total;
    private int send_number;
    private int namsi,devsi;
    private int password;
    /**
     * upperRows + lowerRows is the number of progress steps the handler divides by; they and
     * modelnumber keep their default 0 for a width not listed in onCreate.
     */
    private int width_type,upperRows,lowerRows;
    private int connect_time;//连接后的首次等待时间
    private int send_time;//数据块间的间隔
    private int input_pass_time;//密码输入使用次数
    private int confirm_position;//确定发送的条目
    private String connect_address;//本次连接的蓝牙地址
    /**
     * Written by the receiver on the main thread and read by dowork's worker thread; volatile
     * makes the write visible to that thread.
     */
    private volatile boolean data_recieve_ok;//收到终端回传的end
    private String recieve_string;
    /**
     * Static, so every instance of this activity shares the two planes, and each onCreate replaces
     * them.
     */
    private static byte[] bwtpsj = null;
    private static byte[] rwtpsj = null;
    private int send_progress;
    private int round;//用于控制进度百分比显示用
    private int flag;
    private boolean have_image_style;
    private int orderi;
    private int inputpass;
    /**
     * Chunk length for dowork; it stays 0 until the connected broadcast sets it.
     */
    private int number;
    private int numdevice;//搜索到的蓝牙设备单元总数量
    private LoadingImgView imageView;

    private static Context context;
    private String Blemode;
    private String sendname;
    private String group_set;
    boolean nameflag;
    private ActionBar actionBar;
    private boolean numflag;
    /**
     * Incremented by the send threads and read by bleHandler to compute the percentage.
     */
    private int pro;//已发送的进度步数
    private int modelnumber;//型号数字

    private ArrayList<String> BleDeviceList;

    BluetoothController controller;

    /**
     * Set by the connected broadcast; ydoInBackground keeps reconnecting until it turns true.
     */
    private boolean ble_connent_ok;
    private static final int MSG = 1;
    private Handler bleHandler;

    /**
     * Preferences file that holds the connection password under the key "pass".
     */
    private final String PREFERENCE_NAME = "survey_BleIntoStart";

    public BleIntoStart() {
        send_progress = 0;
        round =0;
        flag = 0;
        have_image_style = false;
        numdevice = 0;//搜索到的蓝牙设备单元总数量
        numflag = false;
        nameflag = false;
        ble_connent_ok = false;
        data_recieve_ok = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取密码
        SharedPreferences prefencesCitySet = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
        // The stored string is parsed as a decimal int, so the default "00000000" yields 0; a
        // non-numeric stored value throws NumberFormatException.
        inputpass =Integer.parseInt(prefencesCitySet.getString("pass","00000000"));
        /**
         * 获取标签服务传递的参数信息
         */
        Intent setmainIntent = this.getIntent();
        // list_total, mode and now_serial must be numeric strings; Integer.parseInt throws
        // NumberFormatException on a missing (null) extra.
        send_total = Integer.parseInt(setmainIntent.getStringExtra("list_total"));
        bwtpsj = setmainIntent.getByteArrayExtra("balck_white_data");
        rwtpsj =  setmainIntent.getByteArrayExtra("red_white_data");
        send_mode = Integer.parseInt(setmainIntent.getStringExtra("mode"));
        // now_serial from the caller is 0-based, so now_serial 0 makes send_serial 1, the first
        // round.
        send_serial = Integer.parseInt(setmainIntent.getStringExtra("now_serial")) + 1;
        //取蓝屏位图数据
        Bundle bundle = this.getIntent().getExtras();
        // The bitmap arrives as a binder object in the extras bundle, not as a parcelled extra.
        BitmapBinder bb=(BitmapBinder) bundle.getBinder("bitmap");
        bm = bb.getBitmap();
        // The width decides the progress steps. For example, a 296-wide bitmap in mode 2 gives 59
        // + 59 = 118 steps and model 2901; in mode 26 it gives 118 + 0 and model 2902.
        width_type = bm.getWidth();
        if (width_type == 212){
            upperRows = 69;
            lowerRows = 69;
        }
        if (width_type== 250){
            upperRows = 50;
            lowerRows = 50;
        }

        if (width_type== 296){
            // Modes 26 and 46 send one plane only, so for widths 296, 416 and 400 all steps go to
            // upperRows; for 648, 880, 640 and 800 both branches set equal rows and differ only in
            // modelnumber.
            if ((send_mode != 26)&&(send_mode != 46)){
                upperRows = 59;
                lowerRows = 59;
                modelnumber = 2901;
            }
            else{
                upperRows = 118;
                lowerRows = 0;
                modelnumber = 2902;
            }
        }
        if (width_type== 416){
            if ((send_mode != 26)&&(send_mode != 46)){
                upperRows = 52;
                lowerRows = 52;
                modelnumber = 3701;
            }
            else{
                upperRows = 104;
                lowerRows = 0;
                modelnumber = 3702;
            }
        }

        if (width_type== 400){
            if ((send_mode != 26)&&(send_mode != 46)){
                upperRows = 50;
                lowerRows = 50;
                modelnumber = 4201;
            }
            else{
                upperRows = 107;
                lowerRows = 0;
                modelnumber = 4202;
            }
        }

        if (width_type== 648){
            if ((send_mode != 26)&&(send_mode != 46)){
                upperRows = 51;
                lowerRows = 51;
                modelnumber = 5801;
            }
            else{
                upperRows = 51;
                lowerRows = 51;
                modelnumber = 5802;
            }
        }
        if (width_type== 880){
            if ((send_mode != 26)&&(send_mode != 46)){
                upperRows = 50;
                lowerRows = 50;
                modelnumber = 7501;
            }
            else{
                upperRows = 50;
                lowerRows = 50;
                modelnumber = 7502;
            }
        }
        if (width_type== 640){
            if ((send_mode != 26)&&(send_mode != 46)){
                upperRows = 50;
                lowerRows = 50;
                modelnumber = 7601;
            }
            else{
                upperRows = 50;
                lowerRows = 50;
                modelnumber = 7602;
            }
        }
        if (width_type== 800){
            if ((send_mode != 26)&&(send_mode != 46)){
                upperRows = 50;
                lowerRows = 50;
                modelnumber = 7503;
            }
            else{
                upperRows = 50;
                lowerRows = 50;
                modelnumber = 7504;
            }
        }
        /******************* 取数据完毕 ******************/
        /************* 开始流程 ********************/
        setContentView(R.layout.load_image);
        // initView binds the views that initData and the handler use. The receiver is registered
        // before the scan or autoconnect at the end of onCreate, so the first device or connect
        // broadcast finds it in place.
        initView();
        initData();
        initService();
        registerReceiver();
        // Created on the main thread, so handleMessage runs there and may touch views. Each MSG
        // shows pro*100/(upperRows + lowerRows); for example pro 59 of 118 steps shows 50%.
        bleHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case MSG:
                        pb.setVisibility(View.INVISIBLE);
                        pb.setProgress(pro*100/(upperRows + lowerRows));
                        tv2.setText("已传数据比例：" + Integer.toString(pro*100/(upperRows + lowerRows)) + "%");
                        pb.setVisibility(View.VISIBLE);
                        imageView.setPer(pro*100/(upperRows + lowerRows));
                        break;
                }
            }
        };
        // Starts empty for the first round; on later rounds the list carried through the intent
        // replaces it.
        send_device_address_List = new ArrayList<>();

        // On a later round no scan runs: round 2 connects to index 1 of the list built in round 1,
        // round 3 to index 2, and so on.
        if (send_serial >1){
            send_device_address_List = setmainIntent.getStringArrayListExtra("choosed_device_address_list");
            connect_address = send_device_address_List.get(send_serial - 1);
            tv2.setText("正在联接蓝牙，请稍等...");
            autoconnect(connect_address);
        }else {
            // First round: scan and wait for the user to pick a unit in the list.
            startscan();
        }

    }

    protected  void dowork(){
        // Progress restarts at 0 for each unit, because the handler shows pro as a share of
        // upperRows + lowerRows.
        pro = 0;
        if (send_mode == 4) {
            tv1.setText("共需发" + send_device_address_List.size() + "条，现正发第" + send_serial + "条");
        }
        tv2.setText("按下了'发送图片'按键,黑白图片数据字长：" + bwtpsj.length + "  红白数据字长：" + rwtpsj.length);

        tv3.setText("正在传送数据，请稍候...");

        pb.setVisibility(View.VISIBLE);
        pb.setProgress(0);
        pb.setMax(100);
        // The worker thread never touches views; progress reaches the UI only as MSG messages to
        // bleHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                connect_time = 100;
                send_time = 20;
                try {
                    Thread.sleep(connect_time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Boolean sendResult = false;
                int total_len = bwtpsj.length;
                // number is the chunk length in bytes. In this class it is assigned only in
                // MsgReceiver, which sets it to 20 whatever the MTU outcome.
                // Worked example: 5000 bytes with number 20 gives t = 250 and min_pro = 5, so pro
                // steps every 5 chunks, which is 50 steps for this plane.
                int t = total_len / number;         //循环次数
                // min_pro is the number of chunks per progress step.
                int min_pro = t / 50;
                int cur_pos = 0;
                // The inner loop runs t + 1 times: t full chunks plus the remainder. When
                // total_len is an exact multiple of number, the last pass has lenSub 0 and writes
                // a zero-length array.
                while (cur_pos < total_len) {
                    int lenSub = 0;
                    for (int i = 0; i <= t; i++) {  //i为分段进行发送的循环变量
                        // The single & evaluates both sides; a step is posted at every min_pro-th
                        // chunk except chunk 0.
                        if ((i % min_pro == 0) & (i != 0)) {
                            pro++;
                            Message message = new Message();
                            message.what = MSG;
                            bleHandler.sendMessage(message);
                        }

                        // Every chunk is number bytes long except the last one, which takes
                        // whatever remains.
                        if (total_len - cur_pos > number) {
                            lenSub = number;
                        } else {
                            lenSub = total_len - cur_pos;
                        }

                        byte[] bytes_sub = new byte[lenSub];
                        for (int j = 0; j < lenSub; j++) {
                            bytes_sub[j] = bwtpsj[cur_pos + j];
                        }
                        // Each write's result replaces the previous one, so after the loops
                        // sendResult holds only the last write's outcome.
                        sendResult = controller.write(bytes_sub);
                        try {
                            // The 20 ms pause spaces consecutive chunk writes to the unit.
                            Thread.sleep(send_time);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        cur_pos += lenSub;
                    }
                }

                // The red plane goes out after the black one. total_len still holds the black
                // plane's length, so rwtpsj must be at least that long.
                t = total_len / number;
                for (cur_pos = 0; cur_pos < total_len; ) {
                    int lenSub = 0;
                    for (int i = 0; i <= t; i++) {  //i为分段进行发送的循环变量
                        if ((i % min_pro == 0) & (i != 0)) {
                            pro++;
                            Message message = new Message();
                            message.what = MSG;
                            bleHandler.sendMessage(message);
                        }
                        if (total_len - cur_pos > number) {
                            lenSub = number;
                        } else {
                            lenSub = total_len - cur_pos;
                        }

                        byte[] bytes_sub = new byte[lenSub];
                        for (int j = 0; j < lenSub; j++) {
                            // Each red byte is bit-inverted before sending; for example 0x0F goes
                            // out as 0xF0.
                            bytes_sub[j] = (byte)~rwtpsj[cur_pos + j];

                        }
                        sendResult = controller.write(bytes_sub);
                        try {
                            Thread.sleep(send_time);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        cur_pos += lenSub;
                    }
                }
                try {
                    // The wait leaves time for the unit to answer "end", which the receiver
                    // records in data_recieve_ok.
                    Thread.sleep(500);   //等待发送完成
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Without "end" the link is dropped and reopened to the same address. The new
                // connected broadcast starts dowork again, so the whole image is sent again.
                if (!data_recieve_ok){
                    BluetoothController.endconnect();
                    autoconnect(connect_address);
                }else {
                    // The flag is cleared before the next unit's send, and only this branch
                    // returns the result.
                    data_recieve_ok = false;
                    BluetoothController.endconnect();
                    dobackmain();
                }

            }
        }).start();
    }

    protected void quick_dowork(){
        pro = 0;

        if (send_mode == 46) {
            tv1.setText("共需发" + send_device_address_List.size() + "条，现正发第" + send_serial + "条");
        }

        tv2.setText("按下了'发送图片'按键，只传送红白数据字长：" + rwtpsj.length);

        tv3.setText("正在传送数据，请稍候...");

        pb.setVisibility(View.VISIBLE);
        pb.setProgress(0);
        pb.setMax(100);
        new Thread(new Runnable() {
            @Override
            public void run() {
                connect_time = 100;
                send_time = 20;
                try {
                    Thread.sleep(connect_time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Boolean sendResult = false;
                int total_len = rwtpsj.length;
                // This local 20 hides the field number, so quick_dowork does not depend on the
                // connected broadcast having set it.
                int number = 20;
                int t = total_len / number;         //循环次数
                // For example, a 2360-byte red plane gives t = 118 and min_pro = 1, so pro rises
                // once per chunk, 118 times in all. That matches upperRows 118 with lowerRows 0
                // for model 2902.
                int min_pro = t / 100;
                t = total_len / number;
                int cur_pos = 0;
                while(cur_pos < total_len) {
                    int lenSub = 0;
                    for (int i = 0; i <= t; i++) {
                        // Same rule as in dowork: a step every min_pro chunks, never at chunk 0.
                        if (i % min_pro == 0) {
                            if (i != 0) {
                                pro++;
                                Message message = new Message();
                                message.what = MSG;
                                bleHandler.sendMessage(message);
                            }
                        }
                        if (total_len - cur_pos > number) {
                            lenSub = number;
                        } else {
                            lenSub = total_len - cur_pos;
                        }
                        byte[] bytes_sub = new byte[lenSub];
                        for (int j = 0; j < lenSub; j++) {
                            bytes_sub[j] = (byte) ~rwtpsj[cur_pos + j];
                        }
                        sendResult = controller.write(bytes_sub);
                        try {
                            Thread.sleep(send_time);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        cur_pos += lenSub;
                    }
                }
                try {
                    Thread.sleep(500);   //等待发送完成
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Unlike dowork, this path does not wait for an "end" reply: after the pause it
                // always disconnects and returns.
                BluetoothController.endconnect();
                dobackmain();
            }
        }).start();
    }
    protected void dobackmain(){
        Intent intent_gohome = new Intent();
        // On the last unit of a multi-unit send, 999 is returned as the serial. For example, with
        // three addresses, round 3 returns "999" and round 2 returns "2".
        if ((send_serial == send_device_address_List.size())&&((send_mode == 4)||(send_mode == 46))){
            send_serial = 999;
        }
        intent_gohome.putExtra("send_over",String.valueOf(send_serial));
        // The address list goes back with the result, so the next round's intent can carry it as
        // choosed_device_address_list.
        intent_gohome.putStringArrayListExtra("choosed_device_address_list",send_device_address_List);
        setResult(1,intent_gohome);
        finish();
    }
    protected void dosendimage(){
        // Passes sendname and group_set as they stand, null unless assigned, then finishes this
        // activity before starting MainActivity.
        Intent intent_gohome = new Intent(this,MainActivity.class);
        intent_gohome.putExtra("data_return",sendname);
        intent_gohome.putExtra("group",group_set);

        finish();
        startActivity(intent_gohome);
    }
    private void send_go() {
    }

    private void send_out(View button){

    }

    private void send_cancle(View button){
        // Shows a centred notice, then returns through turn_back with RESULT_OK.
        Toast toast = Toast.makeText(this,"点击了中断退出键", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
        turn_back();
    }

    /**
     * The result paths through dobackmain and able_return use 1 instead of RESULT_OK.
     */
    private void turn_back(){
        Intent intent_gohome = new Intent();
        intent_gohome.putExtra("reble_data_return",sendname);
        setResult(RESULT_OK,intent_gohome);
        finish();
    }
    public void send_data_Click(View view) {
        // Sends both planes to the orderi-th entry of alldevice; onename's sleeps and per-chunk
        // pauses run on the calling UI thread.
        onename(alldevice.get(orderi),sendname);
    }

    public void return_click(View view) {
        // Returns RESULT_OK with an intent that carries no extras.
        Intent intent = new Intent();
        setResult(RESULT_OK,intent);
        finish();
    }

    private void able_return() {
        // Pressing the return button gives result code 1 with sendname under "data_return".
        btnreturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.putExtra("data_return", sendname);
                setResult(1,intent);
                finish();
            }
        });
    }

    private void allnamedo(int t){
        // When there are more names than devices, the user is asked whether to continue. Otherwise
        // total takes the name count, and loopsend still runs t times.
        namsi = allname.size();
        devsi = alldevice.size();
        if (namsi > devsi){
            Choiceshow();
        }else {
            total = namsi;
            loopsend(t);
        }
    }

    private void loopsend(int t) {
        // Blemode "3" sends 1-based position numbers and "4" sends names, one device per index, so
        // t must not exceed alldevice's size, nor allname's size in mode 4.
        for (int i = 0; i < t; i++) {
            if (Blemode.equals("3")) {
                onenumber(alldevice.get(i), "" + (i + 1));
            }
            if (Blemode.equals("4")) {
                onename(alldevice.get(i) ,allname.get(i));
            }
        }
        // After the loop the activity always finishes with code 1 and a summary string chosen by
        // Blemode.
        Intent intent = new Intent();
        if (Blemode.equals("3")) {
            intent.putExtra("data_return", "已群发序号");
        }
        if (Blemode.equals("4")) {
            intent.putExtra("data_return", "已群发姓名");
        }
        setResult(1, intent);
        finish();
    }

    private void Choiceshow() {
        // Builds the dialog with the static context field, so that field must point to a live
        // activity when this runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("设备不足，还显示吗？");
        builder.setMessage("   单元设备数量(" + list.size() + ")少于需发送的姓名列表数量(" + send_total + ")，如确定显示会有部分姓名无处投送！");
        // Confirming cuts send_total down to the number of units found and continues with the
        // partial send.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(context, "只能显示" + list.size() + "个单元", Toast.LENGTH_SHORT).show();
                send_total = list.size();
                continue_send_part();
            }
        });
        // Cancelling ends the activity with code 1 and a cancel message.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.putExtra("data_return", "取消了姓名群发");
                setResult(1, intent);
                finish();
            }
        });
        Off_dialog = builder.show();
    };
    private void allnumber() {
        // Same size check as allnamedo, but loopsend runs namsi times.
        namsi = allname.size();
        devsi = alldevice.size();
        if (namsi > devsi){
            Choiceshow();
        }else {
            total = namsi;
            loopsend(total);
        }
    }
    private void yonename(String xaddress,String xname) {
        if (xname.length() == 1){
            String s = " " + xname + " ";
        }
        if (xname.length() == 2) {
            String s = xname.substring(0, 1) + " " + xname.substring(1, 2);
        }
        if (xname.length() == 3) {
        }

        // The first call starts MainActivity for a result; onActivityResult then sets
        // have_image_style, so later calls take the other branch.
        if (!have_image_style){

            make_style();

        }
        else {
            get_image_data();
        }
        // Connects and then blocks the calling thread for 1.8 s.
        autoconnect(xaddress);
        try {
            Thread.sleep(1800);   //等待发送完成

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void onename(String xaddress,String xname) {
        // Connects, waits 100 ms, then writes the black plane and then the red plane in 18-byte
        // chunks on the calling thread.
        autoconnect(xaddress);
        try {
            Thread.sleep(100);   //等待发送完成
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String k = LongSend_Bytes( bwtpsj);
        try {
            Thread.sleep(40);   //等待发送完成
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // round 1 makes LongSend_Bytes report send_progress between 50 and 100 for the second
        // plane.
        round = 1;
        k = LongSend_Bytes( rwtpsj);
        try {
            Thread.sleep(40);   //等待发送完成
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // k holds only the red plane's outcome. The == works because LongSend_Bytes returns the
        // literal "ok", and Java interns equal string literals, so both refer to one object.
        if (k == "ok") {
            BluetoothController.endconnect();
            Intent intent_gohome = new Intent();
            intent_gohome.putExtra("data_return", xname);
            setResult(1, intent_gohome);
            finish();
            onDestroy();
        }
    }



    private void get_image_data() {

    }

    private void make_style() {

        // Request code 1. onActivityResult does not check it or the result code.
        Intent intent_image = new Intent();
        intent_image.setClass(this, MainActivity.class);
        intent_image.putExtra("group", group_set);
        intent_image.putExtra("name", sendname);
        startActivityForResult(intent_image, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned result, whatever its code or data, marks the image style as present.
        have_image_style = true;
    }

    private void onenumber(String xaddress,String xnumber) {

        if (xnumber.length() == 1){
            String s = " " + xnumber + " ";
        }
        if (xnumber.length() == 2) {
            String s = " " + xnumber;
        }
        if (xnumber.length() == 3) {
        }

        // Connects and then blocks the calling thread for 1.8 s.
        autoconnect(xaddress);
        try {
            Thread.sleep(1800);   //等待发送完成

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    public void ddstartscan(){
        Toast.makeText(getApplicationContext(),"运行了开始扫描程序", Toast.LENGTH_SHORT).show();
        // getActionBar returns null when the activity's theme has no action bar, in which case
        // setTitle throws.
        actionBar = this.getActionBar();
        actionBar.setTitle("运行了开始扫描程序");
    }
    public void startscan(){
        // Starts a fresh scan, then installs the list click handler that checks the model and
        // begins the send.
        do_search();
        able_click_listview();
    }

    private void continue_send_part(){
        // Sorting needs at least two entries; afterwards the view is refreshed from the reordered
        // list.
        if (list.size() >= 2) {
            compare();
        }
        adapter.notifyDataSetChanged();
        // send_number indexes the address list; it defaults to 0, and the list must already hold
        // that entry.
        connect_address = send_device_address_List.get(send_number);
        actionBar = this.getActionBar();
        actionBar.setTitle("连接地址：" + connect_address);
        // The send starts here at once, without waiting for a connected broadcast.
        if ((send_mode == 26)||(send_mode == 46)){
            quick_dowork();
        }else {
            dowork();
        }
    }

    private void able_click_listview(){
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                // The substrings take the two characters of each of the first five octets and skip
                // the colons at 2, 5, 8 and 11. Each character is read as a hex digit, so an
                // address such as "29:01:AB:..." is read too.
                confirm_position = index;
                // Remembers the clicked address; all later connects in this round go to it.
                connect_address = list.get(index).getAddress();
                int a1 = Integer.parseInt(connect_address.substring(0,1), 16);
                int a2 = Integer.parseInt(connect_address.substring(1,2), 16);
                int a3 = Integer.parseInt(connect_address.substring(3,4), 16);
                int a4 = Integer.parseInt(connect_address.substring(4,5), 16);
                int a5 = Integer.parseInt(connect_address.substring(6,7), 16);
                int a6 = Integer.parseInt(connect_address.substring(7,8), 16);
                int a7 = Integer.parseInt(connect_address.substring(9,10), 16);
                int a8 = Integer.parseInt(connect_address.substring(10,11), 16);
                int a9 = Integer.parseInt(connect_address.substring(12,13), 16);
                int a10 = Integer.parseInt(connect_address.substring(13,14), 16);
                // Only the first two octets form the model number, read as four decimal digits.
                // For example, "29:01:..." gives 2*1000 + 9*100 + 0*10 + 1 = 2901. That equals the
                // value set in onCreate for a 296-wide bitmap outside modes 26 and 46. A hex letter
                // there counts 10 to 15.
                int peixingnumber = a1 * 1000 + a2 * 100 + a3 * 10 +a4;
                // On a model mismatch only a notice appears, and nothing connects.
                if (modelnumber != peixingnumber){
                    Toast toast2 = Toast.makeText(BleIntoStart.this,"型号与终端不匹配，请返回重选", Toast.LENGTH_LONG);
                    toast2.setGravity(Gravity.TOP,0,0);
                    toast2.show();
                }else {
                    // In a multi-unit send, clicking position index selects index + 1 units, which
                    // must not exceed send_total. With send_total 3, index 2 is accepted (three
                    // units) and index 3 is refused.
                    if (((send_mode == 4) || (send_mode == 46)) && (confirm_position + 1) > send_total) {
                        Toast toast3 = Toast.makeText(BleIntoStart.this, "连发状态下，选取的终端单元数超过了要发送的名字数，无效，请重选", Toast.LENGTH_LONG);
                        toast3.setGravity(Gravity.TOP, 0, 0);
                        toast3.show();
                    } else {
                        begin_connect();
                    }
                }
            }
        });
    }

    private void able_click_ok(){
        result_ok.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                // Returns the addresses of every unit found, under "devicelist", with RESULT_OK.
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putStringArrayList("devicelist",BleDeviceList);
                intent.putExtras(bundle);
                setResult(RESULT_OK,intent);
                finish();
                }

            });
    }

    private void autoconnect(String xaddress) {
        // Wraps the bare address in a temporary entry with number 0 and a fixed name, because
        // connect takes a device entry.
        BleEntityDevice tempdevice = new BleEntityDevice();
        tempdevice.setnum(0);
        tempdevice.setName("Qinghe");
        tempdevice.setAddress(xaddress);
        // Refreshes the controller field that the send loops write through.
        controller = BluetoothController.getInstance();
        controller.connect(tempdevice);
    }

    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void initView() {
        // Created here because do_search and the receiver add to it.
        BleDeviceList = new ArrayList<String>();
        listview = (ListView) this.findViewById(R.id.list_devices);
        connectedDevice = (TextView) this.findViewById(R.id.connected_device);
        imageView = (LoadingImgView) findViewById(R.id.ld_imageview);
        imageView.setImageBitmap(bm);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv1.setTextSize(20);
        // The first line of text depends on the mode and, in multi-unit sends, on whether this is
        // the first round.
        if ((send_mode == 2)||(send_mode == 26)){
            tv1.setText("只单发一条.");
        }
        if (((send_mode == 4)||(send_mode == 46))&&(send_serial == 1)){
            tv1.setText("现共有姓名" + send_total + "条，请依据现有青禾电纸签数点选发送数。");
        }
        if (((send_mode == 4)||(send_mode == 46))&&(send_serial > 1)){
            tv1.setText("总共发" + send_total + "条，现在发送第" + send_serial + "条.");
        }
        tv2 =(TextView)findViewById(R.id.tv2);
        tv2.setTextSize(20);

        tv3 =(TextView)findViewById(R.id.tv3);
        tv3.setTextSize(20);
        tv3.setText("请检查确认蓝牙和位置功能已打开、并且电纸签已启动!");

        connectedDevice.setTextSize(18);
        pb = (ProgressBar) findViewById(R.id.pb);
        // Both stay hidden until they are needed: the receiver shows tv2 when the first unit is
        // found, and the send routines show pb.
        tv2.setVisibility(View.INVISIBLE);
        pb.setVisibility(View.INVISIBLE);
    }
    private void ainitService() {
        // Same steps as initService.
        intentService = new Intent(this, BLEService.class);
        startService(intentService);
        BluetoothController.getInstance().initBLE();
    }
    private void initService() {
        // The service intent is kept in a field so onDestroy can stop the same service.
        intentService = new Intent(this, BLEService.class);
        startService(intentService);
        BluetoothController.getInstance().initBLE();
    }

    private void initData() {
        // The adapter wraps the same list object, so notifyDataSetChanged after any change to list
        // updates the view.
        adapter = new BleDeviceAdapter(this, list);
        listview.setAdapter(adapter);
    }

    private void addListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                // Connects straight to the tapped unit, with no model check.
                BluetoothController.getInstance().connect(list.get(index));
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                do_search();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
    }

    private byte[] ptmqs(InputStream d2,int ns) {
        // Skips 240*ns bytes and returns the next 240. For example, ns = 2 skips 480 bytes.
        // InputStream.read may read fewer bytes than asked, which would leave the end of tempimg
        // zero.
        byte[] tempimg=new byte[240];
        int ngk = 240*ns;
        try {
            d2.read(new byte[ngk]);

            d2.read(tempimg);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return tempimg;
    }

    private byte[] djmqs(byte[] si1, int ns, byte[] tempimg) {
        // Copies 8 rows of 5 bytes from tempimg, starting at 40*ns, into si1 with a row stride of
        // 30 and an offset of 12. For example, i1 = 1, i4 = 0 sets si1[42] = tempimg[40*ns + 5].
        // si1 is changed in place; the returned array is tempimg.
        for (int i1 = 0; i1 < 8; i1++) {
            for (int i4 = 0; i4 < 5; i4++) {
                si1[30 * i1 + i4 + 12] = tempimg[40 * ns + 5 * i1 + i4];
            }
        }
        return tempimg;
    }

    private String LongSend_Bytes(byte[] bytesend){
        Boolean sendResult = false;
        String k = null;
        int total_len = bytesend.length;
        int number = 18;
        // t rounds up; for example 100 bytes give t = 6: five 18-byte chunks and one of 10.
        int t = (total_len + number - 1) / number;         //循环次数
        int cur_pos = 0;
        // An empty array skips the loop, leaves sendResult false and returns null.
        while( cur_pos < total_len) {
            for (int i = 0; i < t; i++) {  //i为分段进行发送的循环变量
                int lenSub = 0;
                if (total_len - cur_pos > 18) {
                    lenSub = 18;
                } else {
                    lenSub = total_len - cur_pos;
                }

                byte[] bytes_sub = new byte[lenSub];
                for (int j = 0; j < lenSub; j++) {
                    bytes_sub[j] = bytesend[cur_pos + j];
                }
                sendResult = controller.write(bytes_sub);
                try {
                    // 50 ms between chunks, on whatever thread calls this method.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                cur_pos += lenSub;
                // cur_pos / total_len is integer division: 0 until the last chunk, then 1. So
                // send_progress stays at round*50 and jumps by 50 only when the plane is done.
                send_progress = cur_pos / total_len * 50 + round * 50;
            }
        }
        // "ok" requires the whole array to have been sent and the last write to have returned
        // true.
        if ((cur_pos >= total_len)&& sendResult) {
            k = "ok";
        }
        return k;
    }


    private byte[] turnj1(byte[] img_data, int index) {
        int max_page_number = 1600/8;

        // Copies img_data and appends index as one extra byte, keeping only its low 8 bits: index
        // 300 is stored as 44.
        int length = 0 + img_data.length;
        byte[] temp_bytest = new byte[length + 1];
        for (int i = 0; i < img_data.length; i++) {
            temp_bytest[i] = img_data[i];
        }

        temp_bytest[length] = (byte) index;  //此处输入序号
        return temp_bytest;
    }

    /**
     * Treats srcbuf as 5 bands of 40 bytes, each band 8 rows of 5 bytes, and turns every 8-by-8
     * bit block so that columns become bytes. srcbuf needs at least 200 bytes; the result always
     * has 200.
     */
    private  byte[] hzs(byte[] srcbuf) {
        int uw=40;
        int w=uw/8;
        int pagesize=1600/8;
        int i3 = 1600/8;
        int i2 = 5;
        byte[]  dstbuf = new byte[i3];
        for (int i1 = 0; i1 < i2; i1++) {
            for (int i4 = 0; i4 < w; i4++) {
                for (int i5 = 0; i5 < 8; i5++) {
                    int j=0;
                    for (int   i=0;  i<8;i++) {
                        // Shifting left by i5 and masking with 0x80 takes bit 7 - i5 of row i;
                        // shifting right by 7 - i puts it at bit i. For example, if only row 0's
                        // top bit is set, the byte for i5 = 0 is 0x01.
                        int   xb=(((  srcbuf[i4+i*w+i1*uw] << i5)&0x80) >> (7-i));
                        j|=xb;
                    }
                    dstbuf[i5+i4*8+i1*uw]=(byte) j;
                }
            }
        }
        return dstbuf;
    }

    /**
     * Same 200-byte block turn as hzs, but it reads rows bottom-up and columns right to left,
     * takes bits from the least significant end, and inverts the result.
     */
    private byte[] mhzs(byte[] srcbuf) {
        int uw=40;
        int w=uw/8;
        int pagesize=1600/8;
        int i3 = 1600/8;
        int i2 = 5;
        byte[]  dstbuf = new byte[i3];
        for (int i1 = 0; i1 < i2; i1++) {
            for (int i5 = 0; i5 < 8; i5++) {
                for (int i4 = 0; i4 < w; i4++) {
                    int j=0;
                    for (int   i=0;  i<8;i++) {
                        // The index visits band i4, row 7 - i and column 4 - i1; the largest is
                        // 4*40 + 35 + 4 = 199, within a 200-byte buffer.
                        int  xb=(((  srcbuf[i4*uw+(7-i)*w+(4-i1)]>>i5)&0x01) << i);
                        j|=xb;
                    }
                    // XOR with all ones inverts every bit; for example, an all-zero input gives
                    // 0xFF bytes.
                    j = j ^ 0xffffffff;
                    dstbuf[i5*5+i4+i1*uw]=(byte) j;
                }

            }

        }
        return dstbuf;
    }


    /**
     * Encodes the character at index j in GBK: one byte for an ASCII character, two for a CJK
     * character. j must be below the string's length.
     */
    private byte[] getByte(int j,String sendname) {

        byte[] b_gbk = new byte[1];
        String ss = sendname.substring(j,j+1);
        Log.i("hzkTest--->>>", ss);

        try {

            b_gbk = ss.getBytes("GBK");
            Log.i("hzkTest--->>>", "Length=" + b_gbk.length);
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }

        return b_gbk;
    }

    protected void do_search(){
        // Clears the old results before the new scan reports devices through broadcasts.
        list.clear();
        BleDeviceList.clear();
        connectedDevice.setText("");
        adapter.notifyDataSetChanged();

        // initBLE returning false is read as no Bluetooth support; a supported but switched-off
        // adapter only gets a prompt.
        if (!BluetoothController.getInstance().initBLE()) {
            Toast.makeText(this, "您的手机不支持蓝牙", Toast.LENGTH_SHORT).show();
        } else if (!BluetoothController.getInstance().isBleOpen()) {
            actionBar = this.getActionBar();
            actionBar.setTitle("请打开手机蓝牙和位置功能");
            Toast toast = Toast.makeText(this,"请打开手机蓝牙和位置功能", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        } else {
            // The scan itself starts on the AsyncTask's background thread.
            new GetDataTask().execute();
        }
    }

    private void registerReceiver() {
        // The four actions match the branches in MsgReceiver.onReceive; onDestroy unregisters this
        // receiver.
        receiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.update.device.list");
        intentFilter.addAction("action.connected.one.device");
        intentFilter.addAction("action.receive.message");
        intentFilter.addAction("action.stop.connect");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the service started in initService and removes the receiver registered in
        // onCreate.
        stopService(intentService);
        unregisterReceiver(receiver);
    }

    /**
     * Found devices arrive as action.update.device.list broadcasts, not through the task's null
     * result.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String[] doInBackground(Void... params) {  //开一个线程搜索
            if (BluetoothController.getInstance().isBleOpen()) {
                BluetoothController.getInstance().startScanBLE();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
        }
    }

    /**
     * AsyncTask.execute runs only doInBackground; the other two background methods here are
     * ordinary methods with other names.
     */
    private class SendDataTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... params) {  //开一个线程传送
            // Counts from 0 to 100 and sleeps params[0] ms at each step; for example, 50 ms gives
            // about 5 s in all.
            for (int i = 0; i <= 100; i++) {
                pb.setProgress(i);

                this.publishProgress(i);
                try {
                    Thread.sleep(params[0]);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return "执行完毕";
        }

        protected String yydoInBackground(Void... voids) {
            Boolean sendResult = false;
            String send_state = "未完成发送";
            // Same chunking as LongSend_Bytes, applied to the black plane and reporting through
            // publishProgress.
            autoconnect(alldevice.get(orderi));
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            int total_len = bwtpsj.length;
            int number = 18;
            int t = (total_len + number - 1) / number;         //循环次数
            int cur_pos = 0;// 发送计数器

            while (cur_pos < total_len) {
                for (int i = 0; i < t; i++) {  //i为分段进行发送的循环变量
                    int lenSub = 0;
                    if (total_len - cur_pos > 18) {
                        lenSub = 18;
                    } else {
                        lenSub = total_len - cur_pos;
                    }
                    byte[] bytes_sub = new byte[lenSub];
                    for (int j = 0; j < lenSub; j++) {
                        bytes_sub[j] = bwtpsj[cur_pos + j];
                    }
                    sendResult = controller.write(bytes_sub);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    cur_pos += lenSub;
                    // Integer division keeps this at 0 until the last chunk, which reports 50.
                    this.publishProgress(cur_pos / total_len * 50);
                }

            }
            if ((cur_pos >= total_len)&& sendResult) {
                send_state = "数据发送已成功";
            }
            return send_state;
        }

        protected String ydoInBackground(Void... voids) {
            Boolean sendResult = false;
            initService();
            registerReceiver();
            // Calls connect every 40 ms until the connected broadcast sets ble_connent_ok.
            do{
                autoconnect(alldevice.get(orderi));
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }while(!ble_connent_ok);


            int total_len = bwtpsj.length;
            int number = 18;
            int t = (total_len + number - 1) / number;         //循环次数
            int cur_pos = 0;// 发送计数器
            while (cur_pos < total_len) {
                for (int i = 0; i < t; i++) {  //i为分段进行发送的循环变量
                    int lenSub = 0;
                    if (total_len - cur_pos > 18) {
                        lenSub = 18;
                    } else {
                        lenSub = total_len - cur_pos;
                    }
                    byte[] bytes_sub = new byte[lenSub];
                    for (int j = 0; j < lenSub; j++) {
                        bytes_sub[j] = bwtpsj[cur_pos + j];
                    }
                    sendResult = controller.write(bytes_sub);
                    cur_pos += lenSub;
                    // i / t is integer division and i stays below t, so this reports 0 for each
                    // chunk.
                    this.publishProgress(i/t * 50);
                }

            }
            if ((cur_pos >= total_len)&& sendResult) {
                tv1.setText("黑白图片数据传送完毕");
            }
            try {
                Thread.sleep(40);   //等待发送完成
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            total_len = rwtpsj.length;
            number = 18;
            t = (total_len + number - 1) / number;         //循环次数
            cur_pos = 0;// 发送计数器

            while(cur_pos < total_len){
                for (int i = 0; i < t; i++) {  //i为分段进行发送的循环变量
                    int lenSub =0;
                    if (total_len - cur_pos > 18) {
                        lenSub = 18;
                    } else {
                        lenSub = total_len - cur_pos;
                    }
                    byte[] bytes_sub = new byte[lenSub];
                    for (int j = 0; j < lenSub; j++) {
                        bytes_sub[j] = bwtpsj[cur_pos + j];
                    }
                    sendResult = controller.write(bytes_sub);
                    cur_pos += lenSub;
                    this.publishProgress(50 + i / t * 50);
                }
            }
            if ((cur_pos >= total_len)&& sendResult) {
                tv2.setText("黑白图片数据传送完毕");
            }
            // Cleared so the next call waits for a new connection.
            ble_connent_ok = false;
            return "执行完毕";
        }

        /**
         * 更新进度值
         *
         * @see AsyncTask#publishProgress(Object[])
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Runs on the UI thread, so it may set the text directly.
            tv2.setText("传送了……"+ progress[0] + "%");
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String result) {  //doInBackground()中所返回的数据就会传递进来
            // The string returned by doInBackground becomes the activity title.
            setTitle(result);
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
        }

    }

    // 广播接收器
    public class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("action.update.device.list")) { //搜索到了设备
                String name = intent.getStringExtra("name");
                String address = intent.getStringExtra("address");
                // Only advertised names containing the fixed marker are listed, and an address
                // already in the list is ignored.
                if (name.contains("HuiCh3155")) {
                    boolean isInList = false;
                    for (BleEntityDevice device : list) {
                        if (device.getAddress().equals(address)) {
                            isInList = true;
                            break;
                        }
                    }
                    if (!isInList) {
                        BleEntityDevice temp = new BleEntityDevice();
                        numdevice++;
                        // The two characters at positions 10 and 11 of the name give the unit
                        // number; "07" gives 7. A shorter name throws
                        // StringIndexOutOfBoundsException, and non-digits throw
                        // NumberFormatException.
                        temp.setnum(Integer.parseInt(name.substring(10,12)));
                        temp.setAddress(address);
                        temp.setName("第" + name.substring(10,12) + "号");
                        list.add(temp);
                        BleDeviceList.add(address);
                        // The first unit found shows tv2 in red with the instruction for single or
                        // multi-unit mode; each later unit re-sorts the list.
                        if (numdevice==1){
                            tv2.setVisibility(View.VISIBLE);
                            tv2.setTextColor(Color.RED);
                            if (send_mode != 2 && send_mode != 26 && send_total != 1){
                                tv2.setText("依次将数据发送到所点选条目之前的各蓝牙单元");
                            }else {
                                tv2.setText("请点选下列蓝牙单元传送数据");
                            }
                        }else{
                            compare();
                        }
                        tv3.setText("搜索到" + numdevice + "个青禾电纸签单元");
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (intent.getAction().equalsIgnoreCase("action.connected.one.device")) {//联通了蓝牙
                connectedDevice.setText("已联：" + intent.getStringExtra("address"));
                ble_connent_ok = true;
                // onReceive runs on the main thread, so both 300 ms sleeps block it. isLargeMtu is
                // read after the first pause. Either way the chunk length is 20 bytes, the size
                // that upperRows and lowerRows count progress steps for.
                int mtu = 243;

                // Asks for a 243-byte MTU; requestMtu reports false when there is no GATT object
                // or the platform is older.
                requestMtu(BluetoothController.bleGatt, mtu);
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (controller.isLargeMtu) {
                    Toast toast = Toast.makeText(BleIntoStart.this, "回调成功", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                number = 20;

                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Every connected broadcast starts a send, including the reconnect dowork makes
                // when no "end" arrived.
                if ((send_mode == 26)||(send_mode == 46)){
                    quick_dowork();
                }else {
                    dowork();
                }
            }else if (intent.getAction().equalsIgnoreCase("action.stop.connect")) {
                connectedDevice.setText("");
                toast("连接已断开,强制再次联接");
                // Any disconnect triggers a reconnect to the address of this round.
                autoconnect(connect_address);
            } else if (intent.getAction().equalsIgnoreCase("action.receive.message")) {
                // receivedMessage 没有绑定到界面控件
                if (receivedMessage != null) {
                    receivedMessage.append("\n\r" + intent.getStringExtra("message"));
                }
                recieve_string = intent.getStringExtra("message");
                // A reply of "end", in any letter case, marks the image as received for dowork's
                // check.
                if (recieve_string.equalsIgnoreCase("end")){
                    data_recieve_ok = true;
                }
            }
        }
    }
    //对搜索到的列表按序号进行冒泡排序
    private void compare() {
        int m,n;
        BleEntityDevice dev3,dev4;
        // Bubble sort by unit number over the first numdevice entries, swapping neighbours; for
        // example [5, 2, 9] becomes [2, 5, 9]. Equal numbers keep their order.
        for( m= 1 ; m < numdevice; m++ ){
            for( n = 0; n < numdevice-1; n++ ){
                dev3 = list.get(n);
                dev4 = list.get(n+1);
                if (dev3.getnumdevice() > dev4.getnumdevice()){
                    list.set(n,dev4);
                    list.set(n+1, dev3);
                }
            }
        }
    }

    private boolean requestMtu(BluetoothGatt bleGatt, int mtu) {
        // request MTU, need Android 5.0 or newer
        if (bleGatt != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The granted MTU arrives later through the GATT callback; the return value only shows
            // whether the request was issued.
            return bleGatt.requestMtu(mtu);
        }
        return false;
    }

	private void sendLarge(BluetoothGatt alertServiceGatt, BluetoothGattCharacteristic alertLevelStrong, String sends) throws InterruptedException {
        // The whole string goes out in one characteristic write, encoded with the platform's
        // default charset; the 200 ms pause spaces it from any following write.
        byte[] dataSend = sends.getBytes();
        int length = dataSend.length;
        alertLevelStrong.setValue(dataSend);
        alertServiceGatt.writeCharacteristic(alertLevelStrong);
        try {
            Thread.sleep(200);   //等待发送完成
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Saves the password each time the activity leaves the screen.
        SaveInData();
        super.onStop();
    }

    protected void SaveInData() {
        // 获取SharedPreferences对象
        SharedPreferences mySharedPreferences = getSharedPreferences(PREFERENCE_NAME,
                MODE_PRIVATE);
        // 实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // 用putString的方法保存数据
        editor.putString("pass", new StringBuilder(String.valueOf(inputpass)).toString());
        // 提交当前数据
        editor.commit();
    }

    protected void edit_input_password(){
        View view = View.inflate(this, R.layout.input_password, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        Button pass_ok = (Button) view.findViewById(R.id.pass_comfirm);
        Button pass_no = (Button) view.findViewById(R.id.pass_cancel);
        etpass = (EditText) view.findViewById(R.id.Editpass);
        et_text = (TextView) view.findViewById(R.id.Textpass);
        builder.setView(view);
        builder.setTitle("录入联接密码");
        builder.setIcon(R.drawable.logo4);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The count of failed attempts restarts each time the dialog opens.
        input_pass_time = 0;
        pass_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or non-numeric entry throws NumberFormatException. A match with
                // password starts the connection; the third wrong entry closes the activity.
                inputpass = Integer.parseInt(etpass.getText().toString());
                if (password == inputpass) {
                    begin_connect();
                    alertDialog.dismiss();
                } else {
                    input_pass_time ++;
                    if (input_pass_time == 1) {
                        et_text.setText("密码不正确，请重新录入，还有两次机会！");
                    }
                    if (input_pass_time == 2) {
                        et_text.setText("密码仍不正确，请重新录入，还剩下一次机会！如错则返回上一界面");
                    }
                    if (input_pass_time == 3) {
                        finish();
                    }

                }
            }
        });
        pass_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    protected void begin_connect(){
        // Single mode: connect to the clicked unit.
        if ((send_mode == 2)||(send_mode == 26)) {
            actionBar = this.getActionBar();
            connect_address = list.get(confirm_position).getAddress();
            actionBar.setTitle("连接地址：" + connect_address);
            tv2.setText("正在联接蓝牙，请稍等...");
            autoconnect(connect_address);
        }
        if ((send_mode == 4)||(send_mode == 46)){
            // On the first round of a multi-unit send, the list is rebuilt from the clicked
            // position back to the top. Clicking index 2 sends to list[0], list[1] and list[2],
            // starting with list[0].
            if (send_serial == 1){
                send_device_address_List.clear();
                for (int i =0;i < confirm_position + 1;i++){
                    send_device_address_List.add(list.get(i).getAddress());
                }
                connect_address = send_device_address_List.get(0);
                tv2.setText("正在联接蓝牙，请稍等...");
                autoconnect(connect_address);
            }else {
                // On later rounds onCreate has already connected, so a click only shows a notice.
                Toast toast = Toast.makeText(BleIntoStart.this, "不用点选了，自动发送数据", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.show();
            }
        }
    }

    public void setImageMatchScreenWidth(ImageView imageview){
        // The cast throws ClassCastException if the view holds another drawable type.
        BitmapDrawable  bd = (BitmapDrawable) imageview.getDrawable();
        if(bd != null){
            Bitmap bm = bd.getBitmap();
            if(bm != null){
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int defaultWidth = dm.widthPixels;
                // Scales the height by the same factor as the width. For example, a 1080-pixel
                // screen and a 296x128 bitmap give scale 3.6486 and height round(467.03) = 467.
                float scale = defaultWidth / ((float)bm.getWidth());
                int defaultHeight = Math.round(bm.getHeight() * scale);
                ViewGroup.LayoutParams ll = imageview.getLayoutParams();
                ll.width = defaultWidth;
                ll.height= defaultHeight;
                imageview.setLayoutParams(ll);
            }
        }
    }
}
