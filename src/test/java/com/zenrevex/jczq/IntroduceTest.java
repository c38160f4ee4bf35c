/*
 * Robolectric tests for the introduce activity, the start page that counts launches in the private
 * preferences file time_introduce under the string key time. The tests set that count before
 * building the activity and read it back afterwards. A first start shows the agreement page, and
 * agreeing then scrolling to the bottom opens MainActivity and stores 1. With 11 stored, the
 * editor opens at once. From 50, a code dialog allows two wrong codes and closes the app on the
 * third or on cancel. A long press on the QR code offers a browser.
 */
package com.zenrevex.jczq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import com.zenrevex.tjz.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntroduceTest {

    /**
     * Returns the count as stored, a string under time, or null when nothing has been stored.
     */
    private static String usesStored() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("time_introduce", Context.MODE_PRIVATE).getString("time", null);
    }

    private static introduce startWithUses(int uses) {
        // commit writes synchronously, so the count is in place before the activity is built and
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("time_introduce", Context.MODE_PRIVATE)
                .edit().putString("time", String.valueOf(uses)).commit();
        return Robolectric.buildActivity(introduce.class).setup().get();
    }

    @Test
    public void firstStartShowsIntroPageWithAgreeBoxAndExitButton() {
        introduce intro = Robolectric.buildActivity(introduce.class).setup().get();
        // A fresh install reports 0 uses in a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("软件已使用了0次"));
        // Before agreeing, only the agree box and the exit button are visible; the enter button
        // and the QR code are INVISIBLE.
        assertEquals(View.VISIBLE, intro.findViewById(R.id.agree_show_check).getVisibility());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.btn_go_out).getVisibility());
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.btn_into).getVisibility());
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.tb_qrcode).getVisibility());
    }

    @Test
    public void agreeingAndScrollingToTheBottomEntersTheEditorAndCountsTheUse() {
        introduce intro = Robolectric.buildActivity(introduce.class).setup().get();
        ((CheckBox) intro.findViewById(R.id.agree_show_check)).setChecked(true);
        // Checking the box reveals the QR code and tv3, and go_into changes to tell the user to
        // scroll to the bottom.
        assertEquals(View.VISIBLE, intro.findViewById(R.id.tb_qrcode).getVisibility());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.tv3).getVisibility());
        assertEquals("滑动到底部即可进入程序", ((TextView) intro.findViewById(R.id.go_into)).getText().toString());

        ScrollView page = intro.findViewById(R.id.scrollV);
        // Scrolls to the largest offset, the content height minus the visible height; a move touch
        // is then dispatched, and that reveals the enter button here.
        page.scrollTo(0, page.getChildAt(0).getMeasuredHeight() - page.getHeight());
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0));
        View enter = intro.findViewById(R.id.btn_into);
        assertEquals(View.VISIBLE, enter.getVisibility());

        enter.performClick();
        // Entering starts MainActivity, stores 1 use and finishes the intro page.
        Intent editor = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("1", usesStored());
        assertTrue(intro.isFinishing());
        // An editor built from that intent opens with 电纸签 in its name field.
        assertEquals("电纸签", ((TextView) Robolectric.buildActivity(MainActivity.class, editor).setup().get()
                .findViewById(R.id.writeText_et)).getText().toString());
    }

    @Test
    public void exitButtonClosesTheAppAndElevenUsesOpenTheEditorAtOnce() {
        introduce intro = Robolectric.buildActivity(introduce.class).setup().get();
        // The exit button finishes the page without starting anything.
        intro.findViewById(R.id.btn_go_out).performClick();
        assertTrue(intro.isFinishing());
        assertNull(shadowOf(intro).getNextStartedActivity());

        // With 11 uses stored, the editor starts immediately and the count becomes 12.
        introduce again = startWithUses(11);
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("12", usesStored());
    }

    @Test
    public void fromFiftyUsesWrongCodesAreRefusedAndTheThirdClosesTheApp() {
        // With 50 uses stored, a code dialog titled 录入验证码 appears; its code field, message view
        // and confirm button are looked up inside the dialog.
        introduce intro = startWithUses(50);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("录入验证码", shadowOf(dialog).getTitle().toString());
        EditText code = dialog.findViewById(R.id.Editpass);
        TextView message = dialog.findViewById(R.id.Textpass);
        View ok = dialog.findViewById(R.id.pass_comfirm);

        // A first wrong code gets one message and a second wrong code a different one, while the
        // app stays open. A third confirm with the code unchanged finishes the page without
        // opening the editor.
        code.setText("abc");
        ok.performClick();
        assertTrue(message.getText().toString().startsWith("密码不正确"));
        code.setText("1234567");
        ok.performClick();
        assertTrue(message.getText().toString().startsWith("密码仍不正确"));
        assertTrue(!intro.isFinishing());
        ok.performClick();
        assertTrue(intro.isFinishing());
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void cancellingTheCodeClosesTheApp() {
        introduce intro = startWithUses(50);
        // Cancelling the code dialog finishes the page with nothing started.
        ShadowDialog.getLatestDialog().findViewById(R.id.pass_cancel).performClick();
        assertTrue(intro.isFinishing());
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void longPressOnTheShopCodeOffersTheShopInABrowser() {
        introduce intro = Robolectric.buildActivity(introduce.class).setup().get();
        // A long press opens a menu titled 跳转至购物网址. Item 1 closes it with nothing started, and the
        // page stays open.
        intro.findViewById(R.id.tb_qrcode).performLongClick();
        ShadowAlertDialog menu = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals("跳转至购物网址", menu.getTitle().toString());
        menu.clickOnItem(1);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertTrue(!intro.isFinishing());

        intro.findViewById(R.id.tb_qrcode).performLongClick();
        // Item 0 starts an ACTION_VIEW intent for an http link and finishes the page.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        Intent browser = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getData().toString().startsWith("http"));
        assertTrue(intro.isFinishing());
    }
}
