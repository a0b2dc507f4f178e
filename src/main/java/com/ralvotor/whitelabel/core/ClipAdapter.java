/*
 * Each page is built in instantiateItem from one Clips entry, added to the container and returned
 * as its own key. isViewFromObject compares that key by identity, and destroyItem removes it. Taps
 * start ClipImageActivity with the clip's image URL or ClipbookListPopupActivity with its id. The
 * share button is wired only inside the AQuery image callback, once a bitmap has arrived.
 */
package com.ralvotor.whitelabel.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.ralvotor.whitelabel.ClipGalleryActivity;
import com.ralvotor.whitelabel.ClipImageActivity;
import com.ralvotor.whitelabel.ClipbookListPopupActivity;
import com.ralvotor.whitelabel.R;

import java.util.ArrayList;

/**
 * The clip gallery's pages, one per clip: its image (a tap opens it full screen) and caption,
 * "Add to clipbook", and "Share image" once the image has loaded.
 */
public class ClipAdapter extends PagerAdapter {
	private final ClipGalleryActivity activity;
	private final ArrayList<Clips> clips;

	/** source: where the list comes from; the gallery passes "". */
	public ClipAdapter(ClipGalleryActivity activity, ArrayList<Clips> clips, String source) {
		this.activity = activity;
		this.clips = clips;
	}

	@Override
	public int getCount() {
		return clips.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object instantiateItem returns is the page View itself, so identity is the whole
		// test.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final Clips clip = clips.get(position);
		View page = activity.getLayoutInflater().inflate(R.layout.clip_page, container, false);
		((TextView) page.findViewById(R.id.tv_clip_caption)).setText(clip.getCaption());
		page.findViewById(R.id.iv_clip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getOriginalUrl returns null when the clip has no original_url, so this extra can
				// be null.
				activity.startActivity(new Intent(activity, ClipImageActivity.class)
						.putExtra("clip_image_url", clip.getOriginalUrl()));
			}
		});
		page.findViewById(R.id.btn_add_to_clipbook).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, ClipbookListPopupActivity.class)
						.putExtra("clip_id", clip.getId()));
			}
		});
		final View share = page.findViewById(R.id.btn_share_clip_image);
		// Loads the original image with memory and file caching on, no target width and no
		// fallback resource. pb_clip shows while it loads, and the callback gets the bitmap, or
		// null on failure.
		new AQuery(page).id(R.id.iv_clip).progress(R.id.pb_clip).image(clip.getOriginalUrl(), true, true, 0, 0,
				new BitmapAjaxCallback() {
					@Override
					public void callback(String url, ImageView iv, final Bitmap bm, AjaxStatus status) {
						// On failure the share button is left in its layout state, since only a
						// loaded bitmap enables it below.
						if (bm == null) {
							iv.setImageResource(R.drawable.noimageavailable);
							return;
						}
						iv.setImageBitmap(bm);
						share.setEnabled(true);
						share.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								activity.shareClipThumb(bm);
							}
						});
					}
				});
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the same View that instantiateItem added, so the cast holds.
		container.removeView((View) object);
	}
}
