/*
 * Draws an overlay on one page of the PDF or image viewer. Each draw first reports the canvas clip
 * bounds and the view size to the owning activity. It then shades every link rectangle of the page
 * and centres a play icon on video links or a gallery icon on gallery links. Link coordinates are
 * fractions of the view size, loaded lazily from PluginDelivery by page number. The constructor
 * used decides which activity class the context is cast to, so the context must be that activity.
 */
package com.ralvotor.whitelabel.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.ralvotor.whitelabel.ImageViewerActivity;
import com.ralvotor.whitelabel.PdfViewerActivity;
import com.ralvotor.whitelabel.R;

import java.util.ArrayList;

public class PluginView extends View {
private static final String TAG="com.ralvotor.app.v3.viewer.PluginView";
private PdfViewerActivity _pdfActivityinstance;
private ImageViewerActivity _imageViewerfActivityinstance;
	 private int pageno=0;
	 private Context mContext;
	 private float x0_coor,y0_coor,x1_coor,y1_coor,x1,x2,y1,y2;
	 private ArrayList<PDFCoordinate> linkArrlist=new ArrayList<>();
	 private Bitmap bm_play,bm_gallery;
	 private Boolean is_image_viewer=false;
	 
	 
	
	    /**
	     * The context must be a PdfViewerActivity or the cast throws; is_image_viewer stays false,
	     * so onDraw reports zoom details to the PDF activity.
	     */
	    public PluginView(Context context,int mpageno) {
	        super(context);
	        mContext=context;
	        _pdfActivityinstance=((PdfViewerActivity)context);
	        pageno=mpageno;
	      
	       bm_play=BitmapFactory.decodeResource(getResources(), R.drawable.play);
	       bm_gallery=BitmapFactory.decodeResource(getResources(), R.drawable.gallery_icon);
	    }
	    
        /**
         * The image_viewer argument is ignored: this constructor always sets is_image_viewer to
         * true and needs an ImageViewerActivity context.
         */
        public PluginView(Context context,int mpageno,Boolean image_viewer) {
      	  
      	  
          super(context);
          mContext=context;
          _imageViewerfActivityinstance=((ImageViewerActivity)context);
          pageno=mpageno;
         
         bm_play=BitmapFactory.decodeResource(getResources(), R.drawable.play);
         bm_gallery=BitmapFactory.decodeResource(getResources(), R.drawable.gallery_icon);
         is_image_viewer=true;
      }


	    @Override
	    protected void onDraw(Canvas canvas) {
	    	try{
	    
			Rect rec=canvas.getClipBounds();
			if(is_image_viewer){
				_imageViewerfActivityinstance.setzoomdetails(rec, getWidth(), getHeight());
			}else{
				_pdfActivityinstance.setzoomdetails(rec, getWidth(), getHeight());
			}
			
			// The list is reloaded on every draw while it is empty, so a page without links
			// queries PluginDelivery each time it is drawn.
			if(linkArrlist.size()==0){
				linkArrlist=PluginDelivery.loadCoardinates(mContext, pageno);
			}
			
			if(linkArrlist.size()>0){
			for(int i=0;i<linkArrlist.size();i++){
				try{
				x0_coor=Float.parseFloat(linkArrlist.get(i).getX0());
				y0_coor=Float.parseFloat(linkArrlist.get(i).getY0());
				x1_coor=Float.parseFloat(linkArrlist.get(i).getX1());
				y1_coor=Float.parseFloat(linkArrlist.get(i).getY1());
				
				// Stored values are fractions of the view; for example, an x0 of "0.25" on a 400
				// px wide view gives a left edge of 100.
				x1=x0_coor*getWidth();
				y1=y0_coor*getHeight();
				x2=x1_coor*getWidth();
				y2=y1_coor*getHeight();
				
				Paint myPaint = new Paint();
				// The colour string has alpha 0x60 over black, giving a translucent dark shade
				// over the link area.
				myPaint.setColor(Color.parseColor("#60000000"));
				myPaint.setStrokeWidth(3);
				canvas.drawRect(x1, y1, x2, y2, myPaint);
				
				if(linkArrlist.get(i).getType().equals("youtube-link") || linkArrlist.get(i).getType().equals("upload_video")){
					
					Paint p = new Paint();
					float img_left=x1+(x2-x1)/2;
					float img_top=y1+(y2-y1)/2;
					float bw=bm_play.getWidth();
					float  bh=bm_play.getHeight();
					// This works out to the midpoint minus half the bitmap size; for a rectangle
					// spanning 100 to 300 and a 40 px icon, img_left is 200 and centreX is 180.
					float centreX = (img_left - bw + img_left) / 2 ;
					float centreY = (img_top - bh + img_top) / 2 ;
					canvas.drawBitmap(bm_play, centreX, centreY, p);
				}
				

				if(linkArrlist.get(i).getType().equals("gallery")){
					
					Paint p = new Paint();
					float img_left=x1+(x2-x1)/2;
					float img_top=y1+(y2-y1)/2;
					float bw=bm_gallery.getWidth();
					float  bh=bm_gallery.getHeight();
					float centreX = (img_left - bw + img_left) / 2 ;
					float centreY = (img_top - bh + img_top) / 2 ;
					canvas.drawBitmap(bm_gallery, centreX, centreY, p);
				}
				}catch(Exception e){
					// The per-link catch keeps one unparsable coordinate or a null type from
					// stopping the remaining links being drawn.
					Log.e(TAG, "Could not draw link "+i+" on page "+pageno, e);
				}
			}
			}
	    	}catch(Exception e){
	    		Log.e(TAG, "Could not draw page overlay", e);
	    	}
			// A link that fails is logged and skipped, and the superclass draw still
			// runs.
			super.onDraw(canvas);
	    }
	    
	
}
