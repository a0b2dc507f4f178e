package com.ralvotor.whitelabel.core;

/**
 * The type of DownloadLoader's unused writer field; DownloadLoader writes its files itself.
 */
public class Async_writeHttpResToFile {
}
