/*
 * Static helper for choosing a bitmap decode sample size.
 */
package com.zenrevex.jczq;

import android.graphics.BitmapFactory;

public class Utility {

    /**
     * 计算解码图片时的采样率：取不小于要求宽高的最大的2的幂
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Example: with a 1000x800 source and 200x200 wanted, 2 and 4 both still fit (250x200 at
        // 4), while 8 gives 125 tall, so 4 is returned.
        while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
