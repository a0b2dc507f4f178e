/*
 * Renders a rectangular patch of a PDF page into a bitmap through one MuPDFCore shared by all
 * calls. The first load that gets a bitmap opens the volume's PDF and authenticates it with that
 * page holder's key. Later loads reuse that core and the is_authenticated flag, whatever page they
 * ask for, until doDestroyCore releases the core.
 */
package com.ralvotor.whitelabel.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.artifex.mupdf.MuPDFCore;
import com.ralvotor.whitelabel.core.RWException;
import com.ralvotor.whitelabel.log.WLLog;

public class HQDelivery {

	private static final String TAG = "com.ralvotor.app.viewer.HQDelivery";

	private static MuPDFCore core = null;
	public static Boolean is_authenticated = false;

	public static Bitmap load(Context context, int pagenum, Rect patchArea,	Point patchViewSize) {

		Bitmap bitmap = null;
		String pdfAbsolutePath = PathHelper.getAbsolutePdfPath( context, CurrentVolume.getVolumeId(), pagenum);

		try {
			CurrentVolume.getPdfHolder(pagenum).getkey();
		} catch (RWException e1) {
		}

		Bitmap bm = null;
		try {
			// Errors while creating the bitmap are swallowed; no bitmap is returned then
			bm = Bitmap.createBitmap(patchArea.width(), patchArea.height(),Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		}

		if (bm != null)
		{
			if (core == null) {
				try {
					// Once core is set, even by a failed authentication, this branch is skipped,
					// so later calls return null until doDestroyCore clears core.
					is_authenticated = AuthenticateFile(pdfAbsolutePath,CurrentVolume.getPdfHolder(pagenum).getkey());
				} catch (RWException e) {
					e.printStackTrace();
				}
			}
		
			if( core != null ) {
				if (is_authenticated) {
					core.drawPage(-2, bm, patchViewSize.x, patchViewSize.y,
							patchArea.left, patchArea.top, patchArea.width(),
							patchArea.height());
					bitmap = bm;
				}
				else
					bitmap = null;
			}
		}
		return bitmap;
	}

	/**
	 * True when the document needs no password or accepts pdfPassword; false if init returned null
	 * or the password is rejected.
	 */
	private static Boolean AuthenticateFile(String pdfPath , String pdfPassword) {
		core = MuPDFCore.init(pdfPath);
		WLLog.d(TAG + " MUPdfView :: core" + core);
		if (core != null) {
			if (core.needsPassword()) {
				if (core.authenticatePassword(pdfPassword))
					return true;
			} else {
				return true;
			}
		}
		return false;
	}

	
	public static void doDestroyCore() {
		WLLog.d( TAG+" doDestroyCore() starts ");
		if (core != null) {
			MuPDFCore.destroy(core.secureKey);
			core = null;
		}
	}
}
