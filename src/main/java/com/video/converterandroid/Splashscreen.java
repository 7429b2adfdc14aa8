/*
 * Splash and home screen that starts the interstitial cycle and records the screen size in
 * InterstitialAds. It also fills a grid of promoted apps from a remote JSON product list. onCreate
 * sends a Volley request, and its response sorts the products into the static topAds, categoryAds,
 * otherAds and featuredAds lists. loadAds then copies topAds into three parallel lists (appNames,
 * iconNames, appUrls), which AdAdapter and AdViewHolder read by position, and uses the second
 * entry of topAds to fill a separate top banner. Every outgoing link must pass isWebOrMarketLink
 * before an ACTION_VIEW intent is started.
 */
package com.video.converterandroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.totalvideoconveter.forandroidvideoeditor.R;
import com.video.converterandroid.view.start_activity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splashscreen extends Activity implements View.OnClickListener {

    Button startButton;
    Button moreAppsButton;
    LinearLayout pipLayout;
    LinearLayout collageLayout;
    LinearLayout editLayout;
    LinearLayout myCreationLayout;
    LinearLayout artEffectLayout;

    ImageLoader imageLoader;

    JSONArray products = null;

    private String imageUrl = "http://panel-two.example/Adminpanel/image/";
    private String categoryUrl = "http://panel-two.example/Adminpanel/CategoryJson.php?adz";
    private String playStoreUrl = "https://play.google.com/store/apps/details?id=";

    /**
     * Prefix that is joined with each product's name field to form the icon image address for both
     * the grid and the top banner.
     */
    public static String imageBaseUrl = "http://catalog-one.example/grape/image/";
    public static String productsUrl = "http://catalog-one.example/grape/get_all_products.php";
    /**
     * Static lists shared beyond this class; onCreate replaces them with new empty lists on every
     * creation, so earlier contents are dropped.
     */
    public static ArrayList<HashMap<String, String>> topAds;
    public static ArrayList<HashMap<String, String>> categoryAds;
    public static ArrayList<HashMap<String, String>> otherAds;
    /**
     * Holds icontype 1 entries whose uid is 1, 2 or 3; after topAds is shuffled, these are
     * inserted at its head.
     */
    public static ArrayList<HashMap<String, String>> featuredAds;
    public static DisplayImageOptions imageOptions;
    /**
     * Set to true when an icontype 2 entry has uid 100; this class never sets it back to false.
     */
    public static boolean hasSpecialAd;
    private int gridColumns = 3;

    int unusedCount = 11;
    public static Handler handler;
    /**
     * Parallel lists: index k of each describes topAds entry k, and loadAds rebuilds all three
     * together.
     */
    public static ArrayList<String> iconNames = new ArrayList<String>();
    public static ArrayList<String> appNames = new ArrayList<String>();
    public static ArrayList<String> appUrls = new ArrayList<String>();

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which is why this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Starts loading early so that a later showInterstitial, at the end of onCreate or on
        // resume, may find the ad already loaded.
        InterstitialAds.loadInterstitial(getResources().getString(R.string.inter_ad), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);

        pipLayout = (LinearLayout) this.findViewById(R.id.pip);
        artEffectLayout = (LinearLayout) this.findViewById(R.id.ArtEffect);
        collageLayout = (LinearLayout) this.findViewById(R.id.collage);
        editLayout = (LinearLayout) this.findViewById(R.id.edit);
        myCreationLayout = (LinearLayout) this.findViewById(R.id.mycreation);
        startButton = (Button) this.findViewById(R.id.start);
        moreAppsButton = (Button) this.findViewById(R.id.MOREAPPS);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), start_activity.class));
            }
        });

        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewIntent =
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.developerName)));
                startActivity(viewIntent);
            }
        });

        pipLayout.setOnClickListener(this);
        collageLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        myCreationLayout.setOnClickListener(this);
        artEffectLayout.setOnClickListener(this);
        // The callback returns true for every message, which marks each message as handled without
        // acting on it.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return true;
            }
        });

        String appName = getResources().getString(R.string.app_name);
        // Creates a folder named after app_name at the external storage root; mkdirs also creates
        // any missing parent folders.
        final File directory = new File(Environment.getExternalStorageDirectory() + "/" + appName);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        imageLoader = ImageLoader.getInstance();
        // The image loader singleton must be initialised before any displayImage call in loadAds
        // or in the adapter.
        imageLoader.init(new ImageLoaderConfiguration.Builder(this).build());
        // The app icon stands in while an image loads, when its address is empty and when loading
        // fails; results are cached in memory and on disk.
        DisplayImageOptions.Builder ob = new DisplayImageOptions.Builder();
        ob.showImageForEmptyUri(R.drawable.appicon);
        ob.showImageOnFail(R.drawable.appicon);
        ob.showImageOnLoading(R.drawable.appicon);
        ob.cacheInMemory(true);
        ob.cacheOnDisk(true);
        imageOptions = ob.build();

        // Screen size is stored in InterstitialAds so that loadAds and AdViewHolder can size views
        // as fractions of the width.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        InterstitialAds.screenWidth = metrics.widthPixels;
        InterstitialAds.screenHeight = metrics.heightPixels;

        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted.
        nMgr.cancelAll();

        // Without an active connection no request is made, so loadAds never runs and the grid
        // stays empty.
        if (isNetworkAvailable()) {
            StringRequest request = new StringRequest(productsUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                // Products are processed only when success equals 1; otherwise the
                                // lists stay empty, but loadAds below still runs.
                                if (jsonObj.getInt("success") == 1) {
                                    products = jsonObj.getJSONArray("products");
                                    for (int i = 0; i < products.length(); i++) {
                                        JSONObject c = products.getJSONObject(i);
                                        // Entries whose link contains this app's own package name
                                        // are skipped, so the app is never listed among its own
                                        // promotions.
                                        if (!c.getString("url").contains(getPackageName())) {
                                            // package name taken from the store link
                                            String pname = Uri.parse(c.getString("url")).getQueryParameter("id");

                                            // Keeps the entry when its package is unknown or is
                                            // not installed on this device.
                                            if (pname == null || !isPackageInstalled(pname)) {
                                                System.out.println("llllllllllllllllllllllllllll>>>>>" + pname);
                                                String uid = c.getString("uid");
                                                String name = c.getString("name");
                                                String url = c.getString("url");
                                                String appname = c.getString("appname");
                                                String icontype = c.getString("icontype");
                                                HashMap<String, String> map = new HashMap<String, String>();
                                                map.put("uid", uid);
                                                map.put("name", name);
                                                map.put("url", url);
                                                map.put("appname", appname);
                                                map.put("icontype", icontype);

                                                // The else binds to the inner if. With icontype 1,
                                                // uid 1 to 3 goes to featuredAds and any other uid
                                                // goes to topAds; for example, icontype 1 with uid 5
                                                // lands in topAds. Other icontype values skip this
                                                // branch.
                                                if (Integer.parseInt(icontype) == 1) if (Integer.parseInt(uid) == 1 || Integer.parseInt(uid) == 2 || Integer.parseInt(uid) == 3)
                                                    featuredAds.add(map);
                                                else topAds.add(map);

                                                // icontype 0 goes to categoryAds and icontype 2 goes
                                                // to otherAds, so each entry lands in at most one
                                                // list.
                                                if (Integer.parseInt(icontype) == 0) categoryAds.add(map);
                                                else if (Integer.parseInt(icontype) == 2) {
                                                    if (Integer.parseInt(uid) == 100) hasSpecialAd = true;
                                                    otherAds.add(map);
                                                }
                                            }
                                        }
                                    }

                                    // Shuffling first and then inserting each featured entry at
                                    // index 0 puts the featured entries ahead of the shuffled
                                    // rest, in reverse order: featured A, B, C end up as C, B, A
                                    // at the head of topAds.
                                    Collections.shuffle(topAds);
                                    for (int i = 0; i < featuredAds.size(); i++) {
                                        topAds.add(0, featuredAds.get(i));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after parsing whether or not parsing succeeded, because it sits
                            // outside the try block.
                            loadAds();
                        }
                    },

                    new Response.ErrorListener() {
                        // Network errors are ignored and loadAds is not called, so the grid gets
                        // no items.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
            // Volley delivers the response on the main thread, so the callback cannot run before
            // onCreate returns, and the lists created below already exist by then.
            Volley.newRequestQueue(this).add(request);
        }

        // These lists are created after the request is queued; the response is delivered only
        // after onCreate returns, so the callback still finds them.
        topAds = new ArrayList<HashMap<String, String>>();
        categoryAds = new ArrayList<HashMap<String, String>>();
        otherAds = new ArrayList<HashMap<String, String>>();
        featuredAds = new ArrayList<HashMap<String, String>>();

        // Shows the preloaded interstitial if it is ready; otherwise a separate ad is loaded and
        // appears as soon as it arrives.
        InterstitialAds.showInterstitial(this);
    }

    /**
     * Clearing first keeps the three lists aligned with topAds when this runs again. The adapter
     * receives iconNames itself, so its item count tracks that list.
     */
    final void loadAds() {
        appNames.clear();
        iconNames.clear();
        appUrls.clear();
        try {
            for (int k = 0; k < topAds.size(); k++) {
                appNames.add(topAds.get(k).get("appname"));
                iconNames.add(topAds.get(k).get("name"));
                appUrls.add(topAds.get(k).get("url"));
            }

            // Three columns; nested scrolling is turned off so the grid does not take part in a
            // parent's scrolling.
            GridLayoutManager layoutManager = new GridLayoutManager(this, gridColumns);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(new AdAdapter(Splashscreen.this, iconNames));

            // The inner try keeps a failure in the top banner from undoing the grid set up above.
            try {
                ImageView topAdIcon = (ImageView) findViewById(R.id.topadicon);
                LinearLayout topAdLayout = (LinearLayout) findViewById(R.id.lineartopAd);
                topAdLayout.setVisibility(View.VISIBLE);

                TextView topAdName = (TextView) findViewById(R.id.topadname);
                topAdName.setVisibility(View.VISIBLE);
                topAdName.setSelected(true);

                TextView topAdInstall = (TextView) findViewById(R.id.topadsinstall);
                topAdInstall.setVisibility(View.VISIBLE);
                setAlphaAnimation(topAdInstall);

                // Sizes scale with the screen width: at 1080 pixels the icon is 216 square, the
                // install label is 270 by 135 and the name is 540 wide.
                LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) topAdIcon.getLayoutParams();
                iconParams.width = InterstitialAds.screenWidth / 5;
                iconParams.height = InterstitialAds.screenWidth / 5;
                LinearLayout.LayoutParams installParams = (LinearLayout.LayoutParams) topAdInstall.getLayoutParams();
                installParams.width = InterstitialAds.screenWidth / 4;
                installParams.height = InterstitialAds.screenWidth / 8;

                LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) topAdName.getLayoutParams();
                nameParams.width = InterstitialAds.screenWidth / 2;

                // The banner shows the second entry of topAds, at index 1; with fewer than two
                // entries, get throws and the inner catch ends the banner setup.
                String iconName = topAds.get(1).get("name");
                try {
                    ImageLoader.getInstance().displayImage(imageBaseUrl + iconName, topAdIcon, imageOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                topAdName.setText(topAds.get(1).get("appname"));

                topAdLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again at click time because topAds is a static list that a later
                        // onCreate may replace.
                        if (topAds.size() > 1) {
                            String url = topAds.get(1).get("url");
                            Uri uri = Uri.parse(url);
                            // Links with any scheme other than http, https or market are ignored.
                            if (!isWebOrMarketLink(uri)) {
                                return;
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // NO_HISTORY keeps the opened page off the back stack, and
                            // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // If no activity handles the flagged intent, a plain intent for
                                // the same link is tried.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }

                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null scheme, as in a relative link, matches none of the three, so the result is false.
     */
    private static boolean isWebOrMarketLink(Uri uri) {
        String scheme = uri.getScheme();
        return "https".equalsIgnoreCase(scheme)
                || "http".equalsIgnoreCase(scheme)
                || "market".equalsIgnoreCase(scheme);
    }

    public void setAlphaAnimation(View v) {
        // Fades between 60% and full opacity over 300 ms, reversing each time and repeating
        // without end, so the install label keeps pulsing.
        AlphaAnimation anim = new AlphaAnimation(0.6f, 1.0f);
        anim.setDuration(300);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        v.startAnimation(anim);
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which is read as not
     * installed.
     */
    final boolean isPackageInstalled(String packagename) {
        PackageManager pm = this.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }



    /**
     * No active network, or one that is not yet connected, counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    @Override
    public void onBackPressed() {

        // When online, back opens AdScreen instead of leaving; when offline, a dialog offers
        // rating, cancelling or exiting.
        if (isNetworkAvailable()) {

            Intent adscreen = new Intent(getApplicationContext(), AdScreen.class);
            startActivity(adscreen);

        } else {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this);
            String appName = getResources().getString(R.string.app_name);
            builder.setTitle("Exit?")
                    .setMessage("Do you want to Exit?")
                    .setMessage("Rate " + appName + " before Exit?")
                    .setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Tries the market scheme first and falls back to the web store page
                            // when no app handles it.
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                        }
                    });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            builder.setNeutralButton("Exit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Only the Exit button finishes the activity; Cancel just closes the dialog.
                    finish();
                }
            });

            AlertDialog alertDialog = builder.create();
            // The dialog is not cancelable, so back or a tap outside cannot dismiss it and one of
            // the three buttons must be chosen.
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adPending acts as a one-shot flag: the value 1 shows an interstitial on resume, and it
        // is reset to 0 first so it fires only once.
        if (InterstitialAds.adPending == 1) {
            InterstitialAds.adPending = 0;
            InterstitialAds.showInterstitial(this);
        }
    }

    /**
     * Binds each grid cell by position to appNames and iconNames, while items, which is the
     * iconNames list itself, sets the count; the lists must therefore stay the same length.
     */
    public final class AdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<String> items = new ArrayList<String>();
        private Context context;

        public AdAdapter(Context context, ArrayList<String> items) {
            this.context = context;
            this.items = items;
        }

        public int getItemCount() {
            return items.size();
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated without a parent, so AdViewHolder sets the card and icon sizes itself.
            View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gridview_item_ads, null);
            return new AdViewHolder(layoutView);
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AdViewHolder myHolder = (AdViewHolder) holder;
            myHolder.label.setText(appNames.get(position));
            // The icon address is imageBaseUrl plus the product's name field; placeholders and
            // caching follow imageOptions.
            ImageLoader.getInstance().displayImage(imageBaseUrl + iconNames.get(position), myHolder.icon, imageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                }
            });
        }
    }

    /**
     * Holder for one grid cell; it sizes its card and icon from the screen width and opens the
     * cell's link when tapped.
     */
    public final class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView icon;
        public TextView label;
        public CardView cardView;

        public AdViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            icon = (ImageView) itemView.findViewById(R.id.android_gridview_image_ads);
            label = (TextView) itemView.findViewById(R.id.appname_gridview_ads);
            cardView = (CardView) itemView.findViewById(R.id.card_view_ads_item);

            // At 1080 pixels wide, the card is 308 by 322 (1080/3.5 and 1080/3.35, truncated) and
            // the icon is 180 square, so three cards fit in one row.
            FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            cardParams.width = (int) (InterstitialAds.screenWidth / 3.5);
            cardParams.height = (int) (InterstitialAds.screenWidth / 3.35);

            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
            iconParams.width = InterstitialAds.screenWidth / 6;
            iconParams.height = InterstitialAds.screenWidth / 6;

        }

        @Override
        public void onClick(View v) {
            // The adapter position indexes appUrls, which loadAds keeps aligned with the grid's
            // items.
            int pos = getAdapterPosition();
            String url = appUrls.get(pos);
            Uri uri = Uri.parse(url);
            if (!isWebOrMarketLink(uri)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }

    }
}
