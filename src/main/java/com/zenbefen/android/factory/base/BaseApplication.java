package com.zenbefen.android.factory.base;

import android.app.Application;
import android.util.DisplayMetrics;

import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

/**
 * The framework's application: on start it fills Variable with the screen's metrics and the
 * kept login, and loads the configuration.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so code run later in onCreate can use getInstance. Before
        // onCreate it returns null.
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Variable.WIDTH = metrics.widthPixels;
        Variable.HEIGHT = metrics.heightPixels;
        Variable.DESITY = metrics.density;
        // The configuration must be loaded before APP_NAME is read from config_map and before the
        // login is restored.
        ConfigureUtils.init(this);
        Variable.APP_NAME = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "name", "");
        LoginUtil.getInstance(this).restore();
    }
}
