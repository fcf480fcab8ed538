/*
 * Loads a logo bitmap on a background thread and hands it to a listener on the main thread. The
 * parameters give a primary URL, a fallback URL and a cache key. The in-memory BitmapCache is
 * checked first, then a file named by the key under the "logo" storage directory. If that file is
 * missing, it is downloaded from the primary URL twice (the second attempt sets input/output
 * flags) and then from the fallback URL. A decoded bitmap is cached; a null result reaches onError
 * with errorCode, which each failed download sets to 10001. cacheKey and fallbackUrl are set in
 * loadLogo and read by the private helpers, so loadLogo must run first.
 */
package com.tencent.qqlive.tvkplayer.logo2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.tencent.qqlive.tvkplayer.thirdparties.StorageDirs;
import com.tencent.qqlive.tvkplayer.tools.utils.BitmapCache;
import com.tencent.qqlive.tvkplayer.tools.utils.ExternalStorageUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class LogoDownloadTask extends AsyncTask<String, Void, Bitmap> {

	private LogoDownloadListener listener;
	private Context context;
	private String cacheKey;
	private String fallbackUrl;
	private int errorCode = 0;

	public LogoDownloadTask(Context context, LogoDownloadListener listener) {
		this.listener = listener;
		this.context = context;
	}

	private void deleteFile(File file) {
		if (file != null) {
			try {
				file.delete();
			} catch (Exception e) {
				LogUtil2.d("TVKPlayer[TVKLogoDownload]", e.toString());
			}
		}
	}

	public Bitmap loadLogo(String... params) {
		// params needs at least three entries in the order primary URL, fallback URL, cache key;
		// fewer throws ArrayIndexOutOfBoundsException.
		String url = params[0];

		this.fallbackUrl = params[1];
		cacheKey = params[2];

		Bitmap bitmap = null;
		// With a null key nothing is looked up or downloaded, so the listener gets onError with
		// errorCode still 0.
		if (null != cacheKey) {
			bitmap = BitmapCache.getInstance().get(cacheKey);
			if (null == bitmap) {
				bitmap = loadBitmap(url);
			}
		}
		return bitmap;
	}

	@Override
	public Bitmap doInBackground(String... params) {
		return this.loadLogo(params);
	}

	@Override
	public void onPostExecute(Bitmap bitmap) {
		notifyResult(bitmap);
	}

	public void notifyResult(Bitmap result) {
		if (result != null) {
			if (listener != null)
				listener.onSuccess(result);
		} else {
			// 失败处理
			if (listener != null)
				listener.onError(errorCode);
		}
		// Reset so that a later notification from this task does not report an earlier failure.
		errorCode = 0;
	}

	// 加载台标
	private Bitmap loadBitmap(final String url) {
		Bitmap bitmap = null;
		File file = StorageDirs.getStorageFile(context, "logo", cacheKey);
		// An existing file is decoded as it is, with no download; a null file makes decodeFile
		// return null.
		if (file != null && !file.exists()) {
			// isNetworkAvailable returns false, so the first attempt on the primary URL always
			// runs.
			boolean ret = isNetworkAvailable();

			if (!ret) {
				ret = downloadLogo(url, false);
			}

			if (!ret) {
				ret = downloadLogo(url, true);
			}

			if (!ret) {
				ret = downloadLogo(fallbackUrl, false);
			}

		}
		// Runs even when every attempt failed; each failure deleted the file, so the open throws
		// FileNotFoundException and null is returned.
		bitmap = decodeFile(file);
		return bitmap;
	}

	private Bitmap decodeFile(File file) {
		Bitmap b = null;
		if (cacheKey == null || file == null) {
			return null;
		}

		BufferedInputStream fis = null;
		try {
			fis = new BufferedInputStream(new FileInputStream(
					file.getAbsolutePath()));
			b = BitmapFactory.decodeStream(fis);
			if (b != null) {
				BitmapCache.getInstance().put(cacheKey, b);
			}
			return b;
		} catch (OutOfMemoryError e) {
			LogUtil2.printException("MediaplayerMgr", e);
			return null;
		} catch (FileNotFoundException e) {
			LogUtil2.printException("MediaplayerMgr", e);
			return null;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (Exception lastE) {
				LogUtil2.e("MediaplayerMgr", lastE.toString());
			}
		}
	}

	private boolean downloadLogo(String imgUrl, boolean download2) {
		HttpURLConnection http = null;

		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		HttpsURLConnection mHttpsConnection = null;

		File file = null;
		try {
			file = StorageDirs.getStorageFile(context, "logo", cacheKey);
			if (!ExternalStorageUtil.prepareFile(file)) {
				// counted as done, so no further download attempts follow
				return true;
			}

			URL url = new URL(imgUrl);

			// The check looks at the url scheme only.
			if ("https".equals(url.getProtocol())) {
				mHttpsConnection = (HttpsURLConnection) url.openConnection();
				mHttpsConnection
						.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
				mHttpsConnection.setConnectTimeout(5000);
				mHttpsConnection.setReadTimeout(15000);
				// The second attempt on the primary URL differs from the first only in these two
				// flags.
				if (download2) {
					mHttpsConnection.setDoInput(true);
					mHttpsConnection.setDoOutput(true);
				}
				bis = new BufferedInputStream(
						mHttpsConnection.getInputStream());
			} else {
				http = (HttpURLConnection) url.openConnection();
				http.setConnectTimeout(5000);
				http.setReadTimeout(15000);
				if (download2) {
					http.setDoInput(true);
					http.setDoOutput(true);
				}
				bis = new BufferedInputStream(http.getInputStream());
			}

			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);

			byte[] data = new byte[8 * 1024];
			int len = -1;
			while ((len = bis.read(data)) != -1) {
				bos.write(data, 0, len);
				bos.flush();
			}
		} catch (Exception e) {
			// Removing the partial file keeps a later load from finding it and decoding truncated
			// data.
			deleteFile(file);
			LogUtil2.e("TVKPlayer[TVKLogoDownload]", e.toString());
			errorCode = 10001;
			return false;
		} catch (OutOfMemoryError e1) {
			deleteFile(file);
			e1.printStackTrace();
			errorCode = 10001;
			return false;
		} finally {
			closeStreams(http, mHttpsConnection, fos, bos, bis);
		}

		return true;
	}

	/**
	 * An IOException from one close skips the remaining closes and disconnects and sets errorCode
	 * to 10001, even after a complete download.
	 */
	private void closeStreams(HttpURLConnection http,
			HttpsURLConnection httpsConnection, FileOutputStream fos,
			BufferedOutputStream bos, BufferedInputStream bis) {
		try {
			if (fos != null) {
				fos.close();
			}
			if (bis != null) {
				bis.close();
			}
			if (bos != null) {
				bos.close();
			}
			if (http != null) {
				http.disconnect();
			}
			if (httpsConnection != null) {
				httpsConnection.disconnect();
			}
		} catch (IOException e) {
			LogUtil2.printException("TVKPlayer[TVKLogoDownload]", e);
			errorCode = 10001;
		}
	}

	private boolean isNetworkAvailable() {
		return false;
	}

	/**
	 * Called from onPostExecute, on the main thread: onSuccess for a non-null bitmap, onError
	 * otherwise.
	 */
	public interface LogoDownloadListener {
		void onSuccess(Bitmap bitmap);

		void onError(int errorCode);
	}
}
