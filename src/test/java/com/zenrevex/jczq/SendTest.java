/*
 * Robolectric tests for sending a label from MainActivity through the BleIntoStart screen to test
 * tags that advertise and record the bytes written to them. The editor's for-result intent carries
 * the label as the balck_white_data and red_white_data planes. Each test peeks that intent, starts
 * the send screen with it through Host, lets a scan find the tags, taps a row and hands the
 * screen's result back to the editor. It then compares what each tag received with those planes,
 * inverted where expected. The last test checks convertToBMW's bit layout directly.
 */
package com.zenrevex.jczq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;
import com.zenrevex.stubs.Host;
import com.zenrevex.stubs.StandInTag;
import com.zenrevex.tjz.R;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SendTest {

    /**
     * Bytes in one plane of 296 by 128 pixels at one bit per pixel: 296 * 128 / 8 = 4736.
     */
    static final int PLANE_29 = 296 * 128 / 8;

    @Before
    public void bluetoothOn() {
        // Runs before every test, granting the Bluetooth permissions and turning the default
        // adapter on; single tests undo one of these to reach the refusal paths.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    static byte[] inverted(byte[] plane) {
        byte[] out = new byte[plane.length];
        for (int i = 0; i < plane.length; i++) {
            // Applies a bitwise NOT to each byte, so 0x0F becomes 0xF0; the tags are expected to
            // receive the red plane this way.
            out[i] = (byte) ~plane[i];
        }
        return out;
    }

    static byte[] joined(byte[] first, byte[] second) {
        byte[] out = new byte[first.length + second.length];
        System.arraycopy(first, 0, out, 0, first.length);
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }

    /** The send screen that the editor opened last, started by the host. */
    static ActivityController<BleIntoStart> sendScreen(MainActivity editor) {
        // Peeks the editor's latest for-result request without consuming it, so finish can still
        // take it later.
        return Host.start(BleIntoStart.class, shadowOf(editor).peekNextStartedActivityForResult().intent);
    }

    static void scanFinds(StandInTag... tags) {
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Tags advertise only after the screen has registered an LE scan callback, which must
        // happen within 5000.
        assertTrue(Host.runUntil(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty(), 5000));
        for (StandInTag tag : tags) {
            tag.advertise();
        }
        // A condition that is never true turns this into a fixed 50 wait for scan results to reach
        // the list.
        Host.runUntil(() -> false, 50);
    }

    static void tap(BleIntoStart screen, int row) {
        ListView list = screen.findViewById(R.id.list_devices);
        list.performItemClick(null, row, row);
    }

    /** Runs the send to its end and hands the result back to the editor, as the phone does. */
    static void finish(ActivityController<BleIntoStart> send, MainActivity editor) {
        assertTrue(Host.runToFinish(send, 60000));
        // Consumes the request peeked by sendScreen and answers it with the screen's result code
        // and data, as the system does for startActivityForResult.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(request.intent, shadowOf(send.get()).getResultCode(),
                Host.resultOf(send.get()));
        Host.runUntil(() -> false, 50);
    }

    @Test
    public void oneQuickLabelGoesToTheChosenTagAsItsInvertedRedPlane() {
        // Two tags have a 296x128 plane and a third has a 400x300 one.
        StandInTag two = new StandInTag(2, "29:02:AB:CD:EF:02", PLANE_29);
        StandInTag one = new StandInTag(1, "29:02:00:00:00:01", PLANE_29);
        StandInTag other = new StandInTag(3, "42:02:00:00:00:03", 400 * 300 / 8);
        MainActivity editor = EditorTest.open();
        EditorTest.type(editor, R.id.writeText_et, "张三");
        editor.findViewById(R.id.ok_styple).performClick();
        Intent request = shadowOf(editor).peekNextStartedActivityForResult().intent;
        ActivityController<BleIntoStart> send = sendScreen(editor);
        scanFinds(other, two, one);

        BleIntoStart screen = send.get();
        ListView list = screen.findViewById(R.id.list_devices);
        // All three tags are listed, and rows are named 第01号 to 第03号 by position, not by tag
        // number.
        assertEquals(3, list.getAdapter().getCount());
        for (int row = 0; row < 3; row++) {
            assertEquals("第0" + (row + 1) + "号", ((BleEntityDevice) list.getAdapter().getItem(row)).getName());
        }
        // Row 2 is refused with a mismatch toast; row 1 is the tag named two, which receives the
        // label.
        tap(screen, 2);
        assertEquals("型号与终端不匹配，请返回重选", ShadowToast.getTextOfLatestToast());
        tap(screen, 1);
        finish(send, editor);

        // A quick label sends only the inverted red plane, in 20-byte writes: (4736 + 19) / 20 =
        // 237 writes, the last one carrying 16 bytes.
        assertArrayEquals(inverted(request.getByteArrayExtra("red_white_data")), two.received());
        assertEquals((PLANE_29 + 19) / 20, two.writes());
        // The other tag of the same kind gets nothing, the progress line reads 100%, and the toast
        // names the name that was sent.
        assertEquals(0, one.received().length);
        assertEquals("已传数据比例：100%", ((TextView) screen.findViewById(R.id.tv2)).getText().toString());
        assertEquals("姓名：张三 已完成发送!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onePlainLabelGoesAsBothPlanesAndEndsWhenTheTagSaysEnd() {
        // Location is denied before sending, so the editor asks for Bluetooth and location
        // permission in a dialog. Granting afterwards lets the test carry on with the request
        // already made.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StandInTag tag = new StandInTag(5, "29:01:00:00:00:05", PLANE_29);
        MainActivity editor = EditorTest.open();
        // Unit 1 is a plain unit, on which black is accepted.
        EditorTest.choose(editor, R.id.list_unit_type, 1);
        EditorTest.choose(editor, R.id.name_string_color, 1);
        editor.findViewById(R.id.ok_styple).performClick();
        assertEquals("请你授权蓝牙和位置功能",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        Intent request = shadowOf(editor).peekNextStartedActivityForResult().intent;
        byte[] black = request.getByteArrayExtra("balck_white_data");
        ActivityController<BleIntoStart> send = sendScreen(editor);
        scanFinds(tag);
        tap(send.get(), 0);
        finish(send, editor);

        // A plain label arrives as the black plane unchanged, followed by the inverted red plane.
        assertArrayEquals(joined(black, inverted(request.getByteArrayExtra("red_white_data"))), tag.received());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("已完成发送!"));
    }

    @Test
    public void aRowOfTagsGetsOneNameEach() {
        StandInTag[] row = new StandInTag[4];
        for (int i = 0; i < 4; i++) {
            // Four tags, with addresses ending 10 to 13.
            row[i] = new StandInTag(i + 1, "29:02:00:00:00:1" + i, PLANE_29);
        }
        MainActivity editor = EditorTest.open();
        EditorTest.type(editor, R.id.writeText_et, "张三 欧阳明月 王五");
        // many_send sends the three typed names one after another; sent[0] is the first name's red
        // plane.
        shadowOf(editor).clickMenuItem(R.id.many_send);
        byte[][] sent = new byte[3][];
        sent[0] = shadowOf(editor).peekNextStartedActivityForResult().intent.getByteArrayExtra("red_white_data");
        ActivityController<BleIntoStart> send = sendScreen(editor);
        scanFinds(row);
        // Choosing four rows for three names is refused. Tapping row 2 picks three tags, which
        // then get the names in order.
        tap(send.get(), 3);
        assertEquals("连发状态下，选取的终端单元数超过了要发送的名字数，无效，请重选", ShadowToast.getTextOfLatestToast());
        tap(send.get(), 2);
        finish(send, editor);
        // Each later name comes from a new request that the editor makes after the previous
        // result, with a toast counting the names sent and remaining; those screens need no scan
        // or tap.
        for (int i = 1; i < 3; i++) {
            assertTrue(ShadowToast.showedToast("已发" + i + "个，还剩" + (3 - i) + "个"));
            sent[i] = shadowOf(editor).peekNextStartedActivityForResult().intent.getByteArrayExtra("red_white_data");
            send = sendScreen(editor);
            finish(send, editor);
        }
        assertEquals("3连发已完成。", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(inverted(sent[i]), row[i].received());
        }
        // The fourth tag, beyond the name count, gets nothing.
        assertEquals(0, row[3].received().length);
        // A name wider than the one before it reaches its tag whole, as when it is sent alone.
        EditorTest.type(editor, R.id.writeText_et, "欧阳明月");
        editor.findViewById(R.id.ok_styple).performClick();
        // The second name of the run matches the same name sent alone, and it differs from the
        // first name's plane.
        assertArrayEquals(shadowOf(editor).peekNextStartedActivityForResult().intent
                .getByteArrayExtra("red_white_data"), sent[1]);
        assertFalse(java.util.Arrays.equals(sent[0], sent[1]));
    }

    @Test
    public void withBluetoothOffTheScreenAsksToTurnItOn() {
        // With the adapter off, the send screen's title and a toast both ask for Bluetooth and
        // location to be turned on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity editor = EditorTest.open();
        editor.findViewById(R.id.ok_styple).performClick();
        BleIntoStart screen = sendScreen(editor).get();
        assertEquals("请打开手机蓝牙和位置功能", screen.getActionBar().getTitle().toString());
        assertEquals("请打开手机蓝牙和位置功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutItsEndTheTagGetsTheWholeLabelAgain() {
        // This tag has room for two full frames. A unit-0 frame is the black plane followed by the
        // inverted red plane, and the tag must receive it twice.
        StandInTag slow = new StandInTag(6, "29:01:00:00:00:06", 2 * PLANE_29);
        MainActivity editor = EditorTest.open();
        EditorTest.choose(editor, R.id.list_unit_type, 0);
        editor.findViewById(R.id.ok_styple).performClick();
        Intent request = shadowOf(editor).peekNextStartedActivityForResult().intent;
        byte[] frame = joined(request.getByteArrayExtra("balck_white_data"),
                inverted(request.getByteArrayExtra("red_white_data")));
        ActivityController<BleIntoStart> send = sendScreen(editor);
        scanFinds(slow);
        tap(send.get(), 0);
        finish(send, editor);
        assertArrayEquals(joined(frame, frame), slow.received());
    }

    /** Packs a white label of the unit's size with one black and one red pixel: {black, red} planes. */
    static byte[][] pack(MainActivity editor, int unit, int black_x, int black_y, int red_x, int red_y) throws Exception {
        EditorTest.choose(editor, R.id.list_unit_type, unit);
        Bitmap base = EditorTest.base(editor);
        Bitmap label = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        label.eraseColor(Color.WHITE);
        label.setPixel(black_x, black_y, Color.BLACK);
        label.setPixel(red_x, red_y, Color.RED);
        editor.convertToBMW(label);
        byte[][] planes = new byte[2][];
        for (int i = 0; i < 2; i++) {
            // Static fields are read with get(null), and setAccessible allows reading them
            // whatever their access.
            Field plane = MainActivity.class.getDeclaredField(i == 0 ? "bwtpsj" : "rwtpsj");
            plane.setAccessible(true);
            planes[i] = (byte[]) plane.get(null);
        }
        return planes;
    }

    static void assertOnly(byte[] plane, int length, int index, int value, int rest) {
        assertEquals(length, plane.length);
        for (int i = 0; i < plane.length; i++) {
            // Casting to byte lets values such as 0xFE compare equal to the signed -2 in the
            // array; the message names the failing byte.
            assertEquals("byte " + i, (byte) (i == index ? value : rest), plane[i]);
        }
    }

    @Test
    public void convertToBMWPutsEachPixelInItsUnitsByteAndBit() throws Exception {
        MainActivity editor = EditorTest.open();
        // Unit 13 uses byte (295 - x) * 16 + (15 - y / 8) and clears bit 1 << (y % 8). Black (0,
        // 0) gives byte 4735 with 0xFE; red (1, 9) gives byte 294 * 16 + 14 with bit 1 cleared,
        // 0xFD.
        byte[][] quickDown = pack(editor, 13, 0, 0, 1, 9);
        assertOnly(quickDown[0], PLANE_29, 295 * 16 + 15, 0xFE, 0xFF);
        assertOnly(quickDown[1], PLANE_29, 294 * 16 + 14, 0xFD, 0xFF);

        // Unit 12 runs forward, using byte x * 16 + y / 8 and clearing bit 0x80 >> (y % 8). Red
        // (2, 10) gives byte 33 with 0x20 cleared, 0xDF.
        byte[][] quickUp = pack(editor, 12, 0, 0, 2, 10);
        assertOnly(quickUp[0], PLANE_29, 0, 0x7F, 0xFF);
        assertOnly(quickUp[1], PLANE_29, 2 * 16 + 1, 0xDF, 0xFF);

        // Unit 5 is 400x300 with 50 bytes per row, counted from the bottom: byte (299 - y) * 50 +
        // x / 8, with bit 0x80 >> (x % 8). Black (9, 0) gives byte 14951 with 0xBF.
        byte[][] down42 = pack(editor, 5, 9, 0, 0, 1);
        assertOnly(down42[0], 15000, 299 * 50 + 1, 0xBF, 0xFF);
        assertOnly(down42[1], 15000, 298 * 50, 0x7F, 0xFF);

        // Unit 3 has a plane of 416 * 240 / 8 bytes with 30 bytes per x: byte x * 30 + (29 - y /
        // 8), so black (1, 0) is byte 59. Its red plane is reversed, all zeros with 0x01 set at
        // byte 29 for red (0, 0).
        byte[][] down37 = pack(editor, 3, 1, 0, 0, 0);
        assertOnly(down37[0], 416 * 240 / 8, 30 + 29, 0xFE, 0xFF);
        assertOnly(down37[1], 416 * 240 / 8, 29, 0x01, 0x00);
    }
}
