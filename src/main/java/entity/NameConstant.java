/*
 * Holds two fixed lists of theme names: the ones valid for category screens, and for the home
 * screen those same names plus four home-only ones.
 */
package entity;

/**
 * The theme names the feed screens know, offered by Settings on the theme test build.
 */
public class NameConstant {

    /**
     * getCategoryThemeList returns this array itself, not a copy.
     */
    private static final String[] CATEGORY_THEMES = {"FeaturedCardListTheme", "CardWithoutFeaturedListTheme",
            "CardWithBottomButtonShare", "CardWithDropDownShare", "CardWithImageThenTitle", "CardWithTitleOnImage",
            "FeaturedCardListThemeWithImageOnRight", "FeaturedListThemeWithImageOnRight",
            "FearturedListThemeWithTitleOnImage", "FearturedListThemeWithImageThenTitle"};

    private static final String[] HOME_ONLY_THEMES = {"EditableWithoutFeatured", "EditableWithFeatured",
            "MultipleCategoriesInCardListTheme", "MultipleCategoriesInListTheme"};

    public static String[] getCategoryThemeList() {
        return CATEGORY_THEMES;
    }

    public static String[] getHomeThemeList() {
        // A new array on each call: the ten category themes first, then the four home-only ones,
        // 14 names in all.
        String[] themes = new String[CATEGORY_THEMES.length + HOME_ONLY_THEMES.length];
        System.arraycopy(CATEGORY_THEMES, 0, themes, 0, CATEGORY_THEMES.length);
        System.arraycopy(HOME_ONLY_THEMES, 0, themes, CATEGORY_THEMES.length, HOME_ONLY_THEMES.length);
        return themes;
    }
}
