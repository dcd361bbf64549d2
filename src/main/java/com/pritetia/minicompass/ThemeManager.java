/*
 * Process-wide singleton holding the chosen theme index and the style resource it maps to. The
 * first getInstance call reads the index from settings and resolves it, and later calls ignore
 * their argument. setThemeIndex acts only on a real change: it saves the index to settings,
 * resolves the new style and notifies registered listeners in the order they were added.
 * getThemeColors gives one color per theme, in the same order as the style cases.
 */
package com.pritetia.minicompass;

import com.pritetia.minicompass.settings.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ThemeManager {

    private static ThemeManager instance;
    private int themeIndex;
    /**
     * Zero until resolveTheme runs, and the constructor always runs it.
     */
    private int themeRes = 0;
    private Settings preferences;
    /**
     * Duplicates are allowed; remove drops only the first match.
     */
    private List<ThemeListener> listeners = new ArrayList<>();

    public interface ThemeListener {
        void onThemeChanged(int theme);
    }

    /**
     * The theme index is read from and written back to the settings.
     */
    private ThemeManager(Settings preferences) {
        this.preferences = preferences;
        themeIndex = preferences.getThemeIndex();
        resolveTheme(themeIndex);
    }

    public static ThemeManager getInstance(Settings preferences) {
        if (instance == null)
            instance = new ThemeManager(preferences);
        return instance;
    }

    private void resolveTheme(int index) {
        int theme = index;
        // Indexes outside 0..8 get a random value from 0 to 6, so Blue is never picked at random.
        // Index 8 passes this check and falls to the default AppTheme. The random pick is not
        // saved: with an index of -1, themeIndex stays -1, and another resolution may pick a
        // different theme.
        if (index < 0 || index > 8) {
            theme = new Random().nextInt( 7 );
        }
        switch (theme) {
            case 0:
            default:
                themeRes = R.style.AppTheme;
                break;
            case 1:
                themeRes = R.style.AppTheme_Grey;
                break;
            case 2:
                themeRes = R.style.AppTheme_Brown;
                break;
            case 3:
                themeRes = R.style.AppTheme_Green;
                break;
            case 4:
                themeRes = R.style.AppTheme_Red;
                break;
            case 5:
                themeRes = R.style.AppTheme_Pink;
                break;
            case 6:
                themeRes = R.style.AppTheme_Purple;
                break;
            case 7:
                themeRes = R.style.AppTheme_Blue;
                break;
        }
    }

    public int[] getThemeColors() {
        // Entry i is the color for theme case i, 0 through 7.
        int[] result = new int[8];
        result[0] = R.color.md_black_1000;
        result[1] = R.color.md_grey_800x;
        result[2] = R.color.md_brown_600;
        result[3] = R.color.md_green_600;
        result[4] = R.color.md_red_500;
        result[5] = R.color.md_pink_500;
        result[6] = R.color.md_deep_purple_500;
        result[7] = R.color.blue_6;
        return result;
    }

    public int getThemeIndex() {
        return themeIndex;
    }

    public void setThemeIndex(int themeIndex) {
        int oldIndex = this.themeIndex;
        this.themeIndex = themeIndex;
        // Setting the same index skips the settings write and the listener calls.
        if (oldIndex != this.themeIndex) {
            preferences.setThemeIndex(this.themeIndex);
            resolveTheme(this.themeIndex);
            notifyListeners(this.themeIndex);
        }
    }

    public void addListener(ThemeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ThemeListener listener) {
        listeners.remove(listener);
    }

    public void notifyListeners(int theme) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onThemeChanged(theme);
        }
    }

    public int getThemeRes() {
        return themeRes;
    }
}
