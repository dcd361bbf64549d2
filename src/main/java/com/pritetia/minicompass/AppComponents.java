/*
 * Lazily builds and caches the app's presenters and data source from one Context. The first
 * getMainPresenter call also creates the data source through getDataSource, so it shares one
 * instance with every other getDataSource caller. Each release method destroys its cached
 * presenter and clears the field, so the next getter builds a fresh one. releaseAll clears only
 * the two presenters, and the data source stays cached.
 */
package com.pritetia.minicompass;

import android.content.Context;

import com.pritetia.minicompass.app.main.MainContract;
import com.pritetia.minicompass.app.main.MainPresenter;
import com.pritetia.minicompass.app.settings.SettingsContract;
import com.pritetia.minicompass.app.settings.SettingsPresenter;
import com.pritetia.minicompass.data.DataSourceContract;
import com.pritetia.minicompass.data.DataSourceImpl;
import com.pritetia.minicompass.settings.PreferencesProvider;
import com.pritetia.minicompass.settings.Settings;

public class AppComponents {

    private MainContract.Presenter mainPresenter;
    private SettingsContract.Presenter settingsPresenter;
    private DataSourceContract.Source dataSource;
    private Context context;

    public AppComponents(Context context) {
        this.context = context;
    }

    public Settings getPreferences() {
        return PreferencesProvider.getInstance(context);
    }

    public ThemeManager getThemeManager() {
        // ThemeManager.getInstance uses the settings passed on its first call only, and later
        // calls return that same instance.
        return ThemeManager.getInstance(getPreferences());
    }

    public MainContract.Presenter getMainPresenter() {
        if (mainPresenter == null) {
            // The main presenter receives the cached data source, creating it here first if
            // nothing has requested it yet.
            mainPresenter = new MainPresenter(getPreferences(), getDataSource());
        }
        return mainPresenter;
    }

    public SettingsContract.Presenter getSettingsPresenter() {
        if (settingsPresenter == null) {
            settingsPresenter = new SettingsPresenter(getPreferences());
        }
        return settingsPresenter;
    }

    public DataSourceContract.Source getDataSource() {
        if (dataSource == null) {
            dataSource = new DataSourceImpl(context);
        }
        return dataSource;
    }

    public void releaseMainPresenter() {
        if (mainPresenter != null) {
            // destroy runs before the field is cleared, so the discarded presenter can tear down
            // before the next getter replaces it.
            mainPresenter.destroy();
            mainPresenter = null;
        }
    }

    public void releaseSettingsPresenter() {
        if (settingsPresenter != null) {
            settingsPresenter.destroy();
            settingsPresenter = null;
        }
    }

    public void releaseAll() {
        releaseMainPresenter();
        releaseSettingsPresenter();
    }
}
