/* Stand-in for Google Tag Manager (com.google.android.gms.tagmanager), a tagging service no registry serves:
 * the members this app calls. It loads only the default container that ships in the app. */
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * Each getInstance call builds a new TagManager in this stub, whereas the Tag Manager library
 * returns one shared singleton. As a result, a verbose flag set on one instance is not seen by the
 * next.
 */
public class TagManager {
    private final Context mContext;
    private boolean mVerbose;

    private TagManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static TagManager getInstance(Context context) {
        return new TagManager(context);
    }

    public void setVerboseLoggingEnabled(boolean enable) {
        mVerbose = enable;
    }

    /** Reads the default container from the raw resource; the status is a success only when it reads. */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        Container container = null;
        Status status;
        try (InputStream in = mContext.getResources().openRawResource(defaultContainerResourceId)) {
            container = new Container(containerId, new String(in.readAllBytes(), StandardCharsets.UTF_8));
            status = new Status(CommonStatusCodes.SUCCESS);
        } catch (Exception e) {
            status = new Status(CommonStatusCodes.INTERNAL_ERROR, e.toString());
        }
        if (mVerbose) Log.v("TagManager", containerId + ": " + status);
        return new Loaded(new Holder(container, status));
    }

    private static final class Holder implements ContainerHolder {
        private Container mContainer;
        private final Status mStatus;

        Holder(Container container, Status status) {
            mContainer = container;
            mStatus = status;
        }

        @Override
        public Container getContainer() {
            return mContainer;
        }

        @Override
        public Status getStatus() {
            return mStatus;
        }

        /** No newer container is ever fetched, so the listener is not called. */
        @Override
        public void setContainerAvailableListener(ContainerAvailableListener listener) {
        }

        @Override
        public void release() {
            mContainer = null;
        }
    }

    /** Already loaded: callbacks run on the main looper. */
    private static final class Loaded extends PendingResult<ContainerHolder> {
        private final ContainerHolder mHolder;
        private boolean mCanceled;

        Loaded(ContainerHolder holder) {
            mHolder = holder;
        }

        @Override
        public ContainerHolder await() {
            return mHolder;
        }

        @Override
        public ContainerHolder await(long time, TimeUnit unit) {
            return mHolder;
        }

        @Override
        public void cancel() {
            mCanceled = true;
        }

        @Override
        public boolean isCanceled() {
            return mCanceled;
        }

        @Override
        public void setResultCallback(final ResultCallback<? super ContainerHolder> callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!mCanceled) callback.onResult(mHolder);
                }
            });
        }

        @Override
        public void setResultCallback(ResultCallback<? super ContainerHolder> callback, long time, TimeUnit unit) {
            setResultCallback(callback);
        }
    }
}
