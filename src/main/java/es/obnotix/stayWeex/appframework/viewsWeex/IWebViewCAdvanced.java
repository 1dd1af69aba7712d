/*
 * Declares a web view wrapper that callers embed through getView. They register page, error and
 * message listeners, drive navigation and loading, post messages into the page, and pass activity
 * results back in.
 */
package es.obnotix.stayWeex.appframework.viewsWeex;

import android.content.Intent;
import android.view.View;

import java.util.Map;

public interface IWebViewCAdvanced {
    View getView();
    void setShowLoading(boolean flag);

    void setOnPageListener(OnPageListener onPageListener);
    void setOnErrorListener(OnErrorListener onErrorListener);
    void setOnMessageListener(OnMessageListener onMessageListener);

    void loadUrl(String url);
    void goBack();
    void goForward();
    void reload();
    void showOptionPhoto();
    void loadDataWithBaseURL(String html);
    void postMessage(Object message);
    void onActivityResult(int requestCode, int resultCode, Intent intent);
    void destroy();

    interface OnPageListener {
        void onPageStart(String url);
        /**
         * Reports the finished URL and whether back and forward navigation are possible, so
         * callers can update navigation controls.
         */
        void onPageFinish(String url, boolean canGoBack, boolean canGoForward);
        void onReceivedTitle(String title);
    }
    interface OnMessageListener {
        /**
         * Delivers a message from the page as a key-value map.
         */
        void onMessage(Map<String, Object> data);
    }
    interface OnErrorListener {
        void onError(String errorCode, Object data);
    }
}
