/*
 * Builds and runs an exit confirmation dialog whose listener hears no() on dismissal and exit() on
 * confirmation. The two-argument constructor always shows the no-ad layout. The four-argument
 * constructor shows one of three things: a supplied native ad view, a randomly chosen self-served
 * image laid out by orientation and image type, or the no-ad layout. onCreate sets the content
 * view first and then bindViews fills whichever views that layout contains, wires the small
 * listener classes back to the on*Clicked methods and sizes the ad image. The No button, the Yes
 * button and Back all end in closeDialog.
 */
package app.bubble.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bubble.ads.AdLog;

import com.cybetix.lib.ExitListener;
import com.cybetix.lib.model.AdBase;
import com.cybetix.lib.model.SelfAdData;
import com.cybetix.lib.model.SelfImageInfo;
import com.cybetix.lib.utils.AdSize;

public class ExitDialog extends Dialog {

    private Context context;
    public ExitListener listener;
    private ImageView adImageView;
    private ImageView triangleImageView;
    private TextView exitTextView;
    private View yesButton;
    private View noButton;
    private View bottomLayout;
    private View moreButton;
    private AdBase adSpace;
    private NativeAd nativeAd;
    /**
     * True only for the listener-only constructor, so onCreate skips every ad choice.
     */
    private boolean isNoAd;
    /**
     * adData and imageInfo are filled only by showSelf and stay null on the native and no-ad
     * paths.
     */
    private SelfAdData adData;
    private SelfImageInfo imageInfo;
    private RelativeLayout nativeLayout;
    /**
     * Set by showNative or showSelf and read by bindViews for small-screen and image-size
     * decisions. It stays null on the no-ad paths.
     */
    private String layoutName;

    /**
     * Ad-bearing variant. onCreate reads adSpace.type and adSpace.name, so adSpace is needed here.
     */
    public ExitDialog(Context context, AdBase adSpace, NativeAd nativeAd, ExitListener listener) {
        super(context, ResUtils.getStyleId("bubble_dialog"));
        this.context = context;
        this.adSpace = adSpace;
        this.nativeAd = nativeAd;
        isNoAd = false;
        this.listener = listener;
    }

    /**
     * No-ad variant: adSpace and nativeAd stay null, which is why onCreate must take the isNoAd
     * branch first.
     */
    public ExitDialog(Context context, ExitListener listener) {
        super(context, ResUtils.getStyleId("bubble_dialog"));
        this.context = context;
        isNoAd = true;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure in layout choice or binding is logged and swallowed, leaving whatever content
        // view was already set.
        try {
            if (isNoAd) {
                setContentView(ResUtils.getLayoutId(BubbleAdUnits.getExitNoAdId()));
            } else {
                // The native path needs both the self type on the space and a non-null native ad;
                // ExitNativeManager is told it was shown only after the view is attached.
                if (BubbleCore.SELF_TYPE.equals(adSpace.type) && nativeAd != null) {
                    showNative();
                    ExitNativeManager.getInstance().onShown();
                } else {
                    // Without a native ad, a space named "self" gets a self-served image. Any
                    // other name falls back to the no-ad layout.
                    if ("self".equals(adSpace.name)) {
                        // self
                        showSelf();
                    } else {
                        setContentView(ResUtils.getLayoutId(BubbleAdUnits.getExitNoAdId()));
                    }
                }
            }
            // Runs for every layout choice, so it has to cope with layouts that lack some views;
            // findViewById returns null for those.
            bindViews();
        } catch (Exception e) {
            AdLog.error("exitDialog onCreate e", e);
        }
    }

    /**
     * Finds the optional views, sets the badge, image and tip text, attaches listeners and reports
     * a show. For the five self image layouts it then resizes the ad image to fit inside a share
     * of the screen while keeping the image's aspect ratio.
     */
    private void bindViews() {
        adImageView = findViewById(ResUtils.getViewId("adImageView"));

        // 三角形角标
        triangleImageView = findViewById(ResUtils.getViewId("triangleImageView"));
        noButton = findViewById(ResUtils.getViewId("noBtn"));
        moreButton = findViewById(ResUtils.getViewId("moreBtn"));
        yesButton = findViewById(ResUtils.getViewId("yesBtn"));
        bottomLayout = findViewById(ResUtils.getViewId("bottomLayout"));
        if (triangleImageView != null) {
            triangleImageView.setImageResource(ResUtils.getDrawableId(BubbleAdUnits.getTriangleAdUnitId()));
        }
        // ad
        if (adImageView != null) {
            // The chosen image URL is stored in adData.res before adData is handed to the show
            // report below.
            if (imageInfo != null) {
                adData.res = imageInfo.imageUrl;
            }
            // The image path from the ad data is joined onto BubbleCore.IMAGE_HOST to form the URL
            // that is loaded.
            BubbleCore.imageLoader().displayImage(UrlUtils.join(BubbleCore.IMAGE_HOST, imageInfo.imageUrl), adImageView);
            adImageView.setOnClickListener(new ExitImageClickListener(this));

            // 广告信息
            if (adSpace != null) {
                // A show event is reported only when an ad space exists.
                EventReporter.getInstance().report("exit", adSpace.type, "show", adData);
            }
        }

        // exit tip
        exitTextView = findViewById(ResUtils.getViewId("exitContentTextView"));
        if (exitTextView != null) {
            exitTextView.setText(ResUtils.getString("bubble_exit_tip_text"));
        }

        // On small screens the three buttons are forced to 136 by 52 dp. The bubble_exit_l_s_1
        // layout is excluded and keeps its own sizes.
        boolean isSmallScreen = false; // 是否是小屏幕
        if (ScreenUtils.isSmallScreen(getContext()) && !"bubble_exit_l_s_1".equals(layoutName)) {
            isSmallScreen = true;
        }

        // no button
        if (noButton != null) {
            if (isSmallScreen) {
                noButton.getLayoutParams().width = ScreenUtils.dpToPx(getContext(), 136f);
                noButton.getLayoutParams().height = ScreenUtils.dpToPx(getContext(), 52f);
            }
            noButton.setOnClickListener(new ExitNoClickListener(this));

        }

        // more button
        if (moreButton != null) {

            if (isSmallScreen) {
                moreButton.getLayoutParams().width = ScreenUtils.dpToPx(getContext(), 136f);
                moreButton.getLayoutParams().height = ScreenUtils.dpToPx(getContext(), 52f);
            }
            // The more button is made visible and then hidden again with GONE unless
            // MoreAppsManager is enabled, so its state never depends on the layout's default.
            moreButton.setVisibility(View.VISIBLE);
            if (MoreAppsManager.getInstance().isEnabled()) {
                moreButton.setOnClickListener(new ExitMoreClickListener(this));
            } else {
                moreButton.setVisibility(View.GONE);

            }
        }

        // yes button
        if (yesButton != null) {
            if (isSmallScreen) {
                yesButton.getLayoutParams().width = ScreenUtils.dpToPx(getContext(), 136f);
                yesButton.getLayoutParams().height = ScreenUtils.dpToPx(getContext(), 52f);
            }
            yesButton.setOnClickListener(new ExitYesClickListener(this));
        }

        // 横屏大图，1024 * 500
        if ("bubble_exit_l_l_1".equals(layoutName)) {
            // Fit-inside rule: the container is 90% of the width by 80% of the height. If the
            // 1024x500 image ratio is below the container ratio, height limits the scale,
            // otherwise width does. Example: a 2000x1000 screen gives 1800x800, ratio 2.25 >
            // 2.048, so scale = 800/500 = 1.6 and the image becomes 1638x800.
            ViewGroup.LayoutParams params = adImageView.getLayoutParams();
            // adsWidth 和 adsHeight 是广告容器的适当尺寸；
            int adsWidth = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.9f);
            int adsHeight = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.8f);

            float imageRatio = 1024 / 500f;

            float scale;

            if (imageRatio < (adsWidth * 1.0f) / (adsHeight * 1.0f)) {
                scale = adsHeight * 1.0f / 500;
            } else {
                scale = (adsWidth * 1.0f) / 1024;
            }
            params.width = (int) (1024 * scale);
            params.height = (int) (500 * scale);
        } else if ("bubble_exit_l_p_1".equals(layoutName)) {
            // Same fit-inside rule for a 480x854 portrait image. On a wide screen the height
            // almost always limits, since the container ratio far exceeds 0.562.
            ViewGroup.LayoutParams params = adImageView.getLayoutParams();
            // adsWidth 和 adsHeight 是广告容器的适当尺寸；
            int adsWidth = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.9f);
            int adsHeight = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.8f);

            float imageRatio = 480f / 854f;

            float scale;

            if (imageRatio < (adsWidth * 1.0f) / (adsHeight * 1.0f)) {
                scale = adsHeight * 1.0f / 854f;
            } else {
                scale = (adsWidth * 1.0f) / 480f;
            }

            params.width = (int) (480 * scale);
            params.height = (int) (854 * scale);
        } else if ("bubble_exit_p_p_1".equals(layoutName)) {
            // Portrait image on a portrait layout. Example: a 1080x1920 screen gives a 972x1536
            // container, ratio 0.633 > 0.562, so height limits and the image is about 863x1536.
            ViewGroup.LayoutParams params = adImageView.getLayoutParams();
            // adsWidth 和 adsHeight 是广告容器的适当尺寸；
            int adsWidth = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.9f);
            int adsHeight = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.8f);

            float imageRatio = 480f / 854f;

            float scale;

            if (imageRatio < (adsWidth * 1.0f) / (adsHeight * 1.0f)) {
                scale = adsHeight * 1.0f / 854;
            } else {
                scale = (adsWidth * 1.0f) / 480;
            }

            params.width = (int) (480 * scale);
            params.height = (int) (854 * scale);

        } else if ("bubble_exit_p_l_1".equals(layoutName)) {
            // Landscape image on a portrait layout. Example: a 1080x1920 screen gives 972x1536,
            // ratio 0.633 < 2.048, so scale = 972/1024 = 0.949 and the image becomes 972x474.
            ViewGroup.LayoutParams params = adImageView.getLayoutParams();
            // adsWidth 和 adsHeight 是广告容器的适当尺寸；
            int adsWidth = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.9f);
            int adsHeight = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.8f);
            float imageRatio = 1024f / 500f;

            float scale;

            if (imageRatio < (adsWidth * 1.0f) / (adsHeight * 1.0f)) {
                scale = adsHeight * 1.0f / 500;
            } else {
                scale = (adsWidth * 1.0f) / 1024;
            }

            params.width = (int) (1024 * scale);
            params.height = (int) (500 * scale);

        } else if ("bubble_exit_p_s_1".equals(layoutName)) {
            // Square 500x500 image in an 80% by 80% container. Both sides come out near the
            // smaller container side, e.g. about 864x864 on a 1080x1920 screen.
            ViewGroup.LayoutParams params = adImageView.getLayoutParams();
            // adsWidth 和 adsHeight 是广告容器的适当尺寸；
            int adsWidth = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.8f);
            int adsHeight = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.8f);

            float imageRatio = 1f;

            float scale;

            if (imageRatio < (adsWidth * 1.0f) / (adsHeight * 1.0f)) {
                scale = adsHeight * 1.0f / 500;
            } else {
                scale = (adsWidth * 1.0f) / 500;
            }

            params.width = (int) (500 * scale);
            params.height = (int) (500 * scale);
        }

    }

    /**
     * Inflates the native layout for the current orientation, with portrait used when the
     * orientation is neither. It moves the native view into nativeLayout and sizes it to 90% of
     * the screen width by 60% (landscape) or 50% (portrait) of the height.
     */
    private void showNative() {
        layoutName = "bubble_exit_native_p";
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏，
            layoutName = "bubble_exit_native_l";
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏，
            layoutName = "bubble_exit_native_p";
        }
        setContentView(ResUtils.getLayoutId(layoutName));
        nativeLayout = findViewById(ResUtils.getViewId("nativeLayout"));
        View nativeView = nativeAd.getView();
        // A view can have only one parent and addView throws if it still has one, so the native
        // view is detached first.
        if (nativeView != null && nativeView.getParent() != null) {
            ((ViewGroup) nativeView.getParent()).removeView(nativeView);
        }
        nativeLayout.addView(nativeView);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏，
            nativeAd.resize((int) (AdSize.getWidthPixels() * 0.9),
                    (int) (AdSize.getHeightPixels() * 0.6));
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏，
            nativeAd.resize((int) (AdSize.getWidthPixels() * 0.9),
                    (int) (AdSize.getHeightPixels() * 0.5));
        }
        // With exit ad mode 1, preloading starts as soon as the native ad is shown, in addition to
        // the preload in closeDialog.
        if (AdConfigManager.getInstance().exitAdMode == 1) {
            AdPreloader.getInstance().load(null);
        }
    }


    /**
     * Fetches the self exit ad and picks a random exit image, then chooses the layout from
     * orientation and image type l, p or s. The no-ad layout stays when there is no ad data, no
     * image, an unknown type or an orientation that is neither.
     */
    public void showSelf() {
        adData = AdDataManager.getInstance().getAdData(BubbleCore.SELF_TYPE, "exit");
        layoutName = BubbleAdUnits.getExitNoAdId();
        if (adData != null) {
            imageInfo = adData.getRandomImageByExit();
            if (imageInfo != null) {
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // 横屏，

                    switch (imageInfo.imageType) {
                        case "l":
                            layoutName = BubbleAdUnits.getExitLandscapeLargeId();
                            break;
                        case "p":
                            layoutName = BubbleAdUnits.getExitLandscapePortraitId();
                            break;
                        case "s":
                            layoutName = BubbleAdUnits.getExitLandscapeSmallId();
                        // "s" runs on into default, which only breaks, so the small layout name is
                        // kept.
                        default:
                            break;
                    }
                } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // 竖屏，
                    switch (imageInfo.imageType) {
                        case "l":
                            layoutName = BubbleAdUnits.getExitPortraitLargeId();
                            break;
                        case "p":
                            layoutName = BubbleAdUnits.getExitPortraitPortraitId();
                            break;
                        case "s":
                            layoutName = BubbleAdUnits.getExitPortraitSmallId();
                        default:
                            break;
                    }
                }
            }
        }
        setContentView(ResUtils.getLayoutId(layoutName));
    }

    /**
     * Default Dialog handling runs first, then the same close path as No, so the listener hears
     * no().
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeDialog();
    }

    /**
     * Clears the static ExitAdManager.showing flag, tells the listener no(), preloads the next ad
     * in exit ad mode 1, then dismisses.
     */
    private void closeDialog() {
        ExitAdManager.showing = false;
        if (listener != null) {
            listener.no();
        }
        if (AdConfigManager.getInstance().exitAdMode == 1) {
            AdPreloader.getInstance().load(null, 0);
        }
        dismiss();
    }

    final void onNoClicked() {
        closeDialog();
    }

    /**
     * The dialog stays open while more apps are shown.
     */
    final void onMoreClicked() {
        // more apps
        MoreAppsManager.getInstance().showMoreApps(context);
    }

    /**
     * Runs the full close path first, so the listener receives no() and then exit(), in that
     * order.
     */
    final void onYesClicked() {
        closeDialog();
        if (listener != null) {
            listener.exit();
        }
    }

    /**
     * Passes the ad data and the space type to Navigator.openMarket, then reports a click when a
     * space exists. The dialog stays open.
     */
    final void onAdClicked() {
        Navigator.openMarket(context, adData, adSpace.type);
        if (adSpace != null) {
            EventReporter.getInstance().report("exit", adSpace.type, "click", adData);
        }
    }
}
