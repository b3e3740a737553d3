/*
 * Runs the photo-frame editor screen: one or more cropped photos are each masked into a shape and
 * laid over a chosen frame, clip-art and text stickers go on a separate layer, and confirming
 * renders both layers into one bitmap and opens FinalActivity. onCreate binds the views, reads the
 * ad chain from preferences and starts LoadImageTask, which decodes the photo passed as
 * "FINAL_URI" and the frame bitmaps off the main thread, then shows the default frame and adds the
 * first shape. Further photos go through the permission request, gallery pick, square crop and
 * addShape; text and smileys come back from other screens under request codes 2 and 3. Photos are
 * tracked in the static ResourceData.photoItems list, keyed by ShapeView id, which drives
 * selection, re-masking and the three-photo limit. Before leaving, an interstitial from whichever
 * network last loaded may be shown, and its close callback finishes the navigation according to
 * exitAction.
 */
package zenrono.eidmubarak.photo.frame.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zenrono.eidmubarak.photo.frame.R;
import zenrono.eidmubarak.photo.frame.ZenroNo.DcDataName;
import zenrono.eidmubarak.photo.frame.ShapeUtils.ShapeView;
import zenrono.eidmubarak.photo.frame.StickUtils.ClipArt;
import zenrono.eidmubarak.photo.frame.StickUtils.StickerTextView;
import zenrono.eidmubarak.photo.frame.StickUtils.StickerView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.gartera.crop.CropImage;
import com.gartera.crop.CropImageView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.snackbar.Snackbar;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.StringTokenizer;

import vellelia.eidmubarak.photo.frame.ZenroNo.AdErrorInfo;
import vellelia.eidmubarak.photo.frame.ZenroNo.AdManager;
import vellelia.eidmubarak.photo.frame.ZenroNo.OfferwallListener;
import vellelia.eidmubarak.photo.frame.ZenroNo.PhotoItem;
import vellelia.eidmubarak.photo.frame.ZenroNo.ToastUtils;
import vellelia.eidmubarak.photo.frame.ZenroNo.FileUtils;
import vellelia.eidmubarak.photo.frame.ZenroNo.ResourceData;
import vellelia.eidmubarak.photo.frame.ZenroNo.InterstitialListener;
import com.squareup.picasso.Picasso;
import androidx.core.content.ContextCompat;

/**
 * One click handler serves every navigation button and panel registered in bindViews. The
 * permission hooks inherited from RuntimePermissionsActivity are overridden below to open the
 * gallery once storage access is granted.
 */
public class EditActivity extends RuntimePermissionsActivity implements View.OnClickListener
{
    public ImageView frameImageView, backFrameButton, backShapeButton;
    public LinearLayout addButton, shapeButton, frameButton, stickerButton, textButton, confirmButton;
    public RelativeLayout mainLayout, stickerLayout, editLayout;
    public RecyclerView frameRecycler, shapeRecycler;
    public LinearLayout navigationMenu, shapeLayout, frameLayout, opacityLayout;
    public SeekBar opacitySeekBar;
    public ShapeAdapter shapeAdapter;
    public FrameAdapter frameAdapter;
    public ShapeView shapeView;
    public StickerTextView stickerTextView;
    public InterstitialListener ironInterstitialListener;
    /**
     * Screen density from the display metrics, used by fitImageToScreen to turn its 130 and 20
     * margins into pixels, for example 130 × 3.0 = 390 px at a density of 3.
     */
    public float density;
    private final String TAG = "EditActivity";
    private SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    /**
     * Supplies the frame bitmaps by index through getFrame. It is created in onCreate before
     * LoadImageTask starts, because the task's background step reads it.
     */
    public DcDataName dataName;

    /**
     * Unmasked bitmap of the photo most recently added or tapped. addShape sets it and a tap on a
     * ShapeView restores it from that photo's PhotoItem.
     */
    public Bitmap currentBitmap;
    public int defaultFrame = 0;
    /**
     * Index into ResourceData.shapeMasks that addShape applies to each newly added photo. Choosing
     * a shape in ShapeAdapter changes only the tapped photo's PhotoItem, not this field.
     */
    public int selectedShape = 0;
    /**
     * Pre-incremented in addShape, so the first photo gets id 1 and ids keep growing. PhotoItem
     * ids match their ShapeView ids, which keeps lookups by view id unambiguous; -1 in
     * selectedViewId means nothing is selected.
     */
    public int shapeIdCounter = 0;
    /**
     * Post-incremented, so the first clip art gets id 0. It is a separate counter from the shape
     * and sticker ones.
     */
    public int clipArtIdCounter = 0;
    public int stickerIdCounter = 0;
    /**
     * Id of the ShapeView last tapped, compared against PhotoItem ids in ShapeAdapter. Tapping the
     * empty edit area sets it to -1 so a shape choice then matches no photo.
     */
    public int selectedViewId = 0;
    /**
     * Shape index of the tapped photo, copied from its PhotoItem. The add button and onDestroy
     * reset it to 0.
     */
    public int selectedImageIndex = 0;
    public int clickedFrame = 0;
    /**
     * These three flags are raised the first time a shape, clip art or text sticker is added.
     * clearSelections skips walking the layers until at least one is set.
     */
    public boolean hasShape = false;
    public boolean hasClipArt = false;
    public boolean hasStickerText = false;
    /**
     * True only after a ShapeView has been tapped. The shape button and the shape list both refuse
     * to act while it is false, and adding clip art, text or tapping elsewhere clears it.
     */
    public boolean imageSelected = false;
    public Activity activity;
    public Bitmap sourceBitmap = null;
    public Uri imageUri;
    /**
     * Percentage applied to imageWidth and imageHeight by computeScaledSize, for example 50 turns
     * 1000 × 800 into 500 × 400.
     */
    public float scalePercent;
    public float scaledHeight,scaledWidth,imageHeight,imageWidth;
    /**
     * Outputs of the last applyShapeMask call. When applyShapeMask receives a null source it
     * returns whatever blendedBitmap still holds.
     */
    public Bitmap scaledMask, blendedBitmap;
    /**
     * Frame bitmaps filled by loadFrameBitmaps on the loader thread, read by showFrame and handed
     * to FrameAdapter.
     */
    public ArrayList<Bitmap> frameBitmaps;
    public ClipArt clipArt;

    private String adNetworkList;
    public int adNetworkCount = 0;
    /**
     * Network codes in the order they are tried: 0 Google Mobile Ads, 1 Audience Network, 2
     * AdManager interstitial, 3 AdManager offerwall, 4 Unity Ads, 5 Appnext. loadAdConfig replaces
     * this ten-slot array with one sized to the stored count.
     */
    public int adNetworkTypes[] = new int[10];
    /**
     * Position in adNetworkTypes currently being loaded. Every load or show failure moves it on by
     * one, so once it reaches adNetworkCount no further network is tried.
     */
    public int adIndex = 0;
    /**
     * Code of the network whose ad last reported ready. The starting 7 matches no case in
     * onBackPressed or the confirm handler, so both navigate directly until some ad loads.
     */
    public int loadedAdType = 7;

    public String admobInterId;

    public String fbInterId;

    public String appKey;

    public String appnextId;
    public Interstitial appnextInterstitial;

    private String unityGameId;
    private String unityPlacementId;

    public int spareState = 0;
    private OfferwallListener offerwallListener;
    /**
     * Every ad close callback reads this; while it is still 0 a close does nothing, so no
     * navigation happens until the back or confirm path has set it.
     */
    public int exitAction = 0; // 1--> on next btn, 2--> on back btn, 0--> loading
    private InterstitialAd fbInterstitialAd;
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;

    /**
     * Reports a connection only when an active network exists and is connected; a null
     * NetworkInfo, as with no network at all, gives false. The confirm button is the only caller
     * and shows a snackbar instead of leaving when this is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }

    /**
     * Category arrives as a string "1" to "7" from SmileyActivity and picks the drawable array;
     * smiley_position indexes into it. An out-of-range position or an unknown category throws
     * inside the try, the trace is printed and no clip art is added.
     */
    private void addSmiley(String category, int smiley_position) {
        try {
            Integer currentSmiley = null;
            if (category.equalsIgnoreCase("1")) {
                currentSmiley = ResourceData.loveSmileys[smiley_position];
            }else if (category.equalsIgnoreCase("2")) {
                currentSmiley = ResourceData.foodSmileys[smiley_position];
            }else if (category.equalsIgnoreCase("3")) {
                currentSmiley = ResourceData.eggSmileys[smiley_position];
            }else if (category.equalsIgnoreCase("4")) {
                currentSmiley = ResourceData.emojiSmileys[smiley_position];
            }else if (category.equalsIgnoreCase("5")) {
                currentSmiley = ResourceData.birthdaySmileys[smiley_position];
            }else if (category.equalsIgnoreCase("6")) {
                currentSmiley = ResourceData.coupleSmileys[smiley_position];
            }else if (category.equalsIgnoreCase("7")) {
                currentSmiley = ResourceData.healthySmileys[smiley_position];
            }
            // With an unknown category currentSmiley stays null, and unboxing it for getDrawable's
            // int parameter throws a NullPointerException, which the catch below absorbs.
            addClipArt(ContextCompat.getDrawable(getApplicationContext(), currentSmiley));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from LoadImageTask.doInBackground, so the frames are decoded off the main thread. The
     * list is created fresh each call, so the loop always runs and fetches frames 0 to 13;
     * FrameAdapter shows as many items as this list holds.
     */
    private void loadFrameBitmaps() {
        frameBitmaps = new ArrayList<Bitmap>();
        if(frameBitmaps.size() == 0) {
            for (int i = 0; i < 14; i++) {  // to change number of frame, set here
                Bitmap frameBitmap = dataName.getFrame(i);
                frameBitmaps.add(frameBitmap);
            }
        }
    }

    /**
     * Nothing happens while the frame list is empty. A position outside the list throws
     * IndexOutOfBoundsException, which is caught and reported with the generic error toast.
     */
    private void showFrame(int position) {
        try {
            if(frameBitmaps.size() != 0) {
                frameImageView.setImageBitmap(frameBitmaps.get(position));
            }
        } catch (Exception e) {
            ToastUtils.showResToast(getApplicationContext(), R.string.error_went_wrong);
        }
    }

    /**
     * The ClipArt receives the opacity seekbar and the three panels so it can switch them itself.
     * It goes on stickerLayout, not editLayout, so it sits in the sticker layer and is ignored by
     * deselectShapes and ShapeAdapter.
     */
    private void addClipArt(Drawable drawable) {
        try {
            clipArt = new ClipArt(this, drawable, opacitySeekBar, navigationMenu, opacityLayout, shapeLayout, frameLayout);
            stickerLayout.addView(clipArt);
            // Adding clip art drops the photo selection, so the shape menu again requires tapping
            // a photo first.
            imageSelected = false;
            hasClipArt = true;
            clipArt.setId(clipArtIdCounter++);
            // Runs after the new view is attached, so the fresh clip art is deselected along with
            // every other item.
            clearSelections();
            clipArt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    imageSelected = false;

                    // Tapping a clip art closes the opacity panel and brings the navigation menu
                    // back before clearing selections.
                    if (opacityLayout.getVisibility() == View.VISIBLE) {
                        opacityLayout.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }
                    clearSelections();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a 400x250 px text sticker centred in the sticker layer. position_font indexes
     * ResourceData.fontNames, and the font is loaded from the assets folder "style/".
     */
    private void addStickerText(String text, int current_textColor, int position_font, int position_texture, boolean isTextureSelected, int position_shader, boolean isShaderSelected) {
        try {
            // Like ClipArt, the text sticker is handed the seekbar and panels so it can show its
            // own opacity controls.
            stickerTextView = new StickerTextView(this, opacitySeekBar, opacityLayout, navigationMenu, shapeLayout, frameLayout);
            stickerTextView.settext(text);
            stickerTextView.settextcolor(current_textColor);
            // An index outside ResourceData.fontNames, or a missing asset file, throws here and
            // the sticker is never added; the catch only prints the trace.
            stickerTextView.settypeface(Typeface.createFromAsset(getAssets(), "style/" + ResourceData.fontNames[position_font]));
            // The texture and colour-combination shader are applied only when their flags are
            // true; the positions arrive with default 0 from AddtextActivity's result.
            stickerTextView.setshader(position_texture, isTextureSelected);
            stickerTextView.setColorCombinationShaderAddText(position_shader, isShaderSelected);
            RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(400, 250);
            svParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            stickerLayout.addView(stickerTextView, svParams);
            // Post-incremented, so the first text sticker gets id 0, the same as the first clip
            // art; both live in stickerLayout.
            stickerTextView.setId(stickerIdCounter++);
            hasStickerText = true;
            imageSelected = false;
            clearSelections();
            stickerTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    imageSelected = false;

                    if (opacityLayout.getVisibility() == View.VISIBLE) {
                        opacityLayout.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }
                    clearSelections();

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the system image picker under request code 1; onActivityResult passes the chosen Uri
     * on to startCrop. It runs from onPermissionGranted after the storage permissions come back
     * granted.
     */
    private void pickImage() {
        try {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            galleryIntent.setType("image/*");
            startActivityForResult(galleryIntent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showResToast(getApplicationContext(), R.string.error_went_wrong);
        }
    }
    /**
     * Tries networks in the configured order. The code at adIndex picks a network; its ready
     * callback records that code in loadedAdType, and each load or show failure bumps adIndex and
     * calls this method again for the next entry. With types {0, 2}, a failed Google ad moves
     * adIndex to 1 and loads the AdManager interstitial; if that fails too adIndex becomes 2, the
     * guard fails and loadedAdType stays as it was. Close callbacks in every branch finish
     * navigation based on exitAction.
     */
    private void loadInterstitialAd()
    {
        // With no saved config adNetworkCount is 0, so no network is touched and back and confirm
        // always take their direct default path.
        if (adIndex < adNetworkCount)
        {
            if (adNetworkTypes[adIndex] == 0)
            {
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
                admobInterstitial.setAdUnitId(admobInterId);
                AdRequest adRequest = new AdRequest.Builder().build();
                admobInterstitial.loadAd(adRequest);
                admobInterstitial.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdClosed() {
                        // Confirm path: opens the result screen once the ad closes, then requests
                        // a new ad so one can be ready if the user returns here.
                        if(exitAction == 1)
                        {
                            Intent intent = new Intent(getApplicationContext(), FinalActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            admobInterstitial.loadAd(new AdRequest.Builder().build());
                        }
                        else if(exitAction == 2)
                        {
                            // Back path: the ad closing is what actually finishes the activity.
                            finish();
                            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                        }
                    }
                    @Override
                    public void onAdLoaded()
                    {
                        // Marks the Google ad as the one onBackPressed and the confirm button
                        // should show.
                        loadedAdType = 0;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // Load failure moves to the next network in the chain; the recursive call
                        // does nothing once adIndex reaches adNetworkCount.
                        if (adIndex < adNetworkCount)
                        {
                            adIndex +=1;
                            loadInterstitialAd();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }
                    @Override
                    public void onAdClicked() {
                    }
                    @Override
                    public void onAdLeftApplication() {
                    }
                });
            }
            else if (adNetworkTypes[adIndex] == 1)
            {
                 // Built with the activity field, which onCreate assigns before calling this
                 // method.
                 fbInterstitialAd = new InterstitialAd(activity, fbInterId);
                 InterstitialAdListener fbInterstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                        loadedAdType = 1;
                    }
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        if (adIndex < adNetworkCount)
                        {
                            adIndex +=1;
                            loadInterstitialAd();
                        }
                    }
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if(exitAction == 1)
                        {
                            Intent intent = new Intent(getApplicationContext(), FinalActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            // Reloads after opening the result screen, matching the Google branch,
                            // so a returning user can be shown another ad.
                            fbInterstitialAd.loadAd();
                        }
                        else if(exitAction == 2)
                        {
                            finish();
                            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                        }
                    }
                    @Override
                    public void onAdClicked(Ad ad) {
                    }
                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };
                // The listener is attached through the load config, so ready and error events for
                // this load go to the listener defined above.
                fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig().withAdListener(fbInterstitialAdListener).build());
            }
            else if (adNetworkTypes[adIndex] == 2)
            {
                AdManager.setInterstitialListener(ironInterstitialListener);
                AdManager.init(this, appKey, AdManager.AdType.INTERSTITIAL);
                AdManager.loadInterstitial();
                AdManager.setInterstitialListener(new InterstitialListener() {
                    @Override
                    public void onInterstitialAdReady() {
                        // Marks the AdManager interstitial as the ad to show on back or confirm.
                        loadedAdType = 2;
                    }

                    @Override
                    public void onInterstitialAdOpened() {
                    }

                    @Override
                    public void onInterstitialAdShowSucceeded() {
                    }

                    @Override
                    public void onInterstitialAdShowFailed(AdErrorInfo adErrorInfo) {
                        // A failed show also advances the chain, so the next network starts
                        // loading after an ad that could not be displayed.
                        if (adIndex < adNetworkCount)
                        {
                            adIndex +=1;
                            loadInterstitialAd();
                        }
                    }

                    @Override
                    public void onInterstitialAdClosed() {
                        if(exitAction == 1)
                        {
                            Intent intent = new Intent(getApplicationContext(), FinalActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                        else if(exitAction == 2)
                        {
                            finish();
                            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                        }
                    }

                    @Override
                    public void onInterstitialAdLoadFailed(AdErrorInfo adErrorInfo) {
                        if (adIndex < adNetworkCount)
                        {
                            adIndex +=1;
                            loadInterstitialAd();
                        }
                    }

                    @Override
                    public void onInterstitialAdClicked() {
                    }
                });

            }
            else if (adNetworkTypes[adIndex] == 3)
            {
                // Offerwall branch: it counts as loaded only when availability is reported true;
                // false availability is treated like a failure and advances the chain.
                AdManager.setOfferwallListener(offerwallListener);
                AdManager.init(this, appKey, AdManager.AdType.OFFERWALL);
                AdManager.setOfferwallListener(new OfferwallListener() {
                    @Override
                    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
                        // Credit events are acknowledged by returning true; no credits are stored
                        // here.
                        return true;
                    }

                    @Override
                    public void onOfferwallAvailable(boolean available)
                    {
                        if (available)
                        {
                            loadedAdType = 3;
                        }
                        else if (adIndex < adNetworkCount)
                        {
                            adIndex +=1;
                            loadInterstitialAd();
                        }
                    }

                    @Override
                    public void onGetOfferwallCreditsFailed(AdErrorInfo adErrorInfo) {
                        if (adIndex < adNetworkCount)
                        {
                            adIndex +=1;
                            loadInterstitialAd();
                        }
                    }

                    @Override
                    public void onOfferwallOpened() {}

                    @Override
                    public void onOfferwallClosed() {
                        if(exitAction == 1)
                        {
                            Intent intent = new Intent(getApplicationContext(), FinalActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                        else if(exitAction == 2)
                        {
                            finish();
                            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                        }
                    }

                    @Override
                    public void onOfferwallShowFailed(AdErrorInfo adErrorInfo) {
                        if (adIndex < adNetworkCount)
                        {
                            adIndex +=1;
                            loadInterstitialAd();
                        }
                    }
                });
            }
            else if (adNetworkTypes[adIndex] == 4)
            {
                // Unity events come through UnityAdsListener, which sets loadedAdType to 4 when
                // ready. The third argument to initialize is false, which keeps test mode off.
                UnityAds.addListener(new UnityAdsListener());
                UnityAds.initialize(this, unityGameId, false);
            }
            else if (adNetworkTypes[adIndex] == 5)
            {
                // The Appnext ad is requested before its callbacks are set; the loaded callback
                // marks code 5 and the error callback advances the chain.
                appnextInterstitial = new Interstitial(this, appnextId);
                appnextInterstitial.loadAd();
                appnextInterstitial.setOnAdLoadedCallback(new OnAdLoaded() {
                    @Override
                    public void adLoaded(String placementId, AppnextAdCreativeType appnextAdCreativeType) {
                        // Marks the Appnext ad as the one to show.
                        loadedAdType = 5;
                    }
                });

                appnextInterstitial.setOnAdOpenedCallback(new OnAdOpened() {
                    @Override
                    public void adOpened() {

                    }
                });

                appnextInterstitial.setOnAdClickedCallback(new OnAdClicked() {
                    @Override
                    public void adClicked() {
                    }
                });
                appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
                    @Override
                    public void onAdClosed() {
                        //When an ad was just closed
                        if(exitAction == 1)
                        {
                            Intent intent = new Intent(getApplicationContext(), FinalActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                        else if(exitAction == 2)
                        {
                            finish();
                            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                        }
                    }
                });

                appnextInterstitial.setOnAdErrorCallback(new OnAdError() {//When an ad has an interstitial error
                    @Override
                    public void adError(String error) {
                        // Any Appnext error, whether during load or show, advances to the next
                        // configured network.
                        if (adIndex < adNetworkCount)
                        {
                            adIndex +=1;
                            loadInterstitialAd();
                        }
                    }
                });
            }
        }
    }
    /**
     * Inner class so its callbacks can read exitAction and drive navigation like the other
     * networks. The private constructor means only EditActivity creates it, in the Unity branch of
     * loadInterstitialAd.
     */
    public class UnityAdsListener implements IUnityAdsListener
    {
        private UnityAdsListener() {}

        public void onUnityAdsReady(String zoneId)
        {
            // Any placement becoming ready sets code 4; the id passed in is not compared, and the
            // show paths check unityPlacementId with UnityAds.isReady before showing.
            loadedAdType = 4;
        }
        public void onUnityAdsStart(String zoneId) {}
        /**
         * Navigation follows exitAction whatever the finish state, so a skipped or errored Unity
         * ad still leads on to the result screen or closes the editor.
         */
        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result)
        {
            if(exitAction == 1)
            {
                Intent intent = new Intent(getApplicationContext(), FinalActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
            else if(exitAction == 2)
            {
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message)
        {
            // Unity errors advance the chain the same way as the other networks' failures.
            if (adIndex < adNetworkCount)
            {
                adIndex +=1;
                loadInterstitialAd();
            }
        }
    }
    /**
     * Returns a copy of sourceBitmap cut to the shape mask at position. The mask is stretched to
     * the source's size, for example a 300 × 300 mask over an 800 × 600 photo becomes 800 × 600.
     * The source is drawn first and the mask second with DST_IN, which keeps source pixels only
     * where the mask has alpha, scaled by it. The result is stored in blendedBitmap as well as
     * returned. On OutOfMemoryError the trace is printed and blendedBitmap is returned as it
     * stands at that point.
     */
    private Bitmap applyShapeMask(int position, Bitmap sourceBitmap)
    {
        // A null source returns the previous result, which may itself be null.
        if (sourceBitmap == null) return blendedBitmap;

        try{
            int w = sourceBitmap.getWidth();
            int h = sourceBitmap.getHeight();
            blendedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // position must index ResourceData.shapeMasks; an out-of-range value throws
            // ArrayIndexOutOfBoundsException, which the OutOfMemoryError catch does not handle.
            Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), ResourceData.shapeMasks[position]);

            scaledMask = Bitmap.createScaledBitmap(tempBitmap, w, h, true);
            Canvas canvas = new Canvas(blendedBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // DST_IN depends on the draw order below: the photo must already be on the canvas
            // before the mask is drawn with this mode.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(sourceBitmap, 0, 0, null);
            canvas.drawBitmap(scaledMask, 0, 0, paint);
            paint.setXfermode(null);
            paint.setStyle(Paint.Style.STROKE);
        }
        catch(OutOfMemoryError e){e.printStackTrace();}
        return blendedBitmap;
    }
    /**
     * Reads the ad chain from preferences, for example "0,2,4" with length 3 gives types {0,2,4}.
     * The stored length must not exceed the number of tokens, or nextToken throws; the array is
     * sized to it. With no saved config the count is 0 and no ad loads.
     */
    private void loadAdConfig()
    {
        // The list and its length are stored under separate keys; the length, not the token count,
        // decides how many entries are read.
        adNetworkList = preferences.getString("str_adnetwork_edit", "");
        adNetworkCount = preferences.getInt("len_adnetwork_edit", 0);
        int k = 0;
        StringTokenizer st = new StringTokenizer(adNetworkList, ",");
        // Sized exactly to the stored count, so the guard adIndex < adNetworkCount in
        // loadInterstitialAd matches the array bounds.
        adNetworkTypes = new int[adNetworkCount];
        while (k < adNetworkCount)
        {
            // A non-numeric token throws NumberFormatException, and nothing here catches it, so
            // onCreate would fail.
            adNetworkTypes[k] = Integer.parseInt(st.nextToken());
            k += 1;
        }
        // Each id or key falls back to an empty string when the preference is missing; the
        // networks then receive that empty value.
        admobInterId = preferences.getString("inter_admob", "");
        fbInterId = preferences.getString("inter_fbads", "");
        appKey = preferences.getString("appkey", "");
        appnextId = preferences.getString("appnext_id", "");
        unityGameId = preferences.getString("unity_id", "");
        unityPlacementId = preferences.getString("placementidunity", "");
    }
    /**
     * Must run after setContentView so findViewById finds the views. The panels and the edit area
     * are registered too, so taps on them reach onClick; only editLayout has a matching case
     * there, where it clears selections.
     */
    private void bindViews()
    {
        mainLayout = findViewById(R.id.activity_main);
        frameImageView = findViewById(R.id.imageFrame);

        editLayout = findViewById(R.id.relative_edit);
        stickerLayout = findViewById(R.id.relative_stickerview);
        frameRecycler = findViewById(R.id.recyclerViewFrame);
        shapeRecycler = findViewById(R.id.recyclerViewShape);
        navigationMenu = findViewById(R.id.layout_navigation_menu);
        shapeLayout = findViewById(R.id.layout_shape);
        frameLayout = findViewById(R.id.layout_frame);
        opacityLayout  = findViewById(R.id.layout_opacity_shape);
        addButton = findViewById(R.id.btn_addNAVMENU);
        shapeButton = findViewById(R.id.btn_shapeNAVMENU);
        frameButton = findViewById(R.id.btn_frameNAVMENU);
        stickerButton = findViewById(R.id.btn_stickerNAVMENU);
        textButton = findViewById(R.id.btn_textNAVMENU);
        confirmButton = findViewById(R.id.btn_confirmNAVMENU);
        backShapeButton = findViewById(R.id.btn_back_shape);
        backFrameButton = findViewById(R.id.btn_back_frame);
        opacitySeekBar = findViewById(R.id.seekbar_opacity_shape);


        addButton.setOnClickListener(this);
        shapeButton.setOnClickListener(this);
        frameButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backShapeButton.setOnClickListener(this);
        backFrameButton.setOnClickListener(this);
        navigationMenu.setOnClickListener(this);
        shapeLayout.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
    }
    /**
     * Uses system-wide display metrics in pixels, independent of this activity's window or
     * configuration.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
    public static int getScreenWidth(){
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    /**
     * Same immersive flags as onWindowFocusChanged, offered as a static helper that takes any
     * activity.
     */
    public static void hideSystemUi(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY );
    }
    /**
     * Masks the photo with selectedShape, wraps it in a ShapeView on editLayout and records a
     * PhotoItem in the static list with its id, original, masked bitmap and shape index. The
     * PhotoItem is what ShapeAdapter later finds by view id to re-mask this photo. Any exception
     * is printed and leaves whatever was already added in place.
     */
    private void addShape(Bitmap image)
    {
        deselectShapes();
        try
        {
            if (editLayout.getChildCount() != 0)  deselectShapes();
            currentBitmap = image;
            Bitmap maskedBitmap = applyShapeMask(selectedShape, image);
            shapeView = new ShapeView(getApplicationContext(), maskedBitmap, opacitySeekBar, opacityLayout, navigationMenu, shapeLayout, frameLayout);
            editLayout.addView(shapeView);
            // The pre-increment makes the view id equal the new counter value, which is copied
            // into the PhotoItem just below.
            shapeView.setId(++shapeIdCounter);

            PhotoItem photoItem = new PhotoItem();
            photoItem.setImageView(shapeView.getImageView());
            photoItem.setId(shapeIdCounter);
            // Original and source are both the unmasked photo, so a later shape change masks the
            // clean pixels again instead of stacking masks.
            photoItem.setOriginalBitmap(currentBitmap);
            photoItem.setMaskedBitmap(maskedBitmap);
            photoItem.setShapeIndex(selectedShape);
            photoItem.setSourceBitmap(currentBitmap);

            // The size of this list is what the add button checks against its limit of three
            // photos.
            ResourceData.photoItems.add(photoItem);

            hasShape = true;
            clearSelections();

            shapeView.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(final View view)
                {
                    // Marks a photo as selected, which unlocks the shape menu and the shape list.
                    imageSelected = true;
                    clearSelections();
                    if (opacityLayout.getVisibility() == View.VISIBLE)
                    {
                        opacityLayout.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }
                    // Linear search over all photos by view id; ids only grow, so at most one item
                    // matches.
                    for (int i = 0; i < ResourceData.photoItems.size(); i++)
                    {
                        if (ResourceData.photoItems.get(i).getId() == view.getId())
                        {
                            int selectedView = view.getId();
                            setSelectedViewId(selectedView);
                            PhotoItem photoItem = ResourceData.photoItems.get(i);
                            // Restores this photo's unmasked bitmap and shape index as the current
                            // ones.
                            currentBitmap = photoItem.getOriginalBitmap();
                            selectedImageIndex = photoItem.getShapeIndex();
                        }
                    }
                }
            });
        }
        catch (Exception e){e.printStackTrace();}
    }
    /**
     * Deselects shapes, clip arts and sticker controls, but only once something has been added to
     * either layer.
     */
    private void clearSelections()
    {
        if (hasStickerText || hasShape || hasClipArt)
        {
            deselectShapes();
            deselectClipArts();
            hideStickerControls();
        }
    }
    /**
     * Lists frame thumbnails; the adapter keeps the list object that EditActivity.frameBitmaps
     * referred to when it was constructed.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder>
    {
        public Context context;
        public ArrayList<Bitmap> frameBitmaps;

        public class FrameViewHolder extends RecyclerView.ViewHolder
        {
            public ImageView imageView;
            public FrameViewHolder(View v)
            {
                super(v);
                imageView =  v.findViewById(R.id.gallery_frame_imageview);
            }
        }
        public FrameAdapter(Context ctx)
        {
            context = ctx;
            frameBitmaps = EditActivity.this.frameBitmaps;
        }
        @Override
        public void onBindViewHolder(EditActivity.FrameAdapter.FrameViewHolder holder, final int position)
        {
            final Bitmap frameB = frameBitmaps.get(position);
            // A new 250 × 100 px thumbnail is scaled from the full frame on every bind, without
            // filtering.
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(frameB, 250, 100, false);
            holder.imageView.setImageBitmap(resizedBitmap);
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The bound position is captured final, and a tap shows that frame full size
                    // on frameImageView.
                    clickedFrame = position;
                    showFrame(clickedFrame);
                }
            });
        }
        @Override
        public EditActivity.FrameAdapter.FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_frame_row, parent, false);
            return new EditActivity.FrameAdapter.FrameViewHolder(rowView);
        }
        @Override
        public int getItemCount()
        {
            return frameBitmaps.size();
        }
    }
    /**
     * Lists shape thumbnails. The array passed in only sets the item count; each row loads
     * ResourceData.shapeThumbnails at the same position, so that array must be at least as long.
     * onPostExecute passes ResourceData.shapeMasks.
     */
    public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeViewHolder>
    {
        private Context context;
        private Integer shapeIds[];

        public class ShapeViewHolder extends RecyclerView.ViewHolder
        {
            public ImageView imageView;
            public ShapeViewHolder(View v)
            {
                super(v);
                imageView =  v.findViewById(R.id.gallery_shape_imageview);
            }
        }
        public ShapeAdapter(Context ctx,Integer[] shapeIds)
        {
            context = ctx;
            this.shapeIds = shapeIds;
        }
        @Override
        public void onBindViewHolder(EditActivity.ShapeAdapter.ShapeViewHolder holder, final int position)
        {
            // Picasso loads the thumbnail resource asynchronously into the row's image view.
            Picasso.with(context).load(ResourceData.shapeThumbnails[position]).into(holder.imageView);
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    try
                    {
                        // Read at tap time so it reflects the most recently tapped photo or -1
                        // after tapping the empty area.
                        int selectedView = getSelectedViewId();
                        // One child in editLayout means a single photo; as with the shape button,
                        // shapes can only be changed once there are at least two.
                        if (editLayout.getChildCount() == 1)
                        {
                            Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                        }
                        else if (!imageSelected)
                        {
                            Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                        }
                        else if (selectedView != -1)
                        {
                            for (int i = 0; i < ResourceData.photoItems.size(); i++)
                            {
                                if (ResourceData.photoItems.get(i).getId() == selectedView)
                                {
                                    PhotoItem photoItem = ResourceData.photoItems.get(i);
                                    // Uses the holder's current adapter position rather than the
                                    // captured one, and stores it on the PhotoItem before masking.
                                    ResourceData.photoItems.get(i).setShapeIndex(holder.getAdapterPosition());
                                    // Masks the stored unmasked source, so switching shapes
                                    // several times never compounds masks.
                                    Bitmap currentMaskImage = photoItem.getSourceBitmap();
                                    Bitmap bitmapMask = applyShapeMask(photoItem.getShapeIndex(), currentMaskImage);
                                
                                    ImageView maskedImageView = photoItem.getImageView();
                                    maskedImageView.setBackground(null);
                                    maskedImageView.setBackground(new BitmapDrawable(getResources(), bitmapMask));
                                    // Drawable.setAlpha takes 0 to 255, and the seekbar progress
                                    // is passed as that value, keeping the photo's current opacity
                                    // after the change.
                                    maskedImageView.getBackground().setAlpha(opacitySeekBar.getProgress());
                                
                                    // Drops the activity's references to the blended result and
                                    // scaled mask; the new background drawable still holds the
                                    // blended bitmap.
                                    if (blendedBitmap != null)
                                    {
                                        blendedBitmap = null;
                                        scaledMask = null;
                                    }
                                }
                            }
                        }
                    }
                    catch (OutOfMemoryError oome){oome.printStackTrace();}
                }
            });
        }
        @Override
        public EditActivity.ShapeAdapter.ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_shape_row, parent, false);
            return new EditActivity.ShapeAdapter.ShapeViewHolder(rowView);
        }
        @Override
        public int getItemCount()
        {
            return shapeIds.length;
        }
    }
    /**
     * Opens the crop screen with guidelines and a fixed 1:1 ratio, so every added photo is square.
     * Its result returns with CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void startCrop(Uri resultUri)
    {
        CropImage.activity(resultUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setNoOutputImage(false)
                .setFixAspectRatio(true)
                .setAspectRatio(1, 1)
                .start(this);
    }
    /**
     * Applies scalePercent to both stored dimensions, for example 76.5 percent of a 1000 × 2000
     * image gives 765 × 1530.
     */
    public void computeScaledSize()
    {
        this.scaledHeight = this.scalePercent * this.imageHeight / 100f;
        this.scaledWidth = this.scalePercent * this.imageWidth / 100f;
    }
    public void setSelectedViewId(int id){selectedViewId = id;}
    /**
     * Only request code 200, the one used by requestPermissions below, opens the gallery.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        if (requestCode == 200)
        {
            pickImage();
        }
    }
    @Override
    public void onPermissionDenied(int requestCode) {}
    @Override
    public void requestPermissions() {
        String[] galleryPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        requestAppPermissions(galleryPermissions, 200);
    }
    /**
     * Floors both sizes to whole pixels and centres editLayout in its parent, then redraws the
     * frame view.
     */
    public void resizeLayout(float height, float width) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) Math.floor(width), (int) Math.floor(height));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        editLayout.setLayoutParams(layoutParams);
        frameImageView.invalidate();
    }
    /**
     * Dispatches by request code: 1 is the gallery pick, 2 returned text, 3 a chosen smiley, and
     * the crop screen's own code a finished crop.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1)
        {
            if (resultCode == RESULT_OK)
            {
                try
                {
                    Uri resultUri = data.getData();
                    // Anything thrown while reading the picked Uri or starting the crop is printed
                    // and the pick is dropped.
                    startCrop(resultUri);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == 2)
        {
            if (resultCode == RESULT_OK)
            {
                // Missing extras fall back to colour 0, position 0 and disabled texture and
                // shader.
                addStickerText(data.getStringExtra("TEXT"), data.getIntExtra("TEXT_COLOR", 0), data.getIntExtra("TEXT_TYPEFACE_POS", 0), data.getIntExtra("TEXT_PATTERN_POS", 0), data.getBooleanExtra("TEXT_PATTERN_ENABLED", false), data.getIntExtra("TEXT_SHADER_POS", 0), data.getBooleanExtra("TEXT_SHADER_ENABLED", false));
            }
        }
        else if (requestCode == 3)
        {
            if (resultCode == RESULT_OK) {
                // The category string and smiley position are passed straight to addSmiley, which
                // decides the drawable array.
                addSmiley(data.getStringExtra("CATAGORY_NAME"), data.getIntExtra("SELECT_SMILEY_POSITION", 0));
            }
        }
        // result of the crop screen
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        {
            // The crop result is read before the result code is checked.
            CropImageView.CropResult cropResult = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK)
            {
                try
                {
                    Uri resultUri = cropResult.getUri();
                    // The cropped file's Uri path is resolved to a real path, decoded and added as
                    // a new shaped photo.
                    addShape(ResourceData.decodeBitmap(Uri.parse(FileUtils.getRealPath(getApplicationContext(), resultUri.getPath()))));
                }
                catch (Exception e){e.printStackTrace();}
            }
            else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
            {
                // Only the crop library's error code shows a message; a cancelled crop does
                // nothing.
                Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Sets exitAction to 2 before anything else so a closing ad finishes the editor. The ad from
     * the last network reported ready is shown if it is still loaded; otherwise, or for the
     * starting value 7, the activity finishes directly with the slide animation. Unlike confirm,
     * no network check is made.
     */
    @Override
    public void onBackPressed()
    {
        exitAction = 2;
        switch (loadedAdType)
        {
            case 0:
                // Each case checks its own network's readiness again, since an ad marked ready
                // earlier may have been used or expired.
                if (admobInterstitial.isLoaded())
                {
                    admobInterstitial.show();
                }
                else {
                    finish();
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                }
                break;
            case 1:
                if(fbInterstitialAd.isAdLoaded())
                {
                    fbInterstitialAd.show();
                }
                else {
                    finish();
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                }
                break;
            case 2:
                if (AdManager.isInterstitialReady())
                {
                    AdManager.showInterstitial("Home_Screen");
                }
                else {
                    finish();
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                }
                break;
            case 3:
                if (AdManager.isOfferwallAvailable()) {
                    AdManager.showOfferwall("Home_Screen");
                }
                else {
                    finish();
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                }
                break;
            case 4:
                if (UnityAds.isReady(unityPlacementId))
                {
                    // Shown with the activity field, which onCreate set to this instance.
                    UnityAds.show(activity, unityPlacementId);
                }
                else {
                    finish();
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                }
                break;
            case 5:
                if (appnextInterstitial.isAdLoaded())
                {
                    appnextInterstitial.showAd();
                }
                else {
                    finish();
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                }
                break;
            // Reached while loadedAdType still holds its starting 7, meaning no ad has reported
            // ready.
            default:
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                break;
        }
    }
    /**
     * Handles every registered button and panel by view id. Ids without a case are ignored.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_addNAVMENU:
                imageSelected = false;
                // Both reset before the check, so even a refused add clears the current photo
                // selection.
                selectedImageIndex = 0;
                {
                    // The photo loaded at start counts toward this limit, so at most two more can
                    // be added.
                    if(ResourceData.photoItems.size() == 3)
                    {
                        ToastUtils.showToast(getApplicationContext(), "Sorry, you can't add more than 3 photos");
                    }
                    else {
                        // Leads to onPermissionGranted with code 200 and then to the gallery
                        // picker.
                        requestPermissions();
                    }
                }
                break;
            case R.id.btn_shapeNAVMENU:
                {
                    // The shape panel needs at least two photos and a tapped one before it opens.
                    if (editLayout.getChildCount() == 1)
                    {
                        Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        if (!imageSelected)
                        {
                            Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();// ImageSelect failed
                        }
                        else
                        {
                            navigationMenu.setVisibility(View.GONE);
                            shapeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case R.id.btn_frameNAVMENU:
                {
                    navigationMenu.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_stickerNAVMENU:
                {
                    Intent intent = new Intent(getApplicationContext(), SmileyActivity.class);
                    // Request code 3, returned to onActivityResult and passed to addSmiley.
                    startActivityForResult(intent, 3);
                }
                break;
            case R.id.btn_textNAVMENU:
                {
                    // Clears every selection before opening the text screen; its result arrives
                    // under request code 2.
                    deselectShapes();
                    deselectClipArts();
                    hideStickerControls();
                    Intent intent = new Intent(getApplicationContext(), AddtextActivity.class);
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.btn_confirmNAVMENU:
                {
                    // Set before any ad is shown so its close callback opens FinalActivity.
                    exitAction = 1;
                    // Selections are cleared before rendering so the composed bitmap is taken with
                    // nothing selected.
                    deselectShapes();
                    hideStickerControls();
                    deselectClipArts();
                    // The composed image goes into the static ResourceData.finalBitmap rather than
                    // into the intent.
                    ResourceData.finalBitmap = ResourceData.createBitmapFromLayouts(editLayout, stickerLayout);
                    // Without a connection nothing is opened and only the snackbar appears; the
                    // bitmap has already been rendered and stored.
                    if (isNetworkAvailable())
                    {
                        // Same choice as onBackPressed, but the fallback opens FinalActivity with
                        // a fade instead of finishing.
                        switch (loadedAdType)
                        {
                            case 0:
                                if (admobInterstitial.isLoaded())
                                {
                                    admobInterstitial.show();
                                }
                                else {
                                    Intent intent = new Intent(getApplicationContext(), FinalActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                }
                                break;
                            case 1:
                                if(fbInterstitialAd.isAdLoaded())
                                {
                                    fbInterstitialAd.show();
                                }
                                else {
                                    Intent intent = new Intent(getApplicationContext(), FinalActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                }
                                break;
                            case 2:
                                if (AdManager.isInterstitialReady())
                                {
                                    AdManager.showInterstitial("Home_Screen");
                                }
                                else {
                                    Intent intent = new Intent(getApplicationContext(), FinalActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                }
                                break;
                            case 3:
                                if (AdManager.isOfferwallAvailable()) {
                                    AdManager.showOfferwall("Home_Screen");
                                }
                                else {
                                    Intent intent = new Intent(getApplicationContext(), FinalActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                }
                                break;
                            case 4:
                                if (UnityAds.isReady(unityPlacementId))
                                {
                                    UnityAds.show(this, unityPlacementId);
                                }
                                else {
                                    Intent intent = new Intent(getApplicationContext(), FinalActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                }
                                break;
                            case 5:
                                if (appnextInterstitial.isAdLoaded())
                                {
                                    appnextInterstitial.showAd();
                                }
                                else
                                {
                                    Intent intent = new Intent(getApplicationContext(), FinalActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                }
                                break;
                            default:
                                Intent intent = new Intent(getApplicationContext(), FinalActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                break;
                        }
                    }
                    else
                    {
                        Snackbar.make(mainLayout, "Please Check your Internet.!!", Snackbar.LENGTH_SHORT).show();
                    }
                }
                break;
            // A tap on empty edit area closes the opacity panel, shows the navigation menu unless
            // the shape or frame panel is open, and sets the selected id to -1 so the shape list
            // matches no photo.
            case R.id.relative_edit:
                opacityLayout.setVisibility(View.GONE);
                if (shapeLayout.getVisibility() == View.VISIBLE || frameLayout.getVisibility() == View.VISIBLE)
                {
                    navigationMenu.setVisibility(View.GONE);
                }
                else
                {
                    navigationMenu.setVisibility(View.VISIBLE);
                }
                imageSelected = false;
                clearSelections();
                setSelectedViewId(-1);
                break;
            // Only deselects clip arts; text stickers and shapes keep their state here.
            case R.id.relative_stickerview:
                deselectClipArts();
                break;
            case R.id.btn_back_frame:
                // Scrolls back to the first item so the panel reopens at the start.
                frameRecycler.scrollToPosition(0);
                frameLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_back_shape:
                shapeRecycler.scrollToPosition(0);
                shapeLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * Order matters: window features before content, preferences before loadAdConfig, activity and
     * dataName before the loader task and the ad chain use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_edit);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        density = metrics.density;

        // Stored for the ad code and adapters, which need the activity rather than an inner-class
        // this.
        activity = this;
        exitAction = 0;

        bindViews();
        // Must run after preferences are loaded. loadInterstitialAd below depends on the ad config
        // it fills in.
        loadAdConfig();

        // Created before LoadImageTask so its background step can fetch frames.
        dataName = new DcDataName(activity);

        try {
            Intent intent = getIntent();
            if (intent != null) {
                // A missing "FINAL_URI" extra makes Uri.parse throw, which is caught here, so no
                // image or frames load and the panels stay without adapters.
                imageUri = Uri.parse(intent.getStringExtra("FINAL_URI"));
                new LoadImageTask(imageUri).execute();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both lists scroll horizontally, each with its own layout manager.
        LinearLayoutManager horizontalLayoutManagersShape = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager horizontalLayoutManagersFrame = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        shapeRecycler.setLayoutManager(horizontalLayoutManagersShape);
        frameRecycler.setLayoutManager(horizontalLayoutManagersFrame);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Starts the ad chain at adIndex 0 with the config read by loadAdConfig.
        loadInterstitialAd();

        //Facebook
        AudienceNetworkAds.initialize(this);
        //appnext
        Appnext.init(this);

        //Iron
        AdManager.setMetaData("Facebook_IS_CacheFlag", "ALL");
    }

    /**
     * Clears the static photo list so the next editor starts empty and with a fresh three-photo
     * limit. The clearing runs only when the list is non-empty.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (ResourceData.photoItems.size() != 0) {
            ResourceData.photoItems.clear();
            frameBitmaps.clear();
            imageSelected = false;
            selectedImageIndex = 0;
            currentBitmap = null;
        }

    }

    /**
     * Decodes the frames and the start photo on a background thread, then updates views in
     * onPostExecute on the main thread, with a non-cancellable progress dialog shown meanwhile.
     */
    public class LoadImageTask extends AsyncTask<Object, Void, Bitmap>
    {
        private Uri imageUri;
        public ProgressDialog progressDialog;

        public LoadImageTask(Uri imageUri) {
            this.imageUri = imageUri;
        }

        @Override
        public Bitmap doInBackground(Object... objects) {
            Bitmap bitmap = null;
            try {
                // Frames are loaded first; if decoding the photo then throws, the frames stay
                // loaded but a null bitmap is returned.
                loadFrameBitmaps();
                bitmap = ResourceData.decodeBitmap(Uri.parse(FileUtils.getRealPath(getApplicationContext(), imageUri.getPath())));
            }catch (Exception e){e.printStackTrace();}
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // A null bitmap means the photo failed to load: no frame, shape or adapters are set
            // and only the error toast appears.
            if (bitmap != null)
            {
                // The frame is shown before the photo is added, and adapters are attached only
                // when there is data to list.
                showFrame(defaultFrame);
                addShape(bitmap);

                if(frameBitmaps.size() != 0) {
                    frameAdapter = new FrameAdapter(activity);
                    frameRecycler.setAdapter(frameAdapter);
                }
                if(ResourceData.shapeMasks.length > 0) {
                    shapeAdapter = new ShapeAdapter(getApplicationContext(), ResourceData.shapeMasks);
                    shapeRecycler.setAdapter(shapeAdapter);
                }
            }
            else {
                ToastUtils.showResToast(getApplicationContext(), R.string.error_went_wrong);}
            // The dialog is dismissed whether loading succeeded or not.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            // Built on EditActivity.this because a dialog needs an activity context; cancellation
            // is turned off so loading cannot be dismissed midway.
            progressDialog = new ProgressDialog(EditActivity.this);
            progressDialog.setMessage("Please wait while loading image...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }
    /**
     * Builds a new FrameAdapter on each resume without attaching it to the frame list; the
     * attached adapter is the one set in onPostExecute.
     */
    @Override
    public void onResume() {
        super.onResume();
        try
        {
            frameAdapter = new FrameAdapter(activity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Reapplies full-screen immersive flags whenever the window regains focus, on Android M and
     * later only.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }

        }
    }
    /**
     * Scales sourceBitmap to fit the screen minus margins and sizes editLayout to match; it does
     * nothing while sourceBitmap is null. On a 1080 × 1920 screen at density 3 the limits are 1020
     * × 1530. A 1000 × 2000 image gets 76.5 percent, giving 765 × 1530. A 2000 × 1000 image first
     * gets 153 percent, whose width 3060 exceeds 1020, so it is rescaled to 51 percent, giving
     * 1020 × 510.
     */
    public void fitImageToScreen()
    {
        if (this.sourceBitmap == null) return;
        this.imageWidth = sourceBitmap.getWidth();
        this.imageHeight = sourceBitmap.getHeight();

        int screenHeightWithoutBar = (int) (getScreenHeight() - 130*density);
        int screenWidth = (int) (getScreenWidth() - 20 *density);

        // The int product is divided by a float height, so the percentage keeps its fraction, for
        // example 153000 / 2000 = 76.5.
        this.scalePercent = screenHeightWithoutBar * 100 / this.imageHeight;
        computeScaledSize();
        if (this.scaledHeight > screenHeightWithoutBar)
        {
            this.scalePercent = screenHeightWithoutBar * 100 / this.imageHeight;
            computeScaledSize();
        }
        else if (this.scaledWidth > screenWidth)
        {
            this.scalePercent = screenWidth * 100 / this.imageWidth;
            computeScaledSize();
        }

        resizeLayout(this.scaledHeight, this.scaledWidth);
    }
    /**
     * Walks only direct children of editLayout and deselects those that are ShapeViews.
     */
    public void deselectShapes()
    {
        for (int i = 0; i < editLayout.getChildCount(); i++)
        {
            if (editLayout.getChildAt(i) instanceof ShapeView) {
                ((ShapeView) editLayout.getChildAt(i)).deselect();
            }
        }
    }
    /**
     * Walks the sticker layer and deselects only ClipArt children.
     */
    public void deselectClipArts()
    {
        for(int i = 0; i < stickerLayout.getChildCount(); i++)
        {
            if(stickerLayout.getChildAt(i) instanceof ClipArt)
            {
                ((ClipArt) stickerLayout.getChildAt(i)).deselect();
            }
        }
    }
    /**
     * Hides controls on every StickerView child of the sticker layer; any exception is printed and
     * the remaining children are skipped.
     */
    public void hideStickerControls()
    {
        try {
            for (int i = 0; i < stickerLayout.getChildCount(); i++) {
                if (stickerLayout.getChildAt(i) instanceof StickerView) {
                    ((StickerView) stickerLayout.getChildAt(i)).setControlItemsHidden();
                }
            }
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Returns the last id set by a shape tap or -1 after tapping the empty edit area; ShapeAdapter
     * uses it to find the PhotoItem to re-mask.
     */
    public int getSelectedViewId()
    {
        return selectedViewId;
    }
}
