/*
 * Hosts a screen where the user builds a text label and returns it to the screen that started it.
 * The text is typed in a dialog, a font comes from the asset list in ResourceData.fontNames, a
 * color comes from a swatch row, or a tiled bitmap pattern comes from the static pattern list.
 * Done places the text, color, font index, pattern index and flags in a result Intent. Alongside
 * this, the activity reads an ad-network order from default SharedPreferences and fills a native
 * ad slot by one priority list. It preloads an interstitial by a second list and records which
 * network succeeded in loadedAdType. On Done, that network's ad is shown and the result is sent
 * from its close callback; if no ad is ready, the result is sent at once. onCreate must bind views
 * and read the ad config before it fills the option rows or starts any loader, because those steps
 * use the views and arrays that the earlier calls set.
 */
package zenrono.eidmubarak.photo.frame.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.nativeads.MediaView;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import zenrono.eidmubarak.photo.frame.R;
import vellelia.eidmubarak.photo.frame.ZenroNo.AdErrorInfo;
import vellelia.eidmubarak.photo.frame.ZenroNo.AdManager;
import vellelia.eidmubarak.photo.frame.ZenroNo.OfferwallListener;
import androidx.appcompat.app.AlertDialog;
import vellelia.eidmubarak.photo.frame.ZenroNo.PatternItem;
import vellelia.eidmubarak.photo.frame.ZenroNo.BannerListener;
import vellelia.eidmubarak.photo.frame.ZenroNo.ResourceData;
import vellelia.eidmubarak.photo.frame.ZenroNo.InterstitialListener;
import vellelia.eidmubarak.photo.frame.ZenroNo.AdConstants;

public class AddtextActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Receives the single font-sample row built in populateStyleList; bindViews must fill it
     * before that row is added.
     */
    public HorizontalScrollView styleScroll;

    public HorizontalScrollView colorScroll;

    /**
     * Kept as a field because the load listener renders it when onAdLoaded fires, after
     * loadFacebookNativeAd has returned.
     */
    private NativeAd facebookNativeAd;

    public TextView previewText;

    /**
     * Text the preview falls back to when a pattern is picked; it starts as the placeholder and
     * becomes each text confirmed in the input dialog.
     */
    public String defaultText = "Add Text";

    public ImageView backButton;

    public ImageView doneButton;

    /**
     * Root of whichever inflated native-ad layout was built last; both the Facebook and the
     * Appnext renderers write it.
     */
    private RelativeLayout nativeAdRoot;

    public ImageView styleMenuButton;

    public ImageView colorMenuButton;

    public LinearLayout textOptionsLayout;

    public LinearLayout colorOptionsLayout;

    public LinearLayout navigationMenu;

    public ImageView backTextButton;

    /**
     * Current AdMob native ad; it is destroyed when a newer one arrives, so only one is held at a
     * time.
     */
    private UnifiedNativeAd unifiedNativeAd;

    public ImageView backColorButton;

    public HorizontalScrollView patternScroll;

    public ImageView textureMenuButton;

    public ImageView backPatternButton;

    public LinearLayout patternOptionsLayout;

    public EditText addTextInput;

    /**
     * Last solid color chosen; it goes into the result as TEXT_COLOR even while a pattern shader
     * is drawing the glyphs instead.
     */
    public int textColor;

    /**
     * Index into ResourceData.fontNames; the field default of 0 matches the font onCreate applies
     * first.
     */
    public int typefacePos;

    /**
     * Index into ResourceData.patterns of the last tapped pattern; it is kept even after a color
     * clears patternEnabled.
     */
    public int patternPos;

    /**
     * Cleared by setTextColor and populatePatternList but set to true nowhere in this class, so
     * the result reports it as false.
     */
    public boolean shaderEnabled = false;

    /**
     * True while a pattern BitmapShader is on the preview paint; a color tap resets it to false.
     */
    public boolean patternEnabled = false;

    /**
     * Only read when building the result; no code in this class assigns it, so TEXT_SHADER_POS is
     * 0.
     */
    public int shaderPos = 0;

    public Context context;

    public NativeAdLayout facebookAdLayout;

    public String admobNativeId;

    public String admobInterstitialId;

    public String facebookNativeId;

    public String facebookInterstitialId;

    public String appKey;

    public String appnextPlacementId;

    private com.google.android.gms.ads.InterstitialAd admobInterstitial;

    private InterstitialAd facebookInterstitial;

    public Interstitial appnextInterstitial;

    public InterstitialListener interstitialListener;

    private OfferwallListener offerwallListener;

    private SharedPreferences preferences;

    public SharedPreferences.Editor preferencesEditor;

    /**
     * Interstitial network codes in try order, 0 to 5; readAdConfig replaces this array with one
     * sized to adNetworkCount.
     */
    public int[] adNetworkPriority = new int[10];

    /**
     * Native/banner slot codes in try order, 0 to 3; readAdConfig replaces this array with one
     * sized to bannerCount.
     */
    public int[] bannerPriority = new int[10];

    public LinearLayout appnextAdContainer;

    /**
     * Position in adNetworkPriority of the interstitial network being tried; each failure callback
     * advances it by one.
     */
    public int adIndex = 0;

    private String unityGameId;

    private String unityPlacementId;

    private String adNetworkOrder;

    private String bannerPriorityOrder;

    /**
     * Number of entries in adNetworkPriority; when adIndex reaches it, loadInterstitialByPriority
     * does nothing.
     */
    public int adNetworkCount;

    // Network whose interstitial is ready (0-5); 7 means none
    public int loadedAdType = 7;

    /**
     * Number of entries in bannerPriority; it bounds bannerIndex the same way adNetworkCount
     * bounds adIndex.
     */
    public int bannerCount;

    /**
     * Position in bannerPriority of the slot loader being tried; only the code-2 banner failure
     * callback advances it.
     */
    public int bannerIndex = 0;

    //=============================================================================================================

    private void bindViews() {

        //Back Button=================================================================================================

        backButton = findViewById(R.id.btn_back);
        // Each control registers this activity as listener, so every tap goes through the id
        // checks in onClick.
        backButton.setOnClickListener(this);

        //Done Button=================================================================================================

        doneButton = findViewById(R.id.btn_done_text);
        doneButton.setOnClickListener(this);

        //Preview Text=================================================================================================

        previewText = findViewById(R.id.txt_previewtext);
        // Tapping the preview opens the text input dialog through onClick.
        previewText.setOnClickListener(this);

        //Style Nav Menu Button=========================================================================================

        styleMenuButton = findViewById(R.id.btn_styleNAVMENU);
        styleMenuButton.setOnClickListener(this);

        //Color Nav Menu Button=========================================================================================

        colorMenuButton = findViewById(R.id.btn_colorNAVMENU);
        colorMenuButton.setOnClickListener(this);

        //Texture Nav Menu Button=========================================================================================

        textureMenuButton = findViewById(R.id.btn_textureNAVMENU);
        textureMenuButton.setOnClickListener(this);

        //Text Option Layout=========================================================================================

        textOptionsLayout = findViewById(R.id.layout_textHorizontal);
        // The option layouts are registered too, but onClick has no branch for their ids, so taps
        // on the layouts themselves do nothing.
        textOptionsLayout.setOnClickListener(this);

        //Color Option Layout=========================================================================================

        colorOptionsLayout = findViewById(R.id.layout_color);
        colorOptionsLayout.setOnClickListener(this);

        //Pattern Option Layout=========================================================================================

        patternOptionsLayout = findViewById(R.id.layout_textPatternHorizontal);
        patternOptionsLayout.setOnClickListener(this);

        //Navigation Option Layout=========================================================================================

        navigationMenu = findViewById(R.id.layout_navigation_menu_text);
        // The navigation menu switches places with one of the three option layouts through the
        // menu and back buttons in onClick.
        navigationMenu.setOnClickListener(this);

        //Back Text Button=========================================================================================

        backTextButton = findViewById(R.id.btn_back_text);
        backTextButton.setOnClickListener(this);

        //Back Color Button=========================================================================================

        backColorButton = findViewById(R.id.btn_backcolorplatterADDTEXT);
        backColorButton.setOnClickListener(this);

        //Back Pattern Button=========================================================================================

        backPatternButton = findViewById(R.id.btn_back_pattern);
        backPatternButton.setOnClickListener(this);

        //Scroll Views=========================================================================================

        patternScroll = findViewById(R.id.hscrollview_pattern);
        // The scroll views get no listener; populateStyleList, populateColorList and
        // populatePatternList add their rows into these, so bindViews must run first.
        colorScroll = findViewById(R.id.hscrollview_color);
        styleScroll = findViewById(R.id.hscrollview_style);
    }

    //=======================================================================================================================
    private void populateStyleList() {
        try {
            // Builds one horizontal row with one "Style" sample per entry in
            // ResourceData.fontNames, each drawn in its own font, and adds the row to styleScroll
            // at the end.
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER);
            for (int i = 0; i < ResourceData.fontNames.length; i++) {
                // A final copy of the loop index lets each anonymous listener remember which font
                // it stands for.
                final int index = i;
                TextView textView = new TextView(this);
                linearLayout.addView(textView);
                textView.setText("Style");
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(24.0F);
                // Fonts load from assets/style/; if any file fails to load, the exception skips
                // the addView below, so the whole row is left out, not just that entry.
                Typeface typeface = Typeface.createFromAsset(getAssets(), "style/" + ResourceData.fontNames[i]);
                textView.setTypeface(typeface);
                int paddingLeftRight = 20;
                int paddingTopBottom = 8;
                textView.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
                // The same white background is set on the row in every pass; the value does not
                // depend on i.
                linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chosen index is stored for the result, and the font is loaded from
                        // assets again for the preview instead of reusing the sample's Typeface.
                        typefacePos = index;
                        Typeface typeface = Typeface.createFromAsset(getAssets(), "style/" + ResourceData.fontNames[index]);
                        previewText.setTypeface(typeface);

                    }
                });
            }
            styleScroll.addView(linearLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void populateColorList() {
        try {
            // An empty color list leaves colorScroll with no row at all.
            if (!ResourceData.getColors().isEmpty()) {
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                for (int i = 0; i < ResourceData.getColors().size(); i++) {
                    ImageView imageView = new ImageView(this);
                    // Each swatch's id is its position 0..n-1; these views have their own
                    // listeners, so the onClick id checks never see them.
                    imageView.setId(i);
                    // The tag carries the boxed color int, which the listener reads back and
                    // unboxes into setTextColor.
                    imageView.setTag(ResourceData.getColors().get(i));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageResource(R.drawable.img_color);
                    // MULTIPLY tints the img_color drawable by the swatch color; for example, a
                    // white pixel times color c gives c, so the drawable shows that color.
                    imageView.setColorFilter(new PorterDuffColorFilter(ResourceData.getColors().get(i), PorterDuff.Mode.MULTIPLY));
                    linearLayout.addView(imageView);
                    // Sizes are raw pixels, 100 by 100, not density-scaled units.
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int color = (Integer) view.getTag();
                            setTextColor(color);
                        }
                    });
                }
                colorScroll.addView(linearLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the preview to the given text when it is non-empty; for "", it re-reads the current
     * preview text and sets it back, leaving the preview unchanged.
     */
    private void setPreviewText(String previewtext) {
        try {
            // A null argument throws here and is only printed by the catch.
            if (!previewtext.equals("")) {
                previewText.setText(previewtext);
            } else {
                previewtext = previewText.getText().toString();
                previewText.setText(previewtext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a solid color to the preview and records it in textColor; when a pattern or shader
     * is active, the paint's shader must be removed first, because a Paint with a shader draws
     * from the shader and ignores its color.
     */
    private void setTextColor(int color) {
        try {
            // Both branches set the same color; the first also clears the paint shader and both
            // flags, so the result then reports a plain colored text.
            if (shaderEnabled || patternEnabled) {
                previewText.getPaint().setShader(null);
                previewText.setTextColor(color);
                textColor = color;
                shaderEnabled = false;
                patternEnabled = false;
            } else {
                previewText.setTextColor(color);
                textColor = color;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one row of 100 by 100 pattern thumbnails, each requested from
     * ResourceData.decodeScaledBitmap at 90 by 90, and adds it to patternScroll; initPatterns must
     * fill the list first or the row is empty.
     */
    private void populatePatternList() {
        try {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < ResourceData.patterns.size(); i++) {
                final int index = i;
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(ResourceData.decodeScaledBitmap(getResources(), (ResourceData.patterns.get(index)).getDrawableId(), 90, 90));
                linearLayout.addView(imageView);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // setPreviewText is given the preview's own text, so it sets the same
                        // string back; the next line then overwrites it with defaultText.
                        setPreviewText(previewText.getText().toString());
                        // The preview shows defaultText, which is the placeholder until the
                        // dialog's OK stores a typed text; for example, after typing "Eid" and
                        // confirming, picking a pattern keeps "Eid".
                        previewText.setText(defaultText);
                        // The full pattern resource is decoded here, unlike the scaled thumbnail,
                        // and REPEAT in both directions tiles it across the glyphs.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), (ResourceData.patterns.get(index)).getDrawableId());
                        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        previewText.getPaint().setShader(shader);
                        // The flags put the result into pattern mode, and textColor is left as it
                        // was.
                        patternPos = index;
                        patternEnabled = true;
                        shaderEnabled = false;
                    }
                });
            }
            patternScroll.addView(linearLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the static pattern list only when it is empty, so a second opening of this screen
     * reuses the same 31 entries instead of adding them again.
     */
    private void initPatterns() {
        try {
            if (ResourceData.patterns.isEmpty()) {
                // List position i holds pattern i+1; for example, index 0 is pattern1 and index 30
                // is pattern31, and TEXT_PATTERN_POS carries that index.
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern1));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern2));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern3));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern4));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern5));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern6));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern7));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern8));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern9));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern10));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern11));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern12));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern13));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern14));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern15));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern16));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern17));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern18));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern19));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern20));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern21));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern22));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern23));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern24));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern25));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern26));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern27));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern28));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern29));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern30));
                ResourceData.patterns.add(new PatternItem(R.drawable.pattern31));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the two comma-separated priority lists and their lengths, then the ad unit ids.
     * Missing keys give "" and 0, which leaves both arrays empty, so neither loader requests
     * anything and loadedAdType stays 7.
     */
    private void readAdConfig() {
        adNetworkOrder = preferences.getString("str_adnetwork_start", "");
        adNetworkCount = preferences.getInt("len_adnetwork_start", 0);
        bannerPriorityOrder = preferences.getString("str_banner_priority", "");
        bannerCount = preferences.getInt("len_banner_priority", 0);
        // nextToken throws if the length preference is larger than the number of tokens in the
        // string, and parseInt throws on a non-numeric token. Each array is sized to its count.
        StringTokenizer tokenizer = new StringTokenizer(adNetworkOrder, ",");
        // Example: str_adnetwork_start "2,0,1" with len_adnetwork_start 3 gives {2, 0, 1}; with
        // length 2 only {2, 0} is read and the last token is ignored.
        adNetworkPriority = new int[adNetworkCount];
        for (int i = 0; i < adNetworkCount; i++) {
            adNetworkPriority[i] = Integer.parseInt(tokenizer.nextToken());
        }
        StringTokenizer tokenizer1 = new StringTokenizer(bannerPriorityOrder, ",");
        bannerPriority = new int[bannerCount];
        for (int i = 0; i < bannerCount; i++) {
            bannerPriority[i] = Integer.parseInt(tokenizer1.nextToken());
        }
        // These ids are read after the arrays, so a parse exception above leaves them unset as
        // well.
        admobNativeId = preferences.getString("native_admob", "");
        admobInterstitialId = preferences.getString("inter_admob", "");
        facebookNativeId = preferences.getString("native_fbads", "");
        facebookInterstitialId = preferences.getString("inter_fbads", "");
        appKey = preferences.getString("appkey", "");
        appnextPlacementId = preferences.getString("appnext_id", "");
        unityGameId = preferences.getString("unity_id", "");
        unityPlacementId = preferences.getString("placementidunity", "");
    }

    //=======================================================================================================================

    @Override
    public void onBackPressed() {
        // Ends without setting a result, so the caller receives Activity.RESULT_CANCELED and no
        // text data.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        finish();
    }

    @Override
    public void onClick(View view) {
        // The checks are separate ifs rather than else-ifs; since the ids differ, at most one
        // branch runs for a given view.
        int id = view.getId();
        if (id == R.id.txt_previewtext) {
            showTextInputDialog();
        }
        if (id == R.id.btn_back) {
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            finish();
        }
        if (id == R.id.btn_styleNAVMENU) {
            // Each menu button hides the navigation menu and shows the matching option layout; the
            // back buttons below reverse this.
            navigationMenu.setVisibility(View.GONE);
            textOptionsLayout.setVisibility(View.VISIBLE);
        }
        if (id == R.id.btn_colorNAVMENU) {
            navigationMenu.setVisibility(View.GONE);
            colorOptionsLayout.setVisibility(View.VISIBLE);
        }
        if (id == R.id.btn_textureNAVMENU) {
            navigationMenu.setVisibility(View.GONE);
            patternOptionsLayout.setVisibility(View.VISIBLE);
        }
        if (id == R.id.btn_back_text) {
            patternScroll.setVisibility(View.VISIBLE);
            textOptionsLayout.setVisibility(View.GONE);
            navigationMenu.setVisibility(View.VISIBLE);
        }
        if (id == R.id.btn_back_pattern) {
            patternScroll.setVisibility(View.VISIBLE);
            patternOptionsLayout.setVisibility(View.GONE);
            navigationMenu.setVisibility(View.VISIBLE);
        }
        // The color back button also hides textOptionsLayout, which the other two back buttons do
        // not touch.
        if (id == R.id.btn_backcolorplatterADDTEXT) {
            colorOptionsLayout.setVisibility(View.GONE);
            patternScroll.setVisibility(View.VISIBLE);
            textOptionsLayout.setVisibility(View.GONE);
            navigationMenu.setVisibility(View.VISIBLE);
        }
        // Chooses by loadedAdType, the network whose interstitial last reported ready. If that ad
        // can still be shown, it is shown and the result is sent from its close callback in
        // loadInterstitialByPriority; otherwise the result is returned at once.
        if (id == R.id.btn_done_text) {
            switch (loadedAdType) {
                case 0:
                    // admobInterstitial is set before its listener can set loadedAdType to 0, so
                    // it is non-null here; isLoaded guards against an ad that was already shown.
                    if (admobInterstitial.isLoaded()) {
                        admobInterstitial.show();
                    } else {
                        // Every return path builds the same seven extras; the font and pattern are
                        // sent as indexes into ResourceData lists, not as objects.
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("TEXT", previewText.getText().toString());
                        returnIntent.putExtra("TEXT_COLOR", textColor);
                        returnIntent.putExtra("TEXT_TYPEFACE_POS", typefacePos);
                        returnIntent.putExtra("TEXT_PATTERN_POS", patternPos);
                        returnIntent.putExtra("TEXT_PATTERN_ENABLED", patternEnabled);
                        returnIntent.putExtra("TEXT_SHADER_POS", shaderPos);
                        returnIntent.putExtra("TEXT_SHADER_ENABLED", shaderEnabled);
                        // RESULT_OK is set before finish so the caller receives these extras.
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                        // Calling overridePendingTransition right after finish applies the fade to
                        // this activity's exit.
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    break;
                case 1:
                    if (facebookInterstitial.isAdLoaded()) {
                        facebookInterstitial.show();
                    } else {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("TEXT", previewText.getText().toString());
                        returnIntent.putExtra("TEXT_COLOR", textColor);
                        returnIntent.putExtra("TEXT_TYPEFACE_POS", typefacePos);
                        returnIntent.putExtra("TEXT_PATTERN_POS", patternPos);
                        returnIntent.putExtra("TEXT_PATTERN_ENABLED", patternEnabled);
                        returnIntent.putExtra("TEXT_SHADER_POS", shaderPos);
                        returnIntent.putExtra("TEXT_SHADER_ENABLED", shaderEnabled);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    break;
                case 2:
                    // Codes 2 and 3 use the AdManager calls and the "Home_Screen" placement name
                    // that the AdManager listeners set up for.
                    if (AdManager.isInterstitialReady()) {
                        AdManager.showInterstitial("Home_Screen");
                    } else {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("TEXT", previewText.getText().toString());
                        returnIntent.putExtra("TEXT_COLOR", textColor);
                        returnIntent.putExtra("TEXT_TYPEFACE_POS", typefacePos);
                        returnIntent.putExtra("TEXT_PATTERN_POS", patternPos);
                        returnIntent.putExtra("TEXT_PATTERN_ENABLED", patternEnabled);
                        returnIntent.putExtra("TEXT_SHADER_POS", shaderPos);
                        returnIntent.putExtra("TEXT_SHADER_ENABLED", shaderEnabled);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    break;
                case 3:
                    if (AdManager.isOfferwallAvailable()) {
                        AdManager.showOfferwall("Home_Screen");
                    } else {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("TEXT", previewText.getText().toString());
                        returnIntent.putExtra("TEXT_COLOR", textColor);
                        returnIntent.putExtra("TEXT_TYPEFACE_POS", typefacePos);
                        returnIntent.putExtra("TEXT_PATTERN_POS", patternPos);
                        returnIntent.putExtra("TEXT_PATTERN_ENABLED", patternEnabled);
                        returnIntent.putExtra("TEXT_SHADER_POS", shaderPos);
                        returnIntent.putExtra("TEXT_SHADER_ENABLED", shaderEnabled);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    break;
                case 4:
                    // Unity readiness is checked for the configured placement, even though the
                    // ready callback sets code 4 for any placement.
                    if (UnityAds.isReady(unityPlacementId)) {
                        UnityAds.show(this, unityPlacementId);
                    } else {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("TEXT", previewText.getText().toString());
                        returnIntent.putExtra("TEXT_COLOR", textColor);
                        returnIntent.putExtra("TEXT_TYPEFACE_POS", typefacePos);
                        returnIntent.putExtra("TEXT_PATTERN_POS", patternPos);
                        returnIntent.putExtra("TEXT_PATTERN_ENABLED", patternEnabled);
                        returnIntent.putExtra("TEXT_SHADER_POS", shaderPos);
                        returnIntent.putExtra("TEXT_SHADER_ENABLED", shaderEnabled);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    break;
                case 5:
                    if (appnextInterstitial.isAdLoaded()) {
                        appnextInterstitial.showAd();
                    } else {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("TEXT", previewText.getText().toString());
                        returnIntent.putExtra("TEXT_COLOR", textColor);
                        returnIntent.putExtra("TEXT_TYPEFACE_POS", typefacePos);
                        returnIntent.putExtra("TEXT_PATTERN_POS", patternPos);
                        returnIntent.putExtra("TEXT_PATTERN_ENABLED", patternEnabled);
                        returnIntent.putExtra("TEXT_SHADER_POS", shaderPos);
                        returnIntent.putExtra("TEXT_SHADER_ENABLED", shaderEnabled);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    break;
                // Covers the initial 7 and any other value, meaning no network finished loading;
                // the result is returned without an ad.
                default:
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("TEXT", previewText.getText().toString());
                    returnIntent.putExtra("TEXT_COLOR", textColor);
                    returnIntent.putExtra("TEXT_TYPEFACE_POS", typefacePos);
                    returnIntent.putExtra("TEXT_PATTERN_POS", patternPos);
                    returnIntent.putExtra("TEXT_PATTERN_ENABLED", patternEnabled);
                    returnIntent.putExtra("TEXT_SHADER_POS", shaderPos);
                    returnIntent.putExtra("TEXT_SHADER_ENABLED", shaderEnabled);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    break;
            }
        }
    }


    //================================CREATE AD================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before bindViews finds views, the preferences must
        // exist before readAdConfig, and the arrays and views must be ready before the option rows
        // and ad loaders run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtext);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();
        this.context = this;
        bindViews();
        readAdConfig();
        populateStyleList();
        populateColorList();
        initPatterns();
        populatePatternList();
        // Font 0 is applied up front so the preview matches the default typefacePos of 0.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "style/" + ResourceData.fontNames[0]);
        previewText.setTypeface(typeface);
        // Both loaders start before the Audience Network and Appnext initialize calls below.
        loadBannerByPriority();
        loadInterstitialByPriority();
        AudienceNetworkAds.initialize(this);
        Appnext.init(this);
        AdManager.setMetaData("Facebook_IS_CacheFlag", "ALL");
    }

    //============================================LOAD BANNER ADS===================================================================

    private void loadBannerByPriority() {
        // Codes: 0 AdMob native, 1 Facebook native, 2 AdManager banner, 3 Appnext native; any
        // other code loads nothing. Only the code-2 path moves on to the next entry on failure;
        // the native loaders do not call back into this method.
        if (bannerIndex < bannerCount) {
            if (bannerPriority[bannerIndex] == 0) {
                loadAdmobNativeAd();
            } else if (bannerPriority[bannerIndex] == 1) {
                loadFacebookNativeAd();
            } else if (bannerPriority[bannerIndex] == 2) {
                // AdManager is initialized for the banner type before the banner is created and
                // loaded.
                AdManager.init(this, appKey, AdManager.AdType.BANNER);
                FrameLayout bannerContainer = findViewById(R.id.bannerContainer);
                IronSourceBannerLayout banner = AdManager.createBanner(this, AdConstants.BANNER_SIZE);
                // The banner goes in at index 0 of the container with full width and wrap-content
                // height.
                bannerContainer.addView(banner, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                banner.setBannerListener(new BannerListener() {
                    @Override
                    public void onBannerAdLoadFailed(AdErrorInfo adErrorInfo) {
                        // Removing views must happen on the UI thread, and the callback is posted
                        // there because it may arrive on another thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bannerContainer.removeAllViews();
                                // Example: bannerPriority {2, 1} with count 2 fails at index 0,
                                // moves to 1 and loads a Facebook native ad; with {2} alone, the
                                // index becomes 1 and the next call stops at the bound check.
                                if (bannerIndex < bannerCount) {
                                    bannerIndex += 1;
                                    loadBannerByPriority();
                                }
                            }
                        });
                    }

                    @Override
                    public void onBannerAdLoaded() {

                    }

                    @Override
                    public void onBannerAdClicked() {

                    }

                    @Override
                    public void onBannerAdScreenPresented() {

                    }

                    @Override
                    public void onBannerAdScreenDismissed() {

                    }

                    @Override
                    public void onBannerAdLeftApplication() {

                    }
                });
                AdManager.loadBanner(banner);
            } else if (bannerPriority[bannerIndex] == 3) {
                createAppnextNativeAd();
            }
        }
    }

    //=========================================LOAD GOOGLE NATIVE ADS===========================================================

    private void loadAdmobNativeAd() {
        // Requests one AdMob unified native ad for admobNativeId and, on success, shows it in
        // fl_adplaceholder with the google_native_large layout.
        AdLoader.Builder builder = new AdLoader.Builder(this, admobNativeId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // The previous ad is destroyed before the new one is stored, so only one native ad
                // is held.
                if (AddtextActivity.this.unifiedNativeAd != null) {
                    AddtextActivity.this.unifiedNativeAd.destroy();
                }
                AddtextActivity.this.unifiedNativeAd = unifiedNativeAd;
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.google_native_large, null);
                populateUnifiedAdView(unifiedNativeAd, adView);
                // Clearing the placeholder first means one ad view is shown even if several loads
                // succeed.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        // Video creatives start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Wires the media and call-to-action views, then fills them from the ad; setNativeAd comes
     * last, after the asset views are registered and filled.
     */
    private void populateUnifiedAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        // With no call-to-action text, the button is made INVISIBLE rather than GONE, so it keeps
        // its space in the layout.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * The ad is stored in the field before loading because the listener renders it from there in
     * onAdLoaded.
     */
    private void loadFacebookNativeAd() {
        facebookNativeAd = new NativeAd(this, facebookNativeId);
        com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                renderFacebookNativeAd(facebookNativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        NativeAdBase.NativeLoadAdConfig configs = facebookNativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
        facebookNativeAd.loadAd(configs);
    }

    /**
     * Inflates fb_native_large into native_ad_container, adds the AdChoices view and registers the
     * root for clicks, with the call-to-action as the only clickable child.
     */
    private void renderFacebookNativeAd(NativeAd nativeAd) {
        // Drops any earlier view registration before the ad is bound to a new layout.
        nativeAd.unregisterView();
        facebookAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The layout is inflated against the container for its layout params and then added by
        // hand, since attachToRoot is false.
        nativeAdRoot = (RelativeLayout) inflater.inflate(R.layout.fb_native_large, facebookAdLayout, false);
        facebookAdLayout.addView(nativeAdRoot);
        // Found through the activity only after addView above, because the container lives inside
        // the inflated layout.
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, facebookAdLayout);
        // The choices container is cleared so repeated renders keep a single AdOptionsView.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        com.facebook.ads.MediaView nativeAdMedia = nativeAdRoot.findViewById(R.id.native_ad_media);
        Button nativeAdCallToAction = nativeAdRoot.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        facebookNativeAd.registerViewForInteraction(nativeAdRoot, nativeAdMedia, clickableViews);
    }

    /**
     * Builds an Appnext native ad in native_appnext_ad_container; the layout is added before
     * loading, and the listener binds media and click views once an ad arrives.
     */
    private void createAppnextNativeAd() {
        final RelativeLayout callToActionLayout;
        final MediaView mediaView;
        final NativeAdView nativeAdView;
        // The Appnext ad gets the application context, not the activity.
        final com.appnext.nativeads.NativeAd nativeAd = new com.appnext.nativeads.NativeAd(getApplicationContext(), appnextPlacementId);
        nativeAd.setPrivacyPolicyColor(0);
        appnextAdContainer = findViewById(R.id.native_appnext_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        nativeAdRoot = (RelativeLayout) inflater.inflate(R.layout.appnext_native_large, appnextAdContainer, false);
        appnextAdContainer.addView(nativeAdRoot);
        nativeAdView = nativeAdRoot.findViewById(R.id.na_view);
        mediaView = nativeAdRoot.findViewById(R.id.na_media);
        // These are looked up through the activity after the root was added, so they resolve to
        // views inside the inflated Appnext layout.
        Button installButton = findViewById(R.id.install);
        callToActionLayout = findViewById(R.id.main_native_ad_call_to_action);
        ArrayList<View> arrayList = new ArrayList<>();
        arrayList.add(installButton);
        arrayList.add(mediaView);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void adImpression(com.appnext.nativeads.NativeAd appnextAd) {
                super.adImpression(appnextAd);
            }

            @Override
            public void onAdClicked(com.appnext.nativeads.NativeAd appnextAd) {
                super.onAdClicked(appnextAd);
            }

            @Override
            public void onAdLoaded(com.appnext.nativeads.NativeAd appnextAd, AppnextAdCreativeType creativeType) {
                super.onAdLoaded(appnextAd, creativeType);
                // The call-to-action area is shown only once an ad has loaded and is hidden again
                // on error.
                callToActionLayout.setVisibility(View.VISIBLE);
                appnextAd.setMediaView(mediaView);
                appnextAd.registerClickableViews(nativeAdView);
                appnextAd.setNativeAdView(nativeAdView);
            }

            @Override
            public void onError(com.appnext.nativeads.NativeAd appnextAd, AppnextError error) {
                super.onError(appnextAd, error);
                callToActionLayout.setVisibility(View.GONE);
            }
        });
        NativeAdRequest nativeAdRequest = new NativeAdRequest();
        // The request asks for any creative type, with short, low-quality video and the
        // STATIC_ONLY caching policy.
        nativeAdRequest.setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY);
        nativeAdRequest.setCreativeType(NativeAdRequest.CreativeType.ALL);
        nativeAdRequest.setVideoLength(NativeAdRequest.VideoLength.SHORT);
        nativeAdRequest.setVideoQuality(NativeAdRequest.VideoQuality.LOW);
        nativeAd.loadAd(nativeAdRequest);
    }

    //====================================LOAD INTERSTITIAL ADS==================================================================

    private void loadInterstitialByPriority() {
        // Tries the network at adIndex. Codes: 0 AdMob, 1 Facebook, 2 AdManager interstitial, 3
        // AdManager offerwall, 4 Unity, 5 Appnext. Success sets loadedAdType to that code; each
        // failure callback adds one to adIndex and calls this method again. Example: {4, 0} with
        // count 2 tries Unity; on error it tries AdMob; if that also fails, adIndex becomes 2, the
        // call does nothing, and Done returns without an ad.
        if (adIndex < adNetworkCount) {
            if (adNetworkPriority[adIndex] == 0) {
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
                admobInterstitial.setAdUnitId(admobInterstitialId);
                AdRequest adRequest = new AdRequest.Builder().build();
                admobInterstitial.loadAd(adRequest);
                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Marks AdMob as the network for Done to show.
                        loadedAdType = 0;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // The bound check before increment keeps adIndex at most adNetworkCount;
                        // the recursive call then stops at the top check.
                        if (adIndex < adNetworkCount) {
                            adIndex += 1;
                            loadInterstitialByPriority();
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

                    // Closing the ad is what finishes this screen with the result, because Done
                    // only called show().
                    @Override
                    public void onAdClosed() {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("TEXT", previewText.getText().toString());
                        returnIntent.putExtra("TEXT_COLOR", textColor);
                        returnIntent.putExtra("TEXT_TYPEFACE_POS", typefacePos);
                        returnIntent.putExtra("TEXT_PATTERN_POS", patternPos);
                        returnIntent.putExtra("TEXT_PATTERN_ENABLED", patternEnabled);
                        returnIntent.putExtra("TEXT_SHADER_POS", shaderPos);
                        returnIntent.putExtra("TEXT_SHADER_ENABLED", shaderEnabled);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                });
            } else if (adNetworkPriority[adIndex] == 1) {
                // The ad object is created first; its listener is attached through the load config
                // on the loadAd call below.
                facebookInterstitial = new InterstitialAd(this, facebookInterstitialId);
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    // After the Facebook interstitial is dismissed, the screen returns the result
                    // just like Done's direct path.
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("TEXT", previewText.getText().toString());
                        returnIntent.putExtra("TEXT_COLOR", textColor);
                        returnIntent.putExtra("TEXT_TYPEFACE_POS", typefacePos);
                        returnIntent.putExtra("TEXT_PATTERN_POS", patternPos);
                        returnIntent.putExtra("TEXT_PATTERN_ENABLED", patternEnabled);
                        returnIntent.putExtra("TEXT_SHADER_POS", shaderPos);
                        returnIntent.putExtra("TEXT_SHADER_ENABLED", shaderEnabled);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        if (adIndex < adNetworkCount) {
                            adIndex += 1;
                            loadInterstitialByPriority();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Marks Facebook as the network for Done to show.
                        loadedAdType = 1;
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };
                facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
            } else if (adNetworkPriority[adIndex] == 2) {
                // The listener set after loadInterstitial below replaces this one, so the
                // anonymous callbacks are the ones that drive loadedAdType and the chain.
                AdManager.setInterstitialListener(interstitialListener);
                AdManager.init(this, appKey, AdManager.AdType.INTERSTITIAL);
                AdManager.loadInterstitial();
                AdManager.setInterstitialListener(new InterstitialListener() {
                    @Override
                    public void onInterstitialAdLoadFailed(AdErrorInfo adErrorInfo) {
                        if (adIndex < adNetworkCount) {
                            adIndex += 1;
                            loadInterstitialByPriority();
                        }
                    }

                    @Override
                    public void onInterstitialAdShowFailed(AdErrorInfo adErrorInfo) {
                        // A failed show also advances the chain, so the next network starts
                        // loading while this screen stays open.
                        if (adIndex < adNetworkCount) {
                            adIndex += 1;
                            loadInterstitialByPriority();
                        }
                    }

                    @Override
                    public void onInterstitialAdReady() {
                        // Marks the AdManager interstitial as the network for Done to show.
                        loadedAdType = 2;
                    }

                    // After the AdManager interstitial closes, the result is returned and the
                    // screen finishes.
                    @Override
                    public void onInterstitialAdClosed() {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("TEXT", previewText.getText().toString());
                        returnIntent.putExtra("TEXT_COLOR", textColor);
                        returnIntent.putExtra("TEXT_TYPEFACE_POS", typefacePos);
                        returnIntent.putExtra("TEXT_PATTERN_POS", patternPos);
                        returnIntent.putExtra("TEXT_PATTERN_ENABLED", patternEnabled);
                        returnIntent.putExtra("TEXT_SHADER_POS", shaderPos);
                        returnIntent.putExtra("TEXT_SHADER_ENABLED", shaderEnabled);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }

                    @Override
                    public void onInterstitialAdClicked() {

                    }

                    @Override
                    public void onInterstitialAdOpened() {
                    }

                    @Override
                    public void onInterstitialAdShowSucceeded() {

                    }
                });
            } else if (adNetworkPriority[adIndex] == 3) {
                // As with code 2, the anonymous listener below replaces this one and is the one
                // that drives the chain.
                AdManager.setOfferwallListener(offerwallListener);
                AdManager.init(this, appKey, AdManager.AdType.OFFERWALL);
                AdManager.setOfferwallListener(new OfferwallListener() {
                    @Override
                    public void onOfferwallShowFailed(AdErrorInfo adErrorInfo) {
                        if (adIndex < adNetworkCount) {
                            adIndex += 1;
                            loadInterstitialByPriority();
                        }
                    }

                    @Override
                    public void onOfferwallOpened() {

                    }

                    @Override
                    public void onOfferwallClosed() {
                        // Closing the offerwall returns the result the same way as the
                        // interstitial close callbacks.
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("TEXT", previewText.getText().toString());
                        returnIntent.putExtra("TEXT_COLOR", textColor);
                        returnIntent.putExtra("TEXT_TYPEFACE_POS", typefacePos);
                        returnIntent.putExtra("TEXT_PATTERN_POS", patternPos);
                        returnIntent.putExtra("TEXT_PATTERN_ENABLED", patternEnabled);
                        returnIntent.putExtra("TEXT_SHADER_POS", shaderPos);
                        returnIntent.putExtra("TEXT_SHADER_ENABLED", shaderEnabled);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }

                    @Override
                    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
                        // Returns true for every credit callback.
                        return true;
                    }

                    @Override
                    public void onGetOfferwallCreditsFailed(AdErrorInfo adErrorInfo) {
                        // A failed credits query also moves the chain on to the next network.
                        if (adIndex < adNetworkCount) {
                            adIndex += 1;
                            loadInterstitialByPriority();
                        }
                    }

                    // An available offerwall becomes the chosen network, an unavailable one moves on
                    // to the next; the Done button still checks isOfferwallAvailable before showing.
                    @Override
                    public void onOfferwallAvailable(boolean available) {
                        if (available) {
                            loadedAdType = 3;
                        } else if (adIndex < adNetworkCount) {
                            adIndex += 1;
                            loadInterstitialByPriority();
                        }
                    }
                });
            } else if (adNetworkPriority[adIndex] == 4) {
                // Unity Ads reports readiness only through its listener, which sets loadedAdType.
                UnityAdsCallback callback = new UnityAdsCallback();
                // The fourth argument turns test mode off; the callback instance both marks Unity
                // as ready and returns the result when the ad finishes.
                UnityAds.initialize(this, unityGameId, callback, false);
            } else if (adNetworkPriority[adIndex] == 5) {
                // Code 5 creates and loads an Appnext interstitial, then attaches its callbacks.
                appnextInterstitial = new Interstitial(this, appnextPlacementId);
                appnextInterstitial.loadAd();
                appnextInterstitial.setOnAdLoadedCallback(new OnAdLoaded() {
                    @Override
                    public void adLoaded(String placementId, AppnextAdCreativeType creativeType) {
                        // Marks Appnext as the network for Done to show.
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
                        // Closing the Appnext ad returns the result and finishes, like the other
                        // networks' close callbacks.
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("TEXT", previewText.getText().toString());
                        returnIntent.putExtra("TEXT_COLOR", textColor);
                        returnIntent.putExtra("TEXT_TYPEFACE_POS", typefacePos);
                        returnIntent.putExtra("TEXT_PATTERN_POS", patternPos);
                        returnIntent.putExtra("TEXT_PATTERN_ENABLED", patternEnabled);
                        returnIntent.putExtra("TEXT_SHADER_POS", shaderPos);
                        returnIntent.putExtra("TEXT_SHADER_ENABLED", shaderEnabled);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                });
                appnextInterstitial.setOnAdErrorCallback(new OnAdError() {
                    @Override
                    public void adError(String errorMessage) {
                        // An Appnext error moves the chain to the next configured network.
                        if (adIndex < adNetworkCount) {
                            adIndex += 1;
                            loadInterstitialByPriority();
                        }
                    }
                });
            }
        }
    }

    /**
     * An inner (non-static) class, so its callbacks can read the preview and style fields and call
     * finish on this activity.
     */
    public class UnityAdsCallback implements IUnityAdsListener {
        /**
         * The private constructor limits creation to code within this activity, as in
         * loadInterstitialByPriority.
         */
        private UnityAdsCallback() {
        }

        @Override
        public void onUnityAdsReady(String placementId) {
            // Any ready placement sets code 4; Done then checks readiness for unityPlacementId
            // before showing.
            loadedAdType = 4;
        }

        @Override
        public void onUnityAdsStart(String placementId) {

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            // The result is returned for every finish state, whether the ad was completed, skipped
            // or errored.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("TEXT", previewText.getText().toString());
            returnIntent.putExtra("TEXT_COLOR", textColor);
            returnIntent.putExtra("TEXT_TYPEFACE_POS", typefacePos);
            returnIntent.putExtra("TEXT_PATTERN_POS", patternPos);
            returnIntent.putExtra("TEXT_PATTERN_ENABLED", patternEnabled);
            returnIntent.putExtra("TEXT_SHADER_POS", shaderPos);
            returnIntent.putExtra("TEXT_SHADER_ENABLED", shaderEnabled);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            // A Unity error moves the chain to the next configured network.
            if (adIndex < adNetworkCount) {
                adIndex += 1;
                loadInterstitialByPriority();
            }
        }
    }

    //========================================= APPCOMPAT DIALOG ============================================================

    private void showTextInputDialog() {
        // Builds a fresh dialog on each call; OK with text updates the preview and defaultText, OK
        // with nothing reopens the dialog, and CANCEL only dismisses it.
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View layout = layoutInflater.inflate(R.layout.addtext_edittext, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AlertStyle);
            dialogBuilder.setTitle("Add New Text");
            dialogBuilder.setView(layout);
            // The field is replaced on each call, so the OK handler reads the input of the dialog
            // it belongs to.
            addTextInput = layout.findViewById(R.id.edt_addtext);
            addTextInput.requestFocus();
            addTextInput.setHint("Enter Text");
            addTextInput.setTextColor(Color.parseColor("#4d6571"));
            dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    String inputText = addTextInput.getText().toString();
                    // AlertDialog buttons dismiss their dialog after the handler runs, so an empty
                    // entry is handled by opening a new dialog through this recursive call.
                    if (inputText.equals("")) {
                        addTextInput.setError("* Text Required");
                        showTextInputDialog();
                    } else {
                        previewText.setText(inputText);
                        // Storing the input in defaultText lets a later pattern pick keep this
                        // text instead of the placeholder.
                        defaultText = inputText;
                    }
                }
            });
            dialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            // Any exception while building the dialog is printed, and no dialog appears.
            dialogBuilder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Full-screen immersive flags are reapplied each time the window regains focus, for
        // example after the dialog or an ad closes, and only on API 23 and above.
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
