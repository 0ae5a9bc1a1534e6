// Stand-in for the Dali blur library (at.favre.lib.dali): not the library, only what the app uses.
package at.favre.lib.dali;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.widget.ImageView;

/**
 * Blurs a bitmap into an ImageView: Dali.create(ctx).load(bitmap)...into(imageView). The source
 * is scaled down by the downScale factor, box-blurred with the radius, multiplied by the colour
 * filter, scaled back to the source size when reScale() is asked, and set into the view. This
 * stand-in keeps no cache.
 */
public final class Dali {

    private final Context context;

    private Dali(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Dali create(Context context) {
        return new Dali(context);
    }

    public BlurBuilder load(Bitmap bitmap) {
        return new BlurBuilder(context, bitmap);
    }

    public static final class BlurBuilder {

        private final Context context;
        private final Bitmap source;
        private int blurRadius;
        private int downScale = 1;
        private Integer filterColor;
        private boolean concurrent;
        private boolean reScale;

        private BlurBuilder(Context context, Bitmap source) {
            this.context = context;
            this.source = source;
        }

        /** No cache is kept, so there is nothing to skip. */
        public BlurBuilder skipCache() {
            return this;
        }

        public BlurBuilder blurRadius(int radius) {
            blurRadius = Math.max(0, radius);
            return this;
        }

        public BlurBuilder downScale(int factor) {
            downScale = Math.max(1, factor);
            return this;
        }

        public BlurBuilder colorFilter(int color) {
            filterColor = color;
            return this;
        }

        /** Does the work on a worker thread; the result is set on the main looper. */
        public BlurBuilder concurrent() {
            concurrent = true;
            return this;
        }

        /** Scales the result back to the size of the source. */
        public BlurBuilder reScale() {
            reScale = true;
            return this;
        }

        public void into(final ImageView imageView) {
            if (!concurrent) {
                imageView.setImageBitmap(render());
                return;
            }
            final Handler main = new Handler(context.getMainLooper());
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap result = render();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(result);
                        }
                    });
                }
            }, "Dali:blur");
            worker.setDaemon(true);
            worker.start();
        }

        private Bitmap render() {
            int w = Math.max(1, source.getWidth() / downScale);
            int h = Math.max(1, source.getHeight() / downScale);
            Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
            int[] pixels = new int[w * h];
            small.getPixels(pixels, 0, w, 0, 0, w, h);
            if (blurRadius > 0) {
                boxBlur(pixels, w, h, blurRadius);
            }
            if (filterColor != null) {
                multiply(pixels, filterColor);
            }
            Bitmap result = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            if (reScale && (w != source.getWidth() || h != source.getHeight())) {
                result = Bitmap.createScaledBitmap(result, source.getWidth(), source.getHeight(), true);
            }
            return result;
        }

        /** A horizontal then a vertical pass of a (2r+1) box average, edges clamped. */
        private static void boxBlur(int[] pixels, int w, int h, int r) {
            int[] tmp = new int[pixels.length];
            for (int y = 0; y < h; y++) {
                blurLine(pixels, tmp, y * w, 1, w, r);
            }
            for (int x = 0; x < w; x++) {
                blurLine(tmp, pixels, x, w, h, r);
            }
        }

        /** Averages one row or column of n pixels starting at start, step apart, from in to out. */
        private static void blurLine(int[] in, int[] out, int start, int step, int n, int r) {
            int window = 2 * r + 1;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[start + clamp(i, n) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < n; i++) {
                out[start + i * step] = ((a / window) << 24) | ((red / window) << 16) | ((g / window) << 8) | (b / window);
                int leaving = in[start + clamp(i - r, n) * step];
                int entering = in[start + clamp(i + r + 1, n) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                red += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
                g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
                b += (entering & 0xFF) - (leaving & 0xFF);
            }
        }

        private static int clamp(int i, int n) {
            return i < 0 ? 0 : (i >= n ? n - 1 : i);
        }

        /** Multiplies every channel by the colour's channel (0..255 taken as 0..1). */
        private static void multiply(int[] pixels, int color) {
            int fa = Color.alpha(color), fr = Color.red(color), fg = Color.green(color), fb = Color.blue(color);
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                pixels[i] = Color.argb(Color.alpha(p) * fa / 255, Color.red(p) * fr / 255,
                        Color.green(p) * fg / 255, Color.blue(p) * fb / 255);
            }
        }
    }
}
