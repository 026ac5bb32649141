/*
 * Full-screen practice screen that stretches the image at fontPath to the screen size and shows it
 * next to a SignaturePad. A floating "more" button expands or collapses a control panel. The
 * panel's pen-size and pen-color buttons change the pad's settings and then collapse the panel
 * again, and controlState records which action the next "more" click performs. The save button
 * writes a bitmap of the preview image to a file named after fontPath and registers it with the
 * media store. When showAd is set, an extra button opens a dialog whose confirm choice downloads
 * an APK with Retrofit, copies it on a worker thread and hands it to FileUtils.openFile.
 */
package com.braroro.ui.activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.braroro.net.api.ApiService;
import com.braroro.constant.AppConstant;
import com.braroro.util.FileNameUtils;
import com.braroro.util.FileUtils;
import com.braroro.util.ImageUtils;
import com.braroro.util.MessageUtils;
import com.braroro.util.ScreenUtils;
import com.braroro.util.UmengUtils;
import com.braroro.util.ViewAnimUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.qimacode.signmaster.R;
import com.rey.material.widget.FloatingActionButton;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class ImitateActivity extends BaseActivity {
    private SignaturePad signaturePad;
    private SimpleDraweeView signImage;
    private TextView signText;
    private View controlLayout;
    private FloatingActionButton moreFab;
    private View paintSizeFab;
    private View paintSizeLayout;
    private View paintColorFab;
    private View paintColorLayout;

    private String intentName;
    /**
     * fontPath is parsed as a Uri in initContent and also feeds fileName.
     */
    private String fontPath;
    /**
     * Decides whether the name_ad button is shown; initViews reads it, so readIntentExtras must
     * have filled it first.
     */
    private boolean showAd;
    private View saveImageButton;

    /**
     * Holds the action the next "more" click performs, not how the panel looks now: Extend while
     * collapsed, Shrink while expanded.
     */
    private ControlState controlState;

    /**
     * Base name derived from fontPath in initContent; reused as the saved file's name and as the
     * media store title.
     */
    private String fileName;
    /**
     * Path returned by the last save; an empty value marks a failed write.
     */
    private String savedPath;

    /**
     * The int value goes to the more button's setLineMorphingState, so Extend maps to 0 and Shrink
     * to 1.
     */
    private enum ControlState {
        Extend(0), Shrink(1);

        private int state;

        ControlState(int state) {
            this.state = state;
        }
    }


    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        intentName = intent.getStringExtra("intent_name");
        fontPath = intent.getStringExtra("font_path");
        showAd = intent.getBooleanExtra("INTENT_SHOW_AD_FLG", false);
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected void setupWindow() {
        // Starting at Extend makes the first "more" click expand the panel.
        controlState = ControlState.Extend;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initViews() {
        signImage = findViewById(R.id.iv_sign);
        signText = findViewById(R.id.tv_sign);
        signaturePad = findViewById(R.id.signature_pad);

        // set size of imitate area
        ViewGroup.LayoutParams lp = signImage.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth(context);
        lp.height = ScreenUtils.getScreenHeight(context);
        signImage.setLayoutParams(lp);

        View exitFab = findViewById(R.id.fab_exit);
        View restartFab = findViewById(R.id.fab_restart);

        controlLayout = findViewById(R.id.rl_control);

        moreFab = findViewById(R.id.fab_more);
        paintSizeFab = findViewById(R.id.fab_paint_size);
        paintSizeLayout = findViewById(R.id.ll_paint_size);
        paintColorFab = findViewById(R.id.fab_paint_color);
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

        View nameAd = findViewById(R.id.name_ad);
        nameAd.setVisibility(showAd ? View.VISIBLE : View.GONE);

        saveImageButton = findViewById(R.id.btn_save_image);

        // Every view listed here is routed to onClick below; the exit, restart, color and size
        // views stay local because only their ids matter afterwards.
        setOnClickListeners(moreFab, controlLayout, exitFab, restartFab,
                paintColorPink, paintColorBlue, paintColorGreen, paintColorOrange, paintColorGray,
                paintSizeSmaller, paintSizeSmall, paintSizeNormal, paintSizeBig, paintSizeBigger,
                nameAd, saveImageButton);
    }

    @Override
    protected void initContent() {
        signImage.setImageURI(Uri.parse(fontPath));

        fileName = FileNameUtils.getFileName(fontPath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session reporting is paired: each onResume report is matched by the onPause report
        // below.
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_image:
                // The bitmap is built from signImage and saved under fileName; an empty returned
                // path is treated as a failed write.
                savedPath = ImageUtils.saveBitmap(this, ImageUtils.getBitmap(signImage), fileName);
                if (TextUtils.isEmpty(savedPath)) {
                    MessageUtils.showToast(context, R.string.save_fail);
                } else {
                    try {
                        // insertImage adds the saved file to the device's image collection under
                        // fileName and throws FileNotFoundException when the path cannot be
                        // opened, which is shown as a save failure.
                        MediaStore.Images.Media.insertImage(getContentResolver(), savedPath, fileName, "SignImg_Preview");
                        MessageUtils.showToast(context, R.string.save_success);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        MessageUtils.showToast(context, R.string.save_fail);
                    }
                }
                break;

            case R.id.fab_exit:
                finish();
                break;
            case R.id.fab_restart:
                // clear() wipes only the pad's strokes; the signImage preview is left as it is.
                signaturePad.clear();
                break;

            case R.id.fab_more:
                UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickImitateMore);
                // Passes the field itself, so clicks alternate: Extend expands and stores Shrink,
                // then the next click collapses and stores Extend.
                toggleControl(controlState);
                break;

            case R.id.iv_paint_size_smaller:
                UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickImitateMoreSize);
                // Each size step raises both bounds by 3 and keeps max minus min at 9: smaller
                // 3–12, small 6–15, normal 9–18, big 12–21, bigger 15–24. Choosing a size also
                // collapses the panel.
                signaturePad.setMaxWidth(12);
                signaturePad.setMinWidth(3);
                toggleControl(ControlState.Shrink);
                break;
            case R.id.iv_paint_size_small:
                UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickImitateMoreSize);
                signaturePad.setMaxWidth(15);
                signaturePad.setMinWidth(6);
                toggleControl(ControlState.Shrink);
                break;
            case R.id.iv_paint_size_normal:
                UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickImitateMoreSize);
                signaturePad.setMaxWidth(18);
                signaturePad.setMinWidth(9);
                toggleControl(ControlState.Shrink);
                break;
            case R.id.iv_paint_size_big:
                UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickImitateMoreSize);
                signaturePad.setMaxWidth(21);
                signaturePad.setMinWidth(12);
                toggleControl(ControlState.Shrink);
                break;
            case R.id.iv_paint_size_bigger:
                UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickImitateMoreSize);
                signaturePad.setMaxWidth(24);
                signaturePad.setMinWidth(15);
                toggleControl(ControlState.Shrink);
                break;

            case R.id.iv_paint_color_pink:
                UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickImitateMoreColor);
                // The color resource is resolved to an int before being handed to the pad; like
                // the size buttons, each color choice collapses the panel.
                signaturePad.setPenColor(getResources().getColor(R.color.paint_pink));
                toggleControl(ControlState.Shrink);
                break;
            case R.id.iv_paint_color_blue:
                UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickImitateMoreColor);
                signaturePad.setPenColor(getResources().getColor(R.color.paint_blue));
                toggleControl(ControlState.Shrink);
                break;
            case R.id.iv_paint_color_green:
                UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickImitateMoreColor);
                signaturePad.setPenColor(getResources().getColor(R.color.paint_green));
                toggleControl(ControlState.Shrink);
                break;
            case R.id.iv_paint_color_orange:
                UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickImitateMoreColor);
                signaturePad.setPenColor(getResources().getColor(R.color.paint_orange));
                toggleControl(ControlState.Shrink);
                break;
            case R.id.iv_paint_color_gray:
                UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickImitateMoreColor);
                signaturePad.setPenColor(getResources().getColor(R.color.paint_gray));
                toggleControl(ControlState.Shrink);
                break;


            case R.id.rl_control:
                // Tapping the panel itself collapses it; shrinking always stores Extend, so the
                // next "more" click expands again.
                toggleControl(ControlState.Shrink);
                break;

            case R.id.name_ad:

                // The first listener starts the download and logs a download event, the second
                // only logs a cancel; ClickNameAd is logged as soon as showDialog returns,
                // whichever choice follows.
                MessageUtils.showDialog(context, getString(R.string.title_name_ad), getString(R.string.tip_name),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                downloadApk();
                                UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickDownNameApk);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickCancelNameApk);
                            }
                        });
                UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickNameAd);
                break;


            default:
                // Ids not handled here go to BaseActivity.onClick.
                super.onClick(v);
        }
    }

    /**
     * 下载loadUrl对应的apk
     **/
    private void downloadApk() {
        // No converter factory is added; ResponseBody is covered by Retrofit's built-in converter,
        // so the raw body reaches the callback. The address requested comes from
        // AppConstant.getDownloadUrl.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://api.download.example").build();
        ApiService service = retrofit.create(ApiService.class);
        String loadUrl = AppConstant.getDownloadUrl(context);
        Call<ResponseBody> call = service.download(loadUrl);
        // enqueue runs the request in the background and, on Android, delivers both callbacks on
        // the main thread.
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // isSuccessful means an HTTP code from 200 to 299; any other code only logs and
                // nothing is saved.
                if (response.isSuccessful()) {
                    Log.e("Retrofit", "下载成功");

                    // The streamed body is read off the main thread, where network reads are refused.
                    new Thread(() -> saveApk(response.body())).start();
                } else {
                    Log.e("Retrofit", "下载失败");

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // Network and I/O failures only reach the log; the user gets no message.
                Log.e("Retrofit", "下载失败" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Runs on the thread started in onResponse, so everything here, including FileUtils.openFile,
     * happens off the main thread.
     */
    private void saveApk(ResponseBody body) {

        File dir = new File(FileUtils.getApkDir(context));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The fixed name means each download replaces the previous APK, because FileOutputStream
        // truncates an existing file.
        File file = new File(dir.getAbsolutePath(), "name.apk");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Copies in 4096-byte chunks; read returns -1 at end of stream, and only the len bytes
        // actually read are written.
        byte[] buffer = new byte[1024 * 4];
        int len;
        body.contentLength();


        // try-with-resources closes both streams even when the copy throws; a failure is only
        // printed, openFile is skipped and the user sees nothing.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            if (file.exists()) {
                FileUtils.openFile(context, file);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * The argument, not the field, picks the animation; both branches pass the same three buttons
     * and two option layouts, then store the opposite action in the field.
     */
    private void toggleControl(ControlState controlState) {
        switch (controlState) {
            case Extend:
                ViewAnimUtils.expand(controlLayout, new View[]{moreFab, paintSizeFab, paintColorFab}, new View[]{paintColorLayout, paintSizeLayout});
                this.controlState = ControlState.Shrink;
                break;
            case Shrink:
                ViewAnimUtils.shrink(controlLayout, new View[]{moreFab, paintSizeFab, paintColorFab}, new View[]{paintColorLayout, paintSizeLayout});
                this.controlState = ControlState.Extend;
                break;
        }
        // Sends the new field's int with animation on: 1 after expanding, 0 after collapsing.
        moreFab.setLineMorphingState(this.controlState.state, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_imitate;
    }

    @Override
    protected void initListeners() {

    }
}
