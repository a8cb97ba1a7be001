/*
 * Hosts the main screen: a locked drawer with a profile header and three navigation rows, a
 * content frame that shows one of four module fragments, and a floating action menu that switches
 * between those modules. The chosen module is stored under the "MODULE_NAME" preference. Startup
 * and the menu buttons both read it to hide the current module's button and load its fragment
 * through replaceFragment. A back-stack listener resizes the app bar to match whichever fragment
 * class fills the content frame. Logout goes through LogOutPresenter, whose result arrives in the
 * LoginView callbacks, where preferences are cleared and the login screen starts as a fresh task.
 */
package com.zaldemex.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zaldemex.R;
import com.zaldemex.help_feedback.Help_Feedback_Activity;
import com.zaldemex.login.LoginActivity;
import com.zaldemex.login.LoginView;
import com.zaldemex.payment_history.PaymentHistoryActivity;
import com.zaldemex.profile.ProfileActivity;
import com.zaldemex.reports.ReportsActivity;
import com.zaldemex.utils.CropCircleTransformation;
import com.zaldemex.utils.CustomDialog;
import com.zaldemex.utils.MovableView;
import com.zaldemex.utils.SharedPref;
import com.zaldemex.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Implements NavItemInterface so the navigation adapter can pass the tapped row's title to
 * navItemCallBack. Implements LoginView so the logout presenter can report back through
 * onLoginResult or onLoginError.
 */
public class HomeActivity extends AppCompatActivity implements NavItemInterface, LoginView {
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private RecyclerView nav_recycler_view;
    DrawerLayout drawer;
    private Context mContext;
    private TextView tv_title, toolbar_title, user_name_tv, user_id_tv;
    private Toolbar toolbar;
    private TextView log_out_tv;
    private EditText search_edt;
    private LinearLayout nav_ll, user_profile_nav;
    private ImageView profile_img,search_img;
    private HomePresenter homePresenter;
    private LogOutPresenter logOutPresenter;
    private NavigationView nav_view;
    private TextView stories_tv,spot_light_tv,swish_print_tv,studio_tv;
    /**
     * Set by the first back press and cleared by a runnable posted 2000 ms later, so only a second
     * press inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    private View spot_light_view,stories_view,swish_prints_view;
    FloatingActionMenu materialDesignFAM;
    FloatingActionButton socialLightButton,storiesButton,spotLightButton,swishPrintsButton;
    private LinearLayout header_ll, header_ll2;
    private TextView address_tv;
    private LinearLayout address_ll;
    private LinearLayout bottom_view;
    private AppBarLayout app_bar_layout;
    private MovableView movable_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mContext = this;
        // SharedPref must be initialised before initView, because initView reads the stored
        // module, user name and user id straight away.
        SharedPref.init(mContext);
        initView();
    }
    private void initView() {
            toolbar = findViewById(R.id.toolbar);
         nav_recycler_view = findViewById(R.id.nav_recycler_view);
        drawer = findViewById(R.id.drawer_layout);
        header_ll = findViewById(R.id.header_ll);
        user_name_tv = findViewById(R.id.user_name_tv);
        user_id_tv = findViewById(R.id.user_id_tv);
        log_out_tv = findViewById(R.id.log_out_tv);
        search_edt = findViewById(R.id.search_edt);
        search_img= findViewById(R.id.search_img);
        nav_ll = findViewById(R.id.nav_ll);
        profile_img = findViewById(R.id.profile_img);
        nav_view = findViewById(R.id.nav_view);
        bottom_view = findViewById(R.id.bottom_view);
        app_bar_layout= findViewById(R.id.app_bar_layout);
        movable_view=findViewById(R.id.movable_view);
        spot_light_tv=findViewById(R.id.spot_light_tv);
        swish_print_tv=findViewById(R.id.swish_print_tv);
        studio_tv=findViewById(R.id.studio_tv);
        stories_tv=findViewById(R.id.stories_tv);
        stories_view=findViewById(R.id.stories_view);
        spot_light_view=findViewById(R.id.spot_light_view);
        swish_prints_view=findViewById(R.id.swish_prints_view);
        materialDesignFAM = findViewById(R.id.material_design_android_floating_action_menu);
        socialLightButton = findViewById(R.id.material_design_floating_action_menu_item1);
        storiesButton = findViewById(R.id.material_design_floating_action_menu_item2);
        spotLightButton = findViewById(R.id.material_design_floating_action_menu_item3);
        swishPrintsButton = findViewById(R.id.material_design_floating_action_menu_item4);
        // Locking the drawer closed stops swipe gestures from opening it. The drawer still opens
        // and closes programmatically from the toolbar click listener set up in
        // navigationClickListener.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The fragment's simple class name picks the app bar height, so the case labels
                // must match the class names exactly; an unlisted name leaves the height
                // unchanged. The heights are layout params and so are in pixels: 180 for the home
                // screen, 0 to collapse the bar for each web module.
                String fragmentName = getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass().getSimpleName();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) app_bar_layout.getLayoutParams();
                // The app bar is only shown for the native home screen; web modules hide it
                switch (fragmentName) {
                    case "HomeFragment":
                        params.height = 180;
                        app_bar_layout.setLayoutParams(params);
                        break;
                    case "WebViewFragment":
                        params.height = 0;
                        app_bar_layout.setLayoutParams(params);
                        break;
                    case "SpotLightWebViewFragment":
                        params.height = 0;
                        app_bar_layout.setLayoutParams(params);
                        break;
                    case "SwishWebViewFragment":
                        params.height = 0;
                        app_bar_layout.setLayoutParams(params);
                        break;

                }
            }
        });
        // Toggles the bottom panel on each tap. onResume hides the panel again whenever the
        // activity comes back.
        movable_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (bottom_view.getVisibility() == View.VISIBLE) {
                    bottom_view.setVisibility(View.GONE);
                } else {
                    bottom_view.setVisibility(View.VISIBLE);
                }
            }
        });
        // Each time the menu opens, a close is posted for 3000 ms later. Earlier posts are never
        // cancelled, so one of them can close a menu that was closed and reopened within those
        // three seconds.
        materialDesignFAM.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (opened) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            materialDesignFAM.close(true);
                        }
                    }, 3000);
                }
            }
        });

        // The module name is written before the login check, so it is stored even when the user is
        // sent to login. Only this button checks "LOGGED_IN". When that flag is false,
        // NEW_TASK|CLEAR_TASK starts login as the only activity and drops this one.
        socialLightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPref.write("MODULE_NAME", "SOCIAL_LIGHT");
                Boolean loginStatus = SharedPref.read("LOGGED_IN", false);
                if(loginStatus){
                    socialLightButton.setVisibility(View.GONE);
                    storiesButton.setVisibility(View.VISIBLE);
                    spotLightButton.setVisibility(View.VISIBLE);
                    swishPrintsButton.setVisibility(View.VISIBLE);
                    replaceFragment(HomeFragment.class, "Home", null);
                }else{
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

            }
        });
        // This button and the two that follow switch modules without a login check. Each hides its
        // own button and shows the other three, so exactly one module button is hidden after any
        // tap.
        storiesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPref.write("MODULE_NAME", "STORIES");
                    socialLightButton.setVisibility(View.VISIBLE);
                    storiesButton.setVisibility(View.GONE);
                    spotLightButton.setVisibility(View.VISIBLE);
                    swishPrintsButton.setVisibility(View.VISIBLE);
                    replaceFragment(WebViewFragment.class, "Stories", null);


            }
        });
        spotLightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPref.write("MODULE_NAME", "SPOT_LIGHT");
                    socialLightButton.setVisibility(View.VISIBLE);
                    storiesButton.setVisibility(View.VISIBLE);
                    spotLightButton.setVisibility(View.GONE);
                    swishPrintsButton.setVisibility(View.VISIBLE);
                    replaceFragment(SpotLightWebViewFragment.class, "Spot Light", null);

            }
        });
        swishPrintsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPref.write("MODULE_NAME", "SWISH_PRINTS");
                    socialLightButton.setVisibility(View.VISIBLE);
                    storiesButton.setVisibility(View.VISIBLE);
                    spotLightButton.setVisibility(View.VISIBLE);
                    swishPrintsButton.setVisibility(View.GONE);
                    replaceFragment(SwishWebViewFragment.class, "Swish Prints", null);

            }
        });
        // Restores the same one-hidden-button state from the stored module at startup. An empty or
        // unrecognised value leaves all four buttons as the layout defines them.
        if(SharedPref.read("MODULE_NAME","").equalsIgnoreCase("SOCIAL_LIGHT")){
            socialLightButton.setVisibility(View.GONE);
            storiesButton.setVisibility(View.VISIBLE);
            spotLightButton.setVisibility(View.VISIBLE);
            swishPrintsButton.setVisibility(View.VISIBLE);
        }else if(SharedPref.read("MODULE_NAME","").equalsIgnoreCase("STORIES")){
            socialLightButton.setVisibility(View.VISIBLE);
            storiesButton.setVisibility(View.GONE);
            spotLightButton.setVisibility(View.VISIBLE);
            swishPrintsButton.setVisibility(View.VISIBLE);
        }else if(SharedPref.read("MODULE_NAME","").equalsIgnoreCase("SPOT_LIGHT")){
            socialLightButton.setVisibility(View.VISIBLE);
            storiesButton.setVisibility(View.VISIBLE);
            spotLightButton.setVisibility(View.GONE);
            swishPrintsButton.setVisibility(View.VISIBLE);
        }else if(SharedPref.read("MODULE_NAME","").equalsIgnoreCase("SWISH_PRINTS")){
            socialLightButton.setVisibility(View.VISIBLE);
            storiesButton.setVisibility(View.VISIBLE);
            spotLightButton.setVisibility(View.VISIBLE);
            swishPrintsButton.setVisibility(View.GONE);
        }
        setSupportActionBar(toolbar);

        // The toggle's drawer indicator is turned off and replaced with ic_menu. With the
        // indicator off, ActionBarDrawerToggle sends home-button taps to the toolbar navigation
        // click listener instead of toggling the drawer itself.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        actionBarDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_menu);
         // createNavList also loads the stored module's fragment, so the back-stack listener
         // registered above is already in place when that first replace commits.
         createNavList();
         navigationClickListener(actionBarDrawerToggle);
       // The activity is handed over twice. As the LoginView it receives the logout outcome in
       // onLoginResult or onLoginError.
       logOutPresenter = new LogOutPresenter(this, this, new CustomDialog(mContext));
        user_name_tv.setText(SharedPref.read("PREF_USER_NAME",""));
        // A missing id reads as 0, and the header then shows "0"; concatenating with "" turns the
        // int into text.
        int userId = SharedPref.readInt("PREF_USER_ID",0);
        user_id_tv.setText(userId+"");
         log_out_tv.setOnClickListener(v -> {
            showLogoutDialog();
        });
        nav_ll.setOnClickListener(v -> {
            startActivity(new Intent(mContext, ProfileActivity.class));
        });
        search_img.setOnClickListener(v -> {
            // The trimmed query must have at least three characters. For example, " ab " trims to
            // "ab", length 2, and only shows the toast.
            if(search_edt.getText().toString().trim().length() >2){
                // Only the home fragment's tasks can be searched; another module, or none, is left
                // as it is.
                if (getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment) {
                    HomeFragment fragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
                    // The query is passed with "All" and an empty string as the remaining
                    // arguments to the home fragment's own presenter.
                    fragment.homePresenter.getHomeData(search_edt.getText().toString().trim(),"All","");
                }
            }else {
                Utils.toast("Please enter minimum 3 characters",mContext);
            }
        });
    }
    /**
     * Builds a confirmation dialog without a title. requestFeature has to come before
     * setContentView, and setCancelable(false) means only the two buttons can close it.
     */
    private void showLogoutDialog() {
        Dialog mDialog = new Dialog(mContext);
        Objects.requireNonNull(mDialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.logout_dialog_layout);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setCancelable(false);
        mDialog.show();
        // Cancel only dismisses the dialog. Submit goes on to logoutUser.
        mDialog.findViewById(R.id.cancel_frgt_pwd).setOnClickListener(v -> mDialog.dismiss());
        mDialog.findViewById(R.id.submit_frgt_pwd).setOnClickListener(v -> logoutUser(mDialog));
    }
    private void logoutUser(Dialog mDialog) {
        // The dialog is dismissed before the network check, so it closes in both branches. When
        // offline, only a toast is shown and no stored data is touched.
        mDialog.dismiss();
        if (Utils.isNetworkAvailable(mContext)) {
            log_out_api();
        } else {
            Utils.toast(getString(R.string.no_network), mContext);
        }
    }
    private void log_out_api() {
        logOutPresenter.logOut();

    }
    private void navigationClickListener(ActionBarDrawerToggle actionBarDrawerToggle) {
        // Because the drawer is locked, this listener is the only way the drawer opens from the
        // toolbar. It toggles the drawer between open and closed.
        actionBarDrawerToggle.setToolbarNavigationClickListener(v -> {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                drawer.openDrawer(GravityCompat.START);
            }
        });
    }
    /**
     * Row titles come from string resources. navItemCallBack compares against the same resources,
     * so a row and its branch always match.
     */
    private void createNavList() {

        ArrayList<NavDto> mNavList=new ArrayList<>();
        mNavList.add(new NavDto(getResources().getString(R.string.reports), R.drawable.ic_report));
        mNavList.add(new NavDto(getResources().getString(R.string.billing),R.drawable.ic_billing));
        mNavList.add(new NavDto(getResources().getString(R.string.help_feedback),R.drawable.ic_help_feedback));
        setNavigationAdapter(mNavList);
    }
    private void setNavigationAdapter(ArrayList<NavDto> mNavList) {
        NavigationAdapter mNavAdapter = new NavigationAdapter(mContext, mNavList, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        nav_recycler_view.setLayoutManager(mLayoutManager);
        nav_recycler_view.setItemAnimator(new DefaultItemAnimator());
        nav_recycler_view.setAdapter(mNavAdapter);
        // Loads the fragment for the stored module once the list is in place. If "MODULE_NAME" is
        // empty or unknown, no fragment is loaded and the content frame stays as laid out.
        if(SharedPref.read("MODULE_NAME","").equalsIgnoreCase("SOCIAL_LIGHT")){
            replaceFragment(HomeFragment.class, "Home", null);
        }else if(SharedPref.read("MODULE_NAME","").equalsIgnoreCase("STORIES")){
            replaceFragment(WebViewFragment.class, "Stories", null);

        }else  if(SharedPref.read("MODULE_NAME","").equalsIgnoreCase("SPOT_LIGHT")){
            replaceFragment(SpotLightWebViewFragment.class, "Spot Light", null);

        }else if(SharedPref.read("MODULE_NAME","").equalsIgnoreCase("SWISH_PRINTS")){
            replaceFragment(SwishWebViewFragment.class, "Swish Prints", null);

        }

    }
    private void toolbarTitle(String title) {

    }
    /**
     * Titles are matched without regard to case. A title that matches nothing still closes the
     * drawer, and any exception is only logged.
     */
    @Override
    public void navItemCallBack(String title) {
        Log.d("selected title", "" + title);
        try {
            if (title.equalsIgnoreCase(getResources().getString(R.string.reports))) {
                startActivity(new Intent(mContext, ReportsActivity.class));
            } else if (title.equalsIgnoreCase(getResources().getString(R.string.help_feedback))) {
                startActivity(new Intent(mContext, Help_Feedback_Activity.class));

            } else if (title.equalsIgnoreCase(getResources().getString(R.string.billing))) {
                startActivity(new Intent(mContext, PaymentHistoryActivity.class));

            }
            toolbarTitle(title);
            drawer.closeDrawer(GravityCompat.START);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void replaceFragment(Class fragmentClass,String title, Bundle data) {
        // The class's simple name acts as the fragment tag, so an existing instance is reused
        // before one is made through the public no-arg constructor. If creation fails, fragment
        // stays null and nothing is shown.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentClass.getSimpleName());
        if (fragment == null) {
            try {
                fragment = (Fragment) fragmentClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (fragment != null){
            Bundle bundle = new Bundle();
            // The title chooses the "Url" argument for each web module. "Home" matches none of
            // these and gets an empty bundle, which replaces any arguments the reused fragment
            // had.
            if(title.equalsIgnoreCase("Stories"))
                bundle.putString("Url", "http://site-one.example/");
            else if(title.equalsIgnoreCase("Spot Light"))
                bundle.putString("Url", "http://www.site-two.example/");
            else if(title.equalsIgnoreCase("Swish Prints"))
                bundle.putString("Url", "http://site-three.example/");

            fragment.setArguments(bundle);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Both the back-stack entry name and the tag are the class's simple name. Every call
            // pushes a new entry, which fires the app bar listener once it commits.
            ft.addToBackStack(fragmentClass.getSimpleName());
            ft.replace(R.id.content_frame, fragment, fragmentClass.getSimpleName());
            // Runs any transactions already queued, such as an earlier replace, before this one is
            // committed. The new transaction itself still runs asynchronously after commit.
            getSupportFragmentManager().executePendingTransactions();
            ft.commit();
        }
    }
    @Override
    public void onBackPressed() {
        // An open drawer is closed first. super.onBackPressed is never called, so the back key
        // never pops fragment back-stack entries; it only leads to exiting.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            try {
                doublePressToFinish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // A second back press within two seconds closes the app
    private void doublePressToFinish() {
        if (doubleBackToExitPressedOnce) {
            // finishAffinity finishes this activity together with the activities below it in the
            // task that share its affinity.
            finishAffinity();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getString(R.string.exit_msg), Toast.LENGTH_SHORT).show();

        // Resets the flag after 2000 ms. Presses at 0 s and 1.5 s exit the app; presses at 0 s and
        // 2.5 s show the toast twice.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
    @Override
    public void onLoginResult(JSONObject loginResult) {
        try {
            // Unsubscribes from the messaging topic named by the user id before the preferences
            // are cleared, since clearing them first would make the id read as 0.
            FirebaseMessaging.getInstance().unsubscribeFromTopic(String.valueOf(SharedPref.readInt("PREF_USER_ID",0)));
            Utils.removeSharedPreferences();
            Intent intent = new Intent(mContext, LoginActivity.class);
            // "LOGGED_IN" is written after the preferences are removed, so the flag is explicitly
            // false on the login screen. The JSON result itself is never read.
            SharedPref.write("LOGGED_IN", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginError(String message) {
        Utils.toast(message, mContext);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The panel is hidden and the avatar reloaded on every resume, so a picture changed in
        // ProfileActivity appears on return.
        bottom_view.setVisibility(View.GONE);
        String profile_image = SharedPref.read("PREF_PROFILE_IMAGE", "");
        // An empty or absent image preference skips Picasso and shows the grey default avatar
        // directly. The same drawable is the placeholder and the error image for a load.
        if (profile_image != null && profile_image.length() > 0) {
            Picasso.with(mContext)
                    .load(profile_image)
                    .error(R.drawable.ic_round_user_gray)
                    .placeholder(R.drawable.ic_round_user_gray)
                    .into(profile_img);
        } else {
            profile_img.setImageResource(R.drawable.ic_round_user_gray);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, is read as an "image" extra holding a file
        // path. The file at that path is loaded into the avatar and cropped to a circle by Glide.
        if (resultCode == RESULT_OK) {
            File file = new File(data.getStringExtra("image"));
            Glide.with(this).load(file.getAbsolutePath())
                    .placeholder(R.drawable.ic_round_user_gray)
                    .bitmapTransform(new CropCircleTransformation (this))
                    .dontAnimate()
                    .error(R.drawable.ic_round_user_gray)
                    .into(profile_img);
        }
    }
}
