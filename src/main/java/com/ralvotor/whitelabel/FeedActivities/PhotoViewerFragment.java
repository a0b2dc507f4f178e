/*
 * Displays one gallery image inside a ZoomView, loading it from the path passed through
 * newInstance and showing a centered spinner while it loads. onCreateView builds the view tree in
 * code: a full-size RelativeLayout holding the spinner layout and then the ImageView, wrapped in
 * the ZoomView. Touches on the ZoomView go through a GestureDetector whose listener calls back
 * into the hosting PhotoGalleryActivity on a confirmed single tap to toggle its bars.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.artifex.mupdf.MuPDFCore;

public class PhotoViewerFragment extends Fragment {


    private MuPDFCore core;

    ImageView zoomedImgView;
    /**
     * Path of the image to show; set by newInstance and read again from the arguments in
     * onCreateView.
     */
    private String galleryPhotoImagePath;
    /**
     * Argument key shared by newInstance and onCreateView.
     */
    private static final String ARG_PHOTO_PATH = "photoPath";

    private RelativeLayout contentViewPortrait;

    private ZoomView zoomView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        zoomView = new ZoomView(getActivity());

        System.out.println("zoomview");
        // Gesture detection
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureListener());
        // The listener returns the detector's result, so touches it does not consume, such as
        // scrolls and flings, go on to the ZoomView's own onTouchEvent.
        zoomView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels - 20;

        contentViewPortrait = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams lpbg = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lpbg.setMargins(0, 0, 0, 0);
        contentViewPortrait.setLayoutParams(lpbg);

        RelativeLayout progressRelativeLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        ProgressBar progressBar = new ProgressBar(getActivity());
        progressRelativeLayout.setLayoutParams(progressLayoutParams);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressRelativeLayout.getLayoutParams();
        // Centering needs RelativeLayout params, so the rule is added to the params just set and
        // those are set again.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progressRelativeLayout.setLayoutParams(layoutParams);
        progressRelativeLayout.addView(progressBar);


        // The spinner is added first so the ImageView added after it draws on top.
        contentViewPortrait.addView(progressRelativeLayout);
        ImageView img = new ImageView(getActivity());
        // The image reuses the same MATCH_PARENT params object as its container.
        img.setLayoutParams(lpbg);
        // CENTER_INSIDE scales large images down to fit and leaves smaller ones at their own size.
        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        img.setAdjustViewBounds(true);

        // When the key is absent the field keeps the value newInstance set.
        if (getArguments() != null && getArguments().containsKey(ARG_PHOTO_PATH)) {
            galleryPhotoImagePath = getArguments().getString(ARG_PHOTO_PATH);
        }
        AQuery aq = new AQuery(getActivity());
        // progress gives AQuery the spinner layout to show while the image loads and hide
        // afterward; the two flags turn memory caching off and file caching on.
        aq.id(img)
                .progress(progressRelativeLayout)
                .image(galleryPhotoImagePath, false, true);

        contentViewPortrait.addView(img);
        zoomView.addView(contentViewPortrait);
        return zoomView;

    }

    public static PhotoViewerFragment newInstance(String photoPath) {

        PhotoViewerFragment f = new PhotoViewerFragment();
        // The path is kept in the arguments Bundle so it survives recreation.
        f.galleryPhotoImagePath = photoPath;
        Bundle args = new Bundle();
        args.putString(ARG_PHOTO_PATH, photoPath);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
    private int getScreenOrientation(){
        return getResources().getConfiguration().orientation;
    }

    /**
     * Consumes down, double-tap and single-tap events but lets scrolls and flings through.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {


            try {
                // The cast assumes the host is PhotoGalleryActivity; any other host throws
                // ClassCastException, which the catch prints.
                PhotoGalleryActivity zoomViewerActivity = (PhotoGalleryActivity) getActivity();
                if (zoomViewerActivity != null)
                {
                    zoomViewerActivity.toggleTopBar();
                }
            } catch (Exception x) {
                x.printStackTrace();
            }


            return true;
        }
    }
}
