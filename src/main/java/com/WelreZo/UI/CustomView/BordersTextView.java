package com.WelreZo.UI.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView que dibuja un borde rectangular alrededor de su contenido, del color del texto.
 */
public class BordersTextView extends TextView {

    private Paint mBorderPaint;

    public BordersTextView(Context context) {
        super(context);
        init();
    }

    public BordersTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BordersTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // 1.5 dp de grosor
        mBorderPaint.setStrokeWidth(1.5f * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mBorderPaint.setColor(getCurrentTextColor());
        // El trazo se centra en el rectángulo, por eso se corre medio grosor hacia adentro.
        float half = mBorderPaint.getStrokeWidth() / 2f;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mBorderPaint);
    }
}
