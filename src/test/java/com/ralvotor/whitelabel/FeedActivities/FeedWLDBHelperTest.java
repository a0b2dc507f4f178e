package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import entity.Category;
import entity.Gallery;
import entity.NewsStory;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FeedWLDBHelperTest {

    @Test
    public void savedHomeCategoriesComeBackInOrderAndAreReplacedAsAWhole() {
        FeedWLDBHelper db = new FeedWLDBHelper(RuntimeEnvironment.getApplication());
        ArrayList<Category> chosen = new ArrayList<Category>();
        chosen.add(new Category("0", "Home", "news", "", new ArrayList<Category>()));
        chosen.add(new Category("11", "City", "news", "", new ArrayList<Category>()));
        db.addMultipleBookmarkedCategories(chosen);

        ArrayList<Category> saved = db.getAllCategoriesBookmarked();
        assertEquals(2, saved.size());
        assertEquals("11", saved.get(1).categoryId);
        assertEquals("City", saved.get(1).Name);
        assertEquals("news", saved.get(1).type);

        db.removeAllFromBookmarkedCategories();
        assertEquals(0, db.getAllCategoriesBookmarked().size());
    }

    @Test
    public void aFavouriteWithoutGalleryComesBackWithoutOne() {
        Context app = RuntimeEnvironment.getApplication();
        FeedWLDBHelper db = new FeedWLDBHelper(app);
        db.addToBookmarked(new NewsStory(app, "203", "", "2015-03-20 18:00:00", "Water cuts in three wards this week",
                "", "", "", "", "", new ArrayList<Gallery>()));
        assertEquals(0, db.getAllPostsBookmarked().get(0).galleries.size());
    }
}
