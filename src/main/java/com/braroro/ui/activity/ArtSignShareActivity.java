/*
 * Shows the snapshots and text made by the preview screen, and lets the user share the full
 * snapshot to one of three social targets through ShareManager or save it to the system gallery.
 * Every button first checks write-storage permission. If the permission is missing, the tapped
 * view is remembered, this activity registers itself as the permission delegate, and the
 * permission is requested. When the results pass verification, onClick is replayed with the stored
 * view. The share SDK gets activity results forwarded from onActivityResult, and the
 * UMShareListener methods show a toast for each outcome.
 */
package com.braroro.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braroro.manager.ShareManager;
import com.braroro.util.UmengUtils;
import com.braroro.util.MessageUtils;
import com.braroro.util.PermissionUtils;
import com.qimacode.signmaster.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileNotFoundException;

public class ArtSignShareActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        ActivityCompat.PermissionCompatDelegate, UMShareListener {
    /**
     * Filled from the extras written by ShareLaunchListener. shareImagePath is the snapshot that
     * is shared and saved; the head and signature paths are only displayed.
     */
    private String shareImagePath;
    private String artSignPath;
    private String headImagePath;
    private String poetryTitle;
    private String poetryContent;
    private String imageFileName;

    private ImageView shareImageView;
    private ImageView signImageView;
    private TextView poetryTitleView;
    private TextView poetryContentView;

    /**
     * The tapped button whose action waits for the permission result, then runs again through
     * onClick.
     */
    private View pendingClickView;

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        shareImagePath = intent.getStringExtra("share_img_path");
        artSignPath=intent.getStringExtra("art_sign_path");
        headImagePath = intent.getStringExtra("head_img_path");
        poetryTitle = intent.getStringExtra("poetry_title");
        poetryContent = intent.getStringExtra("poetry_content");
        imageFileName=intent.getStringExtra("img_file");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_artsign_share;
    }

    @Override
    protected void initViews() {
        shareImageView = findViewById(R.id.iv_img);
        signImageView = findViewById(R.id.iv_sign);
        poetryTitleView = findViewById(R.id.tv_desc_title);
        poetryContentView = findViewById(R.id.tv_desc_content);

        View shareWechatButton = findViewById(R.id.ll_share_wechat);
        View shareQQButton = findViewById(R.id.ll_share_qq);
        View shareMomentsButton = findViewById(R.id.ll_share_moments);

        View saveImageButton = findViewById(R.id.ll_save_img);

        setOnClickListeners(shareQQButton, saveImageButton, shareWechatButton, shareMomentsButton);
    }

    @Override
    protected void initContent() {
        poetryTitleView.setText(poetryTitle);
        poetryContentView.setText(poetryContent);
        // headImagePath and artSignPath must be non-null here, because new File(null) throws
        // NullPointerException.
        shareImageView.setImageURI(Uri.fromFile(new File(headImagePath)));
        signImageView.setImageURI(Uri.fromFile(new File(artSignPath)));
        ShareManager.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the process-wide delegate set in onClick, so ActivityCompat no longer holds this
        // activity after it is destroyed.
        ActivityCompat.setPermissionCompatDelegate(null);
    }


    @Override
    public void onClick(View v) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            final String[] params;
            // READ_EXTERNAL_STORAGE exists only from API 16, so older versions request write
            // access alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                params = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else {
                params = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
            pendingClickView = v;
            // The delegate methods below return false, so ActivityCompat still makes the normal
            // request, and the result arrives in onRequestPermissionsResult.
            ActivityCompat.setPermissionCompatDelegate(this);
            ActivityCompat.requestPermissions(this, params, 0);
        } else {
            switch (v.getId()) {
                case R.id.ll_share_wechat:
                    ShareManager.getInstance().shareImage(this, SHARE_MEDIA.WEIXIN, shareImagePath);
                    UmengUtils.onEvent(context, UmengUtils.EventEnum.UmengOrderShareWX);
                    break;

                case R.id.ll_share_moments:
                    ShareManager.getInstance().shareImage(this, SHARE_MEDIA.WEIXIN_CIRCLE, shareImagePath);
                    UmengUtils.onEvent(this, UmengUtils.EventEnum.UmengOrderCircle);
                    break;

                case R.id.ll_share_qq:
                    ShareManager.getInstance().shareImage(this, SHARE_MEDIA.QQ, shareImagePath);
                    UmengUtils.onEvent(this, UmengUtils.EventEnum.UmengOrderShareQQ);
                    break;

                case R.id.ll_save_img:
                    saveImageToGallery();

            }
        }
    }

    private void saveImageToGallery() {
        // Nothing can be saved without a snapshot path, so an empty or null path shows the failure
        // toast.
        if (TextUtils.isEmpty(shareImagePath)) {
            MessageUtils.showToast(context, R.string.save_fail);
            return;
        }

        try {
            // Copies the snapshot into the media store, with imageFileName as the title. It
            // returns the new item's Uri string, or null on failure, which picks the toast.
            String saved = MediaStore.Images.Media.insertImage(
                    getContentResolver(),
                    shareImagePath,
                    imageFileName,
                    "SignImg");
            MessageUtils.showToast(context, saved != null ? R.string.save_success : R.string.save_fail);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            MessageUtils.showToast(context, R.string.save_fail);

        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {

        // requestCode is not checked. The stored click is replayed only when
        // PermissionUtils.verifyPermissions accepts the results.
        if (PermissionUtils.verifyPermissions(grantResults)) {
            this.onClick(pendingClickView);
        } else {
            MessageUtils.showToast(context, "分享失败");
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so it can finish flows that returned through
        // another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, int requestCode) {
        return false;
    }

    @Override
    public boolean onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        return false;
    }

    @Override
    public void onStart(SHARE_MEDIA media) {

    }

    @Override
    public void onResult(SHARE_MEDIA media) {
        // Outcome callbacks of the share SDK; each shows a short toast, and onStart does nothing.
        MessageUtils.showToast(context, "分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA media, Throwable t) {
        MessageUtils.showToast(context, "分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA media) {
        MessageUtils.showToast(context, "分享取消");
    }
}
