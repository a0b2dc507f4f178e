/*
 * Builds a scrollable grid of publication tiles for one Section entirely in code, two tiles per
 * row, each showing a thumbnail, a cleaned-up title and a publish date. newInstance puts the
 * Section into the arguments bundle, onCreate reads it back and derives the tile sizes from the
 * screen width, and onCreateView turns the Section into nested LinearLayouts inside a ScrollView.
 * A Section whose sub-section list is non-null gets one headed block per sub-section; a Section
 * whose sub-section list is null gets a single block built from its own titles. Tapping a tile's
 * read button opens PdfViewerActivity with a Document built from that Volume, while tapping
 * elsewhere on the tile opens TitleDescriptionActivity with the Volume's details and a
 * shared-element transition on the thumbnail.
 */
package com.ralvotor.whitelabel.desgin.grid;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ralvotor.whitelabel.PdfViewerActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.TitleDescriptionActivity;
import com.ralvotor.whitelabel.core.Section;
import com.ralvotor.whitelabel.core.Volume;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.viewer.Document;

import entity.AppConfiguration;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Sizes are computed in onCreate and read in onCreateView, so the Fragment lifecycle order
 * (onCreate before onCreateView) is what makes them valid when the views are built.
 */
public class SuperAwesomeCardFragment extends Fragment {
    private static final String ARG_POSITION = "position";


    /**
     * Static, so all instances share one value, and every onCreate rewrites it from the current
     * screen width.
     */
    private static int header_width;

    private static int header_col;
    private static int paddingtop;
    /**
     * small_width and small_height are the pixel size given to every thumbnail ImageView in both
     * grid branches.
     */
    private int col, small_width, small_height;
    /**
     * Tiles per row; it sets both the row count and the bound of the inner column loop, so
     * changing it reshapes every grid.
     */
    private int header_col_images;
    private DisplayMetrics metrics;
    /**
     * Holds the URL of the tile most recently built; each tile copies it into a final local
     * because the next tile overwrites this field.
     */
    private String imageUrl;
    private TextView tv, title_tv;
    Typeface tfSemiBold;
    /**
     * The row currently being filled; a fresh LinearLayout is assigned on every row pass and added
     * to its block once the row is done.
     */
    LinearLayout upper_frame;
    /**
     * Set by newInstance and then reassigned from the arguments in onCreate; the click listeners
     * read it later to get titles and the page title.
     */
    private Section sections;


    /**
     * The section is also kept in the arguments bundle, so a page the fragment manager restores
     * (after a rotation) still has it.
     */
    public static SuperAwesomeCardFragment newInstance(Section sections) {
        SuperAwesomeCardFragment f = new SuperAwesomeCardFragment();
        Bundle b = new Bundle();
        b.putSerializable("section", sections);
        f.setArguments(b);
        // Setting the field directly lets the instance hold the section before onCreate, which
        // then overwrites it with the bundle copy.
        f.sections = sections;
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment came from newInstance, so creating it
        // any other way fails here.
        sections = (Section) getArguments().getSerializable("section");

        // The cast requires the hosting activity to be a HomeActivity; any other host throws a
        // ClassCastException.
        metrics = Helper.getScreenDisplay((HomeActivity) getActivity());
        int screen_width = metrics.widthPixels;
        // Example: a 1080 px wide screen gives header_width 510, small_width 480 and small_height
        // 720.
        header_width = screen_width / 2 - 30;
        header_col = 2;

        header_col_images = 2;
        small_width = header_width - 30;
        paddingtop = 20;
        // Narrow screens get the 30 px back. Example: a 240 px screen gives header_width 90,
        // small_width 60, which is raised to 90, so small_height becomes 135.
        if (small_width <= 100) {
            small_width = small_width + 30;
        }
        // Thumbnails are always 1.5 times as tall as they are wide, truncated to a whole pixel.
        small_height = (int) (small_width * 1.5);
        // col is the column count from Helper.getcol, less one.
        col = Helper.getcol(screen_width) - 1;

        // Used only for the sub-section header text.
        tfSemiBold = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/titlefont.ttf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The ScrollView is the fragment's root view, so tall grids scroll vertically.
        ScrollView scrollView = new ScrollView(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout content = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        content.setPadding(0, 10, 0, 20);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // A null section yields an empty ScrollView.
        if (sections != null) {
            // Only a null sub-section list selects the flat grid below; a non-null but empty list
            // adds nothing to the page.
            if (sections.getsub_sectionlists() != null) {
                if (sections.getsub_sectionlists().size() > 0) {
                    // Stacks one block per sub-section vertically, in list order.
                    LinearLayout upper_content = new LinearLayout(getActivity());
                    LinearLayout.LayoutParams upper_content_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    upper_content.setOrientation(LinearLayout.VERTICAL);
                    upper_content_params.setMargins(0, 0, 0, 0);
                    upper_content.setLayoutParams(upper_content_params);
                    int total_subsections = sections.getsub_sectionlists().size();
                    for (int i = 0; i < total_subsections; i++) {

                        LinearLayout lower_content = new LinearLayout(getActivity());
                        // Final so both click listeners of every tile in this sub-section can
                        // index into the same list.
                        final ArrayList<Volume> titles = sections.getsub_sectionlists().get(i).gettitles();
                        LinearLayout.LayoutParams lower_content_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        lower_content.setOrientation(LinearLayout.VERTICAL);
                        lower_content_params.setMargins(0, 0, 0, 0);
                        lower_content.setLayoutParams(lower_content_params);
                        TextView tv_header = new TextView(getActivity());
                        tv_header.setTextSize(18);
                        tv_header.setTypeface(tfSemiBold);
                        tv_header.setPadding(15, 0, 0, 15);
                        tv_header.setText(sections.getsub_sectionlists().get(i).getSubSection_name());
                        tv_header.setTextColor(getResources().getColor(R.color.black));
                        ViewGroup.LayoutParams lpHeader = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        tv_header.setLayoutParams(lpHeader);
                        lower_content.addView(tv_header);
                        int total_issues = titles.size();
                        // Rows are counted against header_col_images, the number of tiles each
                        // row holds. Example: 5 titles give rows 2 and three row passes, with the
                        // last row holding one tile.
                        int rows = total_issues / header_col_images;

                        // count walks the flat titles list across rows, so the tile in row r,
                        // column c shows titles.get(r * 2 + c).
                        int count = 0;
                        // With zero titles, rows would be 0 and the loop would still run once and
                        // call titles.get(0); this guard skips the grid entirely.
                        if (titles.size() > 0) {
                            // The loop allows rows + 1 passes and relies on the breaks below to
                            // stop early. With 4 titles it stops after two full rows, so
                            // no empty frame is added.
                            for (int a_rows = 0; a_rows <= rows; a_rows++) {


                                LayoutInflater inflater1 = (LayoutInflater) getActivity()
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                // LinearLayout defaults to horizontal orientation, so the tiles of
                                // one row sit side by side while the rows stack inside the
                                // vertical lower_content.
                                upper_frame = new LinearLayout(getActivity());
                                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params1.setMargins(0, 0, 0, 0);
                                upper_frame.setLayoutParams(params1);
                                upper_frame.setGravity(Gravity.CENTER);
                                for (int b_col = 0; b_col < header_col_images; b_col++) {

                                    // Each tile is a separate inflation of half_image_view; with a
                                    // null parent, the layout params of the inflated root are not
                                    // applied.
                                    View rowView = inflater1.inflate(R.layout.half_image_view, null);
                                    final TextView date = (TextView) rowView.findViewById(R.id.date);
                                    final FancyButton readButton = (FancyButton) rowView.findViewById(R.id.readButton);

                                    TextView title_view = (TextView) rowView.findViewById(R.id.title);
                                    final ImageView storyImage_view = (ImageView) rowView.findViewById(R.id.iv_latest_vol_image);
                                    rowView.setPadding(15, 0, 15, 50);
                                    storyImage_view.setPadding(0, paddingtop, 0, 0);
                                    // String.replace removes every occurrence of the configured
                                    // prefix and suffix anywhere in the name, not only at its
                                    // start or end.
                                    String title = titles.get(count).getTitleName();

                                    title = title.replace(AppConfiguration.getInstance(getActivity()).prefixStringToRemove, "").replace(AppConfiguration.getInstance(getActivity()).sufixStringToRemove, "");
                                    title_view.setText(title);
                                    date.setText(Helper.getVolumeDate(titles.get(count).getVolPublishDate()));
                                    imageUrl = titles.get(count).getThumbnailUrl();
                                    // The size is written straight onto the image's existing
                                    // layout params, so requestLayout is needed for the new size
                                    // to take effect.
                                    storyImage_view.getLayoutParams().width = small_width;
                                    storyImage_view.getLayoutParams().height = small_height;
                                    storyImage_view.requestLayout();


                                    AQuery aq = new AQuery(storyImage_view);
                                    // The literal "false" marks a volume with no thumbnail; the
                                    // image is then not loaded. Otherwise AQuery loads the URL
                                    // with both memory and file caching enabled.
                                    if (!"false".equals(imageUrl)) {
                                        aq.id(storyImage_view).image(imageUrl, true, true);
                                    }


                                    upper_frame.addView(rowView);
                                    // The listeners need the index this tile was built with, but
                                    // count keeps advancing, so it is frozen in a final local.
                                    final int no_count = count;
                                    count = count + 1;
                                    readButton.setBackgroundColor(Color.WHITE);
                                    readButton.setRadius(4);
                                    readButton.setBorderWidth(1);
                                    readButton.setBorderColor(Color.BLACK);
                                    readButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
                                    readButton.setTextColor(Color.BLACK);
                                    // Builds a Document from the clicked Volume, with the title
                                    // cleaned the same way as the displayed one, and hands it to
                                    // PdfViewerActivity under the "document" extra.
                                    readButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {


                                            Volume volume = titles.get(no_count);
                                            Document doc;
                                            doc = Document.createObject(volume.getVolId(), volume.getVolName(), "", volume.getThumbnailUrl(), volume.getType(), volume.getTitleID(), volume.getTitleName()
                                                    .replace(AppConfiguration.getInstance(getActivity()).prefixStringToRemove, "").replace(AppConfiguration.getInstance(getActivity()).sufixStringToRemove, ""), "");
                                            Intent i = new Intent(getActivity()
                                                    , PdfViewerActivity.class);
                                            i.putExtra("document", doc);
                                            getActivity().startActivity(i);
                                        }
                                    });
                                    // Captures this tile's URL now, because imageUrl will hold a
                                    // later tile's URL by the time the tile is clicked.
                                    final String volImageUrl = imageUrl;
                                    // Clicking anywhere on the tile except the read button opens
                                    // TitleDescriptionActivity with the uncleaned title plus the
                                    // volume's description, type, category, language and date
                                    // fields.
                                    rowView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String title_id = titles.get(no_count).getTitleID();
                                            Intent mainIntent = new Intent(getActivity(),
                                                    TitleDescriptionActivity.class);
                                            mainIntent.putExtra("title_id", title_id);
                                            mainIntent.putExtra("title", titles.get(no_count).getTitleName());
                                            mainIntent.putExtra("description", titles.get(no_count).getTitleDescription());
                                            mainIntent.putExtra("type", titles.get(no_count).getType());
                                            mainIntent.putExtra("category", titles.get(no_count).getcategory());
                                            mainIntent.putExtra("language", titles.get(no_count).getlanguage());

                                            mainIntent.putExtra("vol_id", titles.get(no_count).getVolId());
                                            mainIntent.putExtra("vol_name", titles.get(no_count).getVolName());
                                            mainIntent.putExtra("vol_desc", titles.get(no_count).getVolDesc());
                                            mainIntent.putExtra("thumb_image", titles.get(no_count).getThumbnailUrl());
                                            mainIntent.putExtra("date", titles.get(no_count).getVolPublishDate());
                                            // The page title comes from the enclosing section, not
                                            // the volume, so every tile in this fragment sends the
                                            // same value.
                                            mainIntent.putExtra("pageTitle", sections.getSection());
                                            // The transition name must match the one given to the
                                            // image view in TitleDescriptionActivity for the
                                            // thumbnail to animate across.
                                            ActivityOptionsCompat options =
                                                    ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                                                            storyImage_view,
                                                            ("TitleDescriptionActivity:iv_latest_vol_image"));

                                            // The thumbnail URL is also sent under the
                                            // transition-name key, alongside thumb_image.
                                            mainIntent.putExtra("TitleDescriptionActivity:iv_latest_vol_image", volImageUrl);

                                            ActivityCompat.startActivity(getActivity(), mainIntent, options.toBundle());

                                        }
                                    });
                                    // Stops filling a partial last row. Example: 5 titles leave
                                    // the third row with only one tile.
                                    if (count == total_issues) {
                                        break;
                                    }

                                }
                                lower_content.addView(upper_frame);

                                // Without this break, a further row pass would start at
                                // titles.get(count) with count equal to the size and throw
                                // IndexOutOfBoundsException.
                                if (count == total_issues) {
                                    break;
                                }
                            }

                        }

                        // Each sub-section block is added even when it has no titles, so such a
                        // block shows only its header.
                        upper_content.addView(lower_content);
                    }
                    content.addView(upper_content);

                }
            } else {
                // Flat grid used when the section has no sub-section list: one vertical, centered
                // block built from the section's own titles.
                LinearLayout lower_content = new LinearLayout(getActivity());
                LinearLayout.LayoutParams lower_content_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lower_content.setOrientation(LinearLayout.VERTICAL);
                lower_content.setGravity(Gravity.CENTER);
                lower_content_params.setMargins(0, 0, 0, 10);
                lower_content.setLayoutParams(lower_content_params);
                // sections.gettitles() must be non-null here; this branch does not check it.
                int total_issues = sections.gettitles().size();
                // Same row arithmetic as above: each row is filled with up to header_col_images
                // tiles.
                int rows = total_issues / header_col_images;

                int count = 0;
                // Same zero-title guard as above; without it, get(0) would be called on an empty
                // list.
                if (sections.gettitles().size() > 0) {
                    for (int a_rows = 0; a_rows <= rows; a_rows++) {


                        LayoutInflater inflater1 = (LayoutInflater) getActivity()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        upper_frame = new LinearLayout(getActivity());
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Rows here get a 5 px top margin, while sub-section rows have none.
                        params1.setMargins(0, 5, 0, 0);
                        upper_frame.setLayoutParams(params1);
                        upper_frame.setGravity(Gravity.CENTER);
                        for (int b_col = 0; b_col < header_col_images; b_col++) {

                            View rowView = inflater1.inflate(R.layout.half_image_view, null);
                            final TextView date = (TextView) rowView.findViewById(R.id.date);
                            final FancyButton readButton = (FancyButton) rowView.findViewById(R.id.readButton);

                            TextView title_view = (TextView) rowView.findViewById(R.id.title);
                            final ImageView storyImage_view = (ImageView) rowView.findViewById(R.id.iv_latest_vol_image);
                            // Tiles here are padded 50 px at the top, whereas sub-section tiles
                            // are padded 50 px at the bottom.
                            rowView.setPadding(15, 50, 15, 0);
                            storyImage_view.setPadding(0, paddingtop, 0, 0);
                            String title = sections.gettitles().get(count).getTitleName();
                            title = title.replace(AppConfiguration.getInstance(getActivity()).prefixStringToRemove, "").replace(AppConfiguration.getInstance(getActivity()).sufixStringToRemove, "");
                            title_view.setText(title);
                            date.setText(Helper.getVolumeDate(sections.gettitles().get(count).getVolPublishDate()));
                            imageUrl = sections.gettitles().get(count).getThumbnailUrl();
                            storyImage_view.getLayoutParams().width = small_width;
                            storyImage_view.getLayoutParams().height = small_height;
                            storyImage_view.requestLayout();
                            AQuery aq = new AQuery(storyImage_view);
                            if (!"false".equals(imageUrl)) {
                                aq.id(storyImage_view).image(imageUrl, true, true);

                            }


                            upper_frame.addView(rowView);
                            final int no_count = count;
                            count = count + 1;
                            readButton.setBackgroundColor(Color.WHITE);
                            readButton.setRadius(4);
                            readButton.setBorderWidth(1);
                            readButton.setBorderColor(Color.BLACK);
                            readButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
                            readButton.setTextColor(Color.BLACK);
                            readButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // This branch reads sections.gettitles() again at click time
                                    // rather than a captured list, so the Volume used comes from
                                    // whatever list the section holds when the button is clicked.
                                    Volume volume = sections.gettitles().get(no_count);
                                    Document doc;
                                    doc = Document.createObject(volume.getVolId(), volume.getVolName(), "", volume.getThumbnailUrl(), volume.getType(), volume.getTitleID(), volume.getTitleName()
                                            .replace(AppConfiguration.getInstance(getActivity()).prefixStringToRemove, "").replace(AppConfiguration.getInstance(getActivity()).sufixStringToRemove, ""), "");
                                    Intent i = new Intent(getActivity()
                                            , PdfViewerActivity.class);
                                    i.putExtra("document", doc);
                                    getActivity().startActivity(i);
                                }
                            });
                            // Frozen for the same reason as in the sub-section grid, because
                            // imageUrl moves on to later tiles.
                            final String volImageUrl = imageUrl;
                            rowView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String title_id = sections.gettitles().get(no_count).getTitleID();
                                    Intent mainIntent = new Intent(getActivity(),
                                            TitleDescriptionActivity.class);
                                    mainIntent.putExtra("title_id", title_id);
                                    mainIntent.putExtra("title", sections.gettitles().get(no_count).getTitleName());
                                    mainIntent.putExtra("description", sections.gettitles().get(no_count).getTitleDescription());
                                    mainIntent.putExtra("type", sections.gettitles().get(no_count).getType());
                                    mainIntent.putExtra("category", sections.gettitles().get(no_count).getcategory());
                                    mainIntent.putExtra("language", sections.gettitles().get(no_count).getlanguage());


                                    mainIntent.putExtra("vol_id", sections.gettitles().get(no_count).getVolId());
                                    mainIntent.putExtra("vol_name", sections.gettitles().get(no_count).getVolName());
                                    mainIntent.putExtra("vol_desc", sections.gettitles().get(no_count).getVolDesc());
                                    mainIntent.putExtra("thumb_image", sections.gettitles().get(no_count).getThumbnailUrl());
                                    mainIntent.putExtra("date", sections.gettitles().get(no_count).getVolPublishDate());
                                    mainIntent.putExtra("pageTitle", sections.getSection());

                                    ActivityOptionsCompat options =
                                            ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                                                    storyImage_view,
                                                    ("TitleDescriptionActivity:iv_latest_vol_image"));

                                    // Unlike the sub-section grid, no thumbnail URL is sent under
                                    // the transition-name key here.
                                    ActivityCompat.startActivity(getActivity(), mainIntent, options.toBundle());
                                }

                            });


                            // Same partial-row stop as in the sub-section grid.
                            if (count == total_issues) {
                                break;
                            }

                        }
                        lower_content.addView(upper_frame);

                        // Same guard against a row pass that would read past the end of the titles
                        // list.
                        if (count == total_issues) {
                            break;
                        }
                    }
                    // The block is added only when there is at least one title, so a section with
                    // an empty title list shows an empty ScrollView.
                    content.addView(lower_content);
                }
            }

        }
        // content is the ScrollView's single child, which is the only child a ScrollView accepts.
        scrollView.addView(content);


        return scrollView;
    }

}
