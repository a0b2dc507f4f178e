/*
 * Shows a newspaper home screen: a background task fetches a list of sections, then the UI thread
 * shows the first title of the "Daily Newspaper" section as the featured issue and the titles of
 * the "Supplements" section as a table of thumbnails. The sections list is written by the task's
 * background thread and read on the UI thread only after publishProgress hands control back. The
 * featured-title fields set by fillcontent are what the click handler later puts into intents. The
 * order matters: views are looked up first, detectorientation then sets the column count, and only
 * after that can the table be filled.
 */
package com.ralvotor.whitelabel.desgin.descriptive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.ralvotor.whitelabel.CustomMenuActivity;
import com.ralvotor.whitelabel.PdfViewerActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.VolumeDescriptionActivity;
import com.ralvotor.whitelabel.VolumeListActivity;
import com.ralvotor.whitelabel.core.MarketingPromotion;
import com.ralvotor.whitelabel.core.Section;
import com.ralvotor.whitelabel.core.SectionsLoader;
import com.ralvotor.whitelabel.core.Volume;
import com.ralvotor.whitelabel.core.VolumeLoader;
import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.helper.TextHelper;
import com.ralvotor.whitelabel.log.WLLog;
import com.ralvotor.whitelabel.viewer.Document;

import entity.AppConfiguration;

import java.util.ArrayList;

/**
 * Holds view references and the current featured title as fields, so that click handling, rotation
 * and the task callbacks all work on the same state.
 */
public class Home_descriptiveActivity  extends Activity {
	 /**
	  * Points to this activity itself and is used as the Context for intents, toasts, AQuery and
	  * Helper calls.
	  */
	 private  Home_descriptiveActivity          _instance;
	 private  String                            TAG="Home_descriptiveActivity";
	 public  ArrayList<Volume>                  prevIssuelist;
	 private String                             prevIssueurl;
	 /**
	  * Titles of the "Supplements" section; loadPrevIssues copies this into prevIssuelist to build
	  * the thumbnail table.
	  */
	 private ArrayList<Volume>                  mag_sectionlist;
	 public  VolumeLoader                       prevIssueRequest;	 
	 public  LayoutInflater                          layoutInflater;
	 private ScrollView                              scroll_content;	 
	private  TableLayout                             tbl_previousVolContent;
		// Dynamic issues design
	 private Button   btn_read,btn_issues; 
	 private TextView tv_productTitle,tv_section,tv_productPubDate;
	 private LinearLayout ll_iv_product,ll_prev_issue;
 	 private RelativeLayout rl_bl;
   	 /**
   	  * Number of thumbnails per table row, worked out from the screen width in pixels each time
   	  * detectorientation runs.
   	  */
   	 public   int                                  col;
	 private  String                              type,category,language;
	 private  Volume                               productObj;
	 private  ProgressBar                         progress1, img_progress_bar,progress_bar;
	 /**
	  * Assigned in doInBackground off the UI thread; onProgressUpdate and onConfigurationChanged
	  * read it, and the latter checks for null because rotation can happen before the task has
	  * finished.
	  */
	 public   ArrayList<Section>                       sections;
	 private  RelativeLayout                        RL_progress_bar;
	 private  TextView                              notext;
	 private  ImageView                            no_file;
	 private ImageView                              iv_product;
	 private TextView                                       tv_Section_name,tv_cat_lang,tv_publisher,tv_head;
	 public   int                                                         screen_width;
	 /**
	  * Data of the featured title, filled by fillcontent; until then they are null, and the read
	  * and issues buttons pass whatever they currently hold.
	  */
	 private String	 title_id,title,vol_id,vol_name,vol_desc,vol_pubdate,vol_thumbanil;
	 private String                                                          section_name;
	 private CharSequence                                                    section_name_mag;
	 private ImageButton btn_share; 
	 private ProductListAsync                                       asc;
	 private  String                                          titlelogoUrl;

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.home_descriptive);
		    // Must be set before initalizeviews and the other helpers run, because they all use it
		    // as their Context.
		    _instance  = this;
	        try{
	        String pageviews="/Home";
	        AnalyticsHelper.trackPageView(pageviews,this);
	        }catch (Exception e) {
	            e.printStackTrace();
	        }
	        // initalizeviews has to run first, because detectorientation clears
	        // tbl_previousVolContent and would find it null otherwise.
	        initalizeviews();
	        detectorientation();
	        loadcontent();        
	        loadMarketingPromotions();
	         }
	    
	    /**
	     * Promotions are only requested when Helper reports a network connection; otherwise the
	     * skip is just logged.
	     */
	    private void loadMarketingPromotions(){
	        boolean network = Helper.isNetworkAvailable(_instance);
	        if(network){
	            MarketingPromotion marketiingPromotion = new MarketingPromotion();
	            marketiingPromotion.loadprmotions(getApplicationContext(),_instance);
	        }else
	            WLLog.i(TAG,"Network not available for promotion");
	    }
	    
	    /**
	     * Empties the ad container before Helper.setAd adds to it, so repeated calls from onResume
	     * and rotation each start from an empty layout.
	     */
	    private void load_ads() {
	         LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
	         layout.removeAllViews();
	          Helper.setAd(layout, _instance ,true);
	    }
	    
	    @Override
	    public void onResume() {
	        super.onResume();
	        WLLog.d(TAG+" : onResume");
	       
	         load_ads();
	    } 
	    /**
	     * On rotation the column count is recomputed and the table cleared; the content is rebuilt
	     * only if sections has already loaded, and otherwise the pending task fills it later.
	     */
	    @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	        WLLog.d( TAG+" : onConfigurationChanged" );
	        detectorientation();
	        if(sections!=null && !sections.isEmpty())
	        fillcontent();
	        load_ads();
	    }
	 
	    /**
	     * Clears the previous-issue table as well as updating col, so any caller must refill the
	     * table afterwards.
	     */
	    private void detectorientation(){
	        tbl_previousVolContent.removeAllViews();
	        WLLog.d( TAG+" : detectorientation");
	        DisplayMetrics dm=Helper.getScreenDisplay(_instance);
	        col=Helper.getcol(dm.widthPixels);
	        WLLog.d( TAG+" : getcol"+col);
	    
	      }	    
	
	    /**
	     * Picks the action by comparing v by identity with the stored button and image references;
	     * a view that matches none of them does nothing.
	     */
	    public void onClick(View v) {
	   	 if( v==btn_share){       	
	 		  Helper.share(TextHelper.shareSubject(title,title_id,_instance),TextHelper.shareBody(title,title_id,_instance),_instance); 
	 		 try{
	    		   String category="share-title : "+title_id ;
	    		   String action="clicked" ;
	    		   String label="TitleDescriptionScreen"  ;
	    		   AnalyticsHelper.trackEvent(category, action,label,0L,_instance);
		    }catch (Exception e) {
				e.printStackTrace();
			}
	 	   }else if( v==btn_read){
	 		   // Only the volume id, name, type and title id come from the featured title; the
	 		   // remaining document fields are passed as empty strings.
	 		   Document doc=Document.createObject(vol_id,vol_name,"","",type,title_id,"","");
	 			Intent i = new Intent(_instance,PdfViewerActivity.class);
	 			 i.putExtra("document",doc);
				_instance.startActivity(i);
	 	   }else if(v==btn_issues){
	   	        Intent mainIntent = new Intent(_instance, VolumeListActivity.class);
	   	        mainIntent.putExtra("title_id", title_id);
	   	        mainIntent.putExtra("category",category);
	   	        mainIntent.putExtra("language",language);
	   	        mainIntent.putExtra("type",type);
	   	        mainIntent.putExtra("title",title);
	   	        _instance.startActivity(mainIntent);	   		   
	   	   }else if(v==iv_product){	   	
				Intent intent = new Intent(_instance, VolumeDescriptionActivity.class);
			    intent.putExtra("productObj", productObj);
			    intent.putExtra("category",category);
			    intent.putExtra("language",language);
			    intent.putExtra("type",type);
			    intent.putExtra("title",title);
			    startActivity(intent);	   
	 	   	
	   }
	 }
	    /**
	     * Starts a new ProductListAsync; the results reach the screen through its
	     * onProgressUpdate, not through onPostExecute.
	     */
	    private void loadcontent(){
	    	asc = new ProductListAsync();
	    	asc.execute();
	    }@SuppressLint("NewApi")
		private void fillcontent(){
	    	tbl_previousVolContent.removeAllViews();
	       //fill Section Holder
	       for(int i=0;i<sections.size();i++){
	    		if(sections.get(i).getSection().equals("Daily Newspaper")){
	    			title_id=sections.get(i).gettitles().get(0).getTitleID();
	    			title=sections.get(i).gettitles().get(0).getTitleName();
	    			type=sections.get(i).gettitles().get(0).getType();
	    			category=sections.get(i).gettitles().get(0).getcategory();
	    			language=sections.get(i).gettitles().get(0).getlanguage();
	    			
	    			vol_id=sections.get(i).gettitles().get(0).getVolId();
	    			vol_name=sections.get(i).gettitles().get(0).getVolName();
	    			vol_desc=sections.get(i).gettitles().get(0).getVolDesc();
	    			vol_pubdate=sections.get(i).gettitles().get(0).getVolPublishDate();
	    			vol_thumbanil=sections.get(i).gettitles().get(0).getThumbnailUrl();
	    				
	    			section_name=sections.get(i).getSection();
	    			productObj= sections.get(i).gettitles().get(0);
	    			tv_section.setText(sections.get(i).getSection());
	    		}else if(sections.get(i).getSection().equals("Supplements")){
	     			section_name_mag=sections.get(i).getSection();
	    			tv_Section_name.setText(section_name_mag);
	    			mag_sectionlist=sections.get(i).gettitles();
	    		}
	    	}     
	 	      tv_cat_lang.setText(category+" | "+language);
	 	      tv_publisher.setText(title);
	          tv_productPubDate.setText("Published: "+Helper.getVolumeDate(vol_pubdate));
	          String image_url=vol_thumbanil;
	          
	      	AQuery aq;	      	
			aq = new AQuery(_instance);
			       
			ll_iv_product.getLayoutParams().height =Helper.getThumbWidth(_instance);
			iv_product.getLayoutParams().width =Helper.getThumbWidth(_instance);
			ll_iv_product.getLayoutParams().height =Helper.getThumbHeight(_instance);
			iv_product.getLayoutParams().height = Helper.getThumbHeight(_instance);
	         ll_iv_product.requestLayout(); 
	         iv_product.requestLayout(); 
			
	         
		    // AQuery loads the thumbnail with memory and file caching; when no bitmap comes back,
		    // the whole product frame is hidden instead of being left empty.
		    aq.id(R.id.iv_product).image(image_url, true, true,0, 0, new BitmapAjaxCallback() {
					@Override
					public void callback(String url, ImageView iv,	Bitmap bm, AjaxStatus status) {
						img_progress_bar.setVisibility(View.GONE);
						if(bm != null)
							iv.setImageBitmap(bm);
						else{
							ll_iv_product.setVisibility(View.GONE);
							iv.setVisibility(View.GONE);
						}
					}
				});
	       
			// The share button stays hidden from initalizeviews until a featured title exists,
			// since sharing uses title and title_id.
			btn_share.setVisibility(View.VISIBLE);
	      
	       // Runs last because it needs mag_sectionlist from the loop above and col from
	       // detectorientation.
	       loadPrevIssues(col);

			   	   
	    }
	    
	    /**
	     * Only looks up views; content, and the share button's visibility, are set once data has
	     * arrived.
	     */
	    private void initalizeviews(){
	    	  iv_product=(ImageView) findViewById(R.id.iv_product);
			  tv_publisher=(TextView) findViewById(R.id.tv_publisher);         
			  tv_cat_lang=(TextView) findViewById(R.id.tv_cat_lang);        
		      tbl_previousVolContent = (TableLayout)findViewById(R.id.tbl_previousVolContent);
		      ll_prev_issue = (LinearLayout)findViewById(R.id.ll_prev_issue);
	    	  btn_read =(Button)findViewById(R.id.btn_read);
	    	  btn_share =(ImageButton)findViewById(R.id.btn_share);
	          tv_head=(TextView)findViewById(R.id.tv_head);
	    	  btn_issues =(Button)findViewById(R.id.btn_issues);
	    	  tv_head.setText(AppConfiguration.getInstance().appName);
	    	  tv_Section_name=(TextView)findViewById(R.id.bt_previousissue_header);
	    	  img_progress_bar=(ProgressBar)findViewById(R.id.img_progress_bar);
	    	  progress_bar=(ProgressBar)findViewById(R.id.progress_bar);
	    	  RL_progress_bar=(RelativeLayout)findViewById(R.id.RL_progress_bar);
		      no_file =(ImageView)findViewById(R.id.nofile);
		      notext =(TextView)findViewById(R.id.notext);
	    	  scroll_content=(ScrollView) findViewById(R.id.scroll_content);
	    	  ll_iv_product = (LinearLayout)findViewById(R.id.ll_iv_product);
	    	  tv_section =(TextView)findViewById(R.id.tv_section);    
	    	  tv_productPubDate =(TextView)findViewById(R.id.tv_productPubDate);
	    	  btn_share.setVisibility(View.GONE); 
		    	
	     } 
 	  
  	    
		/**
		 * The menu key opens CustomMenuActivity and reports the event as handled; every other key
		 * goes to the default Activity handling.
		 */
		@Override
	    public boolean onKeyUp(int keyCode, KeyEvent event) {
	    	   Intent mainIntent;
		        boolean handled;
		        // menu key opens the custom menu
		        if(keyCode == KeyEvent.KEYCODE_MENU){
		             mainIntent = new Intent(_instance,CustomMenuActivity.class);
		             _instance.startActivity(mainIntent);
		            handled = true;
		        }else{
		          handled = super.onKeyUp(keyCode, event);
		        }
		        return handled;
	    }
	   
	    
	    /**
	     * Lays out the supplement titles row by row, col per row, using count as a running index
	     * into the list. It stops as soon as count reaches the list size, so the last row may be
	     * shorter. It returns without adding rows when the list is null or empty.
	     */
	    private void  loadPrevIssues(int col){
	    	int rows,count;
	    	int id = 0;
	    	 
	    	ll_prev_issue.setVisibility(View.VISIBLE);
	    	
	    	 AQuery aq;
	         aq = new AQuery(_instance);	  
	    	
	    	layoutInflater = (LayoutInflater)_instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	         prevIssuelist = mag_sectionlist;

	         if(prevIssuelist!=null && !prevIssuelist.isEmpty()){
	        	 int totalIssues=prevIssuelist.size();
	        	 // Integer division, so rows is one less than the number of row passes the outer
	        	 // loop allows. With 5 issues and col 3, rows is 1: pass 0 adds 3 items and pass 1
	        	 // adds 2, then the count check ends it. With 6 issues, rows is 2, but the break
	        	 // after the second row stops it before an empty third row is made.
	        	 rows=totalIssues/col;
	        	 WLLog.d( TAG+" : totalIssues "+totalIssues);
	        	  count=0;
		         for(int i=0;i<=rows;i++) {
	          	TableRow tablerow = new TableRow(_instance);
	        	tablerow.setBackgroundResource(R.drawable.gradient_bg);	        	
	          	TableLayout.LayoutParams tableRowParams=new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.WRAP_CONTENT);     
	          	tablerow.setLayoutParams(tableRowParams);
                   for(int j=0;j<col;j++) {
                	Helper.getVolumeDate(prevIssuelist.get(count).getVolPublishDate());
	         	   String image_url=prevIssuelist.get(count).getThumbnailUrl();
           		// inflate layout
		       	 View view = layoutInflater.inflate(R.layout.volume_tableholder, null );
		        	 view.setBackgroundResource(R.drawable.list_selector);	        	
		         	 ImageView iv_productImage=(ImageView)view.findViewById(R.id.iv_productImage);
			       	  tv_productTitle=(TextView) view.findViewById(R.id.tv_productTitle);    
		        	 progress1=(ProgressBar)view.findViewById(R.id.progress);
		        	 rl_bl=(RelativeLayout)view.findViewById(R.id.rl_bl);
		        	 
		 	        rl_bl.setPadding(10, 30, 10, 0); 
		        // The small thumbnail is 90% of the standard height with width at 80% of that,
		        // both truncated; a thumb height of 200 gives 180 by 144 pixels.
		        int small_height=	Helper.getThumbHeight(_instance)*9/10;
		        int small_width=Helper.getThumbWidth(_instance)*9/10;
		    	 iv_productImage.getLayoutParams().height= small_height ;
			     iv_productImage.getLayoutParams().width= (int) (small_height*.8);
			     iv_productImage.requestLayout();          
		        tv_productTitle.setText(prevIssuelist.get(count).getTitleName());
		 	     // A URL is loaded normally only if it is not the text "null" and is longer than 4
		 	     // characters; otherwise AQuery is called without caching and with
		 	     // noimageavailable as the fallback image.
		 	     if(!(image_url.equalsIgnoreCase("null")) && image_url.length() > 4 ){				 	  	          
					    aq.id(iv_productImage).progress(progress1).image(image_url,true, true);	
			 	 }else{				 		
				 	      aq.id(iv_productImage).image(image_url, false, false,0,R.drawable.noimageavailable); 
			 	 }	        
			       // The view id equals the item's index in prevIssuelist, which lets the click
			       // listener find its title again through v.getId().
			       view.setId(id);
			       view.setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(_instance, TitleDialogDescriptionActivity.class);
						intent.putExtra("productObj", prevIssuelist.get(v.getId()));
				        intent.putExtra("category",category);
				        intent.putExtra("language",language);
				        intent.putExtra("type",type);
				        intent.putExtra("title",title);
					    startActivity(intent);	
					
			        }
		      });
			
			      tablerow.addView(view);
                  id++;
                  count++;
                   // Ends the inner loop once every issue has a cell; the same check after the row
                   // is added then ends the outer loop.
                   if(count==totalIssues )
                	   break;
	          }   
                tbl_previousVolContent.addView(tablerow); 
                if(count==totalIssues )
                	   break;
		         } 
	      }
	    }
	    
		/**
		 * Runs the section request off the UI thread and uses publishProgress to get back onto it,
		 * where it toggles the progress and empty-state views and calls fillcontent.
		 */
		private class ProductListAsync extends AsyncTask<String, String,Boolean> {
	    	   	
	   	 /**
	   	  * Shows the loading indicators and hides both the content and the empty-state views
	   	  * before the request starts.
	   	  */
	   	 @Override
	   	 protected void onPreExecute() {
	           // update the UI immediately after the task is executed
	    		 img_progress_bar.setVisibility(View.VISIBLE);
		   		  progress_bar.setVisibility(View.VISIBLE);
		   		  RL_progress_bar.setVisibility(View.VISIBLE);
		   		  no_file.setVisibility(View.GONE);
		   		  notext.setVisibility(View.GONE);
		   		  scroll_content.setVisibility(View.GONE); 
	   		 
	       }       
	   	 @Override
		protected Boolean doInBackground(final String... args) {
	   		 // The request URL ends with the epapercollection value from AppConfiguration.
	   		 String url="https://cdn.example/v1/collection/getmeta/pub_slug/"+AppConfiguration.getInstance(getApplicationContext()).epapercollection;
	   		 WLLog.d( TAG+" : doInBackground starts url "+url );  
	   		SectionsLoader sectionRequest=new SectionsLoader(getApplicationContext(),url);
		       // SectionsLoader.getItemList runs here on the background thread; the result is
		       // stored in the shared field before publishProgress so that the UI callback can
		       // read it.
		       sections=sectionRequest.getItemList();
		       publishProgress("sections");	   		
	   		  WLLog.d( TAG+" : doInBackground ends"); 
	   	      return null;
	   	      
	         }

	   	 /**
	   	  * Always hides the loading spinner first. Then it handles only the "sections" tag, the
	   	  * one value doInBackground publishes.
	   	  */
	   	 @Override
	   	 protected void onProgressUpdate(String... progress) {
	       // update progress
	             progress_bar.setVisibility(View.GONE); 
	             RL_progress_bar.setVisibility(View.GONE);
	   		    if(progress[0].equals("sections")  ){	   		  
		 		  // When no sections came back, the no-file image and message and the toast appear
		 		  // only if the network is also unavailable. With a network but no data, the
		 		  // content simply stays hidden.
		 		  if(sections.isEmpty()){ 
		 			if(!Helper.isNetworkAvailable(_instance)){
		 		       RL_progress_bar.setVisibility(View.VISIBLE);
		 			   no_file.setVisibility(View.VISIBLE);
		 			   notext.setVisibility(View.VISIBLE);
		 			   Toast.makeText(_instance, AppConfiguration.NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
		 			}
		   		  }else{
		   			 scroll_content.setVisibility(View.VISIBLE);
		   			 fillcontent();
		   			}	   		  
	   		  }
	         }
	         @Override
	         protected void onPostExecute(Boolean bitmap) {	
	         }

				     	    
	     }
}
