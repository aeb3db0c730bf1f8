package free.real.instant.likes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.proyectodesarrollador.sdk.IReady;
import com.proyectodesarrollador.sdk.ProyectoDesarrolladorSDK;

import free.real.instant.likes.fragments.LoginFragment;
import free.real.instant.likes.utils.AdmobUtils;
import free.real.instant.likes.utils.FirebaseUtils;
import free.real.instant.likes.utils.PrivacyUtils;
import free.real.instant.likes.utils.ShareUtils;

public class MainActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;
    private AdView mAdView;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private boolean isSafeModeEnabled = true;
    private ProyectoDesarrolladorSDK proyectoDesarrolladorSDK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main);

        // show title
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        View titleView = LayoutInflater.from(this).inflate(R.layout.title_view, null);
        getSupportActionBar().setCustomView(titleView);

        // start fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new LoginFragment(), "loginFragment")
                .commit();

        // firebase analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // proyecto desarrollador
        proyectoDesarrolladorSDK = new ProyectoDesarrolladorSDK();
        proyectoDesarrolladorSDK.Init(this, MyConstants.PD_DEVELOPER_KEY, new IReady() {
            @Override
            public void onReady() {

            }
        }, false);

        // admob
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        // firebase remote config
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.fetch(MyConstants.FIREBASE_REMOTE_CONFIG_CACHE_EXPIRATION_SECONDS)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.d("firebase", "Firebase Remote Config fetch succeeded");
                            mFirebaseRemoteConfig.activateFetched();
                            isSafeModeEnabled = FirebaseUtils.getRemoteConfigLong(mFirebaseRemoteConfig, MyConstants.FIREBASE_REMOTE_CONFIG_SAFE_MODE_ENABLED_KEY, 1L) == 1;
                        } else {
                            Log.d("firebase", "Firebase Remote Config fetch failed!");
                        }
                    }
                });

        // admob banner
        mAdView = findViewById(R.id.adView);
        if (MyConstants.SHOW_BANNER) {
            mAdView.loadAd(AdmobUtils.buildRequest(this));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuPrivacy) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(PrivacyUtils.getPackageNamePrivacyUrl(getPackageName())));
            startActivity(intent);
        } else if (item.getItemId() == R.id.menuRate) {
            ShareUtils.openMarketURL(MainActivity.this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    public ProyectoDesarrolladorSDK getProyectoDesarrolladorSDK() {
        return proyectoDesarrolladorSDK;
    }

    public FirebaseRemoteConfig getFirebaseRemoteConfig() {
        return mFirebaseRemoteConfig;
    }

    public boolean isSafeModeEnabled() {
        return isSafeModeEnabled;
    }

}
