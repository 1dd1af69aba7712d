/* Stand-in for com.williamww.silkysignature's SignaturePad, which no registry serves: it hands on to
 * gcacace's SignaturePad (the same pad, with the same OnSignedListener) and adds the call this app makes. */
package com.williamww.silkysignature.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

public class SignaturePad extends com.github.gcacace.signaturepad.views.SignaturePad {

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The signature bitmap scaled to the given percent of its size. */
    public Bitmap getCompressedSignatureBitmap(int percent) {
        Bitmap signature = getSignatureBitmap();
        int width = Math.max(1, signature.getWidth() * percent / 100);
        int height = Math.max(1, signature.getHeight() * percent / 100);
        return Bitmap.createScaledBitmap(signature, width, height, true);
    }
}
