/*
 * Draws a text label onto a copy of a marker bitmap. drawTextToBitmap paints the image onto a new
 * ARGB canvas and picks a colour and base size from isOut. It turns that size into a text size
 * through getSizeMarker and SetTextSize, then passes the text to drawMultilineText, which wraps
 * words to the bitmap width using the two private measuring helpers. Exceptions are swallowed: one
 * thrown before the copy exists yields null, and one thrown after yields the bitmap as drawn so
 * far.
 */
package es.obnotix.stayWeex.appframework.mapUtility.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import es.obnotix.stayWeex.appframework.sr.utils.Logger;

public class MarkerUtils {

    public static  Bitmap drawTextToBitmap(Context context,    String gText, Bitmap image, boolean isOut) {
        Bitmap bitmap = null;
        try {
            String str = String.valueOf(gText);
            Logger.debugSR1_Full("Map", "NUMEROROOOOOOOO " + gText, "");
            bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(image, 0, 0, null);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            int tamaño = 0;
            // isOut selects white text at base size 40; otherwise the text is black at base size
            // 30.
            if (isOut) {
                paint.setColor(Color.WHITE);
                tamaño = 40;
            } else {
                paint.setColor(Color.BLACK);
                tamaño = 30;
            }
            paint.setTextSize(dpToPxFactor(context,tamaño));
            paint.setTextAlign(Paint.Align.CENTER);
            Rect bounds = new Rect(0, 0, image.getWidth(), image.getHeight());
            paint.setLinearText(true);
            // Because alignment is centred, the text is centred 6% of the width left of the
            // middle: a 100-px image centres it at x = 50 - 5 = 45 after the int cast of 6.0 gives
            // 6, so 44.
            int offset = (int) (image.getWidth() * 0.06);
            // The bounds span the whole image, so words wrap at the image width. drawDown 1 skips
            // the upward shift, and lineHeightFactor 1 keeps the line height at the measured text
            // height.
            drawMultilineText(str, (image.getWidth() / 2 - offset), (image.getHeight() / 2), paint, canvas, dpToPxFactor(context,tamaño), bounds, 1, 1);
        } catch (Exception ex) {

        }
        return  bitmap;
    }

    public static int getSizeMarker(Context context,int tamaño){
        int size = 0;
        try {
            // Scales a dp value by screen density, truncating: 40 at density 2.0 gives 80. It
            // returns 0 if the resources can't be read.
            size = (int) (tamaño * context.getResources().getDisplayMetrics().density);
        } catch (Exception ex) {
        }
        return size;
    }

    public static int dpToPxFactor(Context context,int tamaño){
         // Returns a text size, not a length: the size at which the sample "22" fits a square 60%
         // of the marker's pixel size. For example, 40 dp at density 2 gives 80 px, so the box is
         // 48 px.
         return (int) SetTextSize("22", (int) (getSizeMarker(context,tamaño) * 0.6), (int) (getSizeMarker(context,tamaño) * 0.6));
    }


    public static float SetTextSize(String text, int desiredWidth, int desiredHeight) {
        Paint myPaint = new Paint();
        float textSize;
        // Scales the default paint size by the ratio of target width to measured width. The second
        // pass re-measures at the truncated size to correct the first estimate.
        textSize = (desiredWidth / myPaint.measureText(text)) * myPaint.getTextSize();
        myPaint.setTextSize((int) textSize);
        textSize = (int) ((desiredWidth / myPaint.measureText(text)) * myPaint.getTextSize());
        myPaint.setTextSize((int) textSize);
        Paint.FontMetricsInt metrics = myPaint.getFontMetricsInt();
        float bodyHeight = metrics.descent - metrics.ascent;
        // If the font's ascent-to-descent height is taller than the box, the size shrinks in
        // proportion so that height governs; results are truncated to whole sizes.
        if (bodyHeight > desiredHeight) {
            textSize = (int) ((desiredHeight / bodyHeight) * myPaint.getTextSize());
            myPaint.setTextSize((int) textSize);
        }
        return textSize;
    }

    public static int drawMultilineText(String str, int x, int y, Paint paint, Canvas canvas, int fontSize, Rect drawSpace, int drawDown, int lineHeightFactor) {
        // The split is on single spaces, so consecutive spaces produce empty words.
        String[] words = str.split(" ");
        int drawX = x + drawSpace.left;
        int drawY = y + drawSpace.top;
        // Line height is the tight glyph-bounds height of the whole string, measured with a fresh
        // default Paint at fontSize, not with the passed paint.
        int lineHeight = calculateHeightFromFontSize(str, fontSize) * lineHeightFactor;
        String line = "";
        int lineCount = 1;
        int wrapCount;
        // when not drawing downwards, move the start up by the number of wrapped lines
        if (drawDown < 1) {
            String measured = "";
            wrapCount = 0;
            for (int i = 0; i < words.length; i++) {
                // This pre-pass counts wraps with the same greedy rule as the drawing loop below,
                // so the upward shift matches the lines actually drawn.
                if (calculateWidthFromFontSize(measured + " " + words[i], fontSize) <= drawSpace.width()) {
                    measured = measured + " " + words[i];
                } else {
                    wrapCount++;
                    measured = words[i];
                }
            }
            drawY -= lineHeight * wrapCount;
        } else {
            wrapCount = 0;
        }
        int offsetY = 0;
        for (int i = 0; i < words.length; i++) {
            // Words are added greedily while the line fits drawSpace. On overflow the current line
            // is drawn and the word starts a new line. If a first word alone is too wide, an empty
            // line is drawn and offsetY still advances.
            if (calculateWidthFromFontSize(line + " " + words[i], fontSize) <= drawSpace.width()) {
                line = line + " " + words[i];
            } else {
                canvas.drawText(line, drawX, drawY + offsetY, paint);
                offsetY += lineHeight;
                line = words[i];
            }
        }
        // The last line is drawn half a lineHeight below the lines drawn before it.
        canvas.drawText(line, drawX, drawY + offsetY + lineHeight / 2, paint);
        // lineCount is never changed, so drawing downwards returns a single lineHeight. Drawing
        // upwards returns lineHeight times the wrap count, or one line if nothing wrapped.
        return lineHeight * (wrapCount != 0 ? wrapCount : lineCount);
    }

    private static int calculateHeightFromFontSize(String text, int fontSize) {
        Rect bounds = new Rect();
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Tight glyph bounds are used, so text without descenders measures shorter than text with
        // them.
        return (int) Math.ceil(bounds.height());
    }

    private static int calculateWidthFromFontSize(String text, int fontSize) {
        Rect bounds = new Rect();
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        paint.getTextBounds(text, 0, text.length(), bounds);
        // The width is the text advance from measureText, rounded up.
        return (int) Math.ceil(paint.measureText(text));
    }

}
