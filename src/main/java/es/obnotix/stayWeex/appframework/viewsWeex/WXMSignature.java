/*
 * Wraps a SignaturePad in a full-size white FrameLayout and exports the drawing as a JSON string.
 * Each getView call builds a new pad and installs a listener that keeps mIsEmpty in step with it:
 * starting a stroke sets the flag false, and clearing sets it true. saveSignature reads that flag
 * to choose between a Base64 PNG payload and a null one. undoSignature uses the pad directly, so
 * getView must run first.
 */
package es.obnotix.stayWeex.appframework.viewsWeex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.williamww.silkysignature.views.SignaturePad;

import java.io.ByteArrayOutputStream;

public class WXMSignature implements ISignature {

    private Context mContext;
    private SignaturePad mSilkySignaturePad;
    /**
     * This pad's empty flag; each getView call resets it to true.
     */
    private boolean mIsEmpty = true;

    public WXMSignature(Context context, String options) {
        mContext = context;
    }

    @Override
    public View getView() {
        FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout.setBackgroundColor(Color.WHITE);

        // The pad fills the frame, and the frame supplies the white background behind the strokes.
        mSilkySignaturePad = new SignaturePad(mContext, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mSilkySignaturePad.setLayoutParams(layoutParams);
        frameLayout.addView(mSilkySignaturePad);

        initSignature(mSilkySignaturePad);

        return frameLayout;
    }

    @Override
    public void destroy() {
        // Only the field is cleared; the pad's strokes and its place in the layout are left as
        // they are.
        if (getSignature() != null) mSilkySignaturePad = null;
    }

    @Override
    public void undoSignature() {
        mSilkySignaturePad.clear();
    }

    @Override
    public String saveSignature() {
        try {
            if (!mIsEmpty) {
                // PNG is lossless, so the quality value of 100 passed below has no effect on the
                // output.
                Bitmap signatureBitmap = mSilkySignaturePad.getCompressedSignatureBitmap(50);
                ByteArrayOutputStream baos=new  ByteArrayOutputStream();
                signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                byte[] b=baos.toByteArray();
                // Base64.DEFAULT wraps lines, so the data string can contain newlines.
                String base64= Base64.encodeToString(b,Base64.DEFAULT);

                JSONObject result = new JSONObject();
                result.put("isEmpty", mIsEmpty);
                result.put("data", base64);

                return result.toString();
            }

            // The pad is not read on this path, and data is set to null.
            JSONObject result = new JSONObject();
            result.put("isEmpty", mIsEmpty);
            result.put("data", null);

            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private SignaturePad getSignature() {
        return mSilkySignaturePad;
    }

    private void initSignature(SignaturePad signPad) {
        // Reset so that a newly built pad reports empty even if the previous pad had strokes.
        mIsEmpty = true;

        signPad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                mIsEmpty = false;
            }

            @Override
            public void onSigned() {
            }

            @Override
            public void onClear() {
                mIsEmpty = true;
            }
        });
    }
}
