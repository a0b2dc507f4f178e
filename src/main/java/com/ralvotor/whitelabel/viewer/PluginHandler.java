/*
 * Maps a tap on a displayed page to a plugin region and performs that region's action. Both entry
 * points reload the page's regions into the shared static linkArrlist through PluginDelivery. They
 * then convert the tap into page-relative ratios using the ZoomData fields and test the point
 * against each region's x0..x1 and y0..y1 bounds, which are stored as strings and parsed as
 * floats. A hit triggers page navigation, a URL, a video, an upload plugin or a gallery on the
 * activity, chosen by the region type, and is then sent to analytics.
 */
package com.ralvotor.whitelabel.viewer;

import android.util.DisplayMetrics;

import com.ralvotor.whitelabel.ImageViewerActivity;
import com.ralvotor.whitelabel.PdfViewerActivity;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.log.WLLog;

import java.util.ArrayList;

public class PluginHandler {
	private static final String TAG = "com.ralvotor.app.v3.viewer.PluginHandler";
	/**
	 * Shared by both entry points and replaced on every call, so it only holds the regions of the
	 * page tapped most recently.
	 */
	private static ArrayList<PDFCoordinate> linkArrlist = new ArrayList<PDFCoordinate>();
    /**
     * Handles a tap at screen point (x, y) on page pageno in the PDF viewer. The action runs
     * inside the loop, so every region that contains the point fires its action in turn.
     */
    public static void checkLinkPluginClick(PdfViewerActivity activity, int pageno, float x, float y) {
        // Clearing first means the list is always empty below, so the regions are reloaded on
        // every tap.
        if(linkArrlist!=null)
        {
            linkArrlist.clear();
        }
        if(linkArrlist.size() == 0){
            WLLog.d(TAG, " checkPluginClick >>>  linkArrlist nulll");
            linkArrlist =PluginDelivery.loadCoardinates(activity, pageno);
        }
        PDFCoordinate pdfCoordinateObj = null ;
        // A page with no stored regions does nothing at all, not even analytics.
        if(linkArrlist.size()>0){
            WLLog.d(TAG, " checkPluginClick >>>  enter else");

            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            float dv_width = dm.widthPixels;
            float dv_height = dm.heightPixels;
            WLLog.d(TAG, " checkPluginClick >>>  dv_width=="+dv_height);
            // When the screen is taller than the page, half the spare height is taken as a band
            // above the page and subtracted from the tap's y.
            if(dv_height>ZoomData.height)
            {
                float relative_height =0;



                if(dv_height>ZoomData.height)
                {
                    // Example: a 1920 px tall screen with ZoomData.height 1600 gives (1920 - 1600)
                    // / 2 = 160.
                    relative_height = (dv_height - ZoomData.height)/2;
                }
                WLLog.d(TAG, " checkPluginClick >>>  relative_height=="+relative_height);

                //click coordinates with respect to pdf.
                float relative_x = (ZoomData.left+x)/ZoomData.width;
                // Example: left 100, x 200 and width 1200 give relative_x = (100 + 200) / 1200 =
                // 0.25; top 0, y 560, band 160 and height 1600 give relative_y = (0 + 560 - 160) /
                // 1600 = 0.25. Region bounds are compared against these ratios directly, so they
                // must use the same scale.
                float relative_y = (ZoomData.top+y-relative_height)/ZoomData.height;
                WLLog.d(TAG, " checkPluginClick >>>  relative_x="+relative_x +" , relative_y="+relative_y);
                float x0_coor ;
                float y0_coor ;
                float x1_coor ;
                float y1_coor ;
                for(int i = 0;i < linkArrlist.size();i++){
                    // Reset for each region so that only a region containing the point triggers an
                    // action below.
                    pdfCoordinateObj = null;
                    // A bound that is not a valid number throws NumberFormatException, which ends
                    // the whole click handling.
                    x0_coor = Float.parseFloat(linkArrlist.get(i).getX0());
                    y0_coor = Float.parseFloat(linkArrlist.get(i).getY0());
                    x1_coor = Float.parseFloat(linkArrlist.get(i).getX1());
                    y1_coor = Float.parseFloat(linkArrlist.get(i).getY1());
                    WLLog.d(TAG, "x0_coor y0_coor x1_coor y1_coor"+x0_coor+" "+y0_coor+"  "+x1_coor+"  "+y1_coor);
                    // Edges are inclusive: a tap exactly on x0 or x1 counts as inside.
                    if(x0_coor <= relative_x && relative_x <= x1_coor && y0_coor <= relative_y && relative_y <= y1_coor){
                        WLLog.d(TAG, " checkPluginClick >>>  coordinate match");
                        pdfCoordinateObj = linkArrlist.get(i);
                        WLLog.d(TAG, " checkPluginClick >>>  _currentPageno=="+pdfCoordinateObj.getValue());
                    }
                    if(pdfCoordinateObj !=null){
                        // The analytics category joins volume id, page and region type, for
                        // example Plugin : V1 : 3 : uri.
                        String category = "Plugin"+" : "+CurrentVolume.getVolumeId()+" : "+pageno+" : "+pdfCoordinateObj.getType();
                        // For dest, the value is a page number parsed with Integer.parseInt, and
                        // the viewer jumps there and resets its pages; gallery passes the region's
                        // value set instead of its single value.
                        if(pdfCoordinateObj.getType().equals("dest")){

                            activity.setCurrentPage(Integer.parseInt(pdfCoordinateObj.getValue()));
                            activity.resetPages();
                        }else if(pdfCoordinateObj.getType().equals("uri"))
                        {

                            activity.openURIUrl(pdfCoordinateObj.getValue());

                        }else if(pdfCoordinateObj.getType().equals("youtube-link"))
                        {

                            activity.openYouTubeUrl(pdfCoordinateObj.getValue());

                        }else if(pdfCoordinateObj.getType().equals("upload_video"))
                        {

                            activity.openUploadPluginUrl(pdfCoordinateObj.getValue());

                        }else if(pdfCoordinateObj.getType().equals("gallery"))
                        {
                            WLLog.d(TAG, "  opening plugin gallery >>> ");
                            activity.openGallery(pdfCoordinateObj.getValueSet());

                        }
                        // The click is tracked even when the type matches none of the listed
                        // branches.
                        String action = "clicked";
                        String label = "PdfViewerActivity";
                        AnalyticsHelper.trackEvent(category, action,
                                label, 0, activity);
                    }
                }
            }else
            {
                // Here the screen is not taller than the page, so the test below never holds and
                // relative_height stays 0; the rest repeats the branch above.
                float relative_height =0;



                if(dv_height>ZoomData.height)
                {
                    relative_height = (dv_height - ZoomData.height)/2;
                }
                WLLog.d(TAG, " checkPluginClick >>>  relative_height=="+relative_height);

                //click coordinates with respect to pdf.
                float relative_x = (ZoomData.left+x)/ZoomData.width;
                // With no band, relative_y is simply (top + y) / height; for example top 0, y 400
                // and height 1600 give 0.25.
                float relative_y = (ZoomData.top+y-relative_height)/ZoomData.height;
                WLLog.d(TAG, " checkPluginClick >>>  relative_x="+relative_x +" , relative_y="+relative_y);
                float x0_coor ;
                float y0_coor ;
                float x1_coor ;
                float y1_coor ;
                for(int i = 0;i < linkArrlist.size();i++){
                    pdfCoordinateObj = null;
                    x0_coor = Float.parseFloat(linkArrlist.get(i).getX0());
                    y0_coor = Float.parseFloat(linkArrlist.get(i).getY0());
                    x1_coor = Float.parseFloat(linkArrlist.get(i).getX1());
                    y1_coor = Float.parseFloat(linkArrlist.get(i).getY1());
                    WLLog.d(TAG, "x0_coor y0_coor x1_coor y1_coor"+x0_coor+" "+y0_coor+"  "+x1_coor+"  "+y1_coor);
                    if(x0_coor <= relative_x && relative_x <= x1_coor && y0_coor <= relative_y && relative_y <= y1_coor){
                        WLLog.d(TAG, " checkPluginClick >>>  coordinate match");
                        pdfCoordinateObj = linkArrlist.get(i);
                        WLLog.d(TAG, " checkPluginClick >>>  _currentPageno=="+pdfCoordinateObj.getValue());
                    }
                    if(pdfCoordinateObj !=null){
                        String category = "Plugin"+" : "+CurrentVolume.getVolumeId()+" : "+pageno+" : "+pdfCoordinateObj.getType();
                        if(pdfCoordinateObj.getType().equals("dest")){

                            activity.setCurrentPage(Integer.parseInt(pdfCoordinateObj.getValue()));
                            activity.resetPages();
                        }else if(pdfCoordinateObj.getType().equals("uri"))
                        {

                            activity.openURIUrl(pdfCoordinateObj.getValue());

                        }else if(pdfCoordinateObj.getType().equals("youtube-link"))
                        {

                            activity.openYouTubeUrl(pdfCoordinateObj.getValue());

                        }else if(pdfCoordinateObj.getType().equals("upload_video"))
                        {

                            activity.openUploadPluginUrl(pdfCoordinateObj.getValue());

                        }else if(pdfCoordinateObj.getType().equals("gallery"))
                        {
                            WLLog.d(TAG, "  opening plugin gallery >>> ");
                            activity.openGallery(pdfCoordinateObj.getValueSet());

                        }
                        String action = "clicked";
                        String label = "PdfViewerActivity";
                        AnalyticsHelper.trackEvent(category, action,
                                label, 0, activity);
                    }
                }
            }


        }	}

	/**
	 * Handles a tap in the image viewer. Unlike the PDF path, there is no band correction, and
	 * only the last region in list order that contains the point is kept and acted on, after the
	 * loop ends.
	 */
	public static void checkPluginClick(ImageViewerActivity activity, int pageno, float x, float y) {
		PDFCoordinate pdfCoordinateObj = null ;

        // Same reload on every tap as the PDF path.
        if(linkArrlist!=null)
        {
            linkArrlist.clear();
        }

        if(linkArrlist.size() == 0){
            WLLog.d(TAG, " checkPluginClick >>>  linkArrlist nulll");
            linkArrlist =PluginDelivery.loadCoardinates(activity, pageno);
        }
		if(linkArrlist.size()>0){
            WLLog.d(TAG, " checkPluginClick >>>  enter else");

			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int dv_height = dm.heightPixels;
            WLLog.d(TAG, " checkPluginClick >>>  dv_width=="+dv_height);
			// Fixed at 0, so the y mapping is (top + y) / height with no offset for space above
			// the image.
			float relative_height =0;
			WLLog.d(TAG, " checkPluginClick >>>  relative_height=="+relative_height);

			//click coordinates with respect to pdf.
			float relative_x = (ZoomData.left+x)/ZoomData.width;
			float relative_y = (ZoomData.top+y-relative_height)/ZoomData.height;
            WLLog.d(TAG, " checkPluginClick >>>  relative_x="+relative_x +" , relative_y="+relative_y);
			float x0_coor ;
			float y0_coor ;
			float x1_coor ;
			float y1_coor ;
			for(int i = 0;i < linkArrlist.size();i++){

				x0_coor = Float.parseFloat(linkArrlist.get(i).getX0());
				y0_coor = Float.parseFloat(linkArrlist.get(i).getY0());
				x1_coor = Float.parseFloat(linkArrlist.get(i).getX1());
				y1_coor = Float.parseFloat(linkArrlist.get(i).getY1());
                WLLog.d(TAG, "x0_coor y0_coor x1_coor y1_coor"+x0_coor+" "+y0_coor+"  "+x1_coor+"  "+y1_coor);
				// A later match overwrites an earlier one, because the object is not reset between
				// regions.
				if(x0_coor <= relative_x && relative_x <= x1_coor && y0_coor <= relative_y && relative_y <= y1_coor){
                    WLLog.d(TAG, " checkPluginClick >>>  coordinate match");
					pdfCoordinateObj = linkArrlist.get(i);
                    WLLog.d(TAG, " checkPluginClick >>>  _currentPageno=="+pdfCoordinateObj.getValue());
				}
			}
		}
		// Runs at most once, for the kept region; a tap outside all regions, or on a page without
		// regions, leaves it null and nothing happens.
		if(pdfCoordinateObj !=null){
			String category = "Plugin"+" : "+CurrentVolume.getVolumeId()+" : "+pageno+" : "+pdfCoordinateObj.getType();
			if(pdfCoordinateObj.getType().equals("dest")){

				activity.setCurrentPage(Integer.parseInt(pdfCoordinateObj.getValue()));
				activity.resetPages();
			}else if(pdfCoordinateObj.getType().equals("uri"))
			{

				activity.openURIUrl(pdfCoordinateObj.getValue());

			}else if(pdfCoordinateObj.getType().equals("youtube-link"))
			{

				activity.openYouTubeUrl(pdfCoordinateObj.getValue());

			}else if(pdfCoordinateObj.getType().equals("upload_video"))
			{

				activity.openUploadPluginUrl(pdfCoordinateObj.getValue());

			}else if(pdfCoordinateObj.getType().equals("gallery"))
			{
                WLLog.d(TAG, "  opening plugin gallery >>> ");
				activity.openGallery(pdfCoordinateObj.getValueSet());

			}
			String action = "clicked";
			// The analytics label names the image viewer, which separates these events from PDF
			// viewer clicks.
			String label = "ImageViewerActivity";
			AnalyticsHelper.trackEvent(category, action,
					label, 0, activity);
		}

	
	}

}
