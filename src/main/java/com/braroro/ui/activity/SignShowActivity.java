/*
 * Runs the main screen: a drawer whose content frame holds a MainFragment, whose left panel is a
 * menu, and which also carries a comment dialog made of a touch mask and a container. The
 * BaseActivity hooks build it in turn: initViews wires the menu and dialog targets to onClick,
 * initContent installs the fragment and hides the dialog, and refreshContent updates the phone
 * label from the login state. Incoming intents can carry flags that show a payment-success tip or
 * switch the fragment's page. Each menu choice opens another screen, and most also log an
 * analytics event and close the drawer. The praise choices also ask the server for a coupon when
 * the user is logged in.
 */
package com.braroro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.braroro.constant.AppConstant;
import com.braroro.constant.NetConstant;
import com.braroro.model.CreateCouponResponse;
import com.braroro.ui.fragment.MainFragment;
import com.braroro.util.ActivityLauncher;
import com.braroro.util.HttpManager;
import com.braroro.util.MessageUtils;
import com.braroro.util.UmengUtils;
import com.braroro.util.UserInfoUtils;
import com.lidroid.xutils.exception.HttpException;
import com.qimacode.signmaster.R;
import com.umeng.socialize.UMShareAPI;

public class SignShowActivity extends BaseActivity {
    private DrawerLayout drawerLayout;
    private TextView userPhone;
    private View commentViewContainer;
    private View commentDialogMask;
    private View menuLayoutLeft;
    private MainFragment mainFragment;

    /**
     * Checked in refreshContent, which clears it before it opens the advertisement screen, so one
     * set opens that screen only once.
     */
    private boolean needOpenAdvertisement = false;//是否需要打开广告页

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_show;
    }

    @Override
    protected void readIntentExtras() {
        // Only the pay-success flag of the launch intent is handled here. The page-switch flag is
        // read only from intents that later reach onNewIntent.
        handlePaySuccess(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Intents delivered to a running instance arrive here. getIntent() still returns the
        // launch intent because setIntent is not called, so the flags are read from the argument.
        handlePaySuccess(intent);
        handleOpenMainPage(intent);
    }

    private void handlePaySuccess(Intent intent) {
        if (intent.getBooleanExtra("INTENT_FROM_PAY_SUCCESS", false)) {
            MessageUtils.showPaySuccessTip(context);
        }
    }

    private void handleOpenMainPage(Intent intent) {
        // Set by the coupon list when a coupon is tapped in browse mode.
        if (intent.getBooleanExtra("INTENT_IS_NEED_OPEN_MAIN_PAGE", false)) {
            // The drawer is closed first so that the page chosen below is visible.
            closeMenu();
            // Falls back to 1 when the extra is absent. The coupon list sends 2 for custom-sign
            // coupons and 1 for every other type.
            int mainPageIndex = intent.getIntExtra("INTENT_MAIN_PAGE_INDEX", 1);
            mainFragment.setCurrentPage(mainPageIndex);
        }
    }

    @Override
    protected void initData() {
        needLoadData = true;
    }

    @Override
    protected void initViews() {
        drawerLayout = findViewById(R.id.drawer_layout);
        menuLayoutLeft = findViewById(R.id.menu_layout_left);
        userPhone = findViewById(R.id.user_phone);
        commentViewContainer = findViewById(R.id.comment_view_container);
        commentDialogMask = findViewById(R.id.comment_dialog_mask);

        // Every menu entry and the comment-dialog options below share this activity as listener,
        // and onClick tells them apart by view id.
        findViewById(R.id.menu_user).setOnClickListener(this);
        findViewById(R.id.menu_my_sign).setOnClickListener(this);
        findViewById(R.id.menu_my_coupons).setOnClickListener(this);
        findViewById(R.id.menu_gift).setOnClickListener(this);
        findViewById(R.id.menu_qa).setOnClickListener(this);
        findViewById(R.id.menu_setting).setOnClickListener(this);
        findViewById(R.id.menu_praise).setOnClickListener(this);
        findViewById(R.id.no_comment_layout).setOnClickListener(this);
        findViewById(R.id.go_feedback_layout).setOnClickListener(this);
        findViewById(R.id.good_comment_layout).setOnClickListener(this);
    }

    @Override
    protected void initContent() {
        mainFragment = new MainFragment();
        // The fragment's menu button reaches the drawer through this callback, so the fragment
        // needs no reference to the DrawerLayout.
        mainFragment.setOnMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu();
            }
        });
        // replace swaps out any fragment already in content_frame instead of stacking a second one
        // on top of it.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mainFragment).commit();

        // Returning true consumes every touch on the mask, so views beneath never receive it. Any
        // touch, including the first down event, dismisses the dialog.
        commentDialogMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideCommentDialog();
                return true;
            }
        });
        // The dialog starts hidden whenever the content is built.
        hideCommentDialog();
    }

    @Override
    protected void refreshContent() {
        // Re-evaluated each time refreshContent runs, so the label follows logins and logouts made
        // on other screens.
        if (UserInfoUtils.isLoggedIn(context)) {
            userPhone.setText(UserInfoUtils.getPhone(context));
        } else {
            userPhone.setText(R.string.user_not_login_tip);
        }

        if (needOpenAdvertisement) {
            needOpenAdvertisement = false;
            openActivity(context, AdvertisementMainActivity.class);
        }
    }

    /**
     * The mask and the container are always hidden together. onBackPressed checks only the
     * container to decide whether the dialog is open.
     */
    private void hideCommentDialog() {
        commentDialogMask.setVisibility(View.GONE);
        commentViewContainer.setVisibility(View.GONE);
    }

    private void openMenu() {
        drawerLayout.openDrawer(menuLayoutLeft);
    }

    private void closeMenu() {
        drawerLayout.closeDrawer(menuLayoutLeft);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Killing the current pid ends the whole app process, so any other component that runs in
        // the same process stops along with this activity.
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_my_sign:
                //点击我的签名
                UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickMenuMySign);
                openActivity(context, UserSignListActivity.class);
                closeMenu();
                break;

            // The same entry leads to the account screen when the user is logged in and to the
            // login screen otherwise.
            case R.id.menu_user:
                //点击用户登录
                UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickUser);
                if (UserInfoUtils.isLoggedIn(context)) {
                    openActivity(context, UserInfoActivity.class);
                } else {
                    openActivity(context, UserLogInActivity.class);
                }
                closeMenu();
                break;

            // Unlike the other entries, this one logs no event and leaves the drawer open.
            case R.id.menu_my_coupons:
                //点击我的优惠券
                openActivity(context, UserCouponListActivity.class);
                break;

            case R.id.menu_gift:
                //点击大礼包
                UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickMenuGift);
                String packageName = "com.pelrorio.namechild";
                // Starts another installed app by its package name through ActivityLauncher.
                ActivityLauncher.launchApp(context, packageName);
                closeMenu();
                break;

            case R.id.menu_qa:
                //点击常见问题
                UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickMenuQuestion);
                // The questions screen gets the page it should load through the INTENT_WEBVIEW_URL
                // extra.
                Intent intent = new Intent(context, QuestionsActivity.class);
                intent.putExtra("INTENT_WEBVIEW_URL", "http://www.faq.example/web/question/");
                openIntent(intent);
                closeMenu();
                break;

            case R.id.menu_setting:
                //点击关于我们
                UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickMenuAboutUs);
                openActivity(context, SettingActivity.class);
                closeMenu();
                break;
            case R.id.menu_praise:
                //点击给我评论
                UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickMenuPraise);
                // Opens the store page for this app's own package. The coupon request does not
                // depend on whether the user actually leaves a rating, only on being logged in.
                ActivityLauncher.goToMarket(activity, context.getPackageName());
                if (UserInfoUtils.isLoggedIn(context)) {
                    // The coupon type sent is USER_PRAISE, and PraiseCouponCallback handles the
                    // reply.
                    HttpManager.getInstance().request(context,
                            NetConstant.URL.GET_CREATE_COUPON.getUrl(context),
                            NetConstant.getCreateCouponParams(context, AppConstant.COUPON_TYPE_SYMBOL.USER_PRAISE),
                            new PraiseCouponCallback(this));
                }
                closeMenu();
                break;
            case R.id.no_comment_layout:
                UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickCommentDialogNo);
                hideCommentDialog();
                break;
            // Does the same work as the praise menu entry, but it hides the dialog first and
            // leaves the drawer alone.
            case R.id.good_comment_layout:
                UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickCommentDialogGood);
                hideCommentDialog();
                ActivityLauncher.goToMarket(activity, context.getPackageName());
                if (UserInfoUtils.isLoggedIn(context)) {
                    HttpManager.getInstance().request(context,
                            NetConstant.URL.GET_CREATE_COUPON.getUrl(context),
                            NetConstant.getCreateCouponParams(context, AppConstant.COUPON_TYPE_SYMBOL.USER_PRAISE),
                            new PraiseCouponCallback(this));
                }
                break;
        }
    }

    /**
     * Rewards praise: a toast and an analytics event follow only a non-null response. A failure
     * goes only to the base callback's handling.
     */
    private class PraiseCouponCallback extends HttpManager.ResponseCallback<CreateCouponResponse> {
        public PraiseCouponCallback(Activity activity) {
            super(activity, CreateCouponResponse.class);
        }

        @Override
        public void onSuccess(CreateCouponResponse response) {
            if (response != null) {
                MessageUtils.showToast(context, R.string.tip_get_coupon);
                UmengUtils.onEvent(context, UmengUtils.EventEnum.GetCouponsByPraise);
            }
        }

        @Override
        public void onFailure(HttpException e) {
            super.onFailure(e);

        }
    }

    @Override
    public void onBackPressed() {
        // Back closes one layer per press: the dialog first, then the drawer, and only then the
        // default behaviour.
        if (commentViewContainer.getVisibility() == View.VISIBLE) {
            hideCommentDialog();
        } else if (drawerLayout.isDrawerOpen(menuLayoutLeft)) {
            closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the Umeng share SDK so that a sharing flow started
        // from this screen can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
