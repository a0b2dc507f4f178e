/*
 * Represents a news category with an id, name, icon, type, optional nested subcategories and a
 * display color, and can be passed between Android components through Parcel.
 */
package entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Random;

public class Category implements Parcelable{
    public String categoryId;
    public String Name;
    public String icon;
    public ArrayList<Category> subCategories;
    public String type;
    public String categoryColor;
    /**
     * Palette for categoryColor; the five-argument constructor picks an entry at random, so two
     * objects built from the same data may get different colors.
     */
    String[] colors = {"#F44336", "#D32F2F", "#E91E63", "#9C27B0", "#7B1FA2", "#673AB7", "#512DA8", "#1976D2", "#388E3C", "#00796B", "#5D4037", "#0097A7", "#455A64"};
    /**
     * Leaves every field null, including categoryColor.
     */
    public Category(){


    }

    public Category(String id,String name,String type,String icon,ArrayList<Category> subCategories){
        this.categoryId=id;
        this.Name=name;
        this.icon=icon;
        this.subCategories=subCategories;
        this.type=type;
        Random rand = new Random();
        int n = rand.nextInt(colors.length);
        this.categoryColor = colors[n];
        System.out.println("category with id"+id);
    }
    /**
     * Reads fields in the order writeToParcel writes them: id, name, icon, type, subcategory list,
     * color. Changing one order without the other shifts every later field. The restored color is
     * read back rather than picked again, so a category keeps its color across parcelling. Nested
     * categories are rebuilt through the class loader passed to readArrayList.
     */
    public Category(Parcel in){
        this.categoryId = in.readString();
        this.Name = in.readString();
        this.icon = in.readString();
        this.type = in.readString();
        this.subCategories = in.readArrayList(Category.class.getClassLoader());
        this.categoryColor = in.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryId);
        dest.writeString(this.Name);
        dest.writeString(this.icon);
        dest.writeString(this.type);
        dest.writeList(this.subCategories);
        dest.writeString(this.categoryColor);
    }

    public static final Parcelable.Creator<Category> CREATOR
            = new Parcelable.Creator<Category>() {
        public Category createFromParcel(Parcel in) {
        return new Category(in);
    }

    public Category[] newArray(int size) {
        return new Category[size];
    }
    };
}
