/*
 * Shows an editable art-signature preview: a swipeable photo banner whose page sets the default
 * title and body text, a signature image, and two text fields, plus buttons that replace the
 * banner with a camera shot or a gallery picture. The camera and gallery flows first go through
 * requestPermissions, which keeps one pending callback and calls it either at once or from
 * onRequestPermissionsResult. The granted action then starts an external activity, and its result
 * returns to onActivityResult, which dispatches on the request codes. A crop intent trims the
 * picture to 360 by 286, and the resulting bitmap is shown in place of the banner pager. Tapping
 * share fades out the editing controls, switches to a share layout, snapshots three regions to
 * image files, and sends their paths and the trimmed text to ArtSignShareActivity.
 */
package com.braroro.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.braroro.constant.AppConstant;
import com.braroro.ui.adapter.PhotoPagerAdapter;
import com.braroro.util.AnimUtils;
import com.braroro.util.ImageUtils;
import com.braroro.util.StorageUtils;
import com.braroro.util.FileUtils;
import com.braroro.util.UriUtils;
import com.braroro.util.AppInfoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qimacode.signmaster.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ArtSignPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Request codes that onActivityResult dispatches on. This one is the crop started by
     * cropImageWithData, which returns its bitmap in the result extras. 100 and 101 split the
     * gallery flow by API level, 102 is the crop that writes to cropFile, and 104 is the camera.
     */
    private static final int REQUEST_CROP_DATA=4;//通过 data返回Bitmap
    private static final int REQUEST_GALLERY = 100;//从相册选择
    private static final int REQUEST_GALLERY_FILE = 101;//7.0从相册选择
    private static final int REQUEST_CROP = 102;//通过 uri保存裁剪的照片
    private static final int REQUEST_CAMERA = 104;
    /**
     * Both come from the launching intent. fontPath is parsed as a Uri for the signature image,
     * and both values are forwarded to ImitateActivity when the signature is tapped.
     */
    private String signContent;
    private String fontPath;
    /**
     * The name is fixed once in initData, so the saved snapshot file and the img_file extra name
     * the same file. The three path fields are set by saveShareImages and read by
     * ShareLaunchListener.
     */
    private String shareImageName;
    private String shareImagePath;
    private String artSignPath;
    private String headImagePath;
    private ViewPager photoPager;
    private EditText contentEdit;
    private EditText titleEdit;
    private View bannerLeftButton;
    private View bannerRightButton;
    private View takePhotoButton;
    private View pickPhotoButton;
    private View editContentButton;
    private View editTitleButton;
    private View shareTitleButton;
    private View headContainer;
    private View normalSignContainer;
    private SimpleDraweeView onePaintSignView;
    private View previewContentContainer;
    private View bannerContainer;
    private ImageView localPhotoView;
    /**
     * Indexed by the pager position in onPageSelected. Entry 0 is applied at startup to match the
     * pager's first page.
     */
    private String[] titleTexts;
    private String[] contentTexts;

    private String appCacheDir;//app根目录
    /**
     * Fixed files in the app root directory. imageFile receives the camera output, cropFile
     * receives the crop output, and galleryImageFile is offered as the output target when picking
     * from the gallery on N and later.
     */
    private File imageFile;
    private File cropFile;


    private File galleryImageFile;

    /**
     * Because the field is static, every instance of this activity shares it. Each
     * requestPermissions call overwrites it, so the result handler always invokes the callback of
     * the most recent request.
     */
    private static PermissionCallback pendingPermissionCallback;

    /**
     * File names used by saveShareImages for the signature snapshot; shareImageName covers the
     * full preview.
     */
    private final String artSignFileName = "art_sign.png";
    private final String imageFileName = "take_photo_img.jpg";
    private final String bannerTempImageName = "banner_temp_img.jpg";


    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        signContent = intent.getStringExtra("sign_content");
        fontPath = intent.getStringExtra("font_path");    }

    @Override
    protected void initData() {
        shareImageName = AppInfoUtils.buildFileName("sharing", ".png");
        titleTexts = getResources().getStringArray(R.array.titles);
        contentTexts = getResources().getStringArray(R.array.contents);

        appCacheDir = AppConstant.getAppRootDir(this);
        // The names are constant, so each new camera shot, crop or gallery pick overwrites the
        // previous file instead of adding a new one.
        imageFile = new File(appCacheDir, "IMAGE_FILE_NAME.jpg");
        cropFile = new File(appCacheDir, "PHOTO_FILE_NAME.jpg");
        galleryImageFile=new File(appCacheDir, "IMAGE_GALLERY_NAME.jpg");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_artsign_preview;
    }

    @Override
    protected void initTitleBar() {
        shareTitleButton = findViewById(R.id.title_share);
        shareTitleButton.setVisibility(View.VISIBLE);

        View backButton = findViewById(R.id.title_back);
        setOnClickListeners(shareTitleButton, backButton);
    }

    @Override
    protected void initViews() {
        photoPager = findViewById(R.id.vp_photos);
        // The pager reports page changes back to this activity, and onPageSelected swaps the
        // default texts.
        photoPager.setAdapter(new PhotoPagerAdapter());
        photoPager.setOnPageChangeListener(this);

        normalSignContainer = findViewById(R.id.rl_normal_sign_container);


        onePaintSignView = findViewById(R.id.iv_one_paint_sign);
        setOnClickListeners(onePaintSignView);
        // Tapping this view opens ImitateActivity with the same content and font path.
        onePaintSignView.setImageURI(Uri.parse(fontPath));

        previewContentContainer = findViewById(R.id.rl_preview_content);

        editTitleButton = findViewById(R.id.button_edit_title);
        titleEdit = findViewById(R.id.tv_desc_title);
        titleEdit.setText(titleTexts[0]);
        // Forwards the button's touches to the EditText, so pressing the button acts like touching
        // the field itself. Returning true consumes the event, so the button does no handling of
        // its own.
        editTitleButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                titleEdit.onTouchEvent(event);
                return true;
            }
        });

        editContentButton = findViewById(R.id.button_edit_content);
        contentEdit = findViewById(R.id.et_desc_content);
        contentEdit.setText(contentTexts[0]);
        editContentButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                contentEdit.onTouchEvent(event);
                return true;
            }
        });


        bannerLeftButton = findViewById(R.id.button_banner_action_left);
        bannerRightButton = findViewById(R.id.button_banner_action_right);
        setOnClickListeners(bannerLeftButton,bannerRightButton);

        takePhotoButton = findViewById(R.id.button_banner_action_take_photo);
        // Made visible in code, unlike the other banner buttons.
        takePhotoButton.setVisibility(View.VISIBLE);

        pickPhotoButton = findViewById(R.id.button_banner_action_pick_photo);
        setOnClickListeners(pickPhotoButton, takePhotoButton);

        bannerContainer=findViewById(R.id.rl_banner_container);
        localPhotoView=(ImageView) findViewById(R.id.iv_local_photo);

        headContainer = findViewById(R.id.rl_head_container);
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected void onPostLayout() {
        // Runs after layout and again on every onResume. This restores the borders, padding and
        // controls that applyShareLayout removed before the share screen opened.
        applyEditLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyEditLayout();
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
            case R.id.title_back:
                finish();
                break;

            case R.id.iv_one_paint_sign:
                Intent intent = new Intent(context, ImitateActivity.class);
                intent.putExtra("intent_name",signContent);
                intent.putExtra("font_path",fontPath);
                startActivity(intent);
                break;

            case R.id.title_share:
                // Fades the six editing controls over 500 ms. The listener passed here does the
                // layout switch, the capture and the launch in its onAnimationEnd, so the
                // snapshots are taken only after the controls are gone.
                AnimUtils.fadeOut(500,
                        new ShareLaunchListener(),
                        bannerLeftButton,
                        bannerRightButton,
                        pickPhotoButton,
                        takePhotoButton,
                        editContentButton,
                        editTitleButton);
                break;

            case R.id.button_banner_action_left:
                int leftIndex = photoPager.getCurrentItem();

                // Stays on page 0 when already at the first page.
                if (leftIndex > 0) {
                    photoPager.setCurrentItem(leftIndex - 1);
                }
                break;

            case R.id.button_banner_action_right:
                int rightIndex = photoPager.getCurrentItem();

                if (rightIndex < photoPager.getAdapter().getCount()) {
                    photoPager.setCurrentItem(rightIndex + 1);
                }
                break;

            case R.id.button_banner_action_take_photo:
                requestCameraPermission();
                break;

            case R.id.button_banner_action_pick_photo:
                requestGalleryPermission();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // titleTexts and contentTexts must have at least as many entries as the adapter has pages,
        // or this throws ArrayIndexOutOfBoundsException. Any text the user typed is replaced
        // whenever the page changes.
        titleEdit.setText(titleTexts[position]);
        contentEdit.setText(contentTexts[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Prepares the screen for capture. The controls are made INVISIBLE rather than GONE so they
     * keep their space and the captured layout does not shift. The dotted borders are cleared so
     * they do not appear in the images, and the signature area gets a solid white background.
     */
    private void applyShareLayout() {
        hideViews(bannerLeftButton,
                bannerRightButton,
                pickPhotoButton,
                takePhotoButton,
                editContentButton,
                editTitleButton);

        titleEdit.setBackgroundColor(getResources().getColor(R.color.transparent));
        contentEdit.setBackgroundColor(getResources().getColor(R.color.transparent));
        normalSignContainer.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Reverses applyShareLayout. The padding is reapplied after the backgrounds because setting a
     * background resource can replace a view's padding with the drawable's own padding.
     */
    private void applyEditLayout() {
        showViews(bannerLeftButton,
                bannerRightButton,
                pickPhotoButton,
                takePhotoButton,
                editContentButton,
                editTitleButton);

        titleEdit.setBackgroundResource(R.drawable.bg_dot_stroke);
        contentEdit.setBackgroundResource(R.drawable.bg_dot_stroke);
        normalSignContainer.setBackgroundResource(R.drawable.bg_dot_stroke);

        int contentPadding = getResources().getDimensionPixelSize(R.dimen.art_sign_poetry_content_padding);
        int contentRightPadding = getResources().getDimensionPixelSize(R.dimen.art_sign_poetry_content_right_padding);
        int titleRightPadding = getResources().getDimensionPixelSize(R.dimen.art_sign_poetry_title_right_padding);

        contentEdit.setPadding(contentPadding,contentPadding,contentRightPadding,contentPadding);
        titleEdit.setPadding(contentPadding,contentPadding,titleRightPadding,contentPadding);
    }

    private void hideViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Alpha is set back to 1 along with visibility, so any transparency left on these views, such
     * as from the share fade, is undone.
     */
    private void showViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1f);
        }
    }

    /**
     * Captures three regions: the whole preview, the signature container and the head container.
     * It stores the path that ImageUtils.saveImage returns for each one. It must run after
     * applyShareLayout so the images show no editing borders.
     */
    private void saveShareImages() {
        shareImagePath = ImageUtils.saveImage(
                this,
                ImageUtils.captureView(previewContentContainer),
                shareImageName);

        artSignPath=ImageUtils.saveImage(this,
                ImageUtils.captureView(normalSignContainer),
                artSignFileName);

        headImagePath = ImageUtils.saveImage(
                this,
                ImageUtils.captureView(headContainer),
                bannerTempImageName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result leaves the current banner unchanged.
        if(resultCode != RESULT_OK){
            return;
        }
        switch (requestCode){
            case REQUEST_GALLERY://用来获取从相册的图片
                // Before N, the picked Uri goes straight to the crop screen, which returns the
                // bitmap in the result intent.
                if(data!=null){
                    Uri uri=data.getData();
                    cropImageWithData(uri);
                }
                break;



            case REQUEST_CROP_DATA://裁剪后通过Data获取
                if(data != null){
                    Bundle bundle = data.getExtras();
                    if(bundle != null){
                        // The cropped bitmap covers the banner. The pager container is made
                        // INVISIBLE, so it keeps its place in the layout.
                        Bitmap bitmap = bundle.getParcelable("data");
                        localPhotoView.setImageBitmap(bitmap);
                        localPhotoView.setVisibility(View.VISIBLE);
                        bannerContainer.setVisibility(View.INVISIBLE);
                    }
                }
                break;



            case REQUEST_CAMERA://用来获取摄像头拍照图片
                // The camera wrote its picture to imageFile, through the EXTRA_OUTPUT set in
                // openCamera. On N and later the file is wrapped in a FileProvider content Uri,
                // because the platform rejects file Uris passed to other apps there.
                if (StorageUtils.hasSdCard()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        //通过FileProvider创建一个content类型的Uri
                        Uri contentUri = FileProvider.getUriForFile(this, FileUtils.getFileProviderAuthority(this), imageFile);
                        cropImage(contentUri);
                        Log.e("TAG",contentUri.toString());
                    }else{
                        Uri imageUri = Uri.fromFile(imageFile);
                        cropImage(imageUri);
                    }

                } else {
                    Log.e("TAG","未找到存储卡，无法存储照片！");
                }
                break;



            case REQUEST_CROP://通过保存的cropFile获取裁剪后的图片
                // The crop wrote to cropFile. The file is read back through a FileProvider Uri,
                // and try-with-resources closes the stream. If decoding fails, bitmap stays null
                // and the banner is left as it was.
                Uri uri = FileProvider.getUriForFile(this, FileUtils.getFileProviderAuthority(this), cropFile);
                Bitmap bitmap=null;
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                     bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if(bitmap!=null){
                    localPhotoView.setImageBitmap(bitmap);
                    localPhotoView.setVisibility(View.VISIBLE);
                    bannerContainer.setVisibility(View.INVISIBLE);
                }

                break;



            case REQUEST_GALLERY_FILE:
                // On N and later, UriUtils resolves the picked content Uri to a file path. The
                // path is then rewrapped as a FileProvider Uri under this app's authority before
                // cropping.
                File pickedFile = new File(UriUtils.getPath(this,data.getData()));
                String authority = FileUtils.getFileProviderAuthority(this);
                Uri contentUri = FileProvider.getUriForFile(this, authority, pickedFile);
                cropImage(contentUri);
                break;
        }
    }




    /***************************gallery图片获取方式 开始********************************/
    public void cropImageWithData(Uri uri){
        // Crop request for the pre-N gallery path. It uses the same 360:286 aspect and 360 by 286
        // output as cropImage, but sets return-data to true, so the small bitmap comes back in the
        // result intent rather than in a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri,"image/*");
        intent.putExtra("crop","true");
        intent.putExtra("aspectX", 360);  // X方向上的比例
        intent.putExtra("aspectY", 286);  // Y方向上的比例
        intent.putExtra("outputX", 360);  // 裁剪区的宽
        intent.putExtra("outputY", 286);  // 裁剪区的高
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP_DATA);
    }

    private void requestGalleryPermission() {
        // Asks for both storage permissions and opens the gallery once they are held. A denial
        // does nothing.
        requestPermissions(
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                },
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        openGallery();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                    }
                });
    }

    private void openGallery(){
        // Requests any openable image. On N and later it adds an output Uri with read and write
        // grants and uses request code 101, whose result is resolved to a file path. Older
        // versions use 100, which crops the returned Uri directly.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
                    FileUtils.getFileProviderAuthority(this),
                    galleryImageFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_GALLERY_FILE);
        }else{
            startActivityForResult(intent, REQUEST_GALLERY);
        }
    }

    /***************************gallery图片获取方式 结束********************************/








    /***************************camera图片获取方式  开始*******************************/
    private void requestCameraPermission() {
        // Asks for the camera and both storage permissions, then opens the camera. A denial does
        // nothing.
        requestPermissions(
                new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        openCamera();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                    }
                });
    }

    private void openCamera(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The full-size photo is written to imageFile. On N and later it is passed as a granted
        // FileProvider Uri, and before that as a plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(this, FileUtils.getFileProviderAuthority(this), imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(imageFile));
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Starts the crop screen for a source Uri and has it write a 360 by 286 JPEG to cropFile,
     * which the REQUEST_CROP branch reads back. A null Uri does nothing. On N and later the source
     * Uri is used as given, with read and write grants. From KitKat up to N it is resolved to a
     * real path and turned into a file Uri. Earlier versions pass it unchanged.
     */
    public  void cropImage(Uri uri){
        if(uri == null){
            return;
        }

        Intent intent = new Intent("com.android.camera.action.CROP");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri outUri = Uri.fromFile(cropFile);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }else{
            //裁剪结果写到cropFile
            Uri outputUri = Uri.fromFile(cropFile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String path = FileUtils.getRealPath(this, uri);
                intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        }
        // Extras shared by every branch. return-data is false here, so the result arrives only
        // through the output file.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 360);  // X方向上的比例
        intent.putExtra("aspectY", 286);  // Y方向上的比例
        intent.putExtra("outputX", 360);  // 裁剪区的宽
        intent.putExtra("outputY", 286);  // 裁剪区的高
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("outputFormat", "JPEG");
        startActivityForResult(intent, REQUEST_CROP);
    }



    /*******************************camera方式  结束**************************************/

    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        // Stores the callback, then asks only for the permissions not already granted, with
        // request code 1. If every permission is already held, onGranted runs at once and no
        // dialog appears. For example, in the camera flow with only CAMERA missing, just that one
        // is requested.
        pendingPermissionCallback = callback;

        List<String> deniedPermissions = new ArrayList<>();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }

        if (!deniedPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(
                    this,
                    deniedPermissions.toArray(new String[deniedPermissions.size()]),
                    1);
        } else {
            pendingPermissionCallback.onGranted();
        }
    }

    /**
     * Handles only request code 1 with a non-empty result. An empty grantResults array, as when
     * the interaction is interrupted, calls neither callback method. Results are matched to
     * permissions by index. Any refusal sends the refused names to onDenied; otherwise onGranted
     * runs.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1 && grantResults.length > 0) {
            List<String> deniedPermissions = new ArrayList<>();

            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                String permission = permissions[i];

                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            }

            if (deniedPermissions.isEmpty()) {
                pendingPermissionCallback.onGranted();
            } else {
                pendingPermissionCallback.onDenied(deniedPermissions);
            }
        }
    }

    /**
     * Runs the share step after the fade. The layout switch must come before saveShareImages so
     * the captures lack the editing chrome. The saved paths and the trimmed title and body are
     * then passed to ArtSignShareActivity.
     */
    class ShareLaunchListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            applyShareLayout();
            saveShareImages();
            Intent intent = new Intent(context, ArtSignShareActivity.class);
            intent.putExtra("share_img_path", shareImagePath);
            intent.putExtra("img_file",shareImageName);
            intent.putExtra("art_sign_path", artSignPath);
            intent.putExtra("head_img_path",headImagePath);
            intent.putExtra("poetry_title", titleEdit.getText().toString().trim());
            intent.putExtra("poetry_content", contentEdit.getText().toString().trim());
            openIntent(intent);
        }
    }

    /**
     * Receives the outcome of requestPermissions. onGranted runs only when every requested
     * permission is held.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied(List<String> deniedPermissions);
    }



    /**
     * 根据图片的路径，获取该图片的URI
     * @param context
     * @param imageFile 图片文件
     * @return uri
     */
    public static Uri getMediaUri(Context context, File imageFile) {

        // Looks up the absolute path in the external images table by its DATA column and appends
        // the first match's _ID to the media images base Uri; for example, id 42 gives the base
        // Uri with /42 appended. If no row matches but the file exists, a new row holding only
        // that path is inserted and its Uri returned. Otherwise the result is null.
        String imagePath = imageFile.getAbsolutePath();
        Uri uri = null;
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{imagePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);
                uri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values);
            }
        }
        // The cursor is closed on both branches, whether or not a row matched.
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }
}
