/*
 * Host stand-ins: two places where Robolectric, the app's host here, does less than a phone, so
 * these shadows do what a phone does. They are registered in src/test/resources/robolectric.properties.
 * - TextToast: on a phone, Toast.makeText for an app that targets SDK 23 builds the toast's text view,
 *   which the editor's footer slider styles through getView(); Robolectric's toast has no view.
 * - ImagesMedia: on a phone, MediaStore.Images.Media.getBitmap decodes the picture that the content
 *   resolver serves; Robolectric's returns an empty bitmap.
 */
package com.zenrevex.stubs;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;
import android.widget.ToastPresenter;
import java.io.IOException;
import java.io.InputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

public class PhoneShadows {

    @Implements(Toast.class)
    public static class TextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            toast.setView(ToastPresenter.getTextToastView(context, text));
            return toast;
        }
    }

    @Implements(MediaStore.Images.Media.class)
    public static class ImagesMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }
}
