/*
 * Shows a self-served interstitial ad in a dialog. prepareContent, which InterstitialManager calls
 * before show, works in four steps: it chooses a layout from the source, the orientation, the
 * placement style and which random images exist, then binds views, loads images, sizes the image
 * and wires click listeners. Closing is gated twice. The close button appears only when
 * CloseButtonTask runs after a randomized delay, and tryClose refuses to dismiss until delayMillis
 * has passed since construction. leftCloseButton, rightCloseButton, closeSide, triangleImage and
 * adConfig are shared with CloseButtonTask, which reads them.
 */
package app.bubble.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bubble.ads.AdLog;

import com.cybetix.lib.model.SelfAdData;
import com.cybetix.lib.model.SelfImageInfo;
import com.cybetix.lib.utils.AdSize;

import java.util.Random;

public class InterstitialDialog extends Dialog {

  private Context context;
  private View adLayout;
  private ImageView portraitImage;
  private ImageView landscapeImage;
  private ImageView iconImage;
  private TextView yesButton;
  private TextView titleText;
  private View noButton;
  private View moreButton;
  private TextView descText;
  private SelfAdData adData;
  private SelfImageInfo portraitImageInfo;
  private SelfImageInfo landscapeImageInfo;
  /**
   * prepareContent hides one close button as INVISIBLE. CloseButtonTask later decides which one
   * ends up shown.
   */
  ImageView leftCloseButton;
  ImageView rightCloseButton;
  /**
   * 1 means left, 2 means right. It stays 1 unless a placement config sets closePosition to 0, 1
   * or 2.
   */
  int closeSide = 1;
  /**
   * Minimum time after construction before tryClose dismisses. It is closeDelay seconds times
   * 1000, or a random 0 to 1999 ms when closeDelay is zero or negative.
   */
  private int delayMillis;
  /**
   * Taken in the constructor rather than at show time, so time spent in prepareContent already
   * counts toward the delay.
   */
  long startTime;
  ImageView triangleImage;
  private int configValue;
  private boolean trackClicks;
  InterstitialListener listener;
  private String source;
  /**
   * Placement config for the current orientation. It is null for the "home" source or when none is
   * configured, and then the triangle and close side are left unchanged.
   */
  PlacementConfig adConfig;

  /**
   * Variant without listener or source. Source stays null, so prepareContent takes the
   * placement-config path, not the home path.
   */
  public InterstitialDialog(Context context, SelfAdData adData) {
    super(context, ResUtils.getStyleId("bubble_dialog"));
    this.context = context;
    this.adData = adData;

    // Clicks are reported as "click" events.
    this.trackClicks = true;
    // Example: closeDelay 3 gives 3000 ms. Both 0 and -1 give a random delay under 2000 ms, and -1
    // also disables Back.
    if (AdConfigManager.getInstance().closeDelay > 0) {
      delayMillis = AdConfigManager.getInstance().closeDelay * 1000;
    } else {
      delayMillis = new Random().nextInt(2000);
    }
    startTime = System.currentTimeMillis();
    getWindow().setWindowAnimations(ResUtils.getStyleId("bubble_dialog_anim"));
  }

  /**
   * Full variant used by InterstitialManager. Source "home" selects the home layouts instead of
   * the placement styles.
   */
  public InterstitialDialog(Context context, SelfAdData adData, InterstitialListener listener,
      String source) {
    super(context, ResUtils.getStyleId("bubble_dialog"));
    this.context = context;
    this.adData = adData;
    this.listener = listener;
    this.source = source;
    this.trackClicks = true;

    if (AdConfigManager.getInstance().closeDelay > 0) {
      delayMillis = AdConfigManager.getInstance().closeDelay * 1000;
    } else {
      delayMillis = new Random().nextInt(2000);
    }

    startTime = System.currentTimeMillis();
    getWindow().setWindowAnimations(ResUtils.getStyleId("bubble_dialog_anim"));
  }

  /**
   * Returns false when the chosen layout has a landscape or portrait image view but adData holds
   * no image of that type. The caller then skips show. Otherwise it binds everything, fires
   * listener.onShow and returns true.
   */
  public boolean prepareContent() {
    loadSelfConfig();
    String layoutName = null;

    // Reset so that the home source leaves adConfig null, which makes CloseButtonTask pick the
    // left button.
    adConfig = null;
    if (adData != null) {
      // These random images only guide the layout choice. Binding draws again further down, so the
      // displayed image may not be the one checked here.
      landscapeImageInfo = adData.getRandomImageByType("l");
      portraitImageInfo = adData.getRandomImageByType("p");
    }
    int orientation = AdSize.getOrientation();
    // Home: prefer the image matching the orientation and fall back to the other one. With
    // neither, the no-image layout is used below.
    if ("home".equals(source)) {
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        if (landscapeImageInfo != null) {
          layoutName = BubbleAdUnits.getLandscapeInterstitialByConfigId();
        } else if (portraitImageInfo != null) {
          layoutName = BubbleAdUnits.getLandscapeInterstitialFallbackId();
        }
      } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        if (portraitImageInfo != null) {
          layoutName = BubbleAdUnits.getPortraitInterstitialByConfigId();
        } else if (landscapeImageInfo != null) {
          layoutName = BubbleAdUnits.getPortraitInterstitialFallbackId();
        }
      }
    } else {
      // The interstitial_l style picks the layout, and image availability chooses between primary
      // and fallback. Without a config a landscape image is preferred.
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        adConfig = AdConfigManager.getInstance().getPlacementConfig("interstitial_l");
        if (adConfig != null) {
          switch (adConfig.getStyle()) {
            case "l_i_1":
              if (landscapeImageInfo != null) {
                layoutName = BubbleAdUnits.getLandscapeInterstitialRandom2Id();
              } else if (portraitImageInfo != null) {
                layoutName = BubbleAdUnits.getLandscapeInterstitial4Id();
              }

              break;
            case "l_i_2":

              if (landscapeImageInfo != null) {
                layoutName = BubbleAdUnits.getLandscapeInterstitial3Id();
              } else if (portraitImageInfo != null) {
                layoutName = BubbleAdUnits.getLandscapeInterstitial4Id();
              }
              break;
            // l_i_3 needs a portrait image. Without one layoutName stays null.
            case "l_i_3":

              if (portraitImageInfo != null) {
                layoutName = BubbleAdUnits.getLandscapeInterstitial4Id();
              }
              break;
            case "l_i_4":
              layoutName = BubbleAdUnits.getNoImageInterstitialId();
              break;
            // An unknown style leaves layoutName null.
            default:
              break;
          }
        } else {

          if (landscapeImageInfo != null) {
            layoutName = BubbleAdUnits.getLandscapeInterstitialRandom3Id();
          } else if (portraitImageInfo != null) {
            layoutName = BubbleAdUnits.getLandscapeInterstitial4BackupId();
          }

        }
      } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        // Portrait mirror: p_i_1 and p_i_2 need a portrait image, p_i_3 prefers a landscape image,
        // and p_i_4 never shows one. Without a config a landscape image is again preferred.
        adConfig = AdConfigManager.getInstance().getPlacementConfig("interstitial_p");
        if (adConfig != null){
          switch (adConfig.getStyle()) {
            case "p_i_1":
              if (portraitImageInfo != null) {
                layoutName = BubbleAdUnits.getPortraitInterstitialRandom2Id();
              }
              break;
            case "p_i_2":


              if (portraitImageInfo != null) {
                layoutName = BubbleAdUnits.getPortraitInterstitial3Id();
              }
              break;
            case "p_i_3":
              if(landscapeImageInfo != null){
                layoutName = BubbleAdUnits.getPortraitInterstitial4BackupId();
              }else if(portraitImageInfo != null){
                layoutName = BubbleAdUnits.getPortraitInterstitialRandom2Id();
              }

              break;
            case "p_i_4":
              layoutName = BubbleAdUnits.getNoImageInterstitialId();
              break;
            default:
              break;
          }

        }else{
          if (landscapeImageInfo != null) {
            layoutName = BubbleAdUnits.getPortraitInterstitial4Id();
          } else if (portraitImageInfo != null) {
            layoutName = BubbleAdUnits.getPortraitInterstitialRandom3Id();
          }
        }

      }
    }

    // Every case that left the name null or empty, including unknown styles, ends on the no-image
    // layout.
    if (TextUtils.isEmpty(layoutName)) {
      layoutName = BubbleAdUnits.getNoImageInterstitialId();
    }

    // findViewById returns null for ids the inflated layout lacks; the null checks below depend on
    // that.
    setContentView(ResUtils.getLayoutId(layoutName));
    adLayout = findViewById(ResUtils.getViewId("adLayout"));
    portraitImage = findViewById(ResUtils.getViewId("adImageViewP"));
    landscapeImage = findViewById(ResUtils.getViewId("adImageViewL"));

    leftCloseButton = findViewById(ResUtils.getViewId("leftCloseBtn"));
    rightCloseButton = findViewById(ResUtils.getViewId("rightCloseBtn"));
    triangleImage = findViewById(ResUtils.getViewId("triangleImageView"));

    iconImage = findViewById(ResUtils.getViewId("adIconImageView"));
    titleText = findViewById(ResUtils.getViewId("adTitleTextView"));
    descText = findViewById(ResUtils.getViewId("adDescTextView"));

    moreButton = findViewById(ResUtils.getViewId("moreBtn"));
    yesButton = findViewById(ResUtils.getViewId("yesBtn"));
    noButton = findViewById(ResUtils.getViewId("noBtn"));

    if (yesButton != null) {
      // The button label is a string resource named by the ad's action name.
      yesButton.setText(ResUtils.getString(adData.getActionName()));
    }

    String closeImage = BubbleAdUnits.getCloseButtonAdUnitId();
    if (leftCloseButton != null) {
      leftCloseButton.setImageResource(ResUtils.getDrawableId(closeImage));
    }
    if (rightCloseButton != null) {
      rightCloseButton.setImageResource(ResUtils.getDrawableId(closeImage));
    }

    // The delay is random in [d/2, d). Example: closeButtonDelay 4000 gives 2000 to 3999 ms. With
    // no config or a non-positive value the task is posted with no delay.
    int closeButtonDelay = 0;
    if (adConfig != null && adConfig.closeButtonDelay > 0) {
      closeButtonDelay = new Random().nextInt(adConfig.closeButtonDelay / 2)
          + adConfig.closeButtonDelay / 2;
    }

    if (triangleImage != null) {
      // 三角形角标
      triangleImage.setImageResource(ResUtils.getDrawableId(BubbleAdUnits.getTriangleAdUnitId()));
      // Without a config the triangle keeps the visibility set in the layout.
      if (adConfig != null) {
        if (adConfig.isTriangleVisible()) {
          triangleImage.setVisibility(View.VISIBLE);
        } else {
          triangleImage.setVisibility(View.GONE);
        }
      }
    }

    // closePosition 0 picks a side at random with equal odds, 1 forces left and 2 forces right.
    // Other values keep closeSide as it is.
    if (adConfig != null) {
      // 判断关闭按钮方向
      switch (adConfig.closePosition) {
        case 0:
          if (new Random().nextInt(2) == 0) {
            closeSide = 1;
          } else {
            closeSide = 2;
          }
          break;
        case 1:
          closeSide = 1;
          break;
        case 2:
          closeSide = 2;
          break;

        default:
          break;
      }
    }
    // The chosen side's button keeps its space but stays hidden until CloseButtonTask runs. The
    // other button keeps its layout visibility until then.
    if (closeSide == 1) {
      leftCloseButton.setVisibility(View.INVISIBLE);
    } else {
      rightCloseButton.setVisibility(View.INVISIBLE);
    }
    // 设定时间
    Handler handler = new Handler();
    // The no-argument Handler binds to the calling thread's Looper, so prepareContent has to run
    // on a thread that has one, such as the main thread.
    handler.postDelayed(new CloseButtonTask(this), closeButtonDelay);

    if (iconImage != null) {
      if (adData != null) {
        // adData.res holds the last bound resource: the icon first, replaced by an image URL if an
        // image view exists.
        adData.res = adData.icon;
      }
      // The icon URL is loaded as given, not joined onto IMAGE_HOST as the images are.
      BubbleCore.imageLoader().displayImage(adData.iconurl, iconImage);
    }

    if (landscapeImage != null) {

      landscapeImageInfo = adData.getRandomImageByType("l");

      // Returning here skips the text, the listeners and onShow, and the caller does not show the
      // dialog.
      if (landscapeImageInfo == null) {
        return false;
      }
      adData.res = landscapeImageInfo.imageUrl;

      String url = UrlUtils.join(BubbleCore.IMAGE_HOST, landscapeImageInfo.imageUrl);
      BubbleCore.imageLoader().displayImage(url, landscapeImage);

      landscapeImage.setOnClickListener(new InterstitialLandscapeImageClickListener(this));
    }
    if (portraitImage != null) {
      portraitImageInfo = adData.getRandomImageByType("p");
      if (portraitImageInfo == null) {
        return false;
      }
      adData.res = portraitImageInfo.imageUrl;
      String url = UrlUtils.join(BubbleCore.IMAGE_HOST, portraitImageInfo.imageUrl);
      BubbleCore.imageLoader().displayImage(url, portraitImage);

      portraitImage
          .setOnClickListener(new InterstitialPortraitImageClickListener(this));

    }

    // Portrait image in an 80% by 90% container. Example: a 1080x1920 screen gives 864x1728, ratio
    // 0.5 < 0.562, so width limits and the image is about 864x1537.
    if (portraitImage != null && ("bubble_interstitial_p_i_1".equals(layoutName)
        || "bubble_interstitial_p_i_2".equals(layoutName))) {
      ViewGroup.LayoutParams params = portraitImage.getLayoutParams();
      // adsWidth 和 adsHeight 是广告容器的适当尺寸；
      int adsWidth = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.8f);
      int adsHeight = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.9f);

      float imageRatio = 480f / 854f;

      float scale;

      if (imageRatio < (adsWidth * 1.0f) / (adsHeight * 1.0f)) {
        scale = adsHeight * 1.0f / 854;
      } else {
        scale = (adsWidth * 1.0f) / 480;
      }

      params.width = (int) (480 * scale);
      params.height = (int) (854 * scale);
    } else if (landscapeImage != null && ("bubble_interstitial_l_i_1"
        .equals(layoutName) || "bubble_interstitial_l_i_2"
        .equals(layoutName))) {
      // 横屏大图，1024 * 500
      ViewGroup.LayoutParams params = landscapeImage.getLayoutParams();
      // adsWidth 和 adsHeight 是广告容器的适当尺寸；
      int adsWidth = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.9f);
      int adsHeight = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.9f);

      // Example: a 2000x1000 screen gives 1800x900, ratio 2.0 < 2.048, so width limits. scale =
      // 1800/1024 = 1.7578, and the image becomes 1800x878.
      float imageRatio = 1024f / 500f;

      float scale;

      if (imageRatio < (adsWidth * 1.0f) / (adsHeight * 1.0f)) {
        scale = adsHeight * 1.0f / 500;
      } else {
        scale = (adsWidth * 1.0f) / 1024;
      }

      params.width = (int) (1024 * scale);
      params.height = (int) (500 * scale);

    } else if (portraitImage != null && "bubble_interstitial_l_i_4"
        .equals(layoutName)) {
      // A portrait image in a landscape layout gets only 40% of the width. On a 2000x1000 screen
      // the container is 800x900, ratio 0.889 > 0.562, so height limits and the image is about
      // 505x900.
      ViewGroup.LayoutParams params = portraitImage.getLayoutParams();
      // adsWidth 和 adsHeight 是广告容器的适当尺寸；
      int adsWidth = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.4f);
      int adsHeight = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.9f);

      float imageRatio = 480f / 854f;

      float scale;

      if (imageRatio < (adsWidth * 1.0f) / (adsHeight * 1.0f)) {
        scale = adsHeight * 1.0f / 854;
      } else {
        scale = (adsWidth * 1.0f) / 480;
      }

      params.width = (int) (480 * scale);
      params.height = (int) (854 * scale);
    }

    if (titleText != null) {
      titleText.setText(adData.title);
    }
    if (descText != null) {
      descText.setText(adData.ldesc);
    }
    if (leftCloseButton != null) {
      leftCloseButton.setOnClickListener(new LeftCloseClickListener(this));
    }
    if (rightCloseButton != null) {
      rightCloseButton.setOnClickListener(new RightCloseClickListener(this));
    }
    if (moreButton != null) {
      moreButton.setVisibility(View.VISIBLE);
      if (MoreAppsManager.getInstance().isEnabled()) {
        moreButton.setOnClickListener(new InterstitialMoreClickListener(this));
      } else {
        moreButton.setVisibility(View.GONE);

      }
    }
    if (yesButton != null) {
      yesButton.setOnClickListener(new InterstitialYesClickListener(this));

    }
    if (noButton != null) {
      noButton.setOnClickListener(new InterstitialNoClickListener(this));

    }

    // onShow fires here, before InterstitialManager calls show.
    if (listener != null) {
      listener.onShow();
    }

    if (adLayout != null) {
      adLayout.setOnClickListener(new AdLayoutClickListener(this));
    }

    return true;
  }

  /**
   * The comparison is strict: with delayMillis 3000, a close at exactly 3000 ms is still refused.
   */
  private boolean isDelayPassed() {
    return System.currentTimeMillis() - startTime > delayMillis;
  }

  /**
   * Opens the market with the interstitial type, notifies onClick, then reports a click with no
   * placement name. The dialog stays open.
   */
  final void onAdClicked() {
    Navigator.openMarket(getContext(), adData, BubbleCore.INTERSTITIAL_TYPE);
    if (listener != null) {
      listener.onClick();
    }
    if (trackClicks) {
      EventReporter.getInstance().report(null, BubbleCore.INTERSTITIAL_TYPE, "click", adData);
    }

  }

  /**
   * Stores the "self" value from the self config in configValue when a self config exists;
   * otherwise the earlier value remains.
   */
  public void loadSelfConfig() {
    SelfConfig selfConfig = AdConfigManager.getInstance().getSelfConfig();
    if (selfConfig != null) {
      configValue = selfConfig.getValue("self");
    }
  }

  /**
   * Early close requests are only logged. The dialog stays, and the user has to try again after
   * the delay.
   */
  private void tryClose() {
    if (isDelayPassed()) {
      if (listener != null) {
        listener.onClose();
      }
      dismiss();
    } else {
      AdLog.log("self", BubbleCore.INTERSTITIAL_TYPE, "delay no close");
    }

  }

  final void onMoreClicked() {
    MoreAppsManager.getInstance().showMoreApps(context);
  }

  final void onCloseClicked() {
    tryClose();
  }

  /**
   * super is never called, so the default cancel never runs. closeDelay -1 ignores Back entirely;
   * otherwise Back passes through the same delay gate as the close buttons.
   */
  @Override
  public void onBackPressed() {
    if (AdConfigManager.getInstance().closeDelay == -1) {
      return;
    }
    tryClose();
  }
}
