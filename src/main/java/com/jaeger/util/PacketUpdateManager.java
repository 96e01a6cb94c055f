/*
 * Runs an in-app update in three steps: an optional mobile-data warning, an update notice, and a
 * progress dialog fed by a worker thread. The worker streams the APK into the app's external files
 * directory. It never touches views; it reports through mHandler with one of three message codes,
 * and the handler moves the bar, dismisses the dialog, and then either launches the installer or
 * shows a toast. The cancel button and the worker share interceptFlag, and the worker writes
 * progress for the handler to read.
 */
package com.jaeger.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.qtfun.game.wdtx.yj.uc.R;

import com.jaeger.sanguo.google.SanGuoGame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new APK from apkUrl with a progress dialog and hands it to the system installer.
 */
public class PacketUpdateManager {

	private static final String TAG = "PacketUpdateManager";
	/**
	 * Message codes that the download thread sends to mHandler, each handled by one case in
	 * handleMessage.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAIL = 3;

	private SanGuoGame mContext;
	private String apkUrl;
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	/**
	 * A percentage from 0 to 100. The download thread writes it and the DOWN_UPDATE case shows it.
	 */
	private int progress;
	// Set by the cancel button; the download thread stops at its next read.
	private boolean interceptFlag = false;
	private File apkFile;

	/**
	 * Created with no Looper argument, so it binds to the thread that constructs the manager. That
	 * thread needs a Looper, normally the main thread, so the dialog and toast calls run there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				// The progress dialog is closed before the installer is started, whatever the bar
				// last showed.
				installApk();
				break;
			case DOWN_FAIL:
				downloadDialog.dismiss();
				// Any exception during the download ends here with this same message, not only a
				// timeout.
				Toast.makeText(mContext, R.string.connectionTimeOut, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	public PacketUpdateManager(SanGuoGame context, String apkUrl) {
		this.mContext = context;
		this.apkUrl = apkUrl;
	}

	/**
	 * Only the positive button leads on to the download. "Later" just closes the notice and
	 * changes no state.
	 */
	public void checkUpdateInfo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.updateTitle);
		builder.setMessage(R.string.updateMsg);
		builder.setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Off Wi-Fi the download uses mobile data, so the player confirms before the update notice.
	 */
	public void showWarnningDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(R.string.warnningString);
		builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				checkUpdateInfo();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * The dialog is built from the progress layout so that mProgress points at its bar before the
	 * worker can post DOWN_UPDATE.
	 */
	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.downloading);
		builder.setView(v);
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				interceptFlag = true;
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();

		// Reset before every new download; otherwise a cancel from an earlier attempt would stop
		// this one at its first loop check.
		interceptFlag = false;
		// The path is the saveFileName string resource inside getExternalFilesDir(null).
		// FileOutputStream overwrites any file already there.
		apkFile = new File(mContext.getExternalFilesDir(null), mContext.getString(R.string.saveFileName));
		new Thread(mdownApkRunnable).start();
	}

	private Runnable mdownApkRunnable = new Runnable() {
		public void run() {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
				conn.connect();
				// getContentLength returns -1 when the server sends no length. In that case the
				// bar never moves, but the file is still written.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				int numread;
				byte buf[] = new byte[1024];
				// The flag is checked before each read, so after a cancel only the read already
				// under way is written. read returns -1 at the end of the stream.
				while (!interceptFlag && (numread = is.read(buf)) >= 0) {
					fos.write(buf, 0, numread);
					count += numread;
					if (length > 0) {
						// The float division keeps the ratio from being cut to 0. Example: with
						// length 5000, one full 1024-byte read gives (1024/5000)*100 = 20.48,
						// which becomes 20; once count reaches 5000 the result is 100.
						progress = (int) (((float) count / length) * 100);
						mHandler.sendEmptyMessage(DOWN_UPDATE);
					}
				}
				fos.close();
				is.close();
				// A cancelled download sends no message, so neither the installer nor the failure
				// toast appears.
				if (!interceptFlag) {
					mHandler.sendEmptyMessage(DOWN_OVER);
				}
			} catch (Exception e) {
				Log.e(TAG, "download failed", e);
				// The failure is reported through the handler so that dismissing the dialog and
				// showing the toast happen on the handler's thread, not the worker's.
				mHandler.sendEmptyMessage(DOWN_FAIL);
			}
		}
	};

	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// The APK MIME type is what routes this intent to the system's package installer.
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Gives the started activity a task of its own, since it is launched from the manager
		// rather than as part of this activity's flow.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
