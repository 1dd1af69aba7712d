/*
 * Shows a splash image, collects any Branch deep-link data when the activity starts, then opens
 * the app's launch page. onStart asks Branch for referring parameters and stores them, or an empty
 * string, in shared preferences under PARAM_BRANCH. Each path through onStart's code then calls
 * loadPageActivity. That method builds a VIEW intent for the configured launch URL, records
 * package, activity and server values in shared preferences, and starts the intent only after a
 * Tag Manager container load returns. The context field set in onCreate is read by these later
 * callbacks, which the lifecycle order of onCreate before onStart allows.
 */
package es.obnotix.stayWeex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;

import es.obnotix.stayWeex.appframework.commons.util.AppConfig;
import es.obnotix.stayWeex.appframework.sr.utils.FunctionsSr;
import es.obnotix.stayWeex.appframework.sr.utils.Logger;
import es.obnotix.stayWeex.appframework.tagManager.ContainerHolderSingleton;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate and read later from the delayed runnable, the Tag Manager
     * callback and the Branch listener.
     */
    Context context;

    /**
     * Delay in milliseconds before loadPageActivity's runnable runs; at 0 it still runs later,
     * once the posting code has returned to the message loop.
     */
    public int SPLASH_TIME = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        ImageView imageStart = findViewById(R.id.image_splashactivity);
        if (imageStart!=null) {
            // Only a hidden image gets the drawable named splash, looked up by name at runtime;
            // getIdentifier returns 0 when no such drawable exists.
            if(imageStart.getVisibility() == View.GONE) {
                int idstar = getResources().getIdentifier("splash", "drawable", getPackageName());
                imageStart.setImageResource(idstar);
                imageStart.setVisibility(View.VISIBLE);
            }
        }

        Log.i("STAY_NATIVE","SplashActivity ONCREATE deep 1");
        context = this;

        getSupportActionBar().hide();
        Log.i("STAY_NATIVE","SplashActivity ONCREATE 2");
    }

    public void loadPageActivity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("getLaunchUrl", "loadPageActivity");
                // An empty launch URL ends the runnable with nothing started, so the splash stays
                // on screen.
                String url = AppConfig.getLaunchUrl(false);
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    String scheme = Uri.parse(url).getScheme();
                    StringBuilder builder = new StringBuilder();
                    if (TextUtils.equals("file", scheme)) {
                        Log.d("config", "es desde local file.");
                        intent.putExtra("isLocal", true);
                        intent.addCategory("com.taobao.android.intent.category.WEEX2");
                    } else if (!TextUtils.equals("http", scheme) && !TextUtils.equals("https", scheme)) {
                        builder.append("http:");
                        intent.addCategory("com.taobao.android.intent.category.WEEX");
                    }
                    // The builder holds only the prefix, if any, so the URL itself is appended
                    // after it.
                    intent.setData(Uri.parse(builder.append(url).toString()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                    // Restricting the intent to this package means only this app's own activities
                    // matching its category and data can receive it.
                    intent.setPackage(getPackageName());
                    // Saved under fixed keys so other parts of the app can read back the launching
                    // package, activity and server home URL.
                    FunctionsSr.setValueFromSharedPreferences(context,FunctionsSr.PACKAGE_ACTIVITY_NAME, "es.obnotix.stayWeex");
                    FunctionsSr.setValueFromSharedPreferences(context,FunctionsSr.INIT_ACTIVITY_NAME, ".SplashActivity");
                    FunctionsSr.setValueFromSharedPreferences(context,FunctionsSr.PACKAGE_APP_NAME, getPackageName());

                    FunctionsSr.setValueFromSharedPreferences(context,FunctionsSr.SERVER_HOME_URL, AppConfig.getServerHomeUrl());

                    Logger.debugSR1_Basic("PACKAGENAME", "PACKAGENAME 1: " + getPackageName());


                    TagManager tagManager = TagManager.getInstance(context);
                    tagManager.setVerboseLoggingEnabled(true);
                    // Prefers a saved or downloaded container over the bundled raw resource; the
                    // timeout passed to setResultCallback bounds the wait at 2000 ms.
                    PendingResult<ContainerHolder> pendingResult =
                            tagManager.loadContainerPreferNonDefault("GTM-XXXXXXX",
                                    R.raw.gtm_55knt94);
                    pendingResult.setResultCallback(new ResultCallback<ContainerHolder>() {
                        @Override
                        public void onResult(ContainerHolder containerHolder) {
                            // The holder is stored before the status check, so it is kept even
                            // when loading failed.
                            ContainerHolderSingleton.setContainerHolder(containerHolder);
                            Container container = containerHolder.getContainer();
                            // On a failed load the next screen still opens, without the
                            // container's callbacks.
                            if (!containerHolder.getStatus().isSuccess()) {
                                Logger.debugSR1_Full("TAGGING", "failure loading container", "");
                                Log.e("CuteAnimals", "failure loading container");
                                startActivity(intent);
                                return;
                            }
                            Logger.debugSR1_Full("TAGGING", "cargado correctamente", "");
                            ContainerHolderSingleton.setContainerHolder(containerHolder);
                            ContainerLoadedCallback.registerCallbacksForContainer(container);
                            // Fires when a newer container version becomes available, so callbacks
                            // are registered again for it.
                            containerHolder.setContainerAvailableListener(new ContainerLoadedCallback());

                            // Starting the next screen only here means it waits for the container
                            // load or its timeout.
                            startActivity(intent);
                        }
                    }, 2000, TimeUnit.MILLISECONDS);
                }
            }
        }, SPLASH_TIME);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("STAY_NATIVE","SplashActivity ONPAUSE");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("STAY_NATIVE","SplashActivity ONDESTROY");
    }


    @Override
    public void onStart() {
        // Runs on every start, so coming back to this activity starts a new Branch session and may
        // call loadPageActivity again.
        super.onStart();

        try
        {
            Log.i("BRANCH","BRANCH_DEEP SET onStart1 deep");
            Log.i("BRANCH","BRANCH_DEEP SET onStart2");

            Branch branch = Branch.getInstance(getApplicationContext());
            if (branch!=null) {
                // Passes the current intent's data URI, which onNewIntent keeps up to date, so
                // Branch reads the link that opened or reopened this activity.
                branch.initSession(new Branch.BranchReferralInitListener() {

                    @Override
                    public void onInitFinished(JSONObject referringParams, BranchError error) {
                        // params are the deep linked params associated with the link that the user clicked -> was re-directed to this app
                        if (error == null) {
                            // Set to 1 only for a passive deepview link in a build whose
                            // APP_IS_PARK flag is true.
                            int branchData = 0;
                            if (referringParams!=null) {
                                Log.i("BRANCH","BRANCH_DEEP SET DATA: " + referringParams.toString());
                                try {
                                    // getString throws when the key is absent; the empty catch
                                    // then leaves branchData at 0.
                                    if (referringParams.getString("$android_passive_deepview")!=null && es.obnotix.stayWeex.appframework.BuildConfig.APP_IS_PARK) {
                                        branchData = 1;
                                    }
                                } catch (Exception e) {
                                }
                            } else
                            {
                                Log.i("BRANCH","BRANCH_DEEP SET DATA null");
                            }
                            // Passive deepview links are dropped when a browser can handle them
                            if (branchData==1 && hasBrowser(context)) {
                                Log.i("BRANCH", "BRANCH_DEEP NO SET DATA CLEAR");

                                FunctionsSr.setValueFromSharedPreferences(context, FunctionsSr.PARAM_BRANCH, "");
                            } else {
                                // Otherwise the full parameters JSON is stored, or an empty string
                                // when Branch returned none.
                                FunctionsSr.setValueFromSharedPreferences(context, FunctionsSr.PARAM_BRANCH,
                                        referringParams != null ? referringParams.toString() : "");
                            }

                            Log.i("BRANCH","BRANCH_DEEP splash load 0");
                            loadPageActivity();
                        } else {
                            // On a Branch error any previously stored parameters are overwritten
                            // with an empty string before loading.
                            Log.i("BRANCH", "BRANCH_DEEP NO SET DATA CLEAR");
                            FunctionsSr.setValueFromSharedPreferences(context, FunctionsSr.PARAM_BRANCH, "");
                            Log.i("BRANCH","BRANCH_DEEP splash load 1");
                            loadPageActivity();
                        }

                    }
                }, this.getIntent().getData(), this);
            } else {
                Log.i("BRANCH","BRANCH_DEEP splash load 2");
                loadPageActivity();
            }
        }
        catch(Exception ex) {
            // Any exception while getting or initialising Branch still leads to the launch page.
            Log.i("BRANCH","BRANCH_DEEP splash load 3");
            loadPageActivity();
        }
    }
    @Override
    public void onNewIntent(Intent intent) {
        // Without this, getIntent would keep returning the first intent and onStart would hand
        // Branch the old link.
        this.setIntent(intent);
    }

    /**
     * Returns true when at least one activity can view a plain http URL; MATCH_ALL asks the
     * package manager not to filter its results.
     */
    public static boolean hasBrowser(Context context) {
        List<String> appsList = new ArrayList<>();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.google.com"));

            List<ResolveInfo> activities = context.getPackageManager()
                    .queryIntentActivities(intent,
                            PackageManager.MATCH_ALL);

            for (ResolveInfo info : activities) {
                // Package names are collected only for the log line below.
                appsList.add(info.activityInfo.packageName);
            }
            Log.i("list", "deep1 " + appsList.toString());
            Log.i("size", "deep2 " + activities.size() + "");
            if (activities.size() == 0) {
                Log.i("browser installed", "deep3 " + "No");
                return false;
            } else {
                Log.i("browser installed", "deep4 " + "Yes" + " Total Browsers = " + activities.size());
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BrowserList Info ", e.getMessage());
        }
        // Reached only after an exception, which therefore counts as having a browser, so the
        // caller clears passive deepview data in that case too.
        return true;
    }

    /**
     * Listener set on the loaded holder so later container versions also go through
     * registerCallbacksForContainer.
     */
    private static class ContainerLoadedCallback implements ContainerHolder.ContainerAvailableListener {
        @Override
        public void onContainerAvailable(ContainerHolder containerHolder, String containerVersion) {
            // We load each container when it becomes available.
            Logger.debugSR1_Full("TAGGING", "containerVersion: " + containerVersion, "");
            registerCallbacksForContainer(containerHolder.getContainer());
        }


        /**
         * Only writes a log entry; called for the first successfully loaded container and again
         * for each newer one.
         */
        public static void registerCallbacksForContainer(Container container) {
            Logger.debugSR1_Full("TAGGING", "Logging a Callback!", "");
        }
    }
}
