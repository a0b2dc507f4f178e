/*
 * Setters for source URL, target directory and file name, plus start_download, which may throw
 * RWException.
 */
package com.ralvotor.whitelabel.viewer;

import com.ralvotor.whitelabel.core.RWException;

public interface IDownloader {

	public void set_source_url(String source_url);

	public void set_target_dir(String target_dir);

	public void set_file_name(String file_name);
	
	public void start_download() throws RWException;
}
