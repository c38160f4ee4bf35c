/*
 * ImageView that paints a centred blue percentage over its image. per starts at -1, which hides
 * the text, and setPer stores a value and invalidates to redraw.
 */
package com.zenrevex.jczq;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示标签图片，并在图片上显示已发送的百分比
 */
public class LoadingImgView extends ImageView {

    private int per = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoadingImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLUE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setPer(int per) {
        this.per = per;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (per >= 0) {
            paint.setTextSize(getHeight() / 3f);
            // Text size is a third of the height and the baseline sits at (height + size) / 2, so
            // a 300-pixel view draws 100-pixel text with its baseline at 200.
            canvas.drawText(per + "%", getWidth() / 2f, (getHeight() + paint.getTextSize()) / 2f, paint);
        }
    }
}
