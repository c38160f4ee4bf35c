package com.zenrevex.jczq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

    private static String usesStored() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("time_introduce", Context.MODE_PRIVATE).getString("time", null);
    }

    private static introduce startWithUses(int uses) {
        RuntimeEnvironment.getApplication().getSharedPreferences("time_introduce", Context.MODE_PRIVATE)
                .edit().putString("time", String.valueOf(uses)).commit();
        return Robolectric.buildActivity(introduce.class).setup().get();
    }

    @Test
    public void firstStartShowsIntroPageWithAgreeBoxAndExitButton() {
        introduce intro = Robolectric.buildActivity(introduce.class).setup().get();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("软件已使用了0次"));
        assertEquals(View.VISIBLE, intro.findViewById(R.id.agree_show_check).getVisibility());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.btn_go_out).getVisibility());
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.btn_into).getVisibility());
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.tb_qrcode).getVisibility());
    }
}
