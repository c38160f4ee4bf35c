/*
 * Robolectric tests that drive MainActivity, the label editor, through its own views on a fixed
 * 360x640dp xxhdpi screen with native graphics, so drawn pixels can be read back. The static
 * helpers open the activity, set spinners and fields, tap, drag and pick from popups. choose,
 * openHistory and pick idle the main looper so that posted callbacks finish before an assert reads
 * the result. SendTest reuses open, type, choose and base. The tests cover how text, spinners,
 * sliders and boxes change the picture, as well as dragging, the history popups, the name list,
 * importing a picture and restoring every choice on the next start.
 */
package com.zenrevex.jczq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import com.zenrevex.tjz.R;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class EditorTest {

    static MainActivity open() {
        return open(Robolectric.buildActivity(MainActivity.class));
    }

    static MainActivity open(ActivityController<MainActivity> controller) {
        // setup takes the activity through create, start, resume and visible. Idling afterwards
        // lets work posted during start-up run before the test reads anything.
        MainActivity main = controller.setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    static void choose(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // Spinner selection listeners can arrive through a posted message, so the looper is idled
        // before the caller checks the effect.
        ShadowLooper.idleMainLooper();
    }

    static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    static Bitmap base(Activity activity) {
        // Returns the label's base picture, which is writeText_img's drawable; it must be a
        // BitmapDrawable or the cast fails.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.writeText_img)).getDrawable()).getBitmap();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts only pixels exactly equal to Color.RED, so blended anti-aliased edges are left out.
     */
    static int redPixels(Bitmap label) {
        int red = 0;
        for (int x = 0; x < label.getWidth(); x++) {
            for (int y = 0; y < label.getHeight(); y++) {
                red += label.getPixel(x, y) == Color.RED ? 1 : 0;
            }
        }
        return red;
    }

    static void touch(View view, int action, float x, float y, long down) {
        // down stays the gesture's start time while eventTime is now, so every event of one
        // gesture shares a down time; meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Drags the view by ten moves of (dx, dy) pixels each. */
    static void drag(View view, int dx, int dy) {
        // Starts at (50, 50) in view coordinates and lifts at the tenth move's point. For example,
        // dx 300 ends at x 3050, far beyond the picture, which the drag test uses to reach the
        // edge.
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, 50, 50, down);
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, 50 + dx * i, 50 + dy * i, down);
        }
        touch(view, MotionEvent.ACTION_UP, 50 + dx * 10, 50 + dy * 10, down);
    }

    static ListPopupWindow openHistory(Activity activity, int field) {
        View edit = activity.findViewById(field);
        long now = SystemClock.uptimeMillis();
        // A tap two pixels from the field's right edge and near its top, aimed at the history
        // icon; down and up share one time.
        touch(edit, MotionEvent.ACTION_DOWN, edit.getWidth() - 2, 10, now);
        touch(edit, MotionEvent.ACTION_UP, edit.getWidth() - 2, 10, now);
        ShadowLooper.idleMainLooper();
        // The popup is whichever ListPopupWindow was shown last, and it must be showing.
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    static void pick(ListPopupWindow popup, int position) {
        ListView list = popup.getListView();
        // Clicks a row with no view, using the position as the id too; the idle lets the popup's
        // posted handling run.
        list.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void typedLinesAreDrawnOnTheBaseAndATwoCharacterNameGetsASpace() {
        MainActivity main = open();
        View label = main.findViewById(R.id.writeText_img_rl);
        // Emptying all three fields must first leave no red at all, so the later counts come only
        // from typed text.
        type(main, R.id.writegroup_et, "");
        type(main, R.id.writeEnd_et, "");
        type(main, R.id.writeText_et, "");
        assertEquals(0, redPixels(main.loadBitmapFromView(label)));

        type(main, R.id.writeText_et, "张三");
        // A two-character name is shown on the label with one space between its characters.
        assertEquals("张 三", text(main, R.id.writeText_image_tv));
        int name = redPixels(main.loadBitmapFromView(label));
        // More than 500 red pixels shows the name was drawn in red, and adding a group line must
        // add more.
        assertTrue(name > 500);
        type(main, R.id.writegroup_et, "示例单位");
        assertTrue(redPixels(main.loadBitmapFromView(label)) > name);
    }

    @Test
    public void baseAndUnitSpinnersChangeThePicture() {
        MainActivity main = open();
        // (148, 64) is the horizontal middle of the 296-pixel-wide base. Base position 1 turns it
        // red, and position 2 paints red at row 5 but not at row 120.
        assertEquals(Color.WHITE, base(main).getPixel(148, 64));
        choose(main, R.id.floor_color_type, 1);
        assertEquals(Color.RED, base(main).getPixel(148, 64));
        choose(main, R.id.floor_color_type, 2);
        assertEquals(Color.RED, base(main).getPixel(148, 5));
        assertEquals(Color.WHITE, base(main).getPixel(148, 120));

        // Unit position 16 switches to a 400x300 base, and the label captured from the layout
        // grows to the same width.
        choose(main, R.id.list_unit_type, 16);
        assertEquals(400, base(main).getWidth());
        assertEquals(300, base(main).getHeight());
        assertEquals(400, main.loadBitmapFromView(main.findViewById(R.id.writeText_img_rl)).getWidth());
    }

    @Test
    public void aFontPickLoadsItsAsset() {
        MainActivity main = open();
        TextView name = main.findViewById(R.id.writeText_image_tv);
        Typeface before = name.getTypeface();
        // Font position 5 announces its choice in a toast and must install a different Typeface
        // object; assertNotSame compares identity, not equality.
        choose(main, R.id.name_string_type, 5);
        assertEquals("你点击的是:静蕾", ShadowToast.getTextOfLatestToast());
        assertNotSame(before, name.getTypeface());
    }

    @Test
    public void blackIsRefusedOnQuickUnitsAndTakenOnPlainOnes() {
        MainActivity main = open();
        TextView name = main.findViewById(R.id.writeText_image_tv);
        // On the default unit, the black name colour (position 1) is refused with a toast: the
        // text stays red and the spinner is put back to 0. After unit position 1 is chosen, the
        // same pick turns the text black.
        choose(main, R.id.name_string_color, 1);
        assertEquals("快传模式下，字色勿选黑色，如已选请更改", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.RED, name.getCurrentTextColor());
        assertEquals(0, ((Spinner) main.findViewById(R.id.name_string_color)).getSelectedItemPosition());

        choose(main, R.id.list_unit_type, 1);
        choose(main, R.id.name_string_color, 1);
        assertEquals(Color.BLACK, name.getCurrentTextColor());
    }

    @Test
    public void slidersResizeTheTextAndAreRefusedWhileTheFieldIsEmpty() {
        MainActivity main = open();
        TextView group = main.findViewById(R.id.write_title_tv);
        SeekBar slider = main.findViewById(R.id.seekgroup);
        // Progress 40 gives a 44-pixel group text size while the group field holds text.
        slider.setProgress(40);
        assertEquals(44f, group.getTextSize(), 0.01f);

        type(main, R.id.writegroup_et, "");
        // With the group field empty, the slider move is ignored, the size stays 44, and textView2
        // shows a prompt to enter the group first.
        slider.setProgress(60);
        assertEquals(44f, group.getTextSize(), 0.01f);
        assertEquals("请先录会名（单位）", text(main, R.id.textView2));

        ((SeekBar) main.findViewById(R.id.seekend)).setProgress(40);
        // The footer slider is independent: at 40 it also gives 44 pixels and reports the size in
        // a toast.
        assertEquals(44f, ((TextView) main.findViewById(R.id.write_end_tv)).getTextSize(), 0.01f);
        assertEquals("组字大小：:44", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boxesHideAndShowTheGroupAndFooterLines() {
        MainActivity main = open();
        View group = main.findViewById(R.id.write_title_tv);
        View end = main.findViewById(R.id.write_end_tv);
        ((CheckBox) main.findViewById(R.id.group_show_check)).setChecked(false);
        ((CheckBox) main.findViewById(R.id.orgnize_check)).setChecked(false);
        // Unchecking hides a line with INVISIBLE, which keeps its space. group_show_check controls
        // the group line and orgnize_check controls the footer, each on its own.
        assertEquals(View.INVISIBLE, group.getVisibility());
        assertEquals(View.INVISIBLE, end.getVisibility());
        ((CheckBox) main.findViewById(R.id.group_show_check)).setChecked(true);
        assertEquals(View.VISIBLE, group.getVisibility());
        assertEquals(View.INVISIBLE, end.getVisibility());
    }

    @Test
    public void draggingALineMovesItWithinThePicture() {
        MainActivity main = open();
        View name = main.findViewById(R.id.writeText_image_tv);
        View picture = main.findViewById(R.id.writeText_img);
        float startX = name.getX();
        drag(name, 300, 0);
        // A drag far to the right stops with the name's right edge at the picture's width, within
        // a pixel.
        assertTrue(name.getX() > startX);
        assertEquals(picture.getWidth(), name.getX() + name.getWidth(), 1f);

        ImageView qr = main.findViewById(R.id.qr_img);
        // The QR image is a 60-pixel-wide bitmap. Dragging it moves the QR itself while the
        // picture under it stays at x 0.
        assertEquals(60, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        drag(qr, 20, 10);
        assertTrue(qr.getX() > 0);
        assertEquals(0f, picture.getX(), 0.01f);
    }

    @Test
    public void historyListsOpenFromTheIconFillTheFieldAndTrimTheirFirstHalf() {
        MainActivity main = open();
        // A fresh start shows one row in the group history; the later asserts show this is the
        // trim row, which stays last.
        ListPopupWindow groups = openHistory(main, R.id.writegroup_et);
        assertEquals(1, groups.getListView().getAdapter().getCount());
        groups.dismiss();

        // Each confirm stores the typed group, so three confirms give 4 rows: the three groups in
        // typed order, then the trim row.
        for (String group : new String[] {"甲单位", "乙单位", "丙单位"}) {
            type(main, R.id.writegroup_et, group);
            main.confirm(null);
        }
        groups = openHistory(main, R.id.writegroup_et);
        assertEquals(4, groups.getListView().getAdapter().getCount());
        // Row 0 is the first group confirmed, and picking it fills the field.
        pick(groups, 0);
        assertEquals("甲单位", text(main, R.id.writegroup_et));

        groups = openHistory(main, R.id.writegroup_et);
        // Row 3, the trim row, leaves only the newest group and the trim row, in that order; the
        // same popup's adapter already shows the change.
        pick(groups, 3);
        assertEquals(2, groups.getListView().getAdapter().getCount());
        assertEquals("丙单位", groups.getListView().getAdapter().getItem(0));
        assertEquals("会名列表清前半", groups.getListView().getAdapter().getItem(1));

        // The name and footer histories, which this test leaves alone, hold two rows each.
        ListPopupWindow names = openHistory(main, R.id.writeText_et);
        assertEquals(2, names.getListView().getAdapter().getCount());
        ListPopupWindow ends = openHistory(main, R.id.writeEnd_et);
        assertEquals(2, ends.getListView().getAdapter().getCount());
    }

    @Test
    public void typedNamesFillTheNameListAndTheButtonsWalkIt() {
        MainActivity main = open();
        // With no names stored, the up button only reports that the list is empty.
        main.findViewById(R.id.up_one_button).performClick();
        assertEquals("姓名列表现未录入数据", ShadowToast.getTextOfLatestToast());

        // Typing names separated by spaces fills the name list and leaves the last name in the
        // field, where two-character names are shown with two spaces.
        type(main, R.id.writeText_et, "张三 李四 王五");
        assertEquals("王  五", text(main, R.id.writeText_et));
        // At the last name, next stays put and reports position 3.
        main.findViewById(R.id.next_one_button).performClick();
        assertEquals("已到尾，现在是序号3的姓名", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.up_one_button).performClick();
        assertEquals("李  四", text(main, R.id.writeText_et));
        // Two more ups reach the first name, and the toast then reports being at the head,
        // position 1.
        main.findViewById(R.id.up_one_button).performClick();
        main.findViewById(R.id.up_one_button).performClick();
        assertEquals("张  三", text(main, R.id.writeText_et));
        assertEquals("已到头，现在是序号1的姓名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLongNameWithoutSpacesIsAddedAndShownOnce() {
        MainActivity main = open();
        // A single name without spaces is kept as typed with no added spacing, and the name
        // history then holds 2 rows.
        type(main, R.id.writeText_et, "Zhangsanfeng");
        assertEquals("Zhangsanfeng", text(main, R.id.writeText_et));
        assertEquals(2, openHistory(main, R.id.writeText_et).getListView().getAdapter().getCount());
    }

    /** A gallery app as the picker's other side: it serves one picture under content://gallery, with no path column. */
    public static class Gallery extends ContentProvider {
        /**
         * Must be set before the provider is queried or opened. query and openFile ignore the uri
         * and always serve this file.
         */
        static File picture;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the display-name column exists, whatever projection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_display_name"});
            cursor.addRow(new Object[] {picture.getName()});
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes are accepted and do nothing.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void anImportedPictureBecomesTheBase() throws Exception {
        MainActivity main = open();
        // Base position 5 with no picture saved yet falls back to white, and a toast says so.
        choose(main, R.id.floor_color_type, 5);
        assertEquals("存图空，白图替代", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.WHITE, base(main).getPixel(148, 64));

        // A 100x50 pure blue PNG in a temp file. After import the base is 296 wide, so the picture
        // is scaled to the base width and its centre is blue.
        Bitmap blue = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        Gallery.picture = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        choose(main, R.id.floor_color_type, 0);
        shadowOf(main).clickMenuItem(R.id.import_image);
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/images/1")));
        ShadowLooper.idleMainLooper();
        assertEquals(Color.BLUE, base(main).getPixel(148, 64));
        assertEquals(296, base(main).getWidth());
        // After the import, the base spinner is left on its picture item.
        assertEquals("图", ((Spinner) main.findViewById(R.id.floor_color_type)).getSelectedItem());
    }

    @Test
    public void leavingTheEditorKeepsEveryChoiceForTheNextStart() {
        // The first controller is kept so the activity can be taken through pause, stop and
        // destroy, the leaving path whose choices the second start must read back.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = open(first);
        choose(main, R.id.list_unit_type, 5);
        choose(main, R.id.floor_color_type, 3);
        choose(main, R.id.group_string_type, 3);
        choose(main, R.id.name_string_color, 1);
        choose(main, R.id.end_string_color, 2);
        type(main, R.id.writegroup_et, "某某会议");
        type(main, R.id.writeText_et, "李四");
        type(main, R.id.writeEnd_et, "落款");
        ((SeekBar) main.findViewById(R.id.seekname)).setProgress(30);
        ((CheckBox) main.findViewById(R.id.orgnize_check)).setChecked(false);
        // confirm stores the group in the history, which the last check counts.
        main.confirm(null);
        View name = main.findViewById(R.id.writeText_image_tv);
        // The name is dragged, and its position is read afterwards so the next start must restore
        // it exactly.
        drag(name, 40, 10);
        float x = name.getX(), y = name.getY();
        first.pause().stop().destroy();

        MainActivity again = open();
        assertEquals("某某会议", text(again, R.id.writegroup_et));
        assertEquals("李四", text(again, R.id.writeText_et));
        assertEquals("落款", text(again, R.id.writeEnd_et));
        assertEquals("4.2寸下", ((Spinner) again.findViewById(R.id.list_unit_type)).getSelectedItem());
        assertEquals("下", ((Spinner) again.findViewById(R.id.floor_color_type)).getSelectedItem());
        // Unit 5 with base 3 puts red near the bottom of the 400x300 base, at (200, 290).
        assertEquals(Color.RED, base(again).getPixel(200, 290));
        assertEquals("雅黑", ((Spinner) again.findViewById(R.id.group_string_type)).getSelectedItem());
        // The black name colour is kept because unit 5 accepts it, and footer colour position 2
        // comes back as white.
        assertEquals(Color.BLACK, ((TextView) again.findViewById(R.id.writeText_image_tv)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) again.findViewById(R.id.write_end_tv)).getCurrentTextColor());
        // Name slider progress 30 comes back as a 102-pixel name text size.
        assertEquals(102f, ((TextView) again.findViewById(R.id.writeText_image_tv)).getTextSize(), 0.01f);
        assertNotEquals(10f, x, 0.01f);
        assertEquals(x, again.findViewById(R.id.writeText_image_tv).getX(), 0.01f);
        assertEquals(y, again.findViewById(R.id.writeText_image_tv).getY(), 0.01f);
        assertTrue(((CheckBox) again.findViewById(R.id.group_show_check)).isChecked());
        assertTrue(!((CheckBox) again.findViewById(R.id.orgnize_check)).isChecked());
        // The unchecked footer box comes back unchecked and keeps the footer hidden.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.write_end_tv).getVisibility());
        // Two group rows: the one confirmed group plus the single row that a fresh start already
        // shows.
        assertEquals(2, openHistory(again, R.id.writegroup_et).getListView().getAdapter().getCount());
    }
}
