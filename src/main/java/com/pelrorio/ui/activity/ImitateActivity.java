/*
 * Full-screen tracing screen. The image named by the "font_path" extra fills the screen behind a
 * SignaturePad, and the user draws over it. A collapsible control panel offers five pen colors and
 * five stroke-width presets; each choice applies its setting and collapses the panel again. The
 * save button renders signImage into a bitmap and writes it as a PNG. Storage permissions go
 * through the generated ImitateActivityPermissionsDispatcher, which gets permission results from
 * onRequestPermissionsResult, and control and paint taps are reported as events through
 * UmengUtils.
 */
package com.pelrorio.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.pelrorio.util.ConfigUtils;
import com.pelrorio.util.ImageUtils;
import com.pelrorio.util.ScreenUtils;
import com.pelrorio.util.ToastUtils;
import com.pelrorio.util.UmengUtils;
import com.pelrorio.util.ViewAnimUtils;
import com.qimacode.signmaster.R;
import com.rey.material.widget.FloatingActionButton;

import java.io.File;
import java.util.HashMap;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ImitateActivity extends BaseActivity {

  /**
   * Read from the intent; decides whether adTag is shown.
   */
  private boolean showAd;
  /**
   * The action the next press of the more button will perform. Its int value is passed to the
   * button's line-morphing animation, so Extend maps to 0 and Shrink to 1.
   */
  private enum ControlState {
    Extend(0), Shrink(1);

    private int state;

    ControlState(int s) {
      this.state = s;
    }
  }

  /**
   * Image URI string from the intent; when it is null, nothing is loaded into signImage.
   */
  private String fontPath;
  private SimpleDraweeView signImage;
  private SignaturePad signaturePad;

  private View controlLayout;
  private FloatingActionButton moreButton;

  private View paintSizeButton;
  private View paintColorButton;
  private View paintSizeLayout;
  private View paintColorLayout;

  /**
   * Holds the next action rather than the current look: Extend means the panel is collapsed and
   * will open on the next toggle.
   */
  private ControlState controlState;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_imitate;
  }

  @Override
  protected void initData() {
    // The panel starts collapsed, so the first press of the more button opens it.
    controlState = ControlState.Extend;
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  @Override
  protected void readIntentExtras() {
    Intent intent = getIntent();
    fontPath = intent.getStringExtra("font_path");
    // Defaults to false, which keeps the ad tag hidden when the extra is absent.
    showAd = intent.getBooleanExtra("INTENT_SHOW_AD_FLG", false);
  }

  @Override
  protected void initViews() {
    signImage = findViewById(R.id.iv_sign);
    signaturePad = findViewById(R.id.signature_pad);

    // Sizes the image view to the whole screen so the traced image lines up with the full-screen
    // drawing pad.
    ViewGroup.LayoutParams lp = signImage.getLayoutParams();
    lp.width = ScreenUtils.getScreenWidth(context);
    lp.height = ScreenUtils.getScreenHeight(context);
    signImage.setLayoutParams(lp);

    View exitButton = findViewById(R.id.fab_exit);
    View clearButton = findViewById(R.id.fab_restart);
    controlLayout = findViewById(R.id.rl_control);
    moreButton = findViewById(R.id.fab_more);
    paintSizeButton = findViewById(R.id.fab_paint_size);
    paintSizeLayout = findViewById(R.id.ll_paint_size);
    paintColorButton = findViewById(R.id.fab_paint_color);
    paintColorLayout = findViewById(R.id.ll_paint_color);
    View paintColorPink = findViewById(R.id.iv_paint_color_pink);
    View paintColorBlue = findViewById(R.id.iv_paint_color_blue);
    View paintColorGreen = findViewById(R.id.iv_paint_color_green);
    View paintColorOrange = findViewById(R.id.iv_paint_color_orange);
    View paintColorGray = findViewById(R.id.iv_paint_color_gray);
    View paintSizeSmaller = findViewById(R.id.iv_paint_size_smaller);
    View paintSizeSmall = findViewById(R.id.iv_paint_size_small);
    View paintSizeNormal = findViewById(R.id.iv_paint_size_normal);
    View paintSizeBig = findViewById(R.id.iv_paint_size_big);
    View paintSizeBigger = findViewById(R.id.iv_paint_size_bigger);
    View adTag = findViewById(R.id.name_ad);
    // Depends on showAd having been read from the intent before the views are built.
    adTag.setVisibility(showAd ? View.VISIBLE : View.GONE);

    View saveButton = findViewById(R.id.btn_save_image);

    // paintSizeButton and paintColorButton are not registered, so only the more button, the
    // backdrop and the individual choices react to taps; all of them route to onClick.
    setOnClickListeners(moreButton, controlLayout, exitButton, clearButton, paintColorPink, paintColorBlue,
        paintColorGreen, paintColorOrange, paintColorGray, paintSizeSmaller, paintSizeSmall,
        paintSizeNormal, paintSizeBig, paintSizeBigger, adTag, saveButton);
  }

  @Override
  protected void setTitleText() {}

  @Override
  protected void initContent() {
    if (fontPath != null) {
      signImage.setImageURI(Uri.parse(fontPath));
    }
  }

  @Override
  protected void refreshViews() {}

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.fab_exit:
        finish();
        break;
      case R.id.fab_restart:
        signaturePad.clear();
        break;
      case R.id.btn_save_image:
        // Renders signImage into a bitmap and saves it once storage permission is granted.
        Bitmap bitmap = ImageUtils.getBitmapFromView(signImage);
        ImitateActivityPermissionsDispatcher.saveBitmapWithPermissionCheck(this, bitmap);
        break;
      case R.id.fab_more:
        UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickImitateMore);
        // Passes the stored next action, so repeated presses alternate between opening and
        // closing.
        toggleControlState(controlState);
        break;
      case R.id.rl_control:
        // Tapping the panel backdrop always runs the collapse branch, which also resets
        // controlState to Extend.
        toggleControlState(ControlState.Shrink);
        break;
      case R.id.iv_paint_color_pink:
        UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickImitateMoreColor);
        signaturePad.setPenColor(getResources().getColor(R.color.paint_pink));
        toggleControlState(ControlState.Shrink);
        break;
      case R.id.iv_paint_color_blue:
        UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickImitateMoreColor);
        signaturePad.setPenColor(getResources().getColor(R.color.paint_blue));
        toggleControlState(ControlState.Shrink);
        break;
      case R.id.iv_paint_color_green:
        UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickImitateMoreColor);
        signaturePad.setPenColor(getResources().getColor(R.color.paint_green));
        toggleControlState(ControlState.Shrink);
        break;
      case R.id.iv_paint_color_orange:
        UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickImitateMoreColor);
        signaturePad.setPenColor(getResources().getColor(R.color.paint_orange));
        toggleControlState(ControlState.Shrink);
        break;
      case R.id.iv_paint_color_gray:
        UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickImitateMoreColor);
        signaturePad.setPenColor(getResources().getColor(R.color.paint_gray));
        toggleControlState(ControlState.Shrink);
        break;
      case R.id.iv_paint_size_smaller:
        UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickImitateMoreSize);
        // Each width preset keeps a spread of 9 between minimum and maximum and steps both ends by
        // 3: smaller 3 to 12, small 6 to 15, normal 9 to 18, big 12 to 21, bigger 15 to 24.
        signaturePad.setMaxWidth(12);
        signaturePad.setMinWidth(3);
        toggleControlState(ControlState.Shrink);
        break;
      case R.id.iv_paint_size_small:
        UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickImitateMoreSize);
        signaturePad.setMaxWidth(15);
        signaturePad.setMinWidth(6);
        toggleControlState(ControlState.Shrink);
        break;
      case R.id.iv_paint_size_normal:
        UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickImitateMoreSize);
        signaturePad.setMaxWidth(18);
        signaturePad.setMinWidth(9);
        toggleControlState(ControlState.Shrink);
        break;
      case R.id.iv_paint_size_big:
        UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickImitateMoreSize);
        signaturePad.setMaxWidth(21);
        signaturePad.setMinWidth(12);
        toggleControlState(ControlState.Shrink);
        break;
      case R.id.iv_paint_size_bigger:
        UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickImitateMoreSize);
        signaturePad.setMaxWidth(24);
        signaturePad.setMinWidth(15);
        toggleControlState(ControlState.Shrink);
        break;
      default:
        // IDs not handled here fall through to BaseActivity's click handling.
        super.onClick(v);
        break;
    }
  }

  /**
   * Runs the open or close animation and flips controlState to the opposite action. For example,
   * with controlState Extend the views expand, controlState becomes Shrink and moreButton morphs
   * to state 1; the next call collapses them and morphs back to 0.
   */
  private void toggleControlState(ControlState state) {
    switch (state) {
      case Extend:
        ViewAnimUtils.extendViews(
            controlLayout, new View[]{moreButton, paintSizeButton, paintColorButton},
            new View[]{paintColorLayout, paintSizeLayout});
        controlState = ControlState.Shrink;
        break;
      case Shrink:
        ViewAnimUtils.shrinkViews(
            controlLayout, new View[]{moreButton, paintSizeButton, paintColorButton},
            new View[]{paintColorLayout, paintSizeLayout});
        controlState = ControlState.Extend;
        break;
    }
    // Runs after either branch, so the icon always matches the new controlState.
    moreButton.setLineMorphingState(controlState.state,true);
  }

  @Override
  protected void onPause() {
    super.onPause();
    UmengUtils.onActivityPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    UmengUtils.onActivityResume(this);
  }

  /**
   * Annotated so the generated dispatcher can gate this call on both storage permissions.
   */
  @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE})
  void saveBitmap(Bitmap bitmap) {
    HashMap<String, String> params = new HashMap<>();

    // The name is the current time in milliseconds, passed through ConfigUtils.encode and given a
    // ".png" suffix, so each save gets a new name unless two happen within the same millisecond.
    String fileName = String.valueOf(System.currentTimeMillis());
    fileName = ConfigUtils.encode(fileName);
    fileName = ConfigUtils.concat(fileName, ".png");
    File file = ImageUtils.saveBitmapToFile(context, bitmap, fileName);
    // Success is judged only by whether the file exists after writing. The same check feeds both
    // the toast and the "result" value sent with the Save event.
    ToastUtils.showToast(context, file.exists() ? R.string.save_success : R.string.save_fail);
    String result = file.exists() ? "save success" : "save failed";
    params.put("result", result);
    UmengUtils.onEventWithParams(context, BaseActivity.pageTag, UmengUtils.EventEnum.Save, params);
  }

  @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
  void showPermissionRationale() {
    // Only shows a toast explaining the storage need.
    ToastUtils.showToast(context, R.string.save_image_video_permission);
  }

  @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE})
  void onPermissionDenied() {
    // Denial and never-ask-again both log a Permission event; they differ only in the toast and
    // the "result" value.
    ToastUtils.showToast(context, R.string.save_image_video_permission);
    HashMap<String, String> params = new HashMap<>();
    params.put("result", "denied");
    UmengUtils.onEventWithParams(context, BaseActivity.pageTag, UmengUtils.EventEnum.Permission, params);
  }

  @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE})
  void onPermissionNeverAskAgain() {
    ToastUtils.showNeverAskAgainTip(context);
    HashMap<String, String> params = new HashMap<>();
    params.put("result", "never ask again");
    UmengUtils.onEventWithParams(context, BaseActivity.pageTag, UmengUtils.EventEnum.Permission, params);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwards the results to the generated dispatcher, which picks among the annotated methods.
    // Without this call none of them runs after a permission prompt.
    ImitateActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
  }
}
